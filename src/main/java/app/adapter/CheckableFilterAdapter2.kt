/*
 * Binds DefaultItem rows to checkboxes, holding either one choice in selectedId or several through
 * each item's isCheck flag. In the several-choice mode the id 0 row acts as All: checking it sets
 * every row, and other changes keep it checked only while all other visible rows are checked.
 * setItems sorts by name and prepends All, and getCheckedIds and getCheckedCount read the result
 * back.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.setSingleClickListener
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DefaultItem
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

/** Filterable checkbox list with an "All" (id 0) option. */
class CheckableFilterAdapter2(private val mContext: Context) :
    FilterableRecyclerAdapter<DefaultItem>() {

    interface SelectionListener {
        fun onSelectionChanged(isChecked: Boolean)
    }

    private var singleSelect = true
    private var selectedId = 0
    private var listener: SelectionListener? = null

    override fun getItemLayoutId() = R.layout.lay_filter

    override fun bindItem(itemView: View, item: DefaultItem, position: Int) {
        val cb = itemView.findViewById<CustomCheckBox>(ViewIds.CB_ITEM)
        // Detached before isChecked is set so a recycled view's old handler does not fire for this
        // programmatic change.
        cb.setOnCheckedChangeListener(null)

        itemView.findViewById<AppCompatTextView>(ViewIds.TV_ITEM_NAME).text = item.name

        cb.isChecked = if (singleSelect) item.id == selectedId else item.isCheck

        cb.setOnCheckedChangeListener { _, isChecked ->
            if (singleSelect) {
                selectedId = item.id
                notifyDataSetChanged()
            } else {
                Log.e("TAG", "populateItem: check all")
                item.isCheck = isChecked
                // The same All rule is applied to both items and filteredItems so the All row
                // agrees in each list.
                applyCheck(isChecked, item, items)
                notifyDataSetChanged()
                applyCheck(isChecked, item, filteredItems)
            }
            listener?.onSelectionChanged(isChecked)
        }

        // A row tap selects in single mode, or toggles the checkbox in multi mode, which then runs
        // the checkbox handler above.
        itemView.setSingleClickListener {
            if (singleSelect) {
                selectedId = item.id
                notifyDataSetChanged()
                listener?.onSelectionChanged(cb.isChecked)
            } else {
                cb.isChecked = !item.isCheck
            }
        }
    }

    /**
     * Example: All plus three visible rows with three checked gives a count of 3, which equals 4
     * minus 1, so All is checked; unchecking any row makes it false.
     */
    private fun applyCheck(checked: Boolean, item: DefaultItem, list: ArrayList<DefaultItem>?) {
        if (item.id != 0) {
            val hasAllRow = getCheckedCount() == filteredItems.size - 1
            list!!.find { it.id == 0 }?.let { it.isCheck = hasAllRow }
        } else {
            list!!.forEach { it.isCheck = checked }
        }
    }

    /**
     * Single mode returns the selected id, such as "0" for All; multi mode joins the checked
     * non-All ids from filteredItems, such as "3,7".
     */
    fun getCheckedIds(): String {
        return if (singleSelect) {
            selectedId.toString()
        } else {
            val sb = StringBuilder()
            filteredItems.forEach { item ->
                if (item.id != 0 && item.isCheck) {
                    sb.append(if (sb.isNotEmpty()) ",${item.id}" else "${item.id}")
                }
            }
            sb.toString()
        }
    }

    fun getCheckedCount(): Int {
        // Counts the comma-separated parts, so "3,7" gives 2 and an empty string gives 0.
        val checked = getCheckedIds().split(",".toRegex()).dropLastWhile { it.isEmpty() }
        return if (getCheckedIds().equals("", ignoreCase = true)) 0 else checked.size
    }

    fun findFirstCheckedIndex(): Int {
        for (i in 0 until filteredItems.size) {
            if (filteredItems[i].id != 0 && filteredItems[i].isCheck) return i
        }
        // With no checked row the result is 0, which is the All row's position when that row is
        // present.
        return 0
    }

    fun setItems(filterItems: ArrayList<DefaultItem>) {
        clearItems()
        if (filterItems.size > 1) {
            filterItems.sortWith(NameComparator())
        }
        replaceItems(filterItems)
        // Checks the first entry after sorting; All is added only when that entry's id is not 0.
        if (filterItems.isNotEmpty() && filterItems[0].id != 0) {
            addItemAt(0, DefaultItem(0, mContext.getString(R.string.all)))
        }
        notifyDataSetChanged()
    }

    fun showAllItem() {
        clearItems()
        addItemAt(0, DefaultItem(0, mContext.getString(R.string.all)))
        notifyDataSetChanged()
    }

    fun clearFilter() {
        filter.filter("")
    }

    override fun getItemCount() = items.size
}
