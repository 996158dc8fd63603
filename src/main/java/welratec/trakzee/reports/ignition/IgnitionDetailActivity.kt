/*
 * Shows one vehicle's ignition detail rows for a date range, both as a table and as cards,
 * starting from a summary row passed in by the summary screen. readIntentExtras copies the vehicle
 * and range out of the intent and registers the result observer. loadData clears both adapters and
 * asks the view model for the rows. The observer then fills the table and the cards, or hands a
 * failure to handle. Clicks on table rows reach onIgnitionClick and clicks on cards reach
 * onItemClick, and both open IgnitionDetailMapActivity for that single ignition period.
 */
package welratec.trakzee.reports.ignition

import android.content.Intent
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.util.handle
import app.report.cards.IgnitionDetailAdapter
import app.report.rows.IgnitionTable
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.reports.ReportActivity2 as BaseReportActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter

class IgnitionDetailActivity :
    BaseReportActivity<IgnitionDetailItem>(),
    IgnitionTable.IgnitionListener {
    override fun getReportType(): String = "Detail"

    /**
     * The summary fragment uses the same pair of ids, 1427 for the report and 1428 for its detail.
     */
    override fun getDetailReportId(): String = "1428"

    override fun getReportId(): String = "1427"

    override fun getScreenName(): String = "ignition_detail"

    override fun onBackPressed() {
        finish()
    }

    override fun readIntentExtras() {
        // If the summary extra is absent, the vehicle, the range and datePosition keep their
        // base-class values. The observer is still registered. The default datePosition of 1
        // matches the value the summary fragment sends.
        intent.getSerializableExtra("ignitionSummaryData")?.let {
            val summary = it as IgnitionSummaryItem
            vehicleId = summary.vehicleId
            vehicleNo = summary.vehicleNo
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        // The observer is registered outside the let, so results are delivered even when no
        // summary extra arrived.
        observeDetails()
    }

    override fun getReportSubtitle(): String = vehicleNo

    override fun getCornerText(): String = getString(R.string.master_object)

    override fun getToolbarTitle(): String = getString(R.string.ignition_detail)

    override fun getReportTitle(): String = vehicleNo

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // Both adapters are cleared, then the load is only started here; results arrive through
        // observeDetails, which refills them.
        viewModel.loadIgnitionDetail(vehicleId, fromCalendar, toCalendar, filterLabel)
        hideProgress()
    }

    fun observeDetails() {
        viewModel.ignitionDetail.observe(
            this,
            Observer { result ->
                hideLoading()
                // hideLoading runs first, so the loading state ends on both success and failure.
                when (result) {
                    is ApiResult.Success -> {
                        // The table is given the rows with addData, while the cards get
                        // replaceItems. The table therefore relies on loadData's clearData to
                        // start empty on each reload.
                        reportAdapter?.addData(result.data)
                        cardAdapter?.replaceItems(result.data)
                    }
                    is ApiResult.Failure -> result.handle(this)
                }
            }
        )
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<IgnitionDetailItem> {
        // The activity is passed as the IgnitionListener, which is how table row clicks reach
        // onIgnitionClick.
        return IgnitionTable(
            fixTableLayout,
            titleItems,
            bottomTextItems,
            cornerText,
            this
        )
    }

    override fun buildTitleItems(headers:List<Header>): ArrayList<TitleItem> {
        return IgnitionDetailItem.getTitleItems(this,headers)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<IgnitionDetailItem> =
        IgnitionDetailAdapter(
            this
        )

    /**
     * The map's range is the clicked period itself, from the item's startMillis to its
     * reachMillis, not the report's range.
     */
    override fun onIgnitionClick(item: IgnitionDetailItem) {
        startActivity(
            Intent(
                this,
                IgnitionDetailMapActivity::class.java
            )
                .putExtra("ignitionDetailData", item)
                .putExtra("vehicleId", vehicleId)
                .putExtra("vehicleNo", vehicleNo)
                .putExtra("from", item.startMillis)
                .putExtra("to", item.reachMillis)
        )
    }

    /**
     * Card clicks build the same Intent as onIgnitionClick, so both views open the same map.
     */
    override fun onItemClick(item: IgnitionDetailItem?) {

        startActivity(
            Intent(
                this,
                IgnitionDetailMapActivity::class.java
            )
                .putExtra("ignitionDetailData", item)
                .putExtra("vehicleId", vehicleId)
                .putExtra("vehicleNo", vehicleNo)
                .putExtra("from", item?.startMillis)
                .putExtra("to", item?.reachMillis)
        )
    }
}
