/*
 * Shows the AC misuse rows of one vehicle for a date range, both as a fixed table and as cards,
 * opened from a summary row. readIntentExtras copies the vehicle and range from the launching
 * intent and registers the LiveData observer. loadData then empties both adapters and asks the
 * view model for rows, and the observer fills both adapters with the same list. A tap on a card or
 * a table row opens the map screen for that event.
 */
package welratec.trakzee.reports.acmisused

import android.content.Intent
import app.base.ApiResult
import app.report.cards.MisusedDetailAdapter
import app.report.rows.AcMisusedTable
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AcMisusedSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.extra.NetworkUtils
import welratec.trakzee.reports.ReportActivity2

class AcMisusedDetailActivity : ReportActivity2<AcMisusedDetailItem>(),
    AcMisusedTable.AcMisusedListener {

    override fun getReportTitle() = getString(R.string.ac_misused_detail)

    /**
     * Both ids are the same strings the summary fragment returns, so summary and detail share
     * them.
     */
    override fun getDetailReportId() = "1363"
    override fun getReportId() = "1361"
    override fun getCornerText() = getString(R.string.master_no)
    override fun getReportType() = "Detail"

    /**
     * vehicleNo comes from the summary item read in readIntentExtras, so the toolbar and subtitle
     * show it once the extras are read.
     */
    override fun getToolbarTitle(): String = vehicleNo

    override fun getReportSubtitle(): String = vehicleNo

    override fun getScreenName(): String = "ac_misused_detail"

    /**
     * The old rows and cards are cleared before the request is started, so results land in the
     * emptied adapters once the observer fires.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadAcMisusedDetail(vehicleId, fromCalendar, toCalendar, filterLabel)
        supportActionBar?.subtitle = getReportSubtitle()
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AcMisusedDetailItem> =
        AcMisusedTable(fixTableLayout, titleItems, bottomTextItems, cornerText, this)

    override fun buildTitleItems(headers: List<Header>) =
        AcMisusedDetailItem.getTitleItems(this, headers)

    override fun createAdapter(): MisusedDetailAdapter =
        MisusedDetailAdapter(this)

    override fun readIntentExtras() {
        // When this extra is missing, the vehicle, range and date position keep whatever values
        // they already held, and the observer is still registered below.
        val summaryItem = intent.getSerializableExtra("AcMisusedSummaryData") as AcMisusedSummaryItem?
        if (summaryItem != null) {
            vehicleId = summaryItem.vehicleId
            vehicleNo = summaryItem.vehicleNo
            // from and to are epoch milliseconds, as the summary fragment puts them from its
            // calendars; a missing extra gives 0, and a missing datePosition gives 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        setupObservers()
    }

    fun setupObservers() {
        // hideLoading runs for both outcomes; on success the table gets addData and the cards get
        // replaceItems with the same list, and because loadData clears both first, a reload does
        // not leave old rows above the new ones in the table.
        viewModel.getAcMisusedDetail().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handleError(result, this)
                }
            }
        }
    }


    /**
     * A null item does nothing; with no network the no-internet dialog shows instead of the map.
     */
    override fun onItemClick(item: AcMisusedDetailItem?) {
        if (item != null) {
            if (NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
                val intent = Intent(this, AcMisusedMapActivity::class.java)
                    .putExtra("AcMisusedDetailData", item)
                    .putExtra("vehicleId", vehicleId)
                    .putExtra("vehicleNo", vehicleNo)
                    .putExtra("from", item.lat)
                    .putExtra("to", item.lng)
                startActivity(intent)
            } else {
                clearSession()
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onAcMisusedClick(item: AcMisusedDetailItem) {
        // Table row path: it builds the same intent as onItemClick but starts it without the
        // network check.
        val intent = Intent(this, AcMisusedMapActivity::class.java)
            .putExtra("AcMisusedDetailData", item)
            .putExtra("vehicleId", vehicleId)
            .putExtra("vehicleNo", vehicleNo)
            .putExtra("from", item.lat)
            .putExtra("to", item.lng)
        startActivity(intent)
    }
}
