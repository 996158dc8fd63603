package welratec.trakzee.reports.violation

import android.content.Intent
import androidx.lifecycle.Observer
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.report.cards.ViolationSummaryAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.ViolationSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.ReportAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

/**
 * Violation overview across vehicles; selecting a row opens ViolationDetailActivity for that
 * vehicle.
 */
class ViolationSummaryFragment : BaseReportFragment<ViolationSummaryItem>(),
    FilterDialog.FilterApplyListener {

    override fun getReportId(): String = "3231"

    override fun getSubReportId(): String = "3230"

    override fun getTabName(): String {
        return "Overview"
    }

    override fun getScreenName(): String = "violation_summary"

    override fun createAdapter(): ReportAdapter<ViolationSummaryItem> =
        ViolationSummaryAdapter(requireActivity())

    /**
     * Sends the row plus the current date range in epoch milliseconds and the date position, which
     * ViolationDetailActivity reads back in loadData.
     */
    override fun onItemClick(item: ViolationSummaryItem?) {
        startActivity(
            Intent(activity, welratec.trakzee.reports.violation.ViolationDetailActivity::class.java)
                .putExtra("violationSummaryData", item)
                .putExtra("from", getFromCalendar().time.time)
                .putExtra("to", getToCalendar().time.time)
                .putExtra("vehicleId", item?.vehicleId)
                .putExtra("datePosition", datePosition)
        )

        // Cleared after navigation, as it is after a successful load.
        prefs.searchText = ""
    }

    /**
     * Fetches with the current range and vehicle IDs, then empties both adapters so the observer
     * fills them with the new result only.
     */
    override fun refreshData() {
        viewModel.fetchSummary(getFromCalendar(), getToCalendar(), vehicleIds)
        dismissProgress()
        getReportAdapter()?.clearData()
        getCardAdapter()?.clearItems()
    }

    override fun createFilterDialog(): VehicleFilterDialog = FilterDialog(requireActivity() as BaseActivity, this)

    override fun getHeaderTitle(): String = requireActivity().getString(R.string.master_object)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<ViolationSummaryItem> {
        return com.welratec.report.overview.table.TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        ViolationSummaryItem.getTitleItems(requireActivity(), headers)

    fun observeSummaryData() {
        viewModel.summaryStateData.observe(
            viewLifecycleOwner,
            Observer { result: ApiResult<ArrayList<ViolationSummaryItem>>? ->
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        prefs.searchText = ""
                        // addData appends, so it needs the clear done in refreshData.
                        getReportAdapter()?.addData(result.data)
                        getCardAdapter()?.replaceItems(result.data)
                    }

                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }

                    else -> null
                }
            })
    }

    /**
     * Never changed in this class, so ViolationDetailActivity always receives 1.
     */
    private var datePosition: Int = 1

    /**
     * Empty until a filter is applied; auto-load before that fetches with an empty vehicle list.
     */
    private var vehicleIds: String = ""

    /**
     * Only vehicleIds is kept; the company and branch IDs are ignored by this screen.
     */
    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // Qualified with the class name because the parameter has the same name as the field.
        this@ViolationSummaryFragment.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    /**
     * Unlike the tire summary, this does not call setInitialized before loading.
     */
    override fun loadData() {
        if (AppHelper.utils.shouldAutoLoad()) {
            refreshData()
        } else {
            getFilterDialog()?.show()
        }
        observeSummaryData()
    }

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.violation_summary)

    override fun getSubtitle(): String = requireActivity().getString(R.string.VIOLATION_SUMMARY)
}
