/*
 * Lists POI visit totals for a date range and opens the visit detail for a tapped row. loadData
 * either starts the request at once, when AppHelper reports a single-vehicle list, or first shows
 * the vehicle filter dialog and waits for onFilterApplied to store the chosen vehicles and call
 * refreshData. refreshData empties both adapters, requests the summary for the stored vehicles and
 * shows progress. The observer fills the table and the cards with the same list. onItemClick
 * passes the row and the current date range to PoiDetailActivity.
 */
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

class PoiSummaryFragment : BaseReportFragment<POISummaryItem>(),
    FilterDialog.FilterApplyListener {

    /**
     * Null until the filter dialog is applied, so the single-vehicle path requests with null
     * vehicle ids.
     */
    private var vehicleIds: String? = null
    /**
     * Never reassigned here, so every summary request sends 0.
     */
    private var poiId = 0
    override fun getDetailReportId() = "0"
    override fun getScreenName() = "address_visit_summary"
    override fun getReportId() = "2316"
    override fun getReportType() = "Overview"
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.poi_visits)
    override fun getReportTitle(): String = resources.getString(R.string.poi_summary)

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<POISummaryItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        POISummaryItem.getTitleItems(requireActivity(), headers)

    /**
     * Only the vehicle ids are kept; the company and branch ids are ignored.
     */
    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        this.vehicleIds = vehicleIds
        // Forces the host activity to rebuild its options menu after the filter changes.
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        // Reloads at once with the new vehicle ids and the "Filter" label.
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun createAdapter(): FilterableRecyclerAdapter<POISummaryItem> =
        POISummaryCardAdapter(requireActivity())

    /**
     * The extra keys must match the ones PoiDetailActivity.readIntentExtras reads:
     * "poiSummaryData", "from", "to" and "datePosition". The row travels as a Serializable.
     */
    override fun onItemClick(item: POISummaryItem) {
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
        // Clears the stored search text when leaving for the detail screen.
        prefs.setSearchText("")
    }

    override fun loadData() {
        if (AppHelper.utils.isSingleVehicleList()) refreshData()
        else filterDialog?.show()
        // The observer is registered after the load has started; observe still delivers a value
        // that is already present.
        observeSummary()
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadPoiSummary(fromCalendar, toCalendar, vehicleIds, poiId, filterLabel)
        setProgressVisible(true)
    }

    /**
     * The host activity must be a BaseActivity, or this cast throws.
     */
    override fun createFilterDialog(): VehicleFilterDialog =
        FilterDialog(requireActivity() as BaseActivity, this)

    fun observeSummary() {
        viewModel.getPoiSummary().observe(viewLifecycleOwner) { apiResult: ApiResult<ArrayList<POISummaryItem>>? ->
            hideLoading()
            if (apiResult is ApiResult.Success) {
                // Each successful load resets the stored search text before the new rows are
                // shown.
                prefs.setSearchText("")
                reportAdapter?.addData(apiResult.data)
                cardAdapter?.replaceItems(apiResult.data)

            } else if (apiResult is ApiResult.Failure) {
                ErrorHandler.handle(apiResult, requireActivity() as BaseActivity)
            }
        }
    }

}
