/*
 * Shows one vehicle's expense summary split into unavoidable and avoidable cost categories, each
 * in its own list with a currency total. The ExpenseSummaryItem and date range come from the
 * intent. Tapping a category whose value is above zero stores its expenseCategory in
 * ExtraState.instance.retryCount and opens ExpenseDetailSummaryActivity with the same summary,
 * dates and date position, and that screen reads the shared value as its filter. A category with
 * zero value shows a no-data toast instead.
 */
package welratec.trakzee.reports.expense

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.report.cards.ExpenseCostCard
import app.util.CurrencyFormat
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.widget.BaseRecyclerView
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.widget.BaseActivity

class ExpenseWiseDetail : BaseActivity() {
    /**
     * These are two instances of the same card adapter, one per cost group. Both are created in
     * onCreate before the summary block dereferences them with !!.
     */
    private var unavoidableAdapter: ExpenseCostCard? = null
    private var avoidableAdapter: ExpenseCostCard? = null
    private var summaryItem: ExpenseSummaryItem? = null
    private var vehicleInfo: String = ""
    /**
     * The date preset index, forwarded unchanged to the detail screen; it is 1 when the intent
     * carries none.
     */
    private var datePosition = 1

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_wise_card)
        initToolbar()
        enableHomeButton()

        intent?.let {
            // The cast needs the "expenseSummaryData" extra to be an ExpenseSummaryItem, and a
            // missing extra makes it throw.
            summaryItem =
                intent.getSerializableExtra("expenseSummaryData") as ExpenseSummaryItem
            vehicleInfo = summaryItem?.vehicleInfo.toString()
            // Missing dates default to 0 millis.
            fromCalendar.timeInMillis = it.getLongExtra("from", 0L)
            toCalendar.timeInMillis = it.getLongExtra("to", 0L)
            datePosition = it.getIntExtra("datePosition", 1)
        }
        unavoidableAdapter = ExpenseCostCard(this)
        avoidableAdapter = ExpenseCostCard(this)
        setActionBarTitle(vehicleInfo)
        summaryItem?.apply {
            // The grand total is shown as a plain number. Each group total is the formatted
            // currency unit, a space, then the cost, so a formatted unit U with cost 1200 reads "U
            // 1200".
            findViewById<CustomTextView>(ViewIds.tvTotalAmt).text = this.totalExpense.toString()
            findViewById<AppCompatTextView>(ViewIds.tvUnavoidableTotal).text =
                CurrencyFormat.format(currencyUnit) + " " + unavoidableCost
            findViewById<AppCompatTextView>(ViewIds.tvAvoidableTotal).text =
                CurrencyFormat.format(currencyUnit) + " " + avoidableCost
            unavoidableAdapter!!.replaceItems(this.unavoidableCosts)
            avoidableAdapter!!.replaceItems(this.avoidableCosts)
        }
        findViewById<BaseRecyclerView>(ViewIds.rvUnavoidable).adapter = unavoidableAdapter
        findViewById<BaseRecyclerView>(ViewIds.rvAvoidable).adapter = avoidableAdapter

        // The category id travels through the global ExtraState, not the intent, so it must be set
        // before startActivity for the detail screen's loadData to pick it up. Dates go as epoch
        // millis, which that screen reads back with getLongExtra.
        unavoidableAdapter?.itemClickListener = { _, items ->
            if (items.value > 0) {
                ExtraState.instance.retryCount = items.expenseCategory
                startActivity(
                    Intent(
                        applicationContext,
                        ExpenseDetailSummaryActivity::class.java
                    ).putExtra("expenseSummaryData", summaryItem)
                        .putExtra("from", fromCalendar.time.time)
                        .putExtra("to", toCalendar.time.time)
                        .putExtra("datePosition", datePosition)
                )
            } else {
                showToast(getString(R.string.no_data))
            }
        }
        // Behaves the same as the unavoidable list and passes the same summary item, so the detail
        // screen shows the same vehicle whichever group was tapped.
        avoidableAdapter?.itemClickListener = { _, items ->
            if (items.value > 0) {
                ExtraState.instance.retryCount = items.expenseCategory
                startActivity(
                    Intent(
                        applicationContext,
                        ExpenseDetailSummaryActivity::class.java
                    ).putExtra("expenseSummaryData", summaryItem)
                        .putExtra("from", fromCalendar.time.time)
                        .putExtra("to", toCalendar.time.time)
                        .putExtra("datePosition", datePosition)
                )
            } else {
                showToast(getString(R.string.no_data))
            }
        }
    }


}
