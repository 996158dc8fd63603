package welratec.trakzee.reports.poisummary

import android.content.Intent
import app.report.cards.POISummaryCardAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

/**
 * Overview of POI visits; choosing a row opens PoiDetailActivity with the same date range and the
 * chosen item.
 */
class PoiSummaryFragment : BaseReportFragment<POISummaryItem>(),
    FilterDialog.FilterApplyListener {

    /**
     * Stays null until the filter dialog is applied, so a fetch made before then sends no vehicle
     * selection.
     */
    private var vehicleIds: String? = null
    /**
     * Never reassigned here, so the summary request always sends 0 as poiId.
     */
    private var poiId = 0
    override fun reportType() = "0"
    override fun reportKey() = "address_visit_summary"
    override fun reportId() = "2316"
    override fun tabTitle() = "Overview"
    override fun screenTitle(): String = requireActivity().getString(R.string.poi_visits)
    override fun poiIdText(): String = resources.getString(R.string.poi_summary)

    override fun noDataMessage(): String = requireActivity().getString(R.string.master_object)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<POISummaryItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        POISummaryItem.getTitleItems(requireActivity(), headers)

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // Stored before reloadData so the new fetch uses the newly chosen vehicles; company and
        // branch ids are not kept.
        this.vehicleIds = vehicleIds
        // Rebuilds the options menu so it reflects the applied filter.
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        reloadData()
        saveFeature("report_filter", reportKey())
    }

    override fun listAdapter(): FilterableRecyclerAdapter<POISummaryItem> =
        POISummaryCardAdapter(requireActivity())

    override fun onItemSelected(item: POISummaryItem) {
        // The extra keys must match those PoiDetailActivity reads: "poiSummaryData", "from", "to"
        // and "datePosition".
        startActivity(
            Intent(activity, PoiDetailActivity::class.java).putExtra(
                "poiSummaryData",
                item
            )
                .putExtra("to", toCalendar.timeInMillis)
                .putExtra("from", fromCalendar.timeInMillis)
                .putExtra(
                    "datePosition",
                    datePosition
                )
        )
        // Clears the saved search text so the detail screen does not open with this list's search.
        preferenceHelper.setSearchText("")
    }

    override fun loadViewData() {
        // When data is already loaded the report fetches at once; otherwise the filter dialog is
        // shown first, and applying it triggers the fetch.
        if (AppHelper.utils.isSingleVehicleList()) reloadData()
        else filterDialog?.show()
        // Attached on every call; being bound to viewLifecycleOwner, earlier observers are dropped
        // when the view is destroyed.
        observeSummary()
    }

    override fun reloadData() {
        viewModel.fetchSummary(fromCalendar, toCalendar, vehicleIds, poiId, filterIds)
        showProgress()
        tableAdapter?.clearData()
        recyclerAdapter?.clearItems()
    }

    override fun createFilterDialog(): VehicleFilterDialog =
        FilterDialog(requireActivity() as BaseActivity, this)

    fun observeSummary() {
        // Scoped to the view lifecycle rather than the fragment, so no update reaches a destroyed
        // view.
        viewModel.summaryLiveData.observe(viewLifecycleOwner) { apiResult: ApiResult<ArrayList<POISummaryItem>>? ->
            hideProgress()
            if (apiResult is ApiResult.Success) {
                preferenceHelper.setSearchText("")
                tableAdapter?.setData(apiResult.data)
                recyclerAdapter?.setItems(apiResult.data)
            } else if (apiResult is ApiResult.Failure) {
                ErrorHandler.handle(apiResult, requireActivity() as BaseActivity)
            }
        }
    }

}
