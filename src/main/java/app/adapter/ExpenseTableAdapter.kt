package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ExpenseOverViewItem

/**
 * The expense overview table. The last column holds the receipt: when an expense has one ("--"
 * means none), a tap on that cell hands the row to the listener, which downloads the file.
 */
class ExpenseTableAdapter(
    fixTableLayout: FixTableLayout,
    titles: ArrayList<TitleItem>,
    bottomItems: MutableList<TitleItem>,
    cornerText: String,
    private val listener: Listener
) : TableAdapter<ExpenseOverViewItem.Expense>(fixTableLayout, titles, ArrayList(bottomItems), cornerText) {

    init {
        setBindCallback { row: Int, textViews: ArrayList<TextView>, _: ArrayList<ImageView> ->
            val item = getItem(row)
            // the From and To columns show the expense's dates in the user's pattern
            if (dateFormat.isNotEmpty()) {
                textViews[3].text = DateRangeHelper.formatMillis(dateFormat, item.expenseFrom)
                textViews[4].text = DateRangeHelper.formatMillis(dateFormat, item.expenseTo)
            }
            val cell = textViews[textViews.size - 1]
            if (item.attachment.isNullOrEmpty() || item.attachment == "--") {
                cell.setOnClickListener(null)
            } else {
                cell.setOnClickListener { listener.onAttachmentClick(item) }
            }
        }
    }

    /** The user's date pattern, which the overview hands over with its data. */
    private var dateFormat: String = ""

    fun setDateFormat(format: String) {
        dateFormat = format
    }

    interface Listener {
        fun onAttachmentClick(item: ExpenseOverViewItem.Expense)
    }
}
