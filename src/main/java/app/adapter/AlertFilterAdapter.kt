/*
 * Backs an alert-type checkbox list whose top entry, id 0, stands for all types. addAllItems loads
 * the list, and bindView makes each row toggle its checkbox. The checkbox handler stores the
 * state, resyncs the id-0 entry in the full and filtered lists and notifies the
 * AlertCheckListener. selectedIdsString and countSelected report the checked ids from the filtered
 * list.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.ViewClickHelper
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AlertTypeBean
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class AlertFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<AlertTypeBean>() {

    private var childCheckListener: AlertCheckListener? = null

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    fun addAllItems(filterItems: ArrayList<AlertTypeBean>) {
        if (filterItems.size > 0) {
            // Prepends the id-0 entry only when the list does not already start with one, so
            // reloading a list that has it adds no duplicate; an empty list gets none.
            if (filterItems[0].alertId != 0) {
                val all = AlertTypeBean(0, mContext.getString(R.string.all))
                filterItems.add(0, all)
            }
        }
        replaceItems(filterItems)
        notifyDataSetChanged()
    }

    val selectedIdsString: String
        get() {
            val selectedIds = StringBuilder()
            for (i in getFilteredItems().indices) {
                // Leaves out id 0, so alerts 2 and 5 checked give "2,5" and none checked gives an
                // empty string.
                if (getFilteredItems()[i].isCheck && getFilteredItems()[i].alertId != 0) {
                    if (selectedIds.isNotEmpty()) selectedIds.append(("," + getFilteredItems()[i].alertId)) else selectedIds.append(
                        getFilteredItems()[i].alertId
                    )
                }
            }
            return selectedIds.toString()
        }

    fun countSelected(): Int {
        // Counts the ids in selectedIdsString: "2,5" gives 2, an empty string 0.
        val size = selectedIdsString.split(",").dropLastWhile { it.isEmpty() }.toTypedArray().size
        return if (!selectedIdsString.equals("", ignoreCase = true)) {
            size
        } else 0
    }

    override fun bindView(itemView: View, item: AlertTypeBean, i: Int) {
        // Cleared before isChecked is set so that binding a recycled row does not run the previous
        // item's handler.
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_name).text = item.typeName
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked = item.isCheck
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                item.isCheck = isChecked
                // Runs against the full list and then the filtered list so that the id-0 entry in
                // each follows the change.
                updateChildren(isChecked, item, getItems())
                notifyDataSetChanged()
                updateChildren(isChecked, item, getFilteredItems())
                if (childCheckListener != null) {
                    childCheckListener!!.onChildChecked()
                }
            }
        ViewClickHelper.setSingleClickListener(itemView) {
            // Flipping the checkbox triggers the listener above, so row taps and box taps share
            // one path.
            itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked = !item.isCheck
        }
    }

    fun clearFilter() {
        filter.filter("")
    }

    // Keeps the "All" entry (id 0) in sync with the other entries
    private fun updateChildren(
        oCheck: Boolean,
        alertDevice: AlertTypeBean,
        items: MutableList<AlertTypeBean>,
    ) {
        if (alertDevice.alertId != 0) {
            var allSelected = false
            val selectedCount = countSelected()
            // Compares against the filtered rows less the id-0 row: 6 rows with 5 checked marks
            // the entry checked.
            if (selectedCount == getFilteredItems().size - 1) allSelected = true
            var all: AlertTypeBean? = null
            for (figure in items) {
                if (figure.alertId == 0) {
                    all = figure
                    break
                }
            }
            if (all != null) all.isCheck = allSelected
        } else {
            // Checking or unchecking the id-0 entry sets every entry in the list, itself included,
            // to the same state.
            for (adasDevice in items) {
                adasDevice.isCheck = oCheck
            }
        }
    }

    fun setChildCheckListener(onChildCheckChange: AlertCheckListener) {
        this.childCheckListener = onChildCheckChange
    }

    interface AlertCheckListener {
        fun onChildChecked()
    }
}
