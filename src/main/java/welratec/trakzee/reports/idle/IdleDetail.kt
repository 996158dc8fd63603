/*
 * Shows the idle events of one vehicle, picked on the idle summary screen, as both a table and a
 * card list. readIntentExtras takes the vehicle and date range from the launching intent and
 * registers the observer. loadData then asks the view model for rows and shows a loading state.
 * The observer hides that state and either fills both adapters or passes the failure to
 * ErrorHandler. Tapping a row opens IdleMapActivity for that single event.
 */
package welratec.trakzee.reports.idle

import android.content.Intent
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.IdleDetailAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.IdleSummaryItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class IdleDetail : ReportActivity2<IdleDetailItem>() {

    override fun readIntentExtras() {
        // Without the summary extra, the vehicle and dates keep their inherited values, but the
        // observer is still registered below.
        intent.getSerializableExtra("idleSummaryData")?.let {
            val summaryItem = it as IdleSummaryItem
            vehicleId = summaryItem.vehicleID
            vehicleNo = summaryItem.vehicleNo
            // The range arrives as epoch milliseconds; a missing extra falls back to 0, the epoch
            // start.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        // The observer is bound to this activity's lifecycle, so results stop being delivered once
        // it is destroyed.
        observeIdleData()
    }

    /**
     * These ids match the ones IdleSummaryFragment returns, so both screens refer to the same
     * report pair.
     */
    override fun getDetailReportId(): String = "1247"
    override fun getReportId(): String = "1246"
    override fun getReportType(): String = "Detail"

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The adapters are cleared before the request is issued, so a fast answer is never wiped;
        // results are delivered through LiveData to the observer, which adds the new rows.
        viewModel.loadIdleDetail(
            fromCalendar, toCalendar,
            vehicleId, filterLabel
        )
        // The spinner is shown after the call and hidden only when the observer receives a Success
        // or a Failure.
        showLoading()
    }

    override fun getCornerText(): String = getString(R.string.master_idle_order)

    override fun createAdapter(): FilterableRecyclerAdapter<IdleDetailItem> = IdleDetailAdapter(this)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<IdleDetailItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return IdleDetailItem.getTitleItems(this, headers)
    }

    fun observeIdleData() {
        viewModel.getIdleDetailData().observe(this, object : Observer<ApiResult<ArrayList<IdleDetailItem>>> {
            override fun onChanged(it: ApiResult<ArrayList<IdleDetailItem>>) {
                hideLoading()
                when (it) {
                    is ApiResult.Success -> {
                        // addData appends to the table, so clearing it in loadData is what keeps a
                        // reload from showing rows twice; the card list is replaced outright.
                        reportAdapter?.addData(it.data)
                        cardAdapter?.replaceItems(it.data)
                    }

                    is ApiResult.Failure -> {
                        ErrorHandler.handle(it, this@IdleDetail)
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        // Back just closes this screen and returns to the summary that launched it.
        finish()
    }

    override fun getReportTitle(): String = getString(R.string.idle_detail_summary)

    override fun getToolbarTitle(): String = vehicleNo

    override fun getReportSubtitle(): String = vehicleNo

    override fun getScreenName(): String = "idle_detail"

    override fun onItemClick(item: IdleDetailItem) {

        // IdleMapActivity reads the row back under the "idleDetailItem" key, so both keys must
        // match.
        startActivity(
            Intent(this, IdleMapActivity::class.java)
                .putExtra("vehicleNo", vehicleId)
                .putExtra("idleDetailItem", item)
        )
    }
}
