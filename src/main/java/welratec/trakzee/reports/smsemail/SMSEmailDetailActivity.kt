/*
 * Shows the SMS and email alert detail report for one vehicle, as a table and as cards, on top of
 * ReportActivity2. readIntentExtras takes the summary row and date range from the intent, then
 * registers the observer. loadData clears both views and asks the view model for the detail. The
 * observer then fills both adapters on success, or passes a failure to ErrorHandler.
 */
package welratec.trakzee.reports.smsemail

import app.adapter.SmsEmailAlertTableAdapter
import app.report.cards.SmsEmailDetailCard
import app.base.ApiResult
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.SMSEmailDetailModel
import welratec.trakzee.models.SMSEmailSummayModel
import welratec.trakzee.reports.ReportActivity2

class SMSEmailDetailActivity : ReportActivity2<SMSEmailDetailModel>()   {
    /**
     * These are the same report ids that SMSEmailSummaryFragment returns: 1244 for the report and
     * 1245 for its detail.
     */
    override fun getReportId(): String {
        return "1244"
    }

    override fun getDetailReportId(): String {
        return "1245"
    }

    /**
     * The toolbar title and the subtitle both show the vehicle number set in readIntentExtras.
     */
    override fun getToolbarTitle(): String  = vehicleNo
    override fun getReportSubtitle(): String  = vehicleNo
    override fun getScreenName(): String = "sms_email_detail"

    override fun getReportTitle(): String  = getString(R.string.sms_email_detail)

    override fun getReportType(): String  = "Detail"

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The table and cards are cleared first, then the load is requested; they are refilled when
        // the observer below receives the result.
        viewModel.loadSmsEmailDetail(vehicleId, fromCalendar, toCalendar, filterLabel)
        hideProgress()
    }

    override fun getCornerText(): String  = getString(R.string.master_alert_type)

    /**
     * Uses SmsEmailAlertTableAdapter, where the summary screen uses a plain TableAdapter.
     */
    override fun createTableAdapter(
        table: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<SMSEmailDetailModel> = SmsEmailAlertTableAdapter(table, titleItems, bottomTextItems, cornerText)

    /**
     * Column titles are built from the headers through the model's own helper.
     */
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> = SMSEmailDetailModel.getTitleItems(this, headers)

    override fun createAdapter(): SmsEmailDetailCard = SmsEmailDetailCard(this)

    override fun onItemClick(model: SMSEmailDetailModel) {

    }

    override fun readIntentExtras() {
        // The key matches the extras written by SMSEmailSummaryFragment.onItemClick. Without this
        // extra, the vehicle and range fields keep their current values.
        val summayData = intent.getSerializableExtra("travelSummaryData")
        summayData?.let {
            summayData as SMSEmailSummayModel
            vehicleId = summayData.vehicleId
            vehicleNo = summayData.objectNumber
            // A missing "from" or "to" extra gives 0 epoch milliseconds, and a missing
            // datePosition gives 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        // Called outside the let block, so the observer is registered even when no summary extra
        // was passed.
        observeData()
    }

    fun observeData() {
        viewModel.getSmsEmailDetail().observe(this) {
            // Hides the loading indicator on every emission, whether it succeeded or failed.
            hideLoading()

            when (it) {
                is ApiResult.Success -> {
                    // The table gets addData after loadData's clearData, and the cards get
                    // replaceItems, so both show the same list.
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(it, this)
            }
        }
    }

}
