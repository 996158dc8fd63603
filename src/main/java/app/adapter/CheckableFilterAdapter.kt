/*
 * Binds DefaultItem rows to checkboxes in one of two modes. In single-select mode, one selectedId
 * decides which row is checked. In multi-select mode, each item's isCheck flag holds its state.
 * The item with id 0 acts as an "All" row: updateItems and resetToAll put it first, and
 * propagateCheck keeps it in step with the other rows. A checkbox change or row click updates the
 * state, redraws every row and reports to the OnChildCheckListener, while savedIds, selectedCount
 * and findFirstCheckedIndex read the selection back from filteredItems.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.ViewIds
import app.ui.click.setSingleClickListener
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DefaultItem
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class CheckableFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<DefaultItem>() {

    /**
     * Id of the checked row in single-select mode; 0 is the All row, and clearSelection sets it
     * back to 0.
     */
    private var selectedId: Int = 0
    /**
     * Starts true, so binding, savedIds and selectedCount use selectedId rather than isCheck.
     */
    private var singleSelect: Boolean = true
    private var childCheckListener: OnChildCheckListener? = null

    override fun getItemCount(): Int = items.count()

    override fun getItemLayoutId(): Int = R.layout.lay_filter

    override fun bindItem(itemView: View, item: DefaultItem, position: Int) {
        val myCheckBox = itemView.findViewById<CustomCheckBox>(ViewIds.chMain)
        // Detaching first stops a recycled view's listener, bound to an earlier item, from firing
        // while isChecked is set for this item.
        myCheckBox.setOnCheckedChangeListener(null)
        val textView: TextView = itemView.findViewById(ViewIds.tvName)
        textView.text = item.name
        myCheckBox.isChecked = if (singleSelect) item.id == selectedId else item.isCheck
        myCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (singleSelect) {
                    selectedId = item.id
                    // A full redraw is needed so the previously selected row rebinds as unchecked.
                    notifyDataSetChanged()
                } else {
                    Log.e("TAG", "populateItem: check all")
                    item.isCheck = isChecked
                    // Updates items, then filteredItems. Checking All (id 0) sets isCheck on every
                    // item of each list; any other row only recomputes the All row.
                    propagateCheck(isChecked, item, items)
                    notifyDataSetChanged()
                    propagateCheck(isChecked, item, filteredItems)
                }
                // position is the adapter position captured at bind time.
                childCheckListener?.onChildCheckChanged(isChecked, position, item.id)
            }
        })
        itemView.setSingleClickListener {
            if (singleSelect) {
                selectedId = item.id
                notifyDataSetChanged()
                childCheckListener?.onChildCheckChanged(myCheckBox.isChecked, position, item.id)
            } else myCheckBox.isChecked = !item.isCheck
        }
    }

    // The "All" item (id 0) checks or unchecks every item; any other item updates the "All" item
    private fun propagateCheck(
        isChecked: Boolean,
        item: DefaultItem,
        items: ArrayList<DefaultItem>?
    ) {
        when (item.id) {
            0 -> {
                items!!.forEach {
                    it.isCheck = isChecked
                }
            }
            else -> items!!.find { it.id == 0 }?.run {
                // Example: All plus three rows in filteredItems gives All checked only when
                // selectedCount is 3.
                this.isCheck = selectedCount == filteredItems.size - 1
            }
        }
    }

    fun updateItems(filterItems: ArrayList<DefaultItem>) {
        clearItems()
        // Sorts the caller's list in place by name before All is added, so All stays first.
        if (filterItems.size > 1) filterItems.sortWith(compareBy { it.name })
        replaceItems(filterItems)
        // An empty list stays empty; a list that already starts with id 0 gets no second All row.
        if (filterItems.isNotEmpty() && filterItems[0].id != 0)
            addItemAt(
                0,
                DefaultItem(0, mContext.getString(R.string.all))
            )
        notifyDataSetChanged()
    }

    fun resetToAll() {
        clearItems()
        addItemAt(0, DefaultItem(0, mContext.getString(R.string.all)))
        notifyDataSetChanged()
    }

    val savedIds: String
        get() {
            // In single-select mode this is one id, for example "0" for All, so selectedCount is
            // 1.
            if (singleSelect) return selectedId.toString()
            val ids = StringBuilder()
            // Skips the All row and comma-joins checked ids, for example ids 4 and 7 give "4,7".
            for (defaultItem in filteredItems) {
                if (defaultItem.id != 0 && defaultItem.isCheck) {
                    if (ids.isNotEmpty()) ids.append(
                        "," + defaultItem.id.toString()
                    ) else ids.append(
                        defaultItem.id.toString()
                    )
                }
            }
            return ids.toString()
        }

    fun resetFilter() {
        filter.filter("")
    }

    val selectedCount: Int
        get() {
            val ids = savedIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // An empty savedIds gives 0.
            return if (!savedIds.equals("", ignoreCase = true)) ids.size else 0
        }

    fun findFirstCheckedIndex(): Int {
        for (index in filteredItems.indices) {
            if (filteredItems[index].id != 0 && filteredItems[index].isCheck) {
                return index
            }
        }
        // Falls back to 0 when nothing is checked, which is also the All row's slot when present.
        return 0
    }

    fun setOnChildCheckListener(onChildCheckChange: OnChildCheckListener) {
        childCheckListener = onChildCheckChange
    }

    interface OnChildCheckListener {
        fun onChildCheckChanged(isChecked: Boolean, position: Int, itemId: Int)
    }

    fun clearSelection() {
        selectedId = 0
    }

}
