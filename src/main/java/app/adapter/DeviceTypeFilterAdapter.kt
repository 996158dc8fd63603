/*
 * Drives a checkbox list of device models that works either as multi-select with a leading "all"
 * row or as single-select keyed by one model id. bindItem wires each row's checkbox and row click
 * to update either isCheck flags or selectedModelId, and then refreshes the list. In multi-select,
 * applyCheckState keeps the "all" row (id 0) in step with the others in both items and
 * filteredItems. The selection is read back as a comma-joined id string. setSingleSelect must come
 * before setFilterItems, because the mode picks the id given to the prepended "all" row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.setOnClick
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DeviceTypeItem
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class DeviceTypeFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<DeviceTypeItem>() {
    private var childCheckListener: DeviceChildCheckListener? = null
    /**
     * Read only when singleSelect is true; multi-select uses each item's isCheck instead.
     */
    private var selectedModelId = 0
    private var singleSelect = false
    override fun getItemLayoutId(): Int = R.layout.lay_filter

    @SuppressLint("SetTextI18n")
    override fun bindItem(itemView: View, item: DeviceTypeItem, position: Int) {

        // The listener is cleared before isChecked is set, so rebinding a recycled row does not
        // fire the callback left by the row it showed before.
        itemView.findViewById<CustomCheckBox>(R.id.ch_main)
            .setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(R.id.tv_name).text =
            item.deviceModel

        itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = if (singleSelect) {
            item.deviceModelId == selectedModelId
        } else {
            item.isCheck
        }
        itemView.findViewById<CustomCheckBox>(R.id.ch_main)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // This single-select branch records the id and redraws but does not notify
                    // childCheckListener; the row click path does.
                    if (singleSelect) {
                        selectedModelId = item.deviceModelId
                        notifyDataSetChanged()
                    } else {
                        // The item flag is set before applyCheckState so countSelected already
                        // counts it. The sync runs on items and then filteredItems so the "all"
                        // row matches in each list.
                        item.isCheck = isChecked
                        applyCheckState(isChecked, item, items)
                        notifyDataSetChanged()
                        applyCheckState(isChecked, item, filteredItems)
                        childCheckListener?.onChildCheckChanged()
                    }
                }

            })
        // In multi-select a row click only flips the checkbox, which fires the listener above.
        itemView.setOnClick {
            if (singleSelect) {
                selectedModelId = item.deviceModelId
                notifyDataSetChanged()
                childCheckListener?.onChildCheckChanged()
            } else {
                itemView.findViewById<CustomCheckBox>(R.id.ch_main)
                    .isChecked =
                    !item.isCheck
            }
        }
    }

    @SuppressLint("DefaultLocale")
    fun setFilterItems(filterItems: ArrayList<DeviceTypeItem>) {
        // An empty list skips the "all" row and goes straight to replaceItems.
        if (filterItems.size > 0) {
            // the list does not start with an "all" entry yet, so one is prepended
            val needsAllItem = filterItems[0].deviceModelId != 0
            if (needsAllItem) {
                filterItems.add(
                    0,
                    DeviceTypeItem(
                        // Single-select reports the chosen row's id, and -1 is what its callers
                        // apply for all device types.
                        if (singleSelect) -1 else 0,
                        mContext.getString(R.string.all),
                        true
                    )
                )
            }
        }
        replaceItems(filterItems)
        notifyDataSetChanged()
    }

    private fun applyCheckState(isChecked: Boolean, item: DeviceTypeItem, items: ArrayList<DeviceTypeItem>?) {
        // Example with "all" plus 4 models in filteredItems: checking the fourth model gives
        // countSelected 4 == 5 - 1, so the "all" row becomes checked. Unchecking any model makes
        // it false.
        if (item.deviceModelId != 0) {
            // checking one of the normal items
            val checkAll = (countSelected() == (filteredItems.size - 1))
            // Only the first id-0 entry is updated.
            for (vdo in items!!) {
                if (vdo.deviceModelId == 0) {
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
     * Single-select returns the chosen id as is. Multi-select joins the checked non-"all" ids in
     * filteredItems order, e.g. checked ids 3 and 7 give "3,7", and none checked gives an empty
     * string.
     */
    fun getSelectedIdsString(): String {
        return if (singleSelect) {
            selectedModelId.toString()
        } else {
            var savedItems = StringBuilder()
            for (vdo in filteredItems) {
                if (vdo.deviceModelId != 0 && vdo.isCheck) {
                    savedItems = if (savedItems.isNotEmpty()) {
                        savedItems.append(
                            "," + vdo.deviceModelId
                        )
                    } else {
                        savedItems.append(vdo.deviceModelId)
                    }
                }
            }
            savedItems.toString()
        }
    }

    fun countSelected(): Int {
        // Splitting "" yields one empty element, which dropLastWhile removes; the second check
        // also maps "" to 0. In single-select the count is always 1.
        val size: Int = getSelectedIdsString().split(",").dropLastWhile { it.isEmpty() }.toTypedArray().size
        return if (!getSelectedIdsString().equals("", ignoreCase = true)) size else 0
    }

    fun clearFilter() {
        filter.filter("")
    }

    fun setChildCheckListener(onChildCheckChange: DeviceChildCheckListener) {
        this.childCheckListener = onChildCheckChange
    }

    /**
     * Sets the single-select choice from outside and redraws so the matching row's checkbox
     * updates.
     */
    fun setSelectedModel(t: Int) {
        this.selectedModelId = t
        notifyDataSetChanged()
    }

    /**
     * Returns the filteredItems index of the first checked non-"all" row. If none is checked it
     * returns 0, which is also where the "all" row sits when one was prepended.
     */
    fun indexOfFirstChecked(): Int {
        var index = 0
        for(i  in 0 until filteredItems.size) {
            if(filteredItems[i].deviceModelId != 0 && filteredItems.get(i).isCheck) {
                index = i
                return index
            }
        }
        return index
    }

    /**
     * Nothing is redrawn here; the mode applies from the next bind onward.
     */
    fun setSingleSelect(singleSelect: Boolean) {
        this.singleSelect = singleSelect
    }

    interface DeviceChildCheckListener {
        fun onChildCheckChanged()
    }

}
