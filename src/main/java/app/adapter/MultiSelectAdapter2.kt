/*
 * Shows SpinnerItem rows, each with a text, a checkbox and an optional icon, and lets the user
 * check several of them. A row tap flips that item. Tapping the entry with id "0" checks or
 * unchecks every filtered item, while a tap on any other row recomputes the rows labelled "All" or
 * with the everyday string. setSelectedIds and setSelectedIdsOrAll load checked states from a
 * comma-separated id string. getCheckedIds, getCheckedTexts and buildSelectedIds read them back
 * from filteredItems.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.clicks
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.widget.FilterableRecyclerAdapter

class MultiSelectAdapter2(private val mContext: Context) :
    FilterableRecyclerAdapter<SpinnerItem>() {

    override fun getItemLayoutId(): Int {
        return R.layout.lay_multiselection_dialog_item
    }

    override fun bindItem(itemView: View, item: SpinnerItem, position: Int) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvName).text =
            item.spinnerText

        itemView.findViewById<AppCompatCheckBox>(ViewIds.chMain).isChecked = item.isChecked

        // imageId 0 hides the icon, -1 keeps its space without showing it
        if (item.imageId == 0) {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivType).visibility =
                View.GONE
            itemView.findViewById<AppCompatImageView>(ViewIds.ivType)
                .setImageResource(0)
        } else if (item.imageId == -1) {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivType).visibility =
                View.INVISIBLE
        } else {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivType).visibility =
                View.VISIBLE
            itemView.findViewById<AppCompatImageView>(ViewIds.ivType)
                .setImageResource(item.imageId)
        }

        itemView.clicks {
            // The box is set to the inverse of the old item state before the item itself flips, so
            // both end up with the same new value, which the loop below copies.
            val isSelect = itemView.findViewById<AppCompatCheckBox>(ViewIds.chMain)
            isSelect.isChecked = !item.isChecked
            item.isChecked = !item.isChecked

            val li = filteredItems
            for (i in li) {
                // The entry with id "0" toggles every item; otherwise the "All" entry follows the rest
                if (item.spinnerId.equals("0", ignoreCase = true)) {
                    // For example, unchecking the "0" row unchecks every filtered row, itself
                    // included.
                    i.isChecked =
                        itemView.findViewById<AppCompatCheckBox>(ViewIds.chMain).isChecked
                } else if (i.spinnerText
                        .equals("All", ignoreCase = true) || i.spinnerText == mContext.getString(
                        R.string.everyday
                    )
                ) {
                    // For example, with rows 0, 1 checked and 2 unchecked, checking 2 makes
                    // areAllItemsChecked true, so the "All" row becomes checked.
                    i.isChecked = areAllItemsChecked()
                }
                notifyDataSetChanged()
            }
        }
    }

    fun setItems(list: java.util.ArrayList<SpinnerItem>, checkId: String) {
        // Checked states come from the items as given; use setSelectedIds afterwards to apply an
        // id string.
        replaceItems(list)
        notifyDataSetChanged()
    }

    fun setSelectedIds(selectedIds: String?) {
        if (null != selectedIds) {
            val stringTokenizer = selectedIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val filteredItems: java.util.ArrayList<SpinnerItem> = filteredItems
            for (spinnerItem in filteredItems) {
                // Only an exact "0" checks everything, so "3,0" checks just items 3 and 0. A null
                // string leaves states unchanged and only redraws.
                if (selectedIds.equals("0", ignoreCase = true)) {
                    spinnerItem.isChecked = true
                } else {
                    spinnerItem.isChecked =
                        stringTokenizer.contains(spinnerItem.spinnerId)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun setSelectedIdsOrAll(selectedIds: String?) {
        if (null != selectedIds) {
            val stringTokenizer = selectedIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val filteredItems: java.util.ArrayList<SpinnerItem> = filteredItems
            for (spinnerItem in filteredItems) {
                // Unlike setSelectedIds, a "0" anywhere in the list checks every item: "3,0"
                // checks all of them.
                if (stringTokenizer.contains("0")) {
                    spinnerItem.isChecked = true
                } else {
                    spinnerItem.isChecked =
                        stringTokenizer.contains(spinnerItem.spinnerId)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun getCheckedIds(): java.util.ArrayList<String> {
        val al = java.util.ArrayList<String>()
        val filteredItems: java.util.ArrayList<SpinnerItem> = filteredItems
        for (spinnerItem in filteredItems) {
            if (spinnerItem.isChecked) {
                // The id "0" entry is included when it is checked.
                al.add(spinnerItem.spinnerId)
            }
        }
        return al
    }

    fun getCheckedTexts(): java.util.ArrayList<String> {
        val al = java.util.ArrayList<String>()
        val filteredItems: java.util.ArrayList<SpinnerItem> = filteredItems
        for (spinnerItem in filteredItems) {
            if (spinnerItem.isChecked) {
                al.add(spinnerItem.spinnerText)
            }
        }
        return al
    }

    /**
     * With isAllCheck false, a checked "0" entry ends the scan: [0✓, 1✓, 2✓] gives "0", while [1✓,
     * 0✓, 2✓] gives "1,0". With isAllCheck true, every checked id is joined, e.g. "0,1,2".
     */
    fun buildSelectedIds(isAllCheck: Boolean): String {
        val savedItems = java.lang.StringBuilder()
        if (!isAllCheck) {
            val filteredItems: ArrayList<SpinnerItem> = filteredItems
            for (spinnerItem in filteredItems) {
                if (spinnerItem.spinnerId
                        .equals("0", ignoreCase = true) && spinnerItem.isChecked
                ) {
                    if (savedItems.isNotEmpty()) savedItems.append(",")
                    savedItems.append(spinnerItem.spinnerId.toString())
                    break
                }

                if (spinnerItem.isChecked) {
                    if (savedItems.isNotEmpty()) savedItems.append("," + spinnerItem.spinnerId.toString()) else savedItems.append(
                        spinnerItem.spinnerId.toString()
                    )
                }
            }
        } else {
            val filteredItems: ArrayList<SpinnerItem> = filteredItems
            for (spinnerItem in filteredItems) {
                if (spinnerItem.isChecked) {
                    if (savedItems.isNotEmpty()) {
                        savedItems.append("," + spinnerItem.spinnerId.toString())
                    } else {
                        savedItems.append(spinnerItem.spinnerId.toString())
                    }
                }
            }
        }
        return savedItems.toString()
    }

    /**
     * Entries with id "0" are ignored. An empty filtered list counts as all checked.
     */
    private fun areAllItemsChecked(): Boolean {
        for (item in filteredItems) {
            if (!(item.spinnerId
                    .equals("0", ignoreCase = true) || item.isChecked)
            ) {
                return false
            }
        }
        return true
    }
}
