/*
 * Shows a checkable list of companies headed by an All row with company id 0, and keeps the
 * company, All and vehicle flags in step. setFilterItems installs the list and adds the All row
 * when needed. bindItem wires each row's checkbox and click; in multi-selection a change updates
 * isCompany, runs updateAllItemState on the full list and the filtered list, and redraws.
 * selectedIds, getSelectedCount and findSelectedCompanyIndex read the checked state back from the
 * filtered list, and the adapter's listeners hear about vehicle and selection changes.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.ViewClickHelper
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.FilterItems
import welratec.trakzee.models.VehicleData
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

/**
 * Adapter for filtering vehicles by company.
 * Supports both single-selection and multi-selection modes.
 */
class VehicleFilterAdapter(
    private val context: Context
) : FilterableRecyclerAdapter<FilterItems>() {

    private var isSingleSelection: Boolean = false

    /**
     * Company id chosen in single-selection mode; the default of 0 is the All row's id.
     */
    private var selectedValue: Int = 0

    override fun bindItem(itemView: View, item: FilterItems, position: Int) {
        // The old listener is removed first so that setting isChecked on a reused row does not
        // fire it.
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener(null)
        val companyNameTextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_name)
        companyNameTextView.text = item.companyName
        val checkBox = itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
        checkBox.isChecked = if (isSingleSelection) item.companyId == selectedValue else item.isCompany

        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener { _, isChecked ->
            if (isSingleSelection) {
                selectedValue = item.companyId
                notifyDataSetChanged()
            } else {
                item.isCompany = isChecked

                // The full list is updated without telling the child listener, then the filtered
                // list is updated with it, so that listener hears the change once.
                updateAllItemState(isChecked, item, items, false)
                notifyDataSetChanged()
                updateAllItemState(isChecked, item, filteredItems, true)
            }
        }

        ViewClickHelper.setClickListener(itemView) {
            if (isSingleSelection) {
                selectedValue = item.companyId
                notifyDataSetChanged()
                if (childCheckListener != null) {
                    val checkBox = itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
                    childCheckListener!!.onChildCheckChanged(checkBox.isChecked)
                }
            } else {
                val checkBox = itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
                // In multi-selection a row tap only flips the checkbox, and the checked-change
                // listener above does the rest.
                checkBox.isChecked = !item.isCompany
            }
        }
    }

    // Syncs company and vehicle selection after a company is toggled; company id 0 is the "All" entry
    private fun updateAllItemState(selected: Boolean, item: FilterItems, list: ArrayList<FilterItems>?, isToSyncChild: Boolean) {
        if (item.companyId != 0) {
            for (item2 in filteredItems) {
                if (item2.companyId == item.companyId) {
                    item2.isCompany = selected
                    for (vData in item2.vehicleData) {
                        vData.isVehicle = vData.isVehicle
                    }
                    break
                }
            }
            // The All row is checked when every other visible company is selected: a filtered list
            // of All plus 3 companies with 3 selected gives true.
            val isSelectAll: Boolean = (getSelectedCount() == filteredItems.size - 1)
            for (item2 in list!!) {
                if (item2.companyId == 0) {
                    item2.isCompany = isSelectAll
                    break
                }
            }
            // Selecting a company marks all its vehicles; deselecting it leaves the vehicle flags
            // as they are.
            if (selected) {
                for (vData in item.vehicleData) {
                    vData.isVehicle = true
                }
            }
        } else {
            // Toggling the All row sets every company and every vehicle in the given list to the
            // same state.
            for (item2 in list!!) {
                item2.isCompany = selected
                for (vData in item2.vehicleData) {
                    vData.isVehicle = selected
                }
            }
        }

        if (vehiclesListener != null) {
            vehiclesListener!!.onVehiclesChanged(item.vehicleData)
        }

        if (isToSyncChild && childCheckListener != null) {
            childCheckListener!!.onChildCheckChanged(selected)
        }
    }

    interface OnChildCheckChangeListener {
        fun onChildCheckChanged(isCheck: Boolean)
    }

    interface OnVehiclesChangedListener {
        fun onVehiclesChanged(vehicles: List<VehicleData>)
    }

    private var childCheckListener: OnChildCheckChangeListener? = null
    private var vehiclesListener: OnVehiclesChangedListener? = null

    fun setChildCheckListener(onChildCheckChange: OnChildCheckChangeListener) {
        childCheckListener = onChildCheckChange
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemLayoutId(): Int = R.layout.lay_filter

    fun setFilterItems(filterItems: ArrayList<FilterItems>) {
        if (filterItems.size > 0) {
            if (filterItems[0].companyId != 0) {
                // The added All row is checked and has no vehicles. It is inserted into the
                // caller's list, and an empty list gets no All row.
                filterItems.add(0, FilterItems(context.getString(R.string.all), 0, true, ArrayList<VehicleData>()))
            }
        }
        replaceItems(filterItems)
        notifyDataSetChanged()
    }

    fun clearFilter() {
        filter.filter("")
    }

    val selectedIds: String
        get() {
            var strSelectedIds = ""
            if (isSingleSelection) {
                strSelectedIds += selectedValue.toString()
            } else {
                // Ids of checked companies are joined with commas in list order, skipping the All
                // row: with 5 and 9 checked this gives "5,9".
                for (filterItems in filteredItems) {
                    if (filterItems.companyId != 0) {
                        if (filterItems.isCompany) {
                            strSelectedIds += if (strSelectedIds.isNotEmpty()) ",${filterItems.companyId}" else filterItems.companyId.toString()
                        }
                    }
                }
            }
            return strSelectedIds
        }

    fun getSelectedCount(): Int {
        // Counting the split parts, "5,9" gives 2, and an empty string gives 0.
        val temp: List<String> = selectedIds.split(",".toRegex()).dropLastWhile{it.isEmpty()}
        return if (!selectedIds.equals("", ignoreCase = true)) temp.size else 0
    }

    fun findSelectedCompanyIndex(): Int {
        for (index in filteredItems.indices) {
            if (filteredItems[index].companyId != 0 && filteredItems[index].isCompany) {
                return index
            }
        }
        // With no company checked this returns 0, which is the All row's index when that row comes
        // first.
        return 0
    }

}
