/*
 * Shows VehicleStatusInfo entries as checkbox rows that work in either multi-select or
 * single-select mode. In multi mode the id-0 entry, which setItems adds when it is missing, checks
 * or clears every entry, and any other change recomputes it. In single mode checkbox state comes
 * only from selectedPosition, which is matched against item ids, so a change just records that id
 * and rebinds. Either way ChildCheckListener receives the checked state, and getSelectedIds
 * returns either the chosen id or a comma-separated list of enabled ids.
 */
package welratec.trakzee.widget.filter2

import android.content.Context
import android.util.Log
import android.view.View
import app.ui.click.click
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_filter.view.*
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

class SelectionFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<VehicleStatusInfo>() {

    private var childCheckListener: ChildCheckListener? = null
    /**
     * Holds an item id, not a row index: bindItem compares it with item.id and stores item.id into
     * it, and 0 matches the id-0 entry.
     */
    private var selectedPosition = 0
    /**
     * Read at bind time and in getSelectedIds; setSingleMode does not call notifyDataSetChanged,
     * so rows already shown keep their old state until the next rebind.
     */
    private var singleMode = false

    fun clearFilter() {
        filter.filter("")
    }

    fun setChildCheckListener(onChildCheckChange: ChildCheckListener) {
        this.childCheckListener = onChildCheckChange
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setSingleMode(singleMode: Boolean) {
        this.singleMode = singleMode
    }

    override fun getItemCount(): Int {
        // The row count follows items, not filteredItems.
        return items.size
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    override fun bindItem(itemView: View, item: VehicleStatusInfo, position: Int) {
        itemView.ch_main.setOnCheckedChangeListener(null)
        itemView.tv_name.text = item.name
        // In single mode a row is checked only when its id equals selectedPosition, whatever its
        // isEnabled holds.
        itemView.ch_main.isChecked = if (singleMode) item.id == selectedPosition else item.isEnabled
        itemView.ch_main.setOnCheckedChangeListener { _, isChecked ->
            if (singleMode) {
                // Unchecking the selected row also lands here and keeps the same id, so the rebind
                // shows it checked again while the listener still receives false.
                selectedPosition = item.id
                notifyDataSetChanged()
            } else {
                Log.e("TAG", "populateItem: check all")
                item.isEnabled = isChecked
                setChildrenChecked(isChecked, item, items)
                notifyDataSetChanged()
                setChildrenChecked(isChecked, item, filteredItems)
            }
            childCheckListener?.onChildCheckChanged(isChecked)
        }

        itemView.click {
            if (singleMode) {
                selectedPosition = item.id
                notifyDataSetChanged()
                // Passes the checkbox's current state; in this mode the tap does not flip the
                // checkbox itself.
                childCheckListener?.onChildCheckChanged(itemView.ch_main.isChecked)
            } else {
                // In multi mode the tap flips the checkbox, which runs the listener above.
                itemView.ch_main.isChecked = !item.isEnabled
            }
        }
    }

    private fun setChildrenChecked(
        checked: Boolean,
        item: VehicleStatusInfo,
        list: ArrayList<VehicleStatusInfo>?
    ) {
        // The item with id 0 is the "All" entry
        if (item.id != 0) {
            // The id-0 entry is left out of the count, so with 5 rows in filteredItems it becomes
            // checked only when the other 4 are.
            val selectedAll = countSelectedIds() == filteredItems.size - 1
            list!!.firstOrNull { it.id == 0 }?.let {
                it.isEnabled = selectedAll
            }
        } else {
            list!!.forEach { it.isEnabled = checked }
        }
    }

    class NameComparator : Comparator<VehicleStatusInfo> {
        override fun compare(a: VehicleStatusInfo, b: VehicleStatusInfo): Int =
            compareValues(a.name, b.name)
    }

    fun setItems(filterItems: ArrayList<VehicleStatusInfo>) {
        if (filterItems.size > 1) filterItems.sortWith(NameComparator())
        // The caller's sorted list is passed as is, not copied.
        replaceItems(filterItems)
        if (filterItems.size > 0 && filterItems[0].id != 0) {
            val string = mContext.getString(R.string.all)
            // There is no -1 here because the id-0 entry has not been added yet.
            val selectedAll = countSelectedIds() == filteredItems.size
            addItemAt(0, VehicleStatusInfo(string, 0, isEnabled = selectedAll))
        }
        notifyDataSetChanged()
    }

    fun getSelectedIds(): String {
        return if (singleMode) {
            // With selectedPosition 5 this returns "5", so countSelectedIds gives 1; choosing the
            // id-0 entry returns "0", which also counts as 1.
            selectedPosition.toString()
        } else {
            filteredItems.filter { it.id != 0 && it.isEnabled }
                .joinToString(",") { it.id.toString() }
        }
    }

    fun countSelectedIds(): Int {
        val selectedIds = getSelectedIds()
        // For "2,9,4" this gives 3, and an empty string gives 0.
        return if (selectedIds != "") selectedIds.split(",").dropLastWhile { it.isEmpty() }.size else 0
    }

    fun firstSelectedIndex(): Int {
        val list = filteredItems
        for (i in list.indices) {
            if (list[i].id != 0 && list[i].isEnabled) {
                return i
            }
        }
        // 0 is also the fallback when no entry other than id 0 is enabled.
        return 0
    }

    interface ChildCheckListener {
        fun onChildCheckChanged(checked: Boolean)
    }
}
