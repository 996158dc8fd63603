/*
 * Lists AC usage per vehicle for the chosen date range and vehicle filter, in a plain table and a
 * card list. loadData loads at once when a saved filter exists, and otherwise opens the filter
 * dialog first. Each applied filter stores the vehicle ids and reloads. refreshData clears both
 * views and asks the view model for data, and observeSummaryData pushes the result into the table
 * and the cards. Tapping a row opens AcDetailActivity for that vehicle over the same range.
 */
package welratec.trakzee.reports.ac

import android.content.Intent
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.report.cards.AcSummaryAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class AcSummaryFragment : BaseReportFragment<AcSummaryItem>(), FilterDialog.FilterApplyListener {
    /**
     * This stays null until a filter is applied, so a load that starts from a saved filter passes
     * null to loadAcSummary.
     */
    private var vehicleIds: String? = null


    override fun getScreenName() = "ac_summary"

    /**
     * The extra keys and millis values match what AcDetailActivity.readIntentExtras reads back.
     * The saved search text is cleared after the launch.
     */
    override fun onItemClick(item: AcSummaryItem?) {
        startActivity(
            Intent(activity, AcDetailActivity::class.java)
                .putExtra("acSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadAcSummary(
            fromCalendar,
            toCalendar,
            vehicleIds,
            filterLabel
        )
        setProgressVisible(true)
    }

    override fun getCornerText(): String =
        requireActivity().getString(R.string.master_object)

    /**
     * This uses the plain TableAdapter with no row listener, unlike the AcDetailTable in
     * AcDetailActivity.
     */
    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: java.util.ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AcSummaryItem> = TableAdapter(
        fixTableLayout, titleItems, bottomTextItems, cornerText
    )

    override fun buildTitleItems(headers: List<Header>) =
        AcSummaryItem.getTitleItems(requireActivity(), headers)


    override fun getDetailReportId() = "1430"

    /**
     * Company and branch ids are not kept; only vehicleIds is used by later loads. The options
     * menu is invalidated so it is rebuilt for the new filter. Then the data reloads and the
     * filter use is recorded under this screen's name.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun loadData() {
        // The observer is attached in both cases, so results from a load started after the dialog
        // is applied still reach the views.
        if (AppHelper.utils.hasSavedFilter()) refreshData() else filterDialog?.show()
        observeSummaryData()
    }

    fun observeSummaryData() {
        // The observer is tied to the fragment's view lifecycle. The loader is hidden on any
        // result, and a success also resets the saved search text before filling both views.
        viewModel.getAcSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(result, requireActivity())
            }
        }
    }

    override fun isDateFilterEnabled() = true

    /**
     * "1429".toInt() gives 1429, the same id that getReportId returns as a string.
     */
    override fun createFilterDialog(): VehicleFilterDialog =
        FilterDialog(requireActivity() as BaseActivity, this, "1429".toInt())

    override fun createAdapter(): FilterableRecyclerAdapter<AcSummaryItem> =
        AcSummaryAdapter(requireActivity())

    override fun getReportId(): String {
        return "1429"
    }

    override fun getReportType(): String {
        return "Overview"
    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.ac_summary)
    }

    override fun getReportTitle(): String {

        return requireActivity().getString(R.string.AC_SUMMARY)
    }

}
