/*
 * Lists vehicle status entries as rows with a name and a checkbox, using items and filteredItems
 * from its filterable recycler base. setItems sorts the entries by name and puts an entry with id
 * 0 at the front, labelled with the "all" string. bindItem connects each row's checkbox and row
 * click to the selection state and reports every change to a SelectionListener. In single-select
 * mode one selectedId is tracked; in multi-select mode each entry's enabled flag holds the state.
 * getSelectedIds turns the current selection into an id string.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.setGlobalOnClickListener
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

class MultiSelectAdapter(private val context: Context) :
    FilterableRecyclerAdapter<VehicleStatusInfo>() {

    /**
     * Chooses which state bindItem and getSelectedIds read: selectedId when true, each entry's
     * enabled flag when false.
     */
    private var singleSelect: Boolean = true
    private var selectedId = 0

    // The entry with id 0 is "All": checking it applies to every entry,
    // checking any other entry clears it.
    private fun applyCheckToList(
        isChecked: Boolean,
        item: VehicleStatusInfo,
        list: ArrayList<VehicleStatusInfo>?
    ) {
        // Only the first entry with id 0 is changed, and it becomes unchecked whether the clicked
        // entry was checked or unchecked.
        if (item.id != 0) {
            countSelected()
            val count = filteredItems.size - 1
            for (n in list!!) {
                if (n.id == 0) {
                    n.enabled = false
                    break
                }
            }
            return
        }
        // A null list throws here, as it does in the loop above.
        list!!.forEach { it.enabled = isChecked }
    }

    override fun bindItem(itemView: View, item: VehicleStatusInfo, position: Int) {
        val cbAll = itemView.findViewById<CustomCheckBox>(R.id.ch_main)
        // The old listener is removed before isChecked is restored, so binding a recycled row does
        // not fire the previous row's callback and change the selection.
        cbAll.setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.name
        // For example, with selectedId 5, single-select mode shows only the row whose id is 5 as
        // checked.
        cbAll.isChecked = if (singleSelect) item.id == selectedId else item.enabled
        cbAll.setOnCheckedChangeListener { _, isChecked ->
            if (singleSelect) {
                setSelectedId(item.id)
                this@MultiSelectAdapter.notifyDataSetChanged()
            } else {
                Log.e("TAG", "populateItem: check all")
                item.enabled = isChecked
                // The rule runs on items and then on filteredItems, so an entry held in only one
                // of the two lists is still updated.
                applyCheckToList(isChecked, item, items)
                notifyDataSetChanged()
                applyCheckToList(isChecked, item, filteredItems)
            }
            if (listener != null) {
                listener?.onSelectionChanged(isChecked, item.id, position)
            } else {
                Log.e("TAG", "populateItem: onChildCheckChange null")
            }

        }
        // In single-select mode a row click selects the entry directly and reports the checkbox
        // state at the moment of the click. In multi-select mode it flips the checkbox, which runs
        // the checked-change listener above.
        itemView.setGlobalOnClickListener {
            if (singleSelect) {
                setSelectedId(item.id)
                notifyDataSetChanged()
                if (listener != null) {
                    listener?.onSelectionChanged(
                        cbAll.isChecked,
                        item.id,
                        position
                    )
                }
            } else {
                cbAll.isChecked = !item.enabled
            }
        }
    }

    /**
     * The count comes from items, not from filteredItems.
     */
    override fun getItemCount() = items.size

    override fun getItemLayoutId() = R.layout.lay_filter

    fun setItems(data: ArrayList<VehicleStatusInfo>) {
        if (data.size > 1) {
            // Sorting happens in place, so the caller's list is reordered as well.
            data.sortWith(NameComparator())
        }
        replaceItems(data)
        // Prepend an "All" entry unless the list already starts with one
        if (data.size > 0) {
            if (data[0].id != 0) {
                val context = context
                addItemAt(
                    0,
                    VehicleStatusInfo(
                        context.getString(R.string.all),
                        0
                    )
                )
            }
        }
        notifyDataSetChanged()
    }

    class NameComparator : Comparator<VehicleStatusInfo> {
        override fun compare(a: VehicleStatusInfo, b: VehicleStatusInfo): Int {
            // compareValues places a null name before any non-null one.
            return compareValues(a.name, b.name)
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(checked: Boolean, id: Int, position: Int)
    }

    /**
     * In single-select mode the result is selectedId alone, e.g. "0". In multi-select mode the
     * enabled non-zero ids in filteredItems are joined in list order, e.g. enabled ids 3 and 7
     * give "3,7", and the id 0 entry is never included.
     */
    fun getSelectedIds(): String {
        val str = StringBuilder()
        if (singleSelect) {
            str.append(selectedId)
        } else {
            for (info: VehicleStatusInfo in this@MultiSelectAdapter.filteredItems) {
                if (info.id != 0 && info.enabled)
                    str.append(if (str.isNotEmpty()) ",${info.id}" else "${info.id}")
            }
        }
        val selectedIds = str.toString()
        return selectedIds
    }

    fun countSelected(): Int {
        // "3,7" splits into two parts. An empty string splits into one empty part, which
        // dropLastWhile removes. In single-select mode the count is always 1, because selectedId
        // is always appended.
        val selectedIds = getSelectedIds().split(",".toRegex()).dropLastWhile { it.isEmpty() }
        return if (getSelectedIds().equals("", true)) 0 else selectedIds.size
    }

    private var listener: SelectionListener? = null

    /**
     * Rows are not redrawn here, so the callers in bindItem follow this with notifyDataSetChanged.
     */
    fun setSelectedId(id: Int) {
        selectedId = id
    }

    fun setSelectedIdAndRefresh(id: Int) {
        selectedId = id
        notifyDataSetChanged()
    }

    fun clearFilter() {
        filter.filter("")
    }
}
