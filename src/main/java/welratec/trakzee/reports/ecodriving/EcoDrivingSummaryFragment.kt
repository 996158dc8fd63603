/*
 * Shows the eco-driving overview, one row per driver, as both a table and cards. loadData
 * refreshes at once when the user has a single-vehicle list, and otherwise opens the filter
 * dialog, whose apply callback stores the chosen ids and refreshes; loadData also registers the
 * result observer. refreshData clears both adapters and asks the view model for summaries using
 * the stored ids, the date calendars and the filter label. Tapping a row opens
 * EcoDrivingDetailActivity, and tapping a row's violation count opens EcoDrivingViolationActivity,
 * both with the summary and the date range as extras.
 */
package welratec.trakzee.reports.ecodriving

import android.content.Intent
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import app.base.ApiResult
import app.util.ErrorHandler
import app.adapter.EcoDrivingTable
import app.report.cards.EcoDrivingSummaryCard
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as BaseFilterDialog

class EcoDrivingSummaryFragment :
    BaseReportFragment<EcoDrivingSummaryItem.EcoDrivingSummary>(),
    FilterDialog.FilterApplyListener {

    /**
     * The company, branch and vehicle ids are set in onFilterApplied; driverIds stays empty, so
     * every loadEcoDrivingSummary call sends empty driver ids.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var companyIds: String = ""
    private var branchIds: String = ""
    private var vehicleIds: String = ""
    private var driverIds: String = ""

    override fun getScreenName(): String = "driver_rating_summary"

    override fun loadData() {
        // On this path onFilterApplied never runs, so the company, branch and vehicle ids are sent
        // as empty strings.
        if (AppHelper.utils.isSingleVehicleList()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeSummaries()
    }

    /**
     * The ids passed in are stored in the fields of the same names.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.companyIds = companyIds
        this.branchIds = branchIds
        this.vehicleIds = vehicleIds
        // Makes the activity recreate its options menu after the filter changes.
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        // Records this filter use under the screen name driver_rating_summary.
        saveFeature("report_filter", getScreenName())
    }

    fun observeSummaries() {
        viewModel.getEcoDrivingSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // Each successful load sets the saved search text to empty before the new rows
                    // are shown.
                    prefs.setSearchText("")
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> {
                    // The host activity must be a BaseActivity, or the cast throws;
                    // createFilterDialog needs the same.
                    ErrorHandler.handleError(result, requireActivity() as BaseActivity)
                }
            }
        }
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // Results arrive in observeSummaries, not here. Both adapters are cleared first, so the
        // new rows replace the old ones.
        viewModel.loadEcoDrivingSummary(
            companyIds,
            branchIds,
            vehicleIds,
            driverIds,
            fromCalendar,
            toCalendar,
            filterLabel
        )

        dismissProgress()
    }

    override fun getDetailReportId(): String {
        return "2812"
    }

    override fun getReportId(): String {
        return "2811"
    }

    override fun onItemClick(summary: EcoDrivingSummaryItem.EcoDrivingSummary) {
        // Only the summary and the two times are sent. The detail screen reads the driver name and
        // pId from the summary and uses its default datePosition.
        startActivity(
            Intent(activity, EcoDrivingDetailActivity::class.java)
                .putExtra("from", fromCalendar.timeInMillis)
                .putExtra("to", toCalendar.timeInMillis)
                .putExtra("ecoDrivingSummary", summary)
        )
    }

    override fun createFilterDialog(): BaseFilterDialog =
        FilterDialog(requireActivity() as BaseActivity, this, getReportId().toInt())

    override fun getToolbarTitle(): String =
        requireActivity().getString(R.string.eco_driving)

    override fun getReportTitle(): String =
        requireActivity().getString(R.string.eco_driving)

    override fun getReportType(): String = "Overview"

    override fun getCornerText(): String = requireActivity().getString(R.string.driver)

    override fun createAdapter(): FilterableRecyclerAdapter<EcoDrivingSummaryItem.EcoDrivingSummary> =
        EcoDrivingSummaryCard(requireActivity())

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return EcoDrivingSummaryItem.EcoDrivingSummary.getTitleItems(requireActivity(), headers)
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): EcoDrivingTable = EcoDrivingTable(fixTableLayout, titleItems, bottomTextItems, cornerText).apply {
        // A row's violation count opens that driver's violations for the same period.
        setRatingCallback {
            startActivity(
                Intent(activity, EcoDrivingViolationActivity::class.java)
                    .putExtra("ecoDrivingSummary", it)
                    .putExtra("from", fromCalendar.timeInMillis)
                    .putExtra("to", toCalendar.timeInMillis)
            )
        }
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * Unlike the activities' lookups, a null result is not cached. Null is also returned when the
     * fragment currently has no view.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!![id] ?: view?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied when the view is destroyed, so views from an old hierarchy are not
        // handed out after the fragment view is recreated.
        clearCachedViews()
    }
}
