/*
 * Shows the AC detail report for one vehicle in two forms, a fixed table and a card list, and is
 * opened from the AC summary screen. readIntentExtras copies the vehicle and date range out of the
 * launching intent and attaches the result observer. loadData then asks the shared report view
 * model for rows, and each result fills both the table and the cards. Tapping a row in either view
 * opens AcDetailMapActivity with that row and the vehicle.
 */
package welratec.trakzee.reports.ac

import android.content.Intent
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.report.cards.AcDetailAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.rows.AcDetailTable
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2

/**
 * createTableAdapter passes this activity to AcDetailTable as its listener, so taps on table rows
 * reach onAcDetailClick.
 */
class AcDetailActivity : ReportActivity2<AcDetailItem>(), AcDetailTable.AcDetailListener {


    override fun getCornerText(): String = getString(R.string.status)

    override fun getReportSubtitle(): String = vehicleNo

    override fun getDetailReportId() = "1430"

    override fun getReportTitle(): String = vehicleNo

    /**
     * This is the same report id "1429" that AcSummaryFragment returns, and both use "1430" as the
     * detail id.
     */
    override fun getReportId() = "1429"

    override fun getReportType() = "Detail"

    override fun getToolbarTitle(): String = getString(R.string.ac_detail)

    override fun getScreenName() = "ac_detail"

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: java.util.ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AcDetailItem> = AcDetailTable(fixTableLayout, titleItems, bottomTextItems, cornerText, this)

    override fun buildTitleItems(headers: List<Header>) =
        AcDetailItem.getTitleItems(this, headers)

    override fun createAdapter() = AcDetailAdapter(this)

    /**
     * If the "acSummaryData" extra is missing, the vehicle and range keep their current values,
     * but the observer is still attached. A missing "from" or "to" gives 0, the epoch start, and a
     * missing "datePosition" gives 1.
     */
    override fun readIntentExtras() {
        (intent.getSerializableExtra("acSummaryData") as AcSummaryItem?)
            ?.let {
                vehicleId = it.vehicleId
                vehicleNo = it.vehicleNo
                fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
                toCalendar.timeInMillis = intent.getLongExtra("to", 0)
                datePosition = intent.getIntExtra("datePosition", 1)
            }
        observeTripData()
    }

    /**
     * The request is issued first. Then the loader is shown and any table rows and cards from
     * earlier loads are cleared.
     */
    override fun loadData() {
        mBaseReportViewModel.fetchAcDetail(
            vehicleId,
            fromCalendar,
            toCalendar,
            filterLabel
        )
        showLoading()
        reportAdapter?.clearData(); cardAdapter?.clearItems()
    }

    fun observeTripData() {
        // The observer is bound to this activity's lifecycle. The loader is hidden on both
        // outcomes, and a success feeds the same list to the table through addData and to the
        // cards through replaceItems.
        mBaseReportViewModel.getAcDetail().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(result, this)
            }
        }
    }

    /**
     * The item may be null here, so the time extras are nullable. AcDetailMapActivity sets its map
     * range from the item's own startMillis and reachMillis.
     */
    override fun onItemClick(item: AcDetailItem?) {

        startActivity(
            Intent(this, AcDetailMapActivity::class.java)
                .putExtra("acDetailData", item)
                .putExtra("vehicleId", vehicleId)
                .putExtra("vehicleNo", vehicleNo)
                .putExtra("from", item?.startMillis)
                .putExtra("to", item?.reachMillis)
        )
    }

    override fun onAcDetailClick(item: AcDetailItem) {
        startActivity(
            Intent(this, AcDetailMapActivity::class.java)
                .putExtra("acDetailData", item)
                .putExtra("vehicleId", vehicleId)
                .putExtra("vehicleNo", vehicleNo)
                .putExtra("from", item.startMillis)
                .putExtra("to", item.reachMillis)
        )
    }
}
