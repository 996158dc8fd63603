/*
 * Shows the list of events for one digital port of one vehicle, reached from a summary row.
 * readIntentExtras copies the vehicle id, vehicle number, port number, date range and date
 * position out of the intent, then subscribes to the view model's detail result. loadData empties
 * the table and cards and requests the events for that vehicle and port. A success result is
 * flattened into one event list and given to both the table and the card adapter, while a failure
 * goes to handleError. loadData reads vehicleId and portNo, which only readIntentExtras sets.
 */
package welratec.trakzee.reports.digitalport

import app.report.cards.DigitalPortDetailCardAdapter
import app.base.ApiResult
import app.util.handleError
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2

class DigitalPortDetailActivity : ReportActivity2<DigitalPortDetailItem.Events>() {
    /**
     * Stays null when the intent has no summary row, and is then passed to the detail request as
     * null.
     */
    private var portNo: String? = null
    override fun getDetailReportId(): String = "1286"
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return DigitalPortDetailItem.Events.getTitleItems(this, headers)
    }
    
    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<DigitalPortDetailItem.Events> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }
    
    override fun getReportType(): String = "Detail"

    /**
     * The title and the subtitle both show the vehicle number taken from the summary row.
     */
    override fun getReportSubtitle(): String = vehicleNo
    override fun getReportTitle(): String = vehicleNo
    override fun getToolbarTitle(): String = getString(R.string.digital_ports_daily_summary)
    override fun getScreenName(): String = "digital_port_detail"

    override fun getCornerText(): String  = getString(R.string.master_duration)

    override fun getReportId(): String = "1285"

    /**
     * Intentionally empty: tapping an event row opens nothing further.
     */
    override fun onItemClick(item: DigitalPortDetailItem.Events) {
    }

    override fun createAdapter(): DigitalPortDetailCardAdapter = DigitalPortDetailCardAdapter(this)

    override fun readIntentExtras() {
        // With no "digitalPortSummaryData" extra, no field or calendar is changed, but observeData
        // below still runs.
        intent.getSerializableExtra("digitalPortSummaryData")?.let {
            // Throws ClassCastException if the extra is a Serializable of another type.
            val data = it as DigitalPortSummaryItem.Ports
            vehicleId = data.vehicleId
            vehicleNo = data.vehicleNo
            portNo = data.portNo
            // A missing "from" or "to" extra defaults to 0, which sets that calendar to the epoch
            // start.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        // Registers the observer on every call, whether or not the extras were present.
        observeData()
    }

    fun observeData() {
        mBaseReportViewModel.getDigitalPortDetail().observe(this) { result ->
            hideLoading()
            when(result) {
                is ApiResult.Success -> {
                    // Merge the events of every returned item into one list
                    val summaryData = ArrayList<DigitalPortDetailItem.Events>()
                    // For example, two returned items with 3 and 2 events give 5 rows, in the
                    // order they were returned.
                    result.data.forEach {
                        summaryData.addAll(it.events)
                    }
                    // addData appends to the table rows, while replaceItems swaps the card list.
                    reportAdapter?.addData(summaryData)
                    cardAdapter?.replaceItems(summaryData)
                }
                is ApiResult.Failure -> result.handleError(this)
            }
        }
    }

    override fun loadData() {
        // The table and cards are emptied before the request is issued; the observer refills
        // them when the result arrives, so stale rows never mix with new ones.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getDigitalPortDetailItem(vehicleId, portNo, fromCalendar, toCalendar, filterLabel)
        hideProgress()

    }

}
