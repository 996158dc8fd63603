/*
 * Shows the efficiency summary report as both a card list and a fixed table, filtered by vehicle.
 * loadData first registers the observer on the view model's summary data. It then either refreshes
 * at once or opens the filter dialog, whose onSelected callback stores the chosen vehicle ids and
 * refreshes. Each refresh empties both adapters before asking the view model to load, and each
 * successful result fills both.
 */
package welratec.trakzee.reports.efficiency

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.report.cards.EfficiencySummaryCard
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.EfficiencySummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog3
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class EfficiencySummaryFragment : BaseReportFragment<EfficiencySummaryItem>(),
    FilterDialog3.SelectionListener {
    /**
     * Vehicle ids from the last filter selection, sent with every summary load.
     */
    private var vehicleIds: String = ""
    fun observeSummaryData() {
        // Bound to viewLifecycleOwner so delivery stops with the view; every result, success or
        // failure, first hides the loading indicator.
        viewModel.getEfficiencySummary().observe(viewLifecycleOwner, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, requireActivity() as BaseActivity)
                }
            }
        })

    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.efficiency_summary)
    }
    override fun getScreenName(): String {
        return "Efficiency_summary"
    }
    override fun getReportId(): String {
        return "2891"
    }

    override fun getDetailReportId(): String {
        return "1247"
    }

    override fun getCornerText(): String {
        return requireActivity().getString(R.string.master_object)
    }


    override fun onItemClick(item: EfficiencySummaryItem) {
        // The extra keys and types must match what ObjectEfficiencyDetailActivity.readIntentExtras
        // reads: the item as a Serializable, from and to as epoch milliseconds, and datePosition
        // as an Int.
        startActivity(Intent(activity, ObjectEfficiencyDetailActivity::class.java)
            .putExtra("objectEfficiencySummaryData",item)
            .putExtra("from", fromCalendar.time.time)
            .putExtra("to", toCalendar.time.time)
            .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }

override fun refreshData() {
    // Both adapters are emptied first so the rows the observer adds replace the old ones rather
    // than follow them.
    reportAdapter?.clearData()
    cardAdapter?.clearItems()
    viewModel.loadEfficiencySummary(fromCalendar, vehicleIds, 2)
    dismissProgress()
}
    override fun createAdapter(): FilterableRecyclerAdapter<EfficiencySummaryItem> {
        return EfficiencySummaryCard(requireActivity())
    }
    override fun createTableAdapter(
        tableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        fixBottomItem: ArrayList<TitleItem>,
        topLeft: String
    ): TableAdapter<EfficiencySummaryItem> {
        return TableAdapter(
            tableLayout = tableLayout,
            titles = titleItems,
            cornerText = topLeft,
            bottomItems = fixBottomItem
        )
    }
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return EfficiencySummaryItem.getTitleItems(requireActivity(), headers)
    }
    private var viewCache8:HashMap<Int,View?>?=null

    /**
     * viewCache8 is created on first use. When the fragment has no view or the id is not found,
     * the non-local return skips getOrPut's store and yields null, so that id is looked up again
     * on the next call.
     */
    fun getCachedView(id:Int): View? {
        val views = this.viewCache8 ?: HashMap<Int, View?>().let {
            this.viewCache8 = it
            it
        }
        return views.getOrPut(id) {
            this.view?.findViewById(id) ?: return null
        }
    }
    override fun getReportTitle(): String {
        return requireActivity().getString(R.string.efficiency)
    }
    override fun createFilterDialog(): VehicleFilterDialog {
        return FilterDialog3(requireActivity() as BaseActivity, this)
    }
    /**
     * Filter callback that stores only the vehicle ids, rebuilds the options menu, relabels the
     * filter and reloads; companyIds, branchIds and groupId are not kept.
     */
    override fun onSelected(companyIds: String, branchIds: String, vehicleIds: String, groupId: Int) {
            this.vehicleIds=vehicleIds
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    fun clearCachedViews() {
        this.viewCache8?.clear()
    }

    override fun getReportType(): String {
        return "Overview"
    }

    override fun loadData() {
        observeSummaryData()
        // When loading without a filter is allowed the report loads at once; otherwise nothing is
        // requested until the filter dialog returns a selection through onSelected.
        if (AppHelper.utils.canLoadWithoutFilter()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
