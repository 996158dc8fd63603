/*
 * Shows each violation event for one vehicle over the date range chosen on the summary screen.
 * readIntentExtras takes the vehicle and the range from the launching intent and then subscribes
 * to detail results. loadData clears both adapters and requests the events for vehicleId between
 * fromCalendar and toCalendar. A success fills the table and the cards with the same list, a
 * failure goes to ErrorHandler, and tapping an event opens ViolationMapActivity for that event.
 */
package welratec.trakzee.reports.violation

import android.content.Intent
import androidx.lifecycle.Observer
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.report.cards.ViolationDetailAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import welratec.trakzee.models.Header
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.models.ViolationSummaryItem
import welratec.trakzee.reports.ReportActivity2 as BaseReportActivity

class ViolationDetailActivity : BaseReportActivity<ViolationDetailItem>() {

    /**
     * The title and the subtitle both use vehicleNo, which comes from the summary row in
     * readIntentExtras.
     */
    override fun getReportTitle(): String = vehicleNo

    override fun getDetailReportId(): String = "3231"

    override fun getReportId(): String = "3230"

    override fun getReportType(): String =  "Detail"

    /**
     * Both adapters are cleared first, then the request goes out and the loader shows, so older rows
     * never mix with the new response.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // vehicleId and the two calendars hold what readIntentExtras set; if no summary row came
        // in, they keep whatever values they already had.
        mBaseReportViewModel.getViolationDetailData(
            vehicleId,
            fromCalendar,
            toCalendar
        )
        showLoading()
    }

    override fun getScreenName(): String = "violation_detail"

    override fun getCornerText(): String = getString(R.string.master_date_time)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<ViolationDetailItem> {
        return com.welratec.report.overview.table.TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        ViolationDetailItem.getTitleItems(this, headers)

    override fun createAdapter(): ViolationDetailAdapter {
        return ViolationDetailAdapter(this)
    }

    fun observeDetailData() {
        // The observer is bound to this activity's lifecycle, so results arrive only while it is
        // started.
        mBaseReportViewModel.getViolationDetail().observe(
            this,
            Observer { result: ApiResult<ArrayList<ViolationDetailItem>>? ->
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        reportAdapter?.addData(result.data)
                        cardAdapter?.replaceItems(result.data)
                    }

                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, this)
                    }

                    else -> null
                }
            })
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * ViolationMapActivity reads only violationDetailData; the event row carries the coordinates
     * and text that it shows.
     */
    override fun onItemClick(dataItem: ViolationDetailItem?) {
        startActivity(
            Intent(this, ViolationMapActivity::class.java)
                .putExtra("vehicleNo", vehicleId)
                .putExtra("violationDetailData", dataItem)
        )
    }

    override fun readIntentExtras() {
        // The cast is to a nullable type, so a missing extra leaves item null and skips every
        // assignment below without throwing.
        val item = intent.getSerializableExtra("violationSummaryData") as ViolationSummaryItem?
        if (item != null) {
            vehicleNo = item.vehicleName
            vehicleId = item.vehicleId.toInt()
            // The range arrives as epoch milliseconds; a missing extra sets the calendar to 0, and
            // a missing datePosition falls back to 1.
            getFromCalendar().timeInMillis = intent.getLongExtra("from", 0)
            getToCalendar().timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }

        // Subscribing happens here whether or not a summary row arrived, so the observer is in
        // place before loadData sends its request.
        observeDetailData()
    }

    override fun getToolbarTitle(): String = getString(R.string.violation_detail)

    override fun getReportSubtitle(): String {
        return vehicleNo
    }
}
