/*
 * Drives a checkbox list of ADAS event filters topped by an entry with id 0, labelled from the all
 * string, that mirrors the other rows. addAllItems sorts and loads the list, and bindView makes a
 * row tap toggle its checkbox. The checkbox handler stores the new state, resyncs the id-0 entry
 * in both the full and filtered lists and notifies any ChildCheckListener. selectedIdsString and
 * countSelected read the checked state back from the filtered list, and when selectAllMode is on a
 * single checkedId replaces the per-item flags.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.ViewClickHelper
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AdasEventFilterModel
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class AdasEventAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<AdasEventFilterModel>() {
    private var childCheckListener: ChildCheckListener? = null
    /**
     * Id of the one selected row while selectAllMode is on; selectedIdsString then returns it
     * alone and bindView checks only the matching row.
     */
    private var checkedId = 0
    /**
     * Off by default, which keeps the multi-select path that uses each item's isCheck.
     */
    private var selectAllMode = false

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    class AdasNameComparator : Comparator<AdasEventFilterModel> {
        override fun compare(
            alertDevice: AdasEventFilterModel,
            other: AdasEventFilterModel,
        ): Int {
            // Case-insensitive, so "abc" and "Abc" compare equal and keep their relative order
            // under the stable sortWith.
            return alertDevice.adasEvent.compareTo(other.adasEvent, ignoreCase = true)
        }

        companion object {
            val BY_NAME: AdasNameComparator = AdasNameComparator()
        }
    }

    fun addAllItems(TestModels: ArrayList<AdasEventFilterModel>) {
        // Sorts the caller's list in place and then prepends the id-0 entry to it, so the passed
        // list itself is changed.
        TestModels.sortWith(AdasNameComparator.BY_NAME)
        val all = AdasEventFilterModel()
        all.adasEventId = 0
        all.adasEvent = mContext.getString(R.string.all)
        // Counted against the rows still loaded before replaceItems, not the incoming list: with 3
        // non-zero rows all checked the entry starts checked, and with no rows loaded 0 == 0
        // checks it too.
        all.isCheck = countSelected() == getFilteredItems().count { it.adasEventId != 0 }
        TestModels.add(0, all)
        replaceItems(TestModels)
        notifyDataSetChanged()
    }

    val selectedIdsString: String
        get() {
            val selectedIds = StringBuilder()
            // In single-select mode the result is just the one id, for example "5", even when that
            // id is 0.
            if (selectAllMode) return checkedId.toString()
            for (i in getFilteredItems().indices) {
                // Skips the id-0 entry, so checking 3 and 7 gives "3,7"; nothing checked gives an
                // empty string.
                if (getFilteredItems()[i].adasEventId != 0 && getFilteredItems()[i].isCheck) {
                    if (selectedIds.isNotEmpty()) {
                        selectedIds.append("," + getFilteredItems()[i].adasEventId)
                    } else {
                        selectedIds.append(getFilteredItems()[i].adasEventId)
                    }
                }
            }
            return selectedIds.toString()
        }

    fun countSelected(): Int {
        // Counts the comma-separated ids, so "3,7" gives 2; an empty string counts as 0.
        val size = selectedIdsString.split(",").dropLastWhile { it.isEmpty() }.toTypedArray().size
        return if (!selectedIdsString.equals("", ignoreCase = true)) {
            size
        } else {
            0
        }
    }

    fun findFirstChecked(): Int {
        for (i in getFilteredItems().indices) {
            if (getFilteredItems()[i].adasEventId != 0 && getFilteredItems()[i].isCheck) {
                return i
            }
        }
        // Returns 0 when nothing is checked, which is also the index the id-0 entry takes after
        // addAllItems.
        return 0
    }

    override fun bindView(itemView: View, item: AdasEventFilterModel, i: Int) {
        // Detaching the listener first stops the isChecked assignment below from firing the
        // previous binding's handler on a recycled row.
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_name).text = item.adasEvent
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked =
            if (selectAllMode) item.adasEventId == checkedId else item.isCheck
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (selectAllMode) {
                    checkedId = item.adasEventId
                    notifyDataSetChanged()
                } else {
                    item.isCheck = isChecked
                    // Updates the full list, refreshes, then updates the filtered list, so the
                    // id-0 entry in each list follows the new count; toggling id 0 itself sets
                    // every row in each list to the same state.
                    updateChildren(isChecked, item, getItems())
                    notifyDataSetChanged()
                    updateChildren(isChecked, item, getFilteredItems())
                }
                if (childCheckListener != null) {
                    childCheckListener!!.onChildChecked()
                }
            }
        ViewClickHelper.setSingleClickListener(itemView
        ) {
            if (selectAllMode) {
                checkedId = item.adasEventId
                notifyDataSetChanged()
                if (childCheckListener != null) {
                    childCheckListener!!.onChildChecked()
                }
            } else {
                // Flipping the checkbox fires its change listener, so a row tap takes the same
                // path as a direct checkbox tap.
                itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setChecked(!item.isCheck)
            }
        }
    }

    fun clearFilter() {
        // Runs the adapter's filter with an empty constraint.
        filter.filter("")
    }

    // Keeps the "All" entry (id 0) in sync with the other entries
    private fun updateChildren(
        oCheck: Boolean,
        alertDevice: AdasEventFilterModel,
        items: MutableList<AdasEventFilterModel>,
    ) {
        if (alertDevice.adasEventId != 0) {
            var allSelected = false
            val selectedCount = countSelected()
            // Subtracts one for the id-0 row: with 4 filtered rows and 3 checked, 3 == 3 checks
            // it; unchecking one drops the count to 2 and unchecks it.
            if (selectedCount == getFilteredItems().size - 1) {
                allSelected = true
            }
            var all: AdasEventFilterModel? = null
            for (figure in items) {
                if (figure.adasEventId == 0) {
                    all = figure
                    break
                }
            }
            if (all != null) all.isCheck = allSelected
        } else {
            for (adasDevice in items) {
                adasDevice.isCheck = oCheck
            }
        }
    }

    fun setChildCheckListener(onChildCheckChange: ChildCheckListener) {
        this.childCheckListener = onChildCheckChange
    }

    interface ChildCheckListener {
        fun onChildChecked()
    }
}
