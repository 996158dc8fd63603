/*
 * Lists travel and stop summaries per vehicle for the fragment's date range and vehicle filter,
 * and opens TravelDetailActivity for a tapped row. loadData fetches at once when a filter is
 * already set; otherwise it shows the filter dialog, whose onFilterApplied stores the vehicle ids
 * and then fetches. In both cases the observer fills the table and the cards. Views looked up
 * through getCachedView stay cached until onDestroyView clears them.
 */
package welratec.trakzee.reports.travelsummary

import android.content.Intent
import android.view.View
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.TravelSummaryCard
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as BaseFilterDialog
import java.util.ArrayList

class TravelSummaryFragment : BaseReportFragment<TravelAndStopSummaryItem>(),
    FilterDialog.FilterApplyListener {

    /**
     * Cleared in onDestroyView, so views of a destroyed layout aren't handed out after the view is
     * recreated.
     */
    private val viewCache = hashMapOf<Int, View?>()

    fun clearCachedViews() {
        viewCache.clear()
    }

    override fun loadData() {
        // Without a saved filter nothing is fetched until the dialog's onFilterApplied calls
        // refreshData.
        if (AppHelper.utils.isFilterSet()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeReportData()
    }
    fun observeReportData() {
        viewModel.getTravelAndStopSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The search text is reset on each successful load.
                    prefs.searchText = ""
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }

                else -> {}
            }
        }
    }

    override fun getReportId(): String {
        return "1228"
    }

    override fun getDetailReportId(): String {
        return "1229"
    }

    override fun getScreenName(): String {
        return "travel_summary"
    }

    override fun getReportType(): String {
        return "Overview"
    }

    override fun getReportTitle(): String {
        return requireActivity().getString(R.string.travel_summary)
    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.TRAVEL_SUMMARY)
    }

    fun getCachedView(viewId: Int): View? {
        // Before the view exists, view is null. getOrPut does not reuse a null result, so a later
        // call searches again.
        return viewCache.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    override fun onItemClick(item: TravelAndStopSummaryItem?) {
        // These extra keys are the ones TravelDetailActivity.readIntentExtras reads. from and to
        // carry the range in epoch milliseconds.
        startActivity(Intent(activity, TravelDetailActivity::class.java)
            .putExtra("travelSummaryData", item)
            .putExtra("from", fromCalendar.time.time)
            .putExtra("to", toCalendar.time.time)
            .putExtra("datePosition", datePosition))
        prefs.searchText = ""
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<TravelAndStopSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return TravelAndStopSummaryItem.getTitleItems(requireActivity(), headers)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<TravelAndStopSummaryItem> {
        return TravelSummaryCard(requireActivity())
    }

    override fun createFilterDialog(): BaseFilterDialog {
        return FilterDialog(requireActivity() as BaseActivity, this)
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; refreshData passes them on to loadTravelSummary.
        this.vehicleIds = vehicleIds
        // The options menu is rebuilt so it reflects the filter just applied.
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())

    }

    /**
     * The clears run before the fetch is started, so stale rows are removed before new
     * results arrive.
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadTravelSummary(fromCalendar, toCalendar, vehicleIds, filterLabel)
        dismissProgress()
    }

    /**
     * Null until a filter is applied here, so a fetch started from loadData with a saved filter
     * passes null.
     */
    private var vehicleIds: String? = null
    override fun getCornerText(): String {

        return requireActivity().getString(R.string.master_object)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so the cache is emptied once the view is torn down.
        clearCachedViews()
    }
}
