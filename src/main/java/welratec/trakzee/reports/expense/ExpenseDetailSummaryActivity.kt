/*
 * Shows one vehicle's expense records for a single category, both as a table and as cards, on top
 * of the ReportActivity2 base. readIntentExtras takes the vehicle, date range and date position
 * from the summary that ExpenseWiseDetail passes, then registers the result observer. loadData
 * clears both adapters and asks the view model for details, and the observer later fills both
 * views from the same list. The category filter is not in the intent; it is read from
 * ExtraState.instance.retryCount, which the previous screen sets just before starting this one.
 */
package welratec.trakzee.reports.expense

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ViewIds
import app.adapter.ExpenseDetailAdapter
import app.report.cards.ExpenseCardAdapter
import app.base.ApiResult
import app.report.rows.AcMisusedTable.AcMisusedListener
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.ExpenseDetail
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.reports.acmisused.AcMisusedMapActivity
import java.util.ArrayList

class ExpenseDetailSummaryActivity : ReportActivity2<ExpenseDetail>(),
    AcMisusedListener {
    override fun getDetailReportId(): String {
        return "3190"
    }

    override fun getReportId(): String {
        return "3030"
    }

    override fun getScreenName(): String = "expense_detail"

    override fun getReportType(): String = "Detail"

    override fun getReportTitle(): String {
        return getString(R.string.expense_detail)
    }

    override fun getToolbarTitle(): String = vehicleNo

    override fun getReportSubtitle(): String = vehicleNo

    override fun createAdapter(): ExpenseCardAdapter {
        return ExpenseCardAdapter(this)
    }

    /**
     * Tapping a bill downloads it through AppHelper.utils.downloadFile, and the cell callback
     * gives every cell's text the object_status_color1 colour, whatever the row or column.
     */
    override fun createTableAdapter(fixTableLayout: FixTableLayout, titleItems: ArrayList<TitleItem>, bottomTextItems: ArrayList<TitleItem>, cornerText: String): TableAdapter<ExpenseDetail> {
        return ExpenseDetailAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText).apply {
            billClickListener = {
                AppHelper.utils.downloadFile(this@ExpenseDetailSummaryActivity, it)
            }
            cellCallback = { _, tv: TextView, _, _ ->
                tv.setTextColor(ContextCompat.getColor(applicationContext, R.color.object_status_color1))
            }
        }
    }


    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return ExpenseDetail.getTitleItems(this, headers)
    }

    override fun getCornerText(): String {
        return getString(R.string.master_expense_category)
    }




    override fun readIntentExtras() {
        // Without the "expenseSummaryData" extra, the vehicle, dates and date position keep their
        // base-class values and the total panel is not made visible. A missing "from" or "to"
        // gives 0 millis, the epoch, and a missing datePosition gives 1.
        intent.getSerializableExtra("expenseSummaryData")?.let {
            val item = it as ExpenseSummaryItem
            this.vehicleId = item.vehicleId
            this.vehicleNo = item.vehicleInfo
            this.fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
            this.toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
            this.datePosition = intent.getIntExtra("datePosition", 1)
            findViewById<RelativeLayout>(ViewIds.panelTotal).visibility = View.VISIBLE
        }
        // Registered whether or not the extra was present, so any later loadData result reaches
        // the views through this observer.
        observeExpenseDetails()
    }


    /**
     * refresh table report
     */
    override fun loadData() {
        // Both adapters are cleared first because the observer appends to the table with addData,
        // so without this a refresh would stack new rows under the old ones.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The second argument is the category id that ExpenseWiseDetail stored in ExtraState
        // before opening this screen. The range is sent as epoch millis, and the response arrives
        // later in observeExpenseDetails.
        viewModel.loadExpenseDetail(vehicleId,ExtraState.instance.retryCount, fromCalendar.time.time, toCalendar.time.time)
        hideProgress()
    }

    override fun onBackPressed() {
        finish()
    }

    fun observeExpenseDetails() {
        viewModel.getExpenseDetail().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // A Success with null data is dropped, which leaves the just-cleared views
                    // empty.
                    val data = result.data ?: return@observe
                    if (data.expenseDetail.isNotEmpty())
                        // The total shows the first detail row's amount only, so rows of 500 and
                        // 200 display 500. An empty list leaves the previous total text unchanged.
                        findViewById<CustomTextView>(ViewIds.tvTotalAmt).text = data.expenseDetail[0].amount.toString()
                    reportAdapter?.addData(data.expenseDetail)
                    // Both views get the same list: the table has it appended, while the cards are
                    // replaced as a whole.
                    cardAdapter?.replaceItems(data.expenseDetail)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, this)
                }
            }
        }
    }

    override fun onAcMisusedClick(item: AcMisusedDetailItem) {
        // Opens the map screen for the tapped misuse record along with this vehicle's id and
        // number. The item's lat and lng travel under the "from" and "to" keys.
        startActivity(
            Intent(this, AcMisusedMapActivity::class.java)
                .putExtra("AcMisusedDetailData", item)
                .putExtra("vehicleId", this.vehicleId)
                .putExtra("vehicleNo", this.vehicleNo)
                .putExtra("from", item.lat)
                .putExtra("to", item.lng)
        )
    }

    override fun onItemClick(e: ExpenseDetail) {
    }

}
