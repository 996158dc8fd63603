/*
 * Shows a checklist of alert types headed by an "all" row with alertId 0, which setItems inserts
 * at the front. Checking a row updates its bean, then syncs the "all" row (or, for the "all" row
 * itself, every row) in both the full and the filtered list, and then calls the TypeLabelListener
 * so the caller can refresh a label. getSelectedIds, getSelectedCount and getFirstSelectedPosition
 * all read the filtered list and ignore the "all" row.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.setSingleClickListener
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AlertTypeBean
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class AlertTypeAdapter(mContext: Context) : FilterableRecyclerAdapter<AlertTypeBean>() {

    private var childCheckListener: TypeLabelListener? = null
    private val mContext = mContext

    override fun bindItemView(itemView: View, item: AlertTypeBean, position: Int) {
        with(itemView) {
            // The old listener is cleared before isChecked is set, so setting the recycled
            // checkbox's state does not fire the previous item's listener and overwrite that item.
            findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener(null)
            findViewById<AppCompatTextView>(ViewIds.tv_name).text = item.typeName
            findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked = item.isCheck
            // Order: the bean first, then the full list, a refresh, then the filtered list, and
            // last the label listener, which sees the final state.
            findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener { _, isChecked ->
                item.isCheck = isChecked
                // First logic: Update state in this.items
                updateCheckedState(isChecked, item, items)
                notifyDataSetChanged()
                // Second logic: Update state in this.filterItems
                updateCheckedState(isChecked, item, filteredItems)
                childCheckListener?.updateTypeLabel()
            }

            // A tap anywhere on the row flips the checkbox, which runs the change listener above.
            setSingleClickListener {
                findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked = !item.isCheck
            }
        }
    }

    /**
     * For a normal row, the "all" row is checked only when the checked count equals
     * filteredItems.size - 1, measured on the filtered list even when targetList is the full list.
     * For example, "all" plus 3 types with 3 checked gives 3 == 4 - 1, so "all" is checked; with 2
     * checked it is unchecked. Toggling the "all" row copies its state to every entry.
     */
    private fun updateCheckedState(isChecked: Boolean, item: AlertTypeBean, targetList: ArrayList<AlertTypeBean>) {
        if (item.alertId != 0) {
            val allItemsChecked = getSelectedCount() == this@AlertTypeAdapter.filteredItems.size - 1
            targetList.find { it.alertId == 0 }?.isCheck = allItemsChecked
        } else {
            targetList.forEach { it.isCheck = isChecked }
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    /**
     * The checked "all" row is added only to a non-empty list whose first entry is not already id
     * 0, so passing a list that already starts with it adds no duplicate. The caller's list itself
     * gains the row.
     */
    fun setItems(filterItems: ArrayList<AlertTypeBean>) {
        if (filterItems.size > 0 && filterItems[0].alertId != 0) {
            filterItems.add(0, AlertTypeBean(0, mContext.getString(R.string.all), true))
        }
        this.replaceItems(filterItems)
        notifyDataSetChanged()
    }

    /**
     * Returns a comma-joined list of the checked non-"all" ids, in list order, such as "5,9", or
     * "" when none is checked.
     */
    fun getSelectedIds(): String {
        var itemChecked = ""
        for (item: AlertTypeBean in this.filteredItems) {
            if (item.alertId != 0) {
                if (item.isCheck)
                    itemChecked =
                        if (itemChecked.isNotEmpty()) itemChecked + "," + item.alertId.toString() else item.alertId.toString()
            }
        }
        return itemChecked
    }

    /**
     * Counts the entries of getSelectedIds, giving 0 when nothing is checked.
     */
    fun getSelectedCount(): Int {
        val i = getSelectedIds().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
        return if (!getSelectedIds().equals("", ignoreCase = true)) i else 0
    }

    /**
     * Returns the index of the first checked non-"all" row in the filtered list. When none is
     * checked it returns 0, which after setItems is the "all" row's index.
     */
    fun getFirstSelectedPosition(): Int {
        val location = 0
        for (i in 0 until this.filteredItems.size) {
            if (this.filteredItems[i].alertId != 0) {
                if (this.filteredItems[i].isCheck) {
                    return i
                }
            }
        }
        return location
    }

    fun resetFilter() {
        this.filter.filter("")
    }

    fun setLabelProvider(provider: FilterableRecyclerAdapter.TextExtractor<AlertTypeBean>) = setTextExtractor(provider)

    fun setTypeLabelListener(onChildCheckChange: TypeLabelListener) {
        this.childCheckListener = onChildCheckChange
    }

    fun interface TypeLabelListener {
        fun updateTypeLabel()
    }

    /** The add-alert type filter listens under this name. */
    interface OnChildCheckedListener {
        fun onChildCheckChanged()
    }

    /**
     * Wraps the listener as a TypeLabelListener. Only one listener is stored, so this replaces any
     * earlier one.
     */
    fun setChildCheckListener(listener: OnChildCheckedListener) = setTypeLabelListener { listener.onChildCheckChanged() }
}
