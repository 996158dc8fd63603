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
    override fun getMenuId(): String {
        return "1244"
    }

    override fun getReportId(): String {
        return "1245"
    }

    override fun getToolbarTitle(): String  = objectNumber
    override fun getSubtitle(): String  = objectNumber
    override fun getScreenName(): String = "sms_email_detail"

    override fun getReportTitle(): String  = getString(R.string.sms_email_detail)

    override fun getTabTitle(): String  = "Detail"

    override fun reloadData() {
        // The load is only requested here; the table and cards are cleared now and refilled when
        // the observer below receives the result.
        viewModel.loadSmsEmailDetail(vehicleId, fromCalendar, toCalendar, datePosition)
        dismissProgress()
        tableAdapter?.clearData()
        filterableAdapter?.clearItems()
    }

    override fun getFirstColumnTitle(): String  = getString(R.string.master_alert_type)

    override fun createTableAdapter(
        table: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<SMSEmailDetailModel> = SmsEmailAlertTableAdapter(table, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> = SMSEmailDetailModel.getTitleItems(this, headers)

    override fun createCardAdapter(): SmsEmailDetailCard = SmsEmailDetailCard(this)

    override fun openDetail(model: SMSEmailDetailModel) {

    }

    override fun initData() {
        // The summary screen sends its selected row under this key; without it the fields below
        // keep their defaults.
        val summayData = intent.getSerializableExtra("travelSummaryData")
        summayData?.let {
            // Unchecked cast: a non-null extra of another type throws ClassCastException here.
            summayData as SMSEmailSummayModel
            vehicleId = summayData.vehicleId
            objectNumber = summayData.objectNumber
            // Missing "from" or "to" extras fall back to 0, the epoch.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        observeData()
    }

    fun observeData() {
        // Observing with the activity as owner stops updates once it is destroyed.
        viewModel.smsEmailDetailData.observe(this) {
            hideLoading()

            when (it) {
                is ApiResult.Success -> {
                    // Rows are appended, so the table relies on the clear in reloadData to avoid
                    // duplicates after a reload.
                    tableAdapter?.addData(it.data)
                    filterableAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(it, this)
            }
        }
    }

}
