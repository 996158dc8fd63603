/*
 * Lists violations per vehicle for a date range as a table and as cards. loadData either requests
 * data at once or opens FilterDialog, then subscribes to the summary results. onFilterApplied
 * keeps the chosen vehicle ids and requests again. A success clears the stored search text and
 * fills both adapters, while a tap opens ViolationDetailActivity with the row and the current
 * range.
 */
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
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class ViolationSummaryFragment : BaseReportFragment<ViolationSummaryItem>(),
    FilterDialog.FilterApplyListener {

    /**
     * These are the same two ids that ViolationDetailActivity returns.
     */
    override fun getDetailReportId(): String = "3231"

    override fun getReportId(): String = "3230"

    override fun getReportType(): String {
        return "Overview"
    }

    override fun getScreenName(): String = "violation_summary"

    override fun createAdapter(): FilterableRecyclerAdapter<ViolationSummaryItem> =
        ViolationSummaryAdapter(requireActivity())

    /**
     * from and to are sent as epoch milliseconds, the form ViolationDetailActivity reads with
     * getLongExtra. That activity takes the vehicle id from the summary row itself, not from the
     * separate vehicleId extra.
     */
    override fun onItemClick(item: ViolationSummaryItem?) {
        startActivity(
            Intent(activity, welratec.trakzee.reports.violation.ViolationDetailActivity::class.java)
                .putExtra("violationSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("vehicleId", item?.vehicleId)
                .putExtra("datePosition", datePosition)
        )

        // The stored search text is cleared after the detail screen is launched.
        prefs.searchText = ""
    }

    override fun refreshData() {
        // Both adapters are emptied first so that a new response replaces the old rows instead of
        // mixing with them; dismissProgress runs right after the request is sent.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // vehicleIds is an empty string until a filter has been applied.
        mBaseReportViewModel.getViolationSummaryData(fromCalendar, toCalendar, vehicleIds)
        dismissProgress()
    }

    /**
     * The report id "3230" is parsed to the integer 3230 and given to the dialog.
     */
    override fun createFilterDialog(): VehicleFilterDialog = FilterDialog(requireActivity() as BaseActivity, this, getReportId().toInt())
    override fun isDateFilterEnabled(): Boolean = true

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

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
        // The observer is bound to viewLifecycleOwner; hideLoading runs for every emission, and a
        // null result reaches the else branch and does nothing more.
        mBaseReportViewModel.getViolationSummary().observe(
            viewLifecycleOwner,
            Observer { result: ApiResult<ArrayList<ViolationSummaryItem>>? ->
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        prefs.searchText = ""
                        reportAdapter?.addData(result.data)
                        cardAdapter?.replaceItems(result.data)
                    }

                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }

                    else -> null
                }
            })
    }

    private var vehicleIds: String = ""

    /**
     * Only vehicleIds is kept; companyIds and branchIds are accepted but not stored.
     */
    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // The qualified this is needed because the parameter has the same name as the property it
        // assigns.
        this@ViolationSummaryFragment.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        refreshData()
        // The filter use is recorded only after refreshData has sent the new request.
        saveFeature("report_filter", getScreenName())
    }

    override fun loadData() {
        if (AppHelper.utils.shouldAutoLoad()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        // Subscribing after the request still shows an early response, because a LiveData gives
        // its latest value to a new observer.
        observeSummaryData()
    }

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.violation_summary)

    override fun getReportTitle(): String = requireActivity().getString(R.string.VIOLATION_SUMMARY)
}
