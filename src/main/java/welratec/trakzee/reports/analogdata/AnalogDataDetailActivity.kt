/*
 * Shows the timed readings of one analog port for one vehicle, opened from the analog summary
 * screen. readIntentExtras copies the vehicle, port and date range from the intent into the
 * inherited report state, then registers the result observer. loadData clears both adapters and
 * asks the shared view model for rows. The observer pushes each successful result into both the
 * table adapter and the card adapter. The remaining overrides supply titles, ids and column labels
 * to ReportActivity2.
 */
package welratec.trakzee.reports.analogdata

import app.report.cards.AnalogDataDetailCardAdapter
import app.base.ApiResult
import app.util.handleError
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.AnalogDataDetailItem
import welratec.trakzee.models.AnalogDataSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class AnalogDataDetailActivity : ReportActivity2<AnalogDataDetailItem>() {
    /**
     * Port whose readings are requested; it stays 0 when the summary extra is missing.
     */
    private var aiPortId: Int = 0

    override fun readIntentExtras() {
        // Keys match the extras put by AnalogDataSummaryFragment.onItemClick, and the item must be
        // an AnalogDataSummaryItem or the cast throws.
        intent.getSerializableExtra("AnalogDataSummaryData")?.let { item ->
            val summaryItem = item as AnalogDataSummaryItem
            vehicleId = summaryItem.vehicleId
            vehicleNo = summaryItem.vehicleNo
            aiPortId = summaryItem.aiPortId
            // Absent times default to 0 ms, and an absent datePosition defaults to 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
            datePosition = intent.getIntExtra("datePosition", 1)
        }

        // Called outside the let, so the observer is registered even when the summary extra is
        // absent.
        observeData()
    }

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getAnalogDetail(
            vehicleId,
            fromCalendar,
            toCalendar,
            aiPortId,
            filterLabel
        )
        // The old rows are cleared before the request is issued, so a slow or failed load
        // leaves an empty table instead of stale data.
        hideProgress()
    }

    fun observeData() {
        // hideLoading runs for success and failure alike; a success adds rows to the table and
        // replaces the whole card list with the same data.
        mBaseReportViewModel.getAnalogDataDetail().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> result.handleError(this)
            }
        }
    }

    /**
     * These are the same detail and report ids that AnalogDataSummaryFragment returns.
     */
    override fun getDetailReportId(): String = "1398"
    override fun getReportId(): String = "1397"
    override fun getReportType(): String = "Detail"
    override fun getReportSubtitle(): String = vehicleNo
    override fun getReportTitle(): String = getString(R.string.analog_detail)
    override fun getToolbarTitle(): String = vehicleNo
    override fun getScreenName(): String = "analog_detail"

    override fun createAdapter(): FilterableRecyclerAdapter<AnalogDataDetailItem> = AnalogDataDetailCardAdapter(this)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AnalogDataDetailItem> {

        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun onItemClick(item: AnalogDataDetailItem) {}

    /**
     * Column titles are built from the server headers by AnalogDataDetailItem.getTitleItems, while
     * the corner cell shows the port label.
     */
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> = AnalogDataDetailItem.getTitleItems(this, headers)

    override fun getCornerText(): String = getString(R.string.ai_port_no)
}
