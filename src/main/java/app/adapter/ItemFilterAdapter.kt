/*
 * Shows vehicle models as a checkable, filterable list in which the row with id 0 acts as "All".
 * Ticking a model row recomputes the "All" row from the selected count. Ticking the "All" row
 * copies its state to every row. Both changes are written to the full list and then the filtered
 * list, after which the registered listener is told. Selection is read back from the filtered list
 * as a comma-joined id string, a count or the index of the first selected row.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.report.model.VehicleModelItem
import app.ui.click.clickWithDebounce
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class ItemFilterAdapter(
    private val context: Context
) : FilterableRecyclerAdapter<VehicleModelItem>() {

    interface OnChildCheckChangeListener {
        fun onChildCheckChanged()
    }

    private var childCheckListener: OnChildCheckChangeListener? = null

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    override fun bindItem(itemView: View, item: VehicleModelItem, position: Int) {
        val cb = itemView.findViewById<CustomCheckBox>(R.id.ch_main)
        // Dropping the old listener first stops the isChecked assignment below from firing a
        // recycled row's listener and writing into another item.
        cb.setOnCheckedChangeListener(null)

        val tvFilterName = itemView.findViewById<AppCompatTextView>(R.id.tv_name)
        tvFilterName.text = item.vehicleModelName

        val checkbox = itemView.findViewById<CustomCheckBox>(R.id.ch_main)
        checkbox.isChecked = item.isChecked

        itemView.findViewById<CustomCheckBox>(R.id.ch_main).apply {
            setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked

                fun applyCheckState(checked: Boolean, item: VehicleModelItem, list: ArrayList<VehicleModelItem>) {

                    // Id 0 marks the "All" row; it is checked only when every other row is. The
                    // full list holds no "All" row, so 3 of 3 models selected gives 3 == 3.
                    if (item.vehicleModelId != 0) {
                        val allChecked = getSelectedCount() == filteredItems.size
                        list.forEach {
                            if (it.vehicleModelId == 0) {
                                it.isChecked = allChecked
                                // This return leaves applyCheckState as soon as the first id-0 row
                                // is updated, not just the current forEach step.
                                return
                            }
                        }
                    } else {
                        // Checking or unchecking "All" sets every row in the list, itself
                        // included, to the same state.
                        list.forEach {
                            it.isChecked = checked
                        }
                    }
                }

                //main list
                applyCheckState(isChecked, item, items)
                notifyDataSetChanged()

                //filtered list
                applyCheckState(isChecked, item, filteredItems)
                // The listener is called only after both lists are updated, so it sees the final
                // selection.
                childCheckListener?.onChildCheckChanged()
            }
        }
        // Tapping anywhere on the row flips the checkbox, which runs the change listener set
        // above.
        itemView.clickWithDebounce {
            itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked =
                !item.isChecked
        }

    }

    fun replaceItems2(list: ArrayList<VehicleModelItem>) {
        // Sorting happens before the "All" row is inserted at index 0, so that row stays first
        // whatever its name.
        list.sortWith(NameComparator)
        replaceItems(list)
        notifyDataSetChanged()

        if (list.size > 0) {
            // The "All" row is added only when the first sorted row is not id 0, and its tick
            // starts from whether every filtered row is already selected.
            if (list[0].vehicleModelId != 0) {
                val isAllChecked = getSelectedCount() == filteredItems.size
                list.add(
                    0,
                    VehicleModelItem(
                        0,
                        context.getString(R.string.all),
                        isAllChecked
                    )
                )
            }
        }
    }

    /**
     * With ids 5 and 9 checked, in filtered order, this gives "5,9"; with none checked it gives an
     * empty string.
     */
    fun getSelectedIdsString(): String {
        val selectedIdsStringBuilder = StringBuilder()
        for (item in filteredItems) {
            if (item.vehicleModelId != 0 && item.isChecked) {
                if (selectedIdsStringBuilder.isNotEmpty()) {
                    selectedIdsStringBuilder.append(",")
                    selectedIdsStringBuilder.append(item.vehicleModelId)
                } else {
                    selectedIdsStringBuilder.append(item.vehicleModelId)
                }
            }
        }
        return selectedIdsStringBuilder.toString()
    }

    fun getSelectedCount(): Int {
        val idString = getSelectedIdsString()
        // Trailing empty pieces are dropped, so an empty id string gives 0 on either branch, while
        // "5,9" gives 2.
        val list = idString.split(",").toTypedArray().dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (!getSelectedIdsString().equals(""))
            list.size
        else 0
    }

    /**
     * Returns 0 when nothing is selected, which is also the first row's index.
     */
    fun findFirstSelectedIndex(): Int {
        for (i in filteredItems.indices) {
            if (filteredItems[i].vehicleModelId != 0 && filteredItems[i].isChecked)
                return i
        }
        return 0
    }

    fun clearFilter() {
        filter.filter("")
    }
    fun setChildCheckListener(onChildCheckChange: OnChildCheckChangeListener) {
        childCheckListener = onChildCheckChange
    }
    /**
     * Orders by name ignoring case; a null name throws at the !! operator.
     */
    private object NameComparator : Comparator<VehicleModelItem> {
        override fun compare(item1: VehicleModelItem, item2: VehicleModelItem): Int {
            return  item1.vehicleModelName!!.compareTo(item2.vehicleModelName!!, true)
        }
    }

}
