/*
 * Shows one vehicle's inactive periods as both a table and a card list on top of the
 * ReportActivity2 base. readIntentExtras copies the vehicle, date range and date position from the
 * summary screen's Intent and registers the result observer. loadData empties both adapters and
 * asks the view model to fetch. The rows arrive later through observeReport, and tapping a row
 * opens InactiveMapActivity with that row.
 */
package welratec.trakzee.reports.inactive

import android.content.Intent
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.util.ErrorHandler
import app.base.ApiResult
import app.report.cards.InactiveDetailAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class InactiveDetail : ReportActivity2<InactiveDetailItem>() {

    override fun getDetailReportId(): String = "1327"
    override fun getReportId(): String = "1328"

    override fun getScreenName() = "inactive_detail"
    override fun getReportType() = "Detail"

    override fun getToolbarTitle(): String = getString(R.string.inactive_detial_report)
    /**
     * Title and subtitle both show vehicleNo, which readIntentExtras sets only when the summary
     * extra is present.
     */
    override fun getReportTitle(): String = vehicleNo
    override fun getReportSubtitle(): String = vehicleNo

    override fun getCornerText(): String = getString(R.string.master_inactive_order)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<InactiveDetailItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return InactiveDetailItem.getTitleItems(this, headers)
    }

    override fun loadData() {

        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadInactiveDetail(
            fromCalendar, toCalendar, vehicleId, filterLabel
        )
        // Runs as soon as the request has been started, not when a result comes back; the observer
        // calls hideLoading separately when data arrives.
        hideProgress()
    }

    fun observeReport() {
        // Each call adds another observer tied to this activity's lifecycle, so this should run
        // once, as readIntentExtras does.
        viewModel.inactiveDetail.observe(this) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // addData appends to the table while replaceItems swaps the whole card list,
                    // so the table stays correct only because loadData cleared it first.
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }

                is ApiResult.Failure -> ErrorHandler.handle(it, this)
            }
        }
    }

    override fun onItemClick(item: InactiveDetailItem) {
        val intent = Intent(this, InactiveMapActivity::class.java)
            .putExtra("vehicleNo", vehicleNo)
            .putExtra("inactiveDetailItem", item)
        startActivity(intent)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<InactiveDetailItem> {
        return InactiveDetailAdapter(this)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun readIntentExtras() {
        // If the "inactiveSummaryData" extra is absent, no fields are set but the observer is
        // still registered; missing "from" or "to" fall back to 0 ms, and datePosition falls back
        // to 1.
        intent.getSerializableExtra("inactiveSummaryData")?.let {
            // Throws ClassCastException if the extra is some other Serializable type.
            val summaryData = it as InactiveSummaryItem
            vehicleId = summaryData.vehicleId
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
            datePosition = intent.getIntExtra("datePosition", 1)
            vehicleNo = summaryData.vehicleNo
        }
        observeReport()
    }

    // Views already looked up, by id
    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(id: Int): View? {

        // The map is created on first use; getOrPut also stores null results, so an id that is not
        // found is cached as null and never looked up again.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById(id) }
    }
}
