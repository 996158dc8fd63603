/*
 * Drives a checkbox list of drivers that works either as multi-select with a leading "all" row (id
 * 0) or as single-select keyed by one driver id. setFilterItems sorts the drivers by name, hands
 * them to replaceItems, and then inserts the "all" row with a check state derived from the current
 * selection. bindItem wires the checkbox and the row click to update isCheck flags or
 * selectedDriverId, and then redraws. applyCheckState keeps the "all" row consistent with the
 * others in both items and filteredItems. The selection is read back as a comma-joined id string.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.setOnClick
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DriverItem
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class DriverFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<DriverItem.Driver>() {
    private var childCheckListener: DriverChildCheckListener? = null
    /**
     * Read only when singleSelect is true; multi-select uses each driver's isCheck.
     */
    private var selectedDriverId = 0
    private var singleSelect = false
    override fun getItemLayoutId(): Int = R.layout.lay_filter

    override fun bindItem(itemView: View, item: DriverItem.Driver, position: Int) {

        // The listener is detached before isChecked is set, so binding a recycled row cannot fire
        // the previous row's callback.
        itemView.findViewById<CustomCheckBox>(R.id.ch_main)
            .setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.driverName

        itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = if (singleSelect) {
            item.driverId == selectedDriverId
        } else {
            item.isCheck
        }
        itemView.findViewById<CustomCheckBox>(R.id.ch_main)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (singleSelect) {
                        selectedDriverId = item.driverId
                        notifyDataSetChanged()
                    } else {
                        // The flag is set before applyCheckState so countSelected sees this
                        // change. Both item lists are synced so the "all" row agrees in each.
                        item.isCheck = isChecked
                        applyCheckState(isChecked, item, items)
                        notifyDataSetChanged()
                        applyCheckState(isChecked, item, filteredItems)
                    }
                    // Runs in both modes, so a checkbox tap in single-select also notifies the
                    // listener.
                    childCheckListener?.onChildCheckChanged()
                }

            })
        itemView.setOnClick {
            if (singleSelect) {
                selectedDriverId = item.driverId
                notifyDataSetChanged()
                // The !! means a listener must be set before any row click in single-select.
                childCheckListener!!.onChildCheckChanged()
            } else {
                itemView.findViewById<CustomCheckBox>(R.id.ch_main)
                    .isChecked =
                    !item.isCheck
            }
        }
    }

    /**
     * Casts both sides to DriverItem.Driver whatever T is, and orders them by driverName using
     * compareValues.
     */
    class DriverNameComparator<T> : Comparator<T> {

        override fun compare(a: T, b: T): Int {
            return compareValues((a as DriverItem.Driver).driverName, (b as DriverItem.Driver).driverName)
        }
    }

    @SuppressLint("DefaultLocale")
    fun setFilterItems(alData: ArrayList<DriverItem.Driver>) {
        // Lists of zero or one driver are left unsorted.
        if ((alData != null) && (alData.size > 1)) {
            alData.sortWith(DriverNameComparator())
        }
        replaceItems(alData)

        // The "all" row is inserted after replaceItems, so its initial check compares the
        // selection count with filteredItems.size before the row is added. For example, 3 drivers
        // that are all checked give 3 == 3, and "all" starts checked.
        if ((alData.size > 0) && (alData[0].driverId != 0)) {
            val vdo = DriverItem.Driver()
            vdo.driverId = (0)
            vdo.driverName = (mContext.getString(R.string.all))
            vdo.isCheck = (countSelected() == filteredItems.size)
            addItemAt(0, vdo)
        }
        notifyDataSetChanged()
    }

    private fun applyCheckState(isChecked: Boolean, item: DriverItem.Driver, items: ArrayList<DriverItem.Driver>?) {
        if (item.driverId != 0) {
            // checking one of the normal items
            val checkAll = (countSelected() == filteredItems.size - 1)
            for (vdo in items!!) {
                if (vdo.driverId == 0) {
                    vdo.isCheck = checkAll
                    break
                }
            }
        } else {
            // if the check is coming from the side of ALL then it will apply to use the isChecked property for all
            for (vdo in items!!) {
                vdo.isCheck = isChecked
            }
        }
    }

    /**
     * Single-select returns the chosen id. Multi-select joins the checked ids other than 0 in
     * filteredItems order, e.g. "2,9", or "" when none are checked.
     */
    fun getSelectedIdsString(): String {
        return if (singleSelect) {
            selectedDriverId.toString()
        } else {
            var savedItems = StringBuilder()
            for (vdo in filteredItems) {
                if (vdo.driverId != 0 && vdo.isCheck) {
                    savedItems = if (savedItems.isNotEmpty()) {
                        savedItems.append(
                            "," + vdo.driverId
                        )
                    } else {
                        savedItems.append(vdo.driverId)
                    }
                }
            }
            savedItems.toString()
        }
    }

    fun countSelected(): Int {
        // The empty string would split into one empty part; dropLastWhile removes it, and the
        // second check returns 0. In single-select the count is always 1.
        val size: Int = getSelectedIdsString().split(",").dropLastWhile { it.isEmpty() }.toTypedArray().size
        return if (!getSelectedIdsString().equals("", ignoreCase = true)) size else 0
    }

    fun clearFilter() {
        filter.filter("")
    }

    fun setChildCheckListener(onChildCheckChange: DriverChildCheckListener) {
        this.childCheckListener = onChildCheckChange
    }

    /**
     * Sets the single-select choice from outside and redraws so the matching checkbox updates.
     */
    fun setSelectedDriverId(t: Int) {
        this.selectedDriverId = t
        notifyDataSetChanged()
    }

    /**
     * Returns the index of the first checked driver other than 0, or 0 when none is checked.
     */
    fun indexOfFirstChecked(): Int {
        var index = 0
        for(i  in 0 until filteredItems.size) {
            if(filteredItems[i].driverId != 0 && filteredItems.get(i).isCheck) {
                index = i
                return index
            }
        }
        return index
    }

    /**
     * No redraw is triggered; the mode takes effect on the next bind.
     */
    fun setSingleSelect(singleSelect: Boolean) {
        this.singleSelect = singleSelect
    }

    interface DriverChildCheckListener {
        fun onChildCheckChanged()
    }
}
