/*
 * Shows the stoppage summary report for a date range, as both a table and a card list, and opens a
 * per-vehicle detail screen when a row is tapped. On first load it fetches at once if the vehicle
 * list holds a single vehicle; otherwise it opens the filter dialog, whose apply callback stores
 * the chosen vehicle ids and then fetches. Each fetch clears both adapters and asks the shared
 * view model for data. Results come back through the observer that observeSummary registers, which
 * fills the table and replaces the cards. The from and to calendars and filterLabel are base class
 * state, and they are read at fetch time.
 */
package welratec.trakzee.reports.stoppage

import android.content.Intent
import app.base.ApiResult
import app.report.cards.StoppageSummaryCard
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class StopSummaryFragment : BaseReportFragment<StopSummaryItem>(),
    welratec.trakzee.widget.filter.FilterDialog.FilterApplyListener {

    /**
     * Vehicle ids from the last applied filter. This stays null until onFilterApplied runs, so a
     * fetch on the single-vehicle path sends null.
     */
    private var selectedVehicleIds: String? = null

    override fun getScreenName() = "stoppage_summary"
    override fun getReportTitle(): String = requireActivity().getString(R.string.stoppage_summary)
    override fun getReportType() = "Overview"
    /**
     * StoppageDetailActivity returns the same report id and detail report id.
     */
    override fun getReportId() = "1217"
    override fun getDetailReportId() = "1218"
    override fun getToolbarTitle() = requireActivity().getString(R.string.STOPPAGE_SUMMARY)
    override fun getCornerText() = requireActivity().getString(R.string.master_object)

    /**
     * ---------------------------------------------------------------
     * ✅ CREATE REPORT ADAPTER
     * ---------------------------------------------------------------
     */
    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<StopSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    /**
     * ---------------------------------------------------------------
     * ✅ CREATE CARD ADAPTER
     * ---------------------------------------------------------------
     */
    override fun createAdapter(): FilterableRecyclerAdapter<StopSummaryItem> {
        return StoppageSummaryCard(requireActivity())
    }

    /**
     * ---------------------------------------------------------------
     * ✅ HEADER LOADING
     * ---------------------------------------------------------------
     */
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        // Column titles come from StopSummaryItem's own builder, which receives the headers the
        // base class supplies.
        return StopSummaryItem.getTitleItems(requireActivity(), headers)
    }

    /**
     * ---------------------------------------------------------------
     * ✅ DATA FETCH
     * ---------------------------------------------------------------
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The adapters are cleared before the request goes out, so stale rows are gone before the
        // result arrives.
        mBaseReportViewModel.fetchStoppageSummary(
            fromCalendar,
            toCalendar,
            selectedVehicleIds,
            filterLabel
        )
        hideLoading()
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        return FilterDialog(requireActivity() as BaseActivity, this)
    }

    /**
     * ---------------------------------------------------------------
     * ✅ FILTER HANDLING
     * ---------------------------------------------------------------
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; the company and branch ids passed in are ignored.
        this.selectedVehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        // filterLabel is set before refreshData, so the fetch carries the new label.
        filterLabel = "Filter"
        refreshData()
        // The filter use is recorded after the new fetch has been started.
        saveFeature("report_filter", getScreenName())
    }

    /**
     * ---------------------------------------------------------------
     * ✅ DETAIL NAVIGATION
     * ---------------------------------------------------------------
     */
    override fun onItemClick(item: StopSummaryItem) {
        // The intent passes the tapped row and the current range as epoch milliseconds under the
        // keys that StoppageDetailActivity.readIntentExtras reads. No datePosition extra is added,
        // so the detail screen falls back to its default.
        startActivity(
            Intent(activity, StoppageDetailActivity::class.java)
                .putExtra("stoppageSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
        )
        // The stored search text is cleared when leaving for the detail screen. The success branch
        // of observeSummary clears it as well.
        prefs.setSearchText("")
    }

    /**
     * ---------------------------------------------------------------
     * ✅ OBSERVE DATA RESULT
     * ---------------------------------------------------------------
     */
    fun observeSummary() {
        // The observer is tied to the fragment's view lifecycle, so updates stop reaching it once
        // the view is destroyed.
        mBaseReportViewModel.getStopSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success<*> -> {
                    prefs.setSearchText("")
                    // This is an unchecked cast: a Success whose data is not an ArrayList throws
                    // ClassCastException here.
                    val list = result.data as ArrayList<StopSummaryItem>
                    // The table appends the rows while the cards are replaced. The table ends up
                    // showing just this result only because refreshData cleared it before the
                    // request.
                    reportAdapter?.addData(list)
                    cardAdapter?.replaceItems(list)
                }

                is ApiResult.Failure -> {
                    // Failures go to the shared error handler, and both adapters stay empty
                    // because refreshData already cleared them.
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }
            }
        }
    }

    /**
     * ---------------------------------------------------------------
     * ✅ INITIAL LOAD
     * ---------------------------------------------------------------
     */
    override fun loadData() {
        /* ---- Initial Load ---- */
        if (AppHelper.utils.isSingleVehicleList()) {
            // With a single vehicle there is nothing to pick, so the data is fetched straight away
            // with selectedVehicleIds still null.
            refreshData()
        } else {

            // With several vehicles, no fetch happens until the user applies the dialog, which
            // calls onFilterApplied. In both branches the observer is registered right after.
            filterDialog?.show()
        }

        /* ---- Observe API results ---- */
        observeSummary()
    }
}
