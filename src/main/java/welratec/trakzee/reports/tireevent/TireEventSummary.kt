/*
 * Lists tire event summaries in a table and a card list, filtered by the company, branch and
 * filter index picked in TireBrandFilterDialog. If AppHelper reports a saved filter, loadData
 * fetches at once; otherwise it offers the filter dialog. It then subscribes to the view model's
 * summary data for the view's lifetime. refreshData clears both adapters and requests rows with
 * the current companyIds, branchIds, filterIndex and statusFilter, while onSelectionChanged
 * updates these fields from the dialog and calls refreshData. Tapping a row opens TireEventDetail
 * with that item as the tireEventData extra.
 */
package welratec.trakzee.reports.tireevent

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import app.ViewIds
import app.base.ApiResult
import app.report.cards.TireEventSummaryCard
import app.util.ErrorHandler

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.TireBrandFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class TireEventSummary : BaseReportFragment<TireEventSummaryItem>(),
    TireBrandFilterDialog.SelectionListener {
    /**
     * These company and branch ids are sent to fetchTireEventSummary. They stay "0" until
     * onSelectionChanged stores the dialog's choice.
     */
    private var companyIds: String = "0"
    private var branchIds: String = "0"
    private var filterIndex: Int = "0".toInt()
    private var searchView2: MySearchView? = null
    /**
     * Starts as "Open" and becomes "Filter" once the user confirms a selection in the dialog. It
     * is sent with every fetch.
     */
    private var statusFilter = "Open"
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null, without caching anything, while the fragment has no view. Otherwise it finds
     * the view under the fragment's root once and reuses it until clearCachedViews runs.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun getReportId(): String = "2671"

    override fun getDetailReportId(): String = "2672"

    override fun getCornerText(): String = requireActivity().getString(R.string.serial_no)
    override fun getReportTitle(): String = "${requireActivity().getString(R.string.TIRE_EVENT_SUMMARY)}"
    override fun getToolbarTitle(): String = "${requireActivity().getString(R.string.TIRE_EVENT_SUMMARY)}"
    override fun getReportType(): String = "Overview"
    override fun getScreenName(): String = "tire_event_summary"

    public override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<TireEventSummaryItem> =
        TableAdapter<TireEventSummaryItem>(
            fixTableLayout,
            titleItems,
            bottomTextItems,
            cornerText
        )

    override fun buildTitleItems(headers: MutableList<Header>): ArrayList<TitleItem> {
        return TireEventSummaryItem.getTitleItems(requireActivity(), headers)
    }

    /**
     * When a filter is saved, rows load at once. Otherwise the user is asked to pick a filter
     * first, and onSelectionChanged then starts the fetch.
     */
    override fun loadData() {
        val filterDialog = TireBrandFilterDialog(
            requireActivity() as BaseActivity,
            this
        )
        if (AppHelper.isFilterSaved()) {
            refreshData()
        } else {
            this.filterDialog?.show()
        }
        observeData()
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.fetchTireEventSummary(companyIds, branchIds, filterIndex, statusFilter)
        dismissProgress()
    }

    fun observeData() {
        // Bound to viewLifecycleOwner, so the observer stops receiving results once the fragment's
        // view is destroyed.
        mBaseReportViewModel.getTireEventSummary().observe(
            viewLifecycleOwner,
            object : Observer<ApiResult<ArrayList<TireEventSummaryItem>>> {
                override fun onChanged(result: ApiResult<ArrayList<TireEventSummaryItem>>) {
                    hideLoading()
                    when (result) {
                        is ApiResult.Success -> {
                            // Resets the saved search text each time fresh rows arrive.
                            prefs.setSearchText("")
                            reportAdapter?.addData(result.data)
                            cardAdapter?.replaceItems(result.data)
                        }
                        is ApiResult.Failure -> {
                            // The cast throws if the host activity is not a BaseActivity.
                            ErrorHandler.handle(
                                result,
                                requireActivity() as BaseActivity
                            )
                        }
                    }
                }
            })
    }

    override fun onItemClick(item: TireEventSummaryItem?) {
        // The item travels as a Serializable extra under the key that
        // TireEventDetail.readIntentExtras reads back and casts.
        startActivity(Intent(activity, TireEventDetail::class.java).putExtra("tireEventData", item))
        prefs.setSearchText("")
        // The keyboard is hidden through the toolbar view. The lookup through getCachedView must
        // yield a CustomToolbar, or the cast throws.
        AppHelper.hideKeyboard(activity, getCachedView(ViewIds.toolbar) as CustomToolbar)
        searchView2?.clearFocus()
    }

    override fun createFilterDialog(): VehicleFilterDialog = TireBrandFilterDialog(
        requireActivity() as BaseActivity,
        this
    )

    override fun onSelectionChanged(companyIds: String, branchIds: String, filterIndex: Int) {
        this.companyIds = companyIds
        this.branchIds = branchIds
        this.filterIndex = filterIndex
        // Asks the activity to rebuild its options menu after the selection changes.
        requireActivity().invalidateOptionsMenu()
        this.statusFilter = "Filter"
        // The new ids, index and "Filter" status are all stored before this fetch, so the request
        // uses the full new selection.
        refreshData()

        // Records use of the report filter under this screen's name.
        saveFeature("report_filter", getScreenName())
    }

    override fun createAdapter(): TireEventSummaryCard = TireEventSummaryCard(requireActivity())

    fun clearCachedViews() {

        viewCache?.clear()
    }

    /**
     * Cached views belong to the destroyed layout. Emptying the cache stops getCachedView from
     * returning them after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
