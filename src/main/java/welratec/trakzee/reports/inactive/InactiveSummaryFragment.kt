/*
 * Lists inactive periods per vehicle for a date range, shown both as a table and as cards.
 * loadData clears and fetches through refreshData, then registers observeSummary, which fills both
 * adapters when results arrive. Applying a filter stores the chosen vehicle ids and fetches again
 * with them. Tapping a row opens InactiveDetail with that row, the range as epoch milliseconds and
 * the date position. Looked-up views are cached per view hierarchy and dropped in onDestroyView.
 */
package welratec.trakzee.reports.inactive

import android.content.Intent
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.util.ErrorHandler
import app.base.ApiResult
import app.report.cards.InactiveSummaryCardAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as BaseDialog

class InactiveSummaryFragment : BaseReportFragment<InactiveSummaryItem>(), FilterDialog.FilterApplyListener {

    /**
     * Stays null until a filter is applied, and is passed unchanged to loadInactiveSummary.
     */
    private var vehicleIds: String? = null

    override fun getDetailReportId(): String = "1327"
    override fun getReportId(): String = "1328"

    override fun getScreenName() = "inactive_summary"
    override fun getReportType() = "Overview"

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.inactive_report)
    override fun getReportTitle(): String = requireActivity().getString(R.string.inactive_summary)

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; companyIds and branchIds are ignored here, and
        // filterLabel goes along with the next request.
        filterLabel = "Filter"
        this.vehicleIds = vehicleIds
        refreshData()
        // Records that the filter was used, after the refresh has been started.
        saveFeature("report_filter", getScreenName())
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<InactiveSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<InactiveSummaryItem> {
        return InactiveSummaryCardAdapter(requireActivity())
    }
    override fun createFilterDialog(): BaseDialog {
        return FilterDialog(requireActivity() as BaseActivity, this)
    }
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return InactiveSummaryItem.getTitleItems(requireActivity(), headers)
    }

    /**
     * Clears both adapters, then fetches. New rows come only from the observer in observeSummary.
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadInactiveSummary(
            fromCalendar,
            toCalendar,
            vehicleIds,
            filterLabel
        )
        // Called right after the request starts; hideLoading in the observer deals with the
        // response.
        dismissProgress()
    }

    fun observeSummary() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view. Each call
        // registers another observer, and every Success would then append its rows to the table
        // again.
        viewModel.inactiveSummary.observe(viewLifecycleOwner) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // Resets the stored search text on every successful load, before the new rows
                    // are shown.
                    prefs.searchText = ""
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(it, requireActivity() as BaseActivity)
            }
        }
    }

    override fun onItemClick(item: InactiveSummaryItem) {
        // fromCalendar.time.time is epoch milliseconds, which InactiveDetail reads back with
        // getLongExtra into its own calendars.
        val intent = Intent(activity, InactiveDetail::class.java)

            .putExtra("inactiveSummaryData", item)
            .putExtra("from", fromCalendar.time.time)
            .putExtra("to", toCalendar.time.time)
            .putExtra("datePosition", datePosition)
        startActivity(intent)
        // The search text is also cleared when leaving for the detail screen.
        prefs.searchText = ""
    }
    // Views already looked up, by id
    private var viewCache18: HashMap<Int, View>? = null

    fun getCachedView(id: Int): View? {
        val cache = viewCache18 ?: HashMap<Int, View>().also { viewCache18 = it }
        // Unlike the activities' caches, only views that are found get stored, so a missing id is
        // looked up again next time. Before the view exists, or after it is gone, getView() is
        // null and the result is null.
        return cache[id] ?: getView()?.findViewById<View?>(id)?.also { cache[id] = it }
    }

    fun clearCachedViews() {
        // Without this, cached views from a destroyed hierarchy would be returned after the view
        // is recreated.
        viewCache18?.clear()
    }
    override fun loadData(){
        refreshData()

        // Registered after the fetch starts, and again on every loadData call.
        observeSummary()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
