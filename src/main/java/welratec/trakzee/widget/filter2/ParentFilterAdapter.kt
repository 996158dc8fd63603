/*
 * Shows VehicleStatusInfo entries as checkbox rows sorted by name, with an entry of id 0 placed
 * first to act as select-all. setItems loads and sorts the list and adds that entry when it is
 * missing. bindItem wires each checkbox so that a change updates the item, brings the id-0 entry
 * and the other entries into step in both items and filteredItems, and then tells the
 * ParentCheckListener. getSelectedIds, countSelectedIds and firstSelectedIndex read the checked
 * state back from filteredItems and skip the id-0 entry.
 */
package welratec.trakzee.widget.filter2

import android.content.Context
import android.view.View
import app.ui.click.click
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_filter.view.*
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

class ParentFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<VehicleStatusInfo>() {
    private var childCheckListener: ParentCheckListener? = null

    fun clearFilter() {
        filter.filter("")
    }

    fun setChildCheckListener(onChildCheckChange: ParentCheckListener) {
        this.childCheckListener = onChildCheckChange
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    override fun bindItem(itemView: View, item: VehicleStatusInfo, position: Int) {
        // Clearing the listener before setting isChecked stops a recycled row's old listener from
        // firing for the previous item while the new state is applied.
        itemView.ch_main.setOnCheckedChangeListener(null)
        itemView.tv_name.text = item.name
        itemView.ch_main.isChecked = item.isEnabled
        itemView.ch_main.setOnCheckedChangeListener { _, isChecked ->
            item.isEnabled = isChecked
            // items is updated before notifyDataSetChanged and filteredItems after it; only the
            // second call passes true, so a set listener gets onChildCheckChanged there and again
            // on the next line.
            setChildrenChecked(isChecked, item, items, false)
            notifyDataSetChanged()
            setChildrenChecked(isChecked, item, filteredItems, true)
            childCheckListener?.onChildCheckChanged()
        }
        // A row tap flips the checkbox, which runs the listener above.
        itemView.click {
            itemView.ch_main.isChecked = !item.isEnabled
        }
    }

    private fun setChildrenChecked(
        checked: Boolean,
        item: VehicleStatusInfo,
        list: ArrayList<VehicleStatusInfo>?,
        notifyListener: Boolean
    ) {
        // The item with id 0 is the "All" entry
        if (item.id != 0) {
            // The id-0 entry is left out of the count, so with 4 rows in filteredItems it becomes
            // checked only when the other 3 are.
            val selectedAll = countSelectedIds() == filteredItems.size - 1
            list!!.firstOrNull { it.id == 0 }?.let {
                it.isEnabled = selectedAll
            }
        } else {
            // Checking or clearing the id-0 entry gives every entry in the list, itself included,
            // the same state.
            list!!.forEach { it.isEnabled = checked }
        }

        if (notifyListener) {
            childCheckListener?.onChildCheckChanged()
        }
    }

    class ItemNameComparator : Comparator<VehicleStatusInfo> {
        override fun compare(a: VehicleStatusInfo, b: VehicleStatusInfo): Int =
            compareValues(a.name, b.name)
    }

    fun setItems(TestModels: ArrayList<VehicleStatusInfo>) {
        // Sorting changes the caller's list in place, but replaceItems gets a copy.
        if (TestModels.size > 1) TestModels.sortWith(ItemNameComparator())
        replaceItems(ArrayList(TestModels))
        // calculate here parent checked or not
        if (TestModels.size > 0 && TestModels[0].id != 0) {
            val string = mContext.getString(R.string.all)
            val selectedAll = countSelectedIds() == filteredItems.size
            addItemAt(0, VehicleStatusInfo(string, 0, isEnabled = selectedAll))
        }
        notifyDataSetChanged()
    }

    public fun getSelectedIds(): String {
        return filteredItems.filter { it.id != 0 && it.isEnabled }
            .joinToString(",") { it.id.toString() }

    }

    fun countSelectedIds(): Int {
        val selectedIds = getSelectedIds()
        // For ids "3,7" this gives 2; an empty string splits to one empty part, which
        // dropLastWhile removes, giving 0.
        return if (!selectedIds.equals("0", ignoreCase = true)) selectedIds.split(",")
            .dropLastWhile { it.isEmpty() }.size else 0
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

    interface ParentCheckListener {
        fun onChildCheckChanged()
    }
}
