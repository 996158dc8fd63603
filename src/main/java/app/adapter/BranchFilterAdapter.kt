/*
 * Shows a filterable, checkable list of branches for a filter screen, with an "All" entry under id
 * "0". Items are sorted by name and handed to the base adapter, which supplies the items and
 * filteredItems lists that selection works on. In single-select mode only selectedId matters and
 * is returned as the selection; otherwise each BranchItem's isBranch flag is the checked state and
 * the "All" entry is kept in step with the rest. Every check change redraws the list and then
 * notifies ChildCheckListener, so a listener can read getSelectedIds or getSelectedCount
 * afterwards.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.setClickListener
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.BranchItem
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter
import java.util.Comparator

class BranchFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<BranchItem>() {

    /**
     * Called after every selection change, in both modes, once the list has been redrawn.
     */
    interface ChildCheckListener {
        fun onChildCheckChanged()
    }

    private var childCheckListener: ChildCheckListener? = null
    /**
     * Neither field is set anywhere shown here, so single-select mode stays off and selectedId
     * stays "0" unless changed through a click in that mode.
     */
    private var singleSelect: Boolean = false
    private var selectedId: String = "0"

    /**
     * Case-insensitive order, so "delhi" and "Delhi" compare equal and keep their relative order
     * under the stable sort.
     */
    private object BranchNameComparator : Comparator<BranchItem> {
        override fun compare(items: BranchItem, item1: BranchItem): Int =
            items.branchName.compareTo(item1.branchName, ignoreCase = true)
    }

    fun setBranches(
        list: ArrayList<BranchItem>
    ) {
        // Sorting happens before the "All" entry is inserted, so that entry is not placed by name.
        list.sortWith(BranchNameComparator)

        replaceItems(list)

        notifyDataSetChanged()

        // Prepend the "All" entry (id "0") unless the list already starts with it
        if (list.size > 0 && list[0].branchId != "0") {
            list.add(
                0, BranchItem().apply {
                    branchId = "0"
                    branchName = mContext.getString(R.string.all)
                    // The "All" entry starts checked only when the counted selection equals the
                    // size of filteredItems.
                    isBranch = getSelectedCount() == filteredItems.size
                })
        }
    }

    override fun bindItem(
        itemView: View,
        item: BranchItem,
        position: Int,
    ) {
        // The old listener is removed first so that setting isChecked for this row does not fire a
        // change for the item the recycled view showed before.
        itemView.findViewById<CustomCheckBox>(R.id.ch_main).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.branchName
        itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = item.isBranch
        // This second assignment decides the final state; in single-select mode only the row whose
        // id equals selectedId is checked.
        itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked =
            if (singleSelect) item.branchId == selectedId else item.isBranch
        itemView.findViewById<CustomCheckBox>(R.id.ch_main)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                    if (singleSelect) {
                        selectedId = item.branchId
                        notifyDataSetChanged()
                    } else {
                        // The item's flag is updated before applyChildSelection, because the "All"
                        // sync counts selected items from these flags.
                        item.isBranch = checked
                        applyChildSelection(checked, item, items)
                        notifyDataSetChanged()
                        // Applied to both the full list and the filtered list so the "All" entry
                        // and bulk toggles stay consistent whether or not a search is active.
                        applyChildSelection(checked, item, filteredItems)
                    }
                    childCheckListener?.onChildCheckChanged()
                }
            })
        itemView.setClickListener {
            if (singleSelect) {
                selectedId = item.branchId
                notifyDataSetChanged()
                childCheckListener?.onChildCheckChanged()
            } else {
                // In multi-select mode a row tap only flips the checkbox, which runs the
                // checked-change listener above for the real update.
                itemView.findViewById<CustomCheckBox>(R.id.ch_main).isChecked = !item.isBranch
            }
        }
    }

    fun setChildCheckListener(onChildCheckChange: ChildCheckListener) {
        childCheckListener = onChildCheckChange
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    // The "All" entry (id "0") toggles every branch; any other change keeps "All" in sync
    private fun applyChildSelection(
        checked: Boolean,
        item: BranchItem,
        list: ArrayList<BranchItem>?
    ) {
        if (item.branchId == "0") {
            list!!.forEach { it.isBranch = checked }
        } else {
            // For example, with three filtered branches plus "All" (four entries) and three
            // checked, the count is 3 against a size of 4, so "All" is unchecked.
            val isAllChecked = getSelectedCount() == filteredItems.size
            list!!.find { it.branchId == "0" }?.isBranch = isAllChecked
        }
    }

    fun getSelectedCount(): Int {
        // Splits the comma list and drops trailing empty pieces, e.g. "4,9" gives 2; an empty
        // string returns 0 through the check below.
        val selectedIds =
            getSelectedIds().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (!getSelectedIds().equals("", ignoreCase = true)) selectedIds.size else 0
    }

    fun getSelectedIds(): String {
        // In single-select mode the result is one id, "0" when nothing was picked, so
        // getSelectedCount then returns 1.
        if (singleSelect) return selectedId
        val builder = StringBuilder()
        // Only visible entries count, and the "All" entry is skipped, e.g. checked ids 4 and 9
        // give "4,9".
        filteredItems.forEach {
            if (it.branchId != "0" && it.isBranch) {
                if (builder.isNotEmpty())
                    builder.append("," + it.branchId)
                else
                    builder.append(it.branchId)
            }
        }
        return builder.toString()
    }

    fun clearFilter() {
        filter.filter("")
    }

    /**
     * Returns the position within filteredItems of the first checked branch, skipping "All"; when
     * none is checked it returns 0.
     */
    fun indexOfFirstSelected(): Int {
        for (i in 0 until filteredItems.size) {
            if (filteredItems[i].branchId != "0" && filteredItems[i].isBranch) {
                return i
            }
        }
        return 0
    }

}
