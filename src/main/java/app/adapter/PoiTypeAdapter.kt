/*
 * Shows a filterable checklist of POI types with a synthetic "All" entry (id 0) that applyFilter
 * puts first. Ticking "All" sets every entry to the same state. Ticking any other entry recomputes
 * "All" as checked only when all other filtered entries are checked. Changes are written into both
 * the master and filtered lists, and then an optional listener is told. checkedIds and
 * getCheckedCount read the state of the non-"All" entries in the filtered list.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.click.ViewClickHelper
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.POITypeBean
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.widget.FilterableRecyclerAdapter

class PoiTypeAdapter(mContext: Context) :FilterableRecyclerAdapter<POITypeBean>() {

    private val context: Context = mContext
    private var listener: PoiTypeListener? = null

    override fun getItemLayoutId(): Int {
        return R.layout.lay_filter
    }

    override fun bindItem(itemView: View, item: POITypeBean, position: Int) {
        // The listener is removed before isChecked is set, so restoring a recycled row's state
        // does not run the propagation below.
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_name )
            .text = item.poiType
        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked =
            item.isCheck

        itemView.findViewById<CustomCheckBox>(ViewIds.ch_main)
            .setOnCheckedChangeListener { _, isChecked ->
                item.isCheck = isChecked
                // propagate into the master list
                updateChildCheck(isChecked, item, getItems())
                // sync visual state
                notifyDataSetChanged()

                // propagate into the filtered list
                updateChildCheck(isChecked, item, getFilteredItems())
                if (listener != null) {
                    listener?.onChildCheckChanged()
                }

            }
        // Tapping anywhere on the row flips the checkbox, and that fires the check listener above.
        ViewClickHelper.setSingleClickListener(itemView) {
            itemView.findViewById<CustomCheckBox>(ViewIds.ch_main).isChecked = !item.isCheck
        }
    }

    // Handles both master and child checkbox logic
    private  fun updateChildCheck(    isChecked: Boolean,    item: POITypeBean,

        entryList: ArrayList<POITypeBean>?
    ) {
        // Id 0 is the "All" entry, so its state is copied onto every entry of the given list.
        if (item.poiTypeId == 0) {
            for (poiTypeBean in entryList!!) {
                poiTypeBean.isCheck = isChecked
            }
        } else {
            // The count always comes from the filtered list, whichever list is passed in. By this
            // point item.isCheck is already updated. For example, with [All, A, B, C], where A and
            // B are checked, ticking C gives a count of 3, which equals 4 minus 1, so "All"
            // becomes checked.
            val isAllChecked = getCheckedCount() == filteredItems.size - 1
            entryList!!.find { it.poiTypeId == 0 }?.isCheck = isAllChecked?:false
        }
    }

    /**
     * An empty query goes to the base adapter's filter.
     */
    fun clearFilter() {
        filter.filter("")
    }

    // Set listener for child checkbox changes
    fun setChildCheckChangeListener(
        onChildCheckChange: PoiTypeListener
    ) {
        this.listener = onChildCheckChange
    }

    interface PoiTypeListener {
        fun onChildCheckChanged()
    }

    /**
     * Changes the passed list in place. "All" is added only when the list is non-empty and does
     * not already start with id 0, so an empty list stays empty.
     */
    fun applyFilter(filterItems: ArrayList<POITypeBean>) {
        filterItems.let {

            if (it.isNotEmpty() && it[0].poiTypeId!=0) {
                it.add(0, POITypeBean(0, context.getString(R.string.all)))
            }
            replaceItems(it)
            notifyDataSetChanged() }
    }

    /**
     * Builds a comma-separated string of checked ids in filtered order and leaves out "All". For
     * example, checked ids 3, 7 and 9 give "3,7,9", and nothing checked gives an empty string.
     */
    val checkedIds: String
        get() {
            val selectedPoItypeIds = StringBuilder()
            for (`object` in filteredItems) {
                if (`object`.poiTypeId != 0) {
                    if (`object`.isCheck) {
                        if (selectedPoItypeIds.length > 0) {
                            selectedPoItypeIds.append(",").append(`object`.poiTypeId)
                        } else {
                            selectedPoItypeIds.append(`object`.poiTypeId)
                        }
                    }
                }
            }

            return selectedPoItypeIds.toString()
        }

    fun getCheckedCount(): Int {
        // Counts the ids in checkedIds; "3,7,9" splits into 3. An empty string gives 0.
        val splitIds = checkedIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return if (!checkedIds.equals("", ignoreCase = true))
            splitIds.size
        else 0
    }

    /**
     * Returns the filtered index of the first checked non-"All" entry, or 0 when none is checked.
     * When "All" is present, 0 is its row.
     */
    fun indexOfFirstChecked(): Int {
        var index = 0
        for (i in 0 until filteredItems.size) {
            if (filteredItems[i].poiTypeId != 0) {
                if (filteredItems.get(i)
                        .isCheck
                ) {
                    index = i
                    break
                }
            }
        }
        return index
    }
}
