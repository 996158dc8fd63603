/*
 * Shows the SMS and email summary report for a date range, as a table or as cards, optionally
 * limited to vehicles chosen in a filter dialog. loadData requests data only when online;
 * otherwise it opens the filter dialog. In both cases it registers the observer that fills the
 * adapters. onFilterApplied stores the chosen vehicle ids and reloads through refreshData. Tapping
 * a row opens one of two detail screens, passing the row and the range as extras.
 */
package welratec.trakzee.reports.smsemail

import android.content.Intent
import app.report.cards.SmsEmailSummaryCard
import app.base.ApiResult
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.SMSEmailSummayModel
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.reports.smsemail.card.SMSEmailCardDetailActivity
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.base.VehicleFilterDialog
import welratec.trakzee.widget.filter.FilterDialog

class SMSEmailSummaryFragment : BaseReportFragment<SMSEmailSummayModel>(), FilterDialog.FilterApplyListener  {

    /**
     * Stays null until a filter is applied, and is passed as it is to loadSmsEmailSummary.
     */
    private var selectedVehicleIds: String? = null
    override fun getReportId(): String {
        return "1244"
    }

    override fun getDetailReportId(): String {
        return "1245"
    }

    override fun getToolbarTitle(): String  = requireActivity().getString(R.string.sms_email_summary)
    override fun getScreenName(): String = "sms_email_summary"
    override fun getReportTitle(): String  = requireActivity().getString(R.string.sms_email_summary)

    override fun getReportType(): String  = "Overview"

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The load is requested with the current range, the vehicle ids (null before any filter)
        // and the filter label.
        viewModel.loadSmsEmailSummary(fromCalendar, toCalendar, selectedVehicleIds, filterLabel)
        dismissProgress()
    }

    override fun getCornerText(): String  = requireActivity().getString(R.string.master_object)

    override fun createTableAdapter(
        table: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<SMSEmailSummayModel> = TableAdapter(table, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> = SMSEmailSummayModel.getTitleItems(requireActivity(), headers)

    override fun createAdapter(): FilterableRecyclerAdapter<SMSEmailSummayModel> = SmsEmailSummaryCard(requireActivity())

    override fun createFilterDialog(): FilterDialog {
        // The report id string is converted to an int, so "1244" becomes 1244 for the dialog.
        return FilterDialog(requireActivity() as BaseActivity, this, getReportId().toInt())
    }

    override fun onItemClick(model: SMSEmailSummayModel) {
        startActivity(
            // Table mode opens the table detail, card mode the card detail; both read the same extras.
            Intent(activity, if (currentMode == 0) SMSEmailDetailActivity::class.java else SMSEmailCardDetailActivity::class.java)
                .putExtra("travelSummaryData", model)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        // The search text is cleared after the detail screen is launched.
        prefs.setSearchText("")

    }

    override fun loadData() {
        // When offline, no request is made and the filter dialog is shown instead.
        if (AppHelper.isOnline()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        // The observer is tied to viewLifecycleOwner, so it follows the fragment's view rather
        // than the fragment itself.
        observeData()
    }


    /**
     * Only vehicleIds is kept; the company and branch ids are not used here.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        selectedVehicleIds = vehicleIds
        // Rebuilds the options menu after the selection changes.
        requireActivity().invalidateOptionsMenu()
        // Later loads send "Filter" as the label; the card detail screen sends "Open".
        filterLabel = "Filter"
        refreshData()
        // Records the filter use only after the reload has been requested.
        saveFeature("report_filter", getScreenName())
    }

    fun observeData() {
        viewModel.getSmsEmailSummary().observe(viewLifecycleOwner) {
            hideLoading()

            when (it) {
                is ApiResult.Success -> {
                    // Each success resets the search text before the new rows are added.
                    prefs.setSearchText("")
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(it, requireActivity() as BaseActivity)
            }
        }
    }

}
