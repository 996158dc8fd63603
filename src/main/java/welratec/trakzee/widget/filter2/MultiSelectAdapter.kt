/*
 * A RecyclerView adapter for a checkable list of vehicle status items, headed by a synthetic "All"
 * row whose id is 0. In the normal mode each item's enabled flag is its checked state, and the All
 * row is kept checked exactly when every other filtered item is checked. In select-all mode only
 * the row whose id equals savedChildId shows as checked. setItems sorts the items and inserts the
 * All row, bindItemView wires the checkbox and row clicks that change the state, and the serialize
 * methods turn that state into comma-separated id strings for the caller.
 */
package welratec.trakzee.widget.filter2

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import app.ui.click.ViewClickHelper.setClickListener

import com.prosoftek.prosoftektrackingpro.R

import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

class MultiSelectAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<VehicleStatusInfo>() {
    private var selectAllMode = false
    private var savedChildId = 0
    private var childCheckListener: OnChildCheckChangeListener? = null
    override fun getItemLayoutId(): Int = R.layout.lay_filter

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Sorts by name only when there is more than one item. An existing id-0 row is detected only
     * if it sorts to the front; otherwise an All row is inserted, its checked state computed
     * before the insert.
     */
    fun setItems(filterItems: ArrayList<VehicleStatusInfo>) {
        if (filterItems.size > 1) {
            filterItems.sortWith(ItemComparator())
        }
        replaceItems(filterItems)
        if (filterItems.size > 0) {
            if (filterItems[0].id != 0) {
                addItemAt(
                    0,
                    VehicleStatusInfo(
                        mContext.getString(R.string.all),
                        0,
                        isEnabled = countSavedItems() == filteredItems.size
                    )
                )
            }
        }
        notifyDataSetChanged()
    }

    override fun bindItemView(itemView: View, item: VehicleStatusInfo, position: Int) {
        // Detaching the old listener first keeps a recycled view from firing the previous item's
        // listener when isChecked is set below.
        itemView.findViewById<CustomCheckBox>(R.id.ch_main).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.name
        if (!isSelectAllMode) {
            itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = item.enabled
        } else {
            itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = item.id == savedChildId
        }
        // In normal mode, the All row is synced in items, the list is rebound, then it is synced
        // in filteredItems and the outside listener is told.
        itemView.findViewById<CustomCheckBox>(R.id.ch_main)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isSelectAllMode) {
                    savedChildId = item.id
                    notifyDataSetChanged()
                } else {
                    item.enabled = isChecked
                    setCheckedState(isChecked, item, items)
                    notifyDataSetChanged()
                    setCheckedState(isChecked, item, filteredItems, true)
                }
            }
        // In normal mode a row tap toggles the checkbox, which runs the checked-change listener
        // above.
        setClickListener(itemView) {
            if (isSelectAllMode) {
                savedChildId = item.id
                notifyDataSetChanged()
                if (childCheckListener != null) {
                    childCheckListener!!.onCheckedChange(itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked)
                }
            } else {
                itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = !item.enabled
            }
        }
    }

    fun clearFilter() {
        filter.filter("")
    }

    /**
     * For a regular item, the All row's flag becomes whether every row except All is checked;
     * example: with 4 filtered rows including All and 3 ids checked, 3 == 4 - 1, so All is
     * checked. Toggling All itself sets every row in the given list to the same state.
     */
    private fun setCheckedState(
        isChecked: Boolean,
        item: VehicleStatusInfo,
        items: ArrayList<VehicleStatusInfo>?,
        callback: Boolean = false
    ) {
        if (item.id != 0) {
            val allChecked = countSavedItems() == filteredItems.size - 1
            val allItem = items!!.firstOrNull { i: VehicleStatusInfo -> i.id == 0 }
            allItem?.enabled = allChecked
        } else {
            for (i in items!!.indices) {
                items[i].enabled = isChecked
            }
        }
        if (callback) {
            if (childCheckListener != null) {
                childCheckListener!!.onCheckedChange(isChecked)
            }
        }
    }

    fun setChildCheckListener(childCheckListener: OnChildCheckChangeListener) {
        this.childCheckListener = childCheckListener
    }

    fun setSavedChildId(id: Int) {
        this.savedChildId = id
        notifyDataSetChanged()
    }

    fun setSelectAllMode(selectAllMode: Boolean) {
        this.selectAllMode = selectAllMode
    }

    /**
     * Returns 0 when no regular item is checked, which is also the All row's index when it is
     * present.
     */
    fun findFirstCheckedIndex(): Int {
        for (i in filteredItems.indices) {
            if (filteredItems[i].id != 0 && filteredItems[i].enabled) {
                return i
            }
        }
        return 0
    }

    /**
     * Example: enabled ids 5 and 9 give "5,9"; the All row is skipped. Select-all mode returns
     * only savedChildId.
     */
    fun serializeCheckedIds(): String {
        val ids = StringBuilder()
        if (!isSelectAllMode) {
            for (item in filteredItems) {
                if (item.id != 0 && item.enabled) {
                    if (ids.isNotEmpty()) {
                        ids.append(",").append(item.id)
                    } else {
                        ids.append(item.id)
                    }
                }
            }
            return ids.toString()
        } else {
            return savedChildId.toString()
        }
    }

    /**
     * An empty string splits to one empty entry, which dropLastWhile removes, so no checked items
     * counts as 0.
     */
    fun countSavedItems(): Int {
        val savedIds = serializeCheckedIds()
        val splitIds = savedIds.split(",").dropLastWhile { it.isEmpty() }
        return if (!serializeCheckedIds().equals("", ignoreCase = true)) splitIds.size else 0
    }

    interface OnChildCheckChangeListener {
        fun onCheckedChange(isChecked: Boolean)
    }

    class ItemComparator : Comparator<VehicleStatusInfo> {
        override fun compare(b1: VehicleStatusInfo, b2: VehicleStatusInfo): Int {
            return compareValues(b1.name, b2.name)
        }
    }

    val isSelectAllMode: Boolean
        get() {
            return selectAllMode
        }

    /**
     * Unlike serializeCheckedIds, reaching an enabled All row appends its 0 and stops the scan, so
     * with All at the front the result is "0" alone.
     */
    fun serializeSelectedIds(): String {
        val selectedItem = StringBuilder()
        if (!isSelectAllMode) {
            for (item in filteredItems) {
                if (item.id == 0 && item.enabled) {
                    selectedItem.append(item.id)
                    break
                }
                if (item.id != 0 && item.enabled) {
                    if (selectedItem.isNotEmpty()) {
                        selectedItem.append(",").append(item.id)
                    } else {
                        selectedItem.append(item.id)
                    }
                }
            }
        } else {
            selectedItem.append(savedChildId)
        }
        return selectedItem.toString()
    }
}
