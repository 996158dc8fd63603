/*
 * Shows a fuel fill and drain summary report as both a table and a card list, with data loaded
 * through the base fragment's view model. Choosing a filter in VehicleFilterDialog stores company,
 * branch and vehicle id strings through onSelect. refreshData then requests data for the current
 * date range. observeSummary puts each successful result into both adapters and sends failures to
 * ErrorHandler. Tapping a row opens a detail screen with the item and the date range, and a lazily
 * built map caches view lookups until the view is destroyed.
 */
package welratec.trakzee.reports.fuelfilldrain

import android.content.Intent
import android.view.View
import app.base.ApiResult
import app.report.cards.FuelSummaryAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.util.ErrorHandler
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.VehicleFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as BaseFilterDialog
import welratec.trakzee.extra.AppHelper
import java.util.HashMap

class FuelFillDrainSummaryFragment : BaseReportFragment<FuelFillDrainSummaryItem>(),
    VehicleFilterDialog.SelectionListener {
    /**
     * All three ids start as "0" and are sent as they are until onSelect replaces them, so a
     * refresh on the single-vehicle path sends "0" for each.
     */
    private var companyIds: String = "0"
    private var branchIds: String = "0"
    private var vehicleIds: String = "0"

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String,
    ): TableAdapter<FuelFillDrainSummaryItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun getReportTitle(): String = requireActivity().getString(R.string.fill_drain_summary)

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.fill_drain_summary)

    override fun getScreenName(): String = "fuel_fill_drain_summary"

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return FuelFillDrainSummaryItem.getTitleItems(requireActivity(), headers)
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // Both adapters are emptied before the request is issued, so rows from the previous
        // filter never mix with the new result.
        mBaseReportViewModel.getFuelFillDrainSummaryData(fromCalendar, toCalendar, companyIds, branchIds, vehicleIds)
        // dismissProgress runs as soon as the request call returns, while hideLoading in the
        // observer runs when a result state arrives.
        dismissProgress()
    }

    fun observeSummary() {
        // The observer is bound to viewLifecycleOwner, so it stops delivering once the fragment's
        // view is destroyed.
        mBaseReportViewModel.getFuelFillDrainSummary().observe(viewLifecycleOwner) { state ->
            hideLoading()
            when (state) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    // The table appends while the cards replace, and the table shows only the new
                    // rows because refreshData clears it first.
                    reportAdapter?.addData(state.data)
                    cardAdapter?.replaceItems(state.data)
                }

                is ApiResult.Failure -> ErrorHandler.handleError(state, requireActivity() as BaseActivity)
            }
        }
    }

    /**
     * When currentMode is 0 the table detail activity opens, and any other value opens the card
     * detail activity. Both get the item, which may be null, and the range as epoch millis under
     * "from" and "to".
     */
    override fun onItemClick(item: FuelFillDrainSummaryItem?) {
        startActivity(
            (if (currentMode == 0)
                Intent(requireActivity(), FuelFillDrainDetailActivity::class.java)
            else
                Intent(requireActivity(), FuelDetailCardActivity::class.java))
                .putExtra("FuelFillDrainSummaryData", item)
                .putExtra("from", fromCalendar.timeInMillis)
                .putExtra("to", toCalendar.timeInMillis)
        )
        prefs.setSearchText("")
    }

    /**
     * On the single-vehicle path the request goes out before the observer is attached. Otherwise
     * no request is made until the user picks a filter and onSelect calls refreshData.
     */
    override fun loadData() {
        if (AppHelper.isSingleVehicleList()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeSummary()
    }

    override fun createAdapter(): FilterableRecyclerAdapter<FuelFillDrainSummaryItem> =
        FuelSummaryAdapter(requireActivity())

    override fun createFilterDialog(): BaseFilterDialog =
        VehicleFilterDialog(requireActivity() as BaseActivity, this)

    /**
     * The ids are stored before refreshData so the new request uses them. invalidateOptionsMenu
     * makes the activity rebuild its menu, and the filter use is then recorded under this screen's
     * name.
     */
    override fun onSelect(companyIds: String, branchIds: String, vehicleIds: String) {
        this.companyIds = companyIds
        this.branchIds = branchIds
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun getDetailReportId(): String = "2904"

    override fun getReportId(): String = "2903"

    override fun getReportType(): String = "Overview"

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view of this fragment once and keeps it for later calls
    fun getCachedView(id: Int): View? {
        // When the fragment has no view, null is returned and nothing is cached. A lookup that
        // finds nothing stores null, so it is searched again on the next call.
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * Clearing here stops views from a destroyed hierarchy from being returned once the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}
