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
 * Second screen of the AC report: one summary row drilled down into detail rows, and each detail
 * row opens its trip on a map.
 */
class AcDetailActivity : ReportActivity2<AcDetailItem>(), AcDetailTable.AcDetailListener {

    private var vehicleId: Int = 0
    private var vehicleNo: String = ""


    override fun getStatusTitle(): String = getString(R.string.status)

    override fun getTitleKey(): String = getReportTitle()

    override fun getReportId() = "1430"

    override fun getReportKey(): String = getReportTitle()

    override fun getReportType() = "1429"

    override fun getSubtitle() = "Detail"

    override fun getToolbarTitle(): String = getString(R.string.ac_detail)

    override fun getTabName() = "ac_detail"

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: java.util.ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AcDetailItem> = AcDetailTable(fixTableLayout, titleItems, bottomTextItems, cornerText, this)

    override fun buildTitleItems(headers: List<Header>) =
        AcDetailItem.getTitleItems(this, headers)

    override fun createListAdapter() = AcDetailAdapter(this)

    /**
     * Dates and vehicle come from the summary screen's intent; with no "acSummaryData" extra they
     * stay at their defaults, but the observer is still attached.
     */
    override fun loadSummaryArguments() {
        (intent.getSerializableExtra("acSummaryData") as AcSummaryItem?)
            ?.let {
                setVehicleId(it.vehicleId)
                setVehicleNo(it.vehicleNo)
                // A missing "from" or "to" extra falls back to 0, the epoch, not to the current
                // date range.
                getFromCalendar().timeInMillis = intent.getLongExtra("from", 0)
                getToCalendar().timeInMillis = intent.getLongExtra("to", 0)
                setDatePosition(intent.getIntExtra("datePosition", 1))
            }
        observeTripData()
    }

    /**
     * The request is fired before the old rows are cleared; the observer adds rows to the table
     * and replaces the cards, so clearing here keeps the table from showing stale rows.
     */
    override fun reloadData() {
        viewModel.fetchAcDetail(
            getSelectedVehicle(),
            getFromCalendar(),
            getToCalendar(),
            getFilterLabel()
        )
        showLoading()
        reportAdapter?.clearData(); cardAdapter?.clearItems()
    }

    fun observeTripData() {
        viewModel.acDetailData.observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The table appends while the cards replace, so reloadData must clear the
                    // table first or rows would pile up.
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(result, this)
            }
        }
    }

    /**
     * The item may be null here, so the map screen can get null "from" and "to" extras;
     * onAcDetailClick sends the same extras for a non-null item.
     */
    override fun onRowClick(item: AcDetailItem?) {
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
