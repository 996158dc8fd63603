/*
 * Shows stop-by-stop detail for one vehicle over the range chosen on the summary screen, and opens
 * a map preview for a tapped stop. readIntentExtras takes the vehicle and the range from the
 * summary row's intent and registers the result observer. loadData clears both adapters and
 * requests details from the view model, and observeDetails fills the table and replaces the cards
 * when a result arrives. vehicleId, vehicleNo, the calendars, datePosition and filterLabel are
 * base class state that these methods set or read.
 */
package welratec.trakzee.reports.stoppage

import android.content.Intent
import app.base.ApiResult
import app.report.cards.StoppageDetailAdapter
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class StoppageDetailActivity : ReportActivity2<StoppageDetailItem>() {

    override fun getScreenName() = "stoppage_detail"
    override fun getReportTitle() = getString(R.string.stoppage_detail)
    override fun getReportType() = "Detail"
    override fun getReportId() = "1217"
    /**
     * The toolbar title and the subtitle both show the vehicle number copied from the summary row.
     */
    override fun getToolbarTitle() = vehicleNo
    override fun getReportSubtitle() = vehicleNo
    override fun getDetailReportId() = "1218"
    override fun getCornerText() = getString(R.string.master_stop_no)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<StoppageDetailItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return StoppageDetailItem.getTitleItems(this, headers)
    }

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The old rows are cleared first and the request starts right after, so a previous result
        // never lingers while the new one is pending.
        mBaseReportViewModel.fetchStoppageDetail(fromCalendar, toCalendar, vehicleId, filterLabel)
        hideLoading()
    }

    override fun createAdapter(): FilterableRecyclerAdapter<StoppageDetailItem> {
        return StoppageDetailAdapter(this)
    }

    override fun onItemClick(item: StoppageDetailItem) {
        // The map screen reads the stop row under the stoppageDetailData key.
        startActivity(
            Intent(this, StoppageMapActivity::class.java)
                .putExtra("vehicleNo", vehicleNo)
                .putExtra("stoppageDetailData", item)
        )
    }

    fun observeDetails() {
        mBaseReportViewModel.getStoppageDetail().observe(this) { result ->
            hideProgress()
            when (result) {
                is ApiResult.Success<*> -> {
                    // This is an unchecked cast: any non-ArrayList data in a Success throws
                    // ClassCastException.
                    val list = result.data as ArrayList<StoppageDetailItem>
                    // addData appends, so a single result is shown only because loadData cleared
                    // the table first.
                    reportAdapter?.addData(list)
                    cardAdapter?.replaceItems(list)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, this)
                }
            }
        }
    }

    override fun readIntentExtras() {

        // If the extra is missing, the cast yields null and nothing inside let runs, leaving the
        // base class defaults. The observer is still registered.
        val stopSummary = intent.getSerializableExtra("stoppageSummaryData") as StopSummaryItem?
        stopSummary?.let {
            vehicleId = it.vehicleID
            vehicleNo = it.vehicleNumber
            // A missing from or to extra becomes 0 ms, which is the epoch start.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            // StopSummaryFragment puts no datePosition extra, so a detail screen opened from it
            // gets 1.
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        observeDetails()
    }

    override fun onBackPressed() {
        // Back closes this screen with finish instead of the superclass back handling.
        finish()
    }
}
