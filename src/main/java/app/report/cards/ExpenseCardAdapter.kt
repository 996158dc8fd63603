/*
 * Binds expense rows into a filterable recycler list, choosing which field groups to show from the
 * shared ExtraState.instance.retryCount value. Codes 4481–4485 show only the from/to group. Code
 * 4472 shows groups type1 and type2 with quantity, cost, work hours and odometer, and codes
 * 4473–4476 show only type2. Any other value hides all three groups and the bottom divider. The
 * fields common to every row are then filled, and the bill icon downloads its attachment path
 * through AppHelper when tapped.
 */
package app.report.cards

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import app.util.CurrencyFormat
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_expense_card_details_item.view.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.ExpenseDetail
import welratec.trakzee.widget.FilterableRecyclerAdapter

class ExpenseCardAdapter(val mContext: AppCompatActivity) :
    FilterableRecyclerAdapter<ExpenseDetail>() {

    override fun getItemLayoutId() = R.layout.lay_expense_card_details_item
    override fun bindItem(itemView: View, item: ExpenseDetail, pos: Int) {
        with(itemView) {
            // Branches are tested top to bottom, and each one sets all three group visibilities,
            // because recycled views would otherwise keep the previous row's groups.
            when {
                ExtraState.instance.retryCount == 4481 ||
                        ExtraState.instance.retryCount == 4482 ||
                        ExtraState.instance.retryCount == 4483 ||
                        ExtraState.instance.retryCount == 4484 ||
                        ExtraState.instance.retryCount == 4485
                -> {
                    type1.visibility = Group.GONE
                    type2.visibility = Group.GONE
                    type3.visibility = Group.VISIBLE
                    tvExpenseFromValue.text = item.expenseFrom
                    tvExpenseToValue.text = item.expenseTo
                }

                ExtraState.instance.retryCount == 4472 -> {
                    type1.visibility = Group.VISIBLE
                    type2.visibility = Group.VISIBLE
                    type3.visibility = Group.GONE
                    // For example, a filledQuantity of 40 renders as "40" followed by the liters
                    // string resource.
                    tvFilledValue.text = "${item.filledQuantity} ${mContext.getString(R.string.ltr)}"
                    // The formatted currency unit precedes the per-liter cost, separated by a
                    // space.
                    tvCostValue.text =
                        "${CurrencyFormat.format(item.currencyUnit)} ${item.perLiterCost}"
                    tvWorkValue.text =
                        "${item.workHour} ${mContext.getString(R.string.hrs)}"
                    tvOdometerValue.text = "${item.odometer}"
                }

                ExtraState.instance.retryCount == 4473 ||
                        ExtraState.instance.retryCount == 4474 ||
                        ExtraState.instance.retryCount == 4475 ||
                        ExtraState.instance.retryCount == 4476 -> {
                    type1.visibility = Group.GONE
                    type2.visibility = Group.VISIBLE
                    type3.visibility = Group.GONE
                    // Only work hours and odometer are filled here; the type1 fields stay hidden,
                    // so their old text is not shown.
                    tvWorkValue.text = "${item.workHour} ${mContext.getString(R.string.hrs)}"
                    tvOdometerValue.text = "${item.odometer}"
                }

                else -> {
                    type1.visibility = Group.GONE
                    type2.visibility = Group.GONE
                    type3.visibility = Group.GONE
                    // Only this branch touches the divider; the other branches leave it as it is.
                    viewBottomDivider.visibility = View.GONE
                }
            }
            // These fields are set after the branch, so every row shows them whatever the
            // retryCount code.
            tvExpenseCategoryValue.text = item.expenseCategory
            tvExpenseByValue.text = item.expenseBy
            tvReferenceNumberValue.text = item.referenceNo
            tvDate.text = item.expenseDate
            // The path is kept on the view tag, so a recycled view's listener uses the attachment
            // from its latest bind.
            ivBill.tag = item.billAttachment
            ivBill.setOnClickListener {
                // Nothing is downloaded if billAttachment was null when the row was bound.
                (it.tag as? String)?.let { path -> AppHelper.downloadFile(mContext, path) }
            }
        }

    }
}
