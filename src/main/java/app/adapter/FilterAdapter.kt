/*
 * Shows VehicleStatusInfo entries as checkbox rows for a status filter and tracks which ones are
 * chosen. setFilterItems sorts the entries by name and puts an "All" entry with id 0 on top.
 * bindItem draws each row and handles checkbox changes and row taps. In single-select mode the
 * choice is held in selectedId; in multi-select mode it lives in each item's isEnabled flag.
 * getSelectedIdsString reads the choice back, and the registered OnChildCheckListener is told
 * about each change.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.clicks
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

class FilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<VehicleStatusInfo>() {
    /**
     * Set to true in init; bindItem, the tap handler and getSelectedIdsString each branch on it.
     */
    private var singleSelect: Boolean
    /**
     * Stays 0, the id of the "All" entry, until setSelectedId is called.
     */
    private var selectedId = 0

    private var listener: OnChildCheckListener? = null

    init {
        singleSelect = true
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    override fun bindItem(itemView: View, item: VehicleStatusInfo, position: Int) {
        // The listener comes off before setChecked below. A recycled row still carries the
        // previous item's listener, which would otherwise report this programmatic change as a
        // user check.
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener(null)

        itemView.findViewById<AppCompatTextView>(ViewIds.tv_name).text =
            item.name
        if (singleSelect) {
            itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
                .setChecked(item.id == selectedId)
        } else {
            itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
                .setChecked(item.isEnabled)
        }

        // In single-select mode any change, even an uncheck, makes this item the selected one. The
        // full redraw then unchecks every other row.
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean? ->
                if (singleSelect) {
                    setSelectedId(item.id)
                    notifyDataSetChanged()
                } else {
                    Log.e("TAG", "populateItem: check all")
                    item.isEnabled = isChecked!!

                    // The same change is applied to the full list and to the filtered list, so
                    // toggling or clearing "All" holds in both.
                    val allItems = items
                    applyChecked(isChecked, item, allItems)

                    notifyDataSetChanged()

                    applyChecked(isChecked, item, filteredItems)
                }
                if (listener != null) {
                    listener!!.onItemChecked(isChecked!!, item.id, position)
                } else {
                    Log.e("TAG", "populateItem: onChildCheckChange null")
                }
            }

        // Single-select reports true here, because selectedId was just set to this item's id.
        // Multi-select flips the checkbox, which runs the change listener above.
        itemView.clicks {
            if (singleSelect) {
                setSelectedId(item.id)
                notifyDataSetChanged()
                if (this@FilterAdapter.listener != null) {
                    this@FilterAdapter.listener!!.onItemChecked(
                        item.id == selectedId,
                        item.id,
                        position
                    )
                }
            } else {
                itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
                    .setChecked(!item.isEnabled)
            }
        }
    }

    /**
     * Checking or unchecking the "All" entry (id 0) sets every entry in the list to that state.
     * Changing any other entry only clears "All".
     */
    private fun applyChecked(
        isChecked: Boolean,
        item: VehicleStatusInfo,
        filteredItems1: java.util.ArrayList<VehicleStatusInfo>
    ) {
        if (item.id != 0) {
            var isAllCount =
                if (getSelectedCount() == filteredItems.size - 1) true else false
            // Changing a single entry always clears the "All" entry (id 0)
            val all = filteredItems1.firstOrNull { i -> 0 == i.id }
            if (all != null) {
                all.isEnabled = false
            }
        } else {
            for (filteredItem in filteredItems1) {
                filteredItem.isEnabled = isChecked
            }
        }
    }

    /**
     * Returns the index of the first enabled entry other than "All", or 0 if there is none; for
     * example, [All, A off, B on] gives 1.
     */
    fun getFirstSelectedPosition(): Int {
        val size = filteredItems.size
        for (i in 0 until size) {
            if (filteredItems[i].id != 0 && filteredItems[i].isEnabled) {
                return i
            }
        }
        return 0
    }

    fun setSelectedId(vehicleId: Int) {
        selectedId = vehicleId
    }

    /**
     * Sorting runs before "All" is inserted, so [Van 3, Car 5] becomes [All 0, Car 5, Van 3]. An
     * empty list gets no "All" entry.
     */
    fun setFilterItems(filterItems: java.util.ArrayList<VehicleStatusInfo>) {
        if (filterItems.size > 1) {
            filterItems.sortWith(NameComparator())
        }

        replaceItems(filterItems)

        if (filterItems.size > 0) {
            if (filterItems[0].id != 0) {
                addItemAt(
                    0,
                    VehicleStatusInfo(
                        mContext.getString(R.string.all), 0
                    )
                )
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Single-select returns selectedId alone, e.g. "7". Multi-select joins the enabled ids in
     * filtered order and skips "All", giving e.g. "3,5", or "" when none are enabled.
     */
    fun getSelectedIdsString(): String {
        val savedItems = java.lang.StringBuilder()
        if (singleSelect) {
            return selectedId.toString()
        } else {
            for (info in filteredItems) {
                if (info.id != 0 && info.isEnabled) {
                    if (savedItems.isNotEmpty()) savedItems.append("," + info.id.toString()) else savedItems.append(
                        info.id.toString()
                    )
                }
            }
        }
        return savedItems.toString()
    }

    /**
     * "3,5" gives 2 and "" gives 0. In single-select mode the string is never empty, so the count
     * is 1.
     */
    fun getSelectedCount(): Int {
        val selectedList: List<String> =
            getSelectedIdsString().split(",".toRegex()).dropLastWhile { it.isEmpty() }
        return if (!getSelectedIdsString().equals(
                "",
                ignoreCase = true
            )
        ) selectedList.size else 0
    }

    fun setOnChildCheckListener(onChildCheckChange: OnChildCheckListener) {
        this.listener = onChildCheckChange
    }

    interface OnChildCheckListener {
        fun onItemChecked(criteriaSelect: Boolean, criteriaId: Int, position: Int)
    }

    fun resetFilter() {
        filter.filter("")
    }

    /**
     * compareValues puts a null name before any other; setFilterItems applies this to
     * VehicleStatusInfo lists, which matches the cast.
     */
    class NameComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as VehicleStatusInfo).name, (p1 as VehicleStatusInfo).name)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }
}
