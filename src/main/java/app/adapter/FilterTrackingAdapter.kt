/*
 * Backs a RecyclerView of checkable vehicle rows, with an "All" row (id 0) at the top that follows
 * and drives the others. updateItems loads and sorts the list. applyFilter runs the status filter
 * over allItems; its result becomes visibleItems and then goes through the name filter, which sets
 * the displayed items. Checkbox changes write straight into each VehicleStatusInfo's enabled flag,
 * and getCheckedIdsString reads those flags back, limited by the current status. checkedSnapshot
 * holds separate copies of the flags so that saveCheckedState and restoreCheckedState can keep or
 * roll back edits.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.extra.StatusFilterOption
import welratec.trakzee.models.FilterLiveTrackingCheck
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo
import java.util.Hashtable
import java.util.Locale

class FilterTrackingAdapter(mContext: Context) :
    RecyclerView.Adapter<FilterTrackingAdapter.ItemViewHolder>(), Filterable {

    interface OnChildCheckChangeListener {
        fun onChildCheckChanged()
    }

    private var childCheckListener: OnChildCheckChangeListener? = null
    private val context: Context
    private var nameFilter: NameFilter? = null
    private var statusFilter: StatusFilter? = null
    private var statusValue: String = "all"
    /**
     * items is what the RecyclerView draws, allItems is the full sorted list including the All
     * row, and visibleItems is the status-filtered subset that the name filter searches.
     * updateItems points all three at one list object, so an in-place change to one shows in all
     * of them until a filter replaces items or visibleItems.
     */
    private var items = ArrayList<VehicleStatusInfo>()
    private var allItems = ArrayList<VehicleStatusInfo>()
    private var visibleItems = ArrayList<VehicleStatusInfo>()
    /**
     * Maps a vehicle id to its status record; ids with no entry count as "nodata" in filtering and
     * in getCheckedIdsString.
     */
    private var vehicleStatusMap = Hashtable<Int, FilterLiveTrackingCheck>()
    /**
     * Holds copies of each vehicle's enabled flag, keyed by id, so checkbox edits on the live rows
     * leave it unchanged until saveCheckedState runs.
     */
    private var checkedSnapshot = Hashtable<Int, VehicleStatusInfo>()
    /**
     * Set on each bind and read by highlightSearchText to reach the name view of the row being
     * bound.
     */
    private var currentHolder: ItemViewHolder? = null
    private var searchQuery = ""
    private val colorMapper: ImageHelper

    init {
        colorMapper = ImageHelper(mContext)
        context = mContext
    }

    private fun getStatusFilter(): Filter {
        if (statusFilter == null) {
            statusFilter = StatusFilter()
        }
        return statusFilter!!
    }

    /**
     * Row 0 is itself part of the check, so the result is true only when every visible row, the
     * All row included, is enabled.
     */
    private fun computeAllVisibleChecked(): Boolean = visibleItems.all { it.enabled }

    fun setChildCheckListener(onChildCheckChange: OnChildCheckChangeListener) {
        this.childCheckListener = onChildCheckChange
    }

    /**
     * The inputs are stored before filtering because StatusFilter reads statusValue and
     * vehicleStatusMap from these fields. Filter.filter works asynchronously, so items changes
     * only when publishResults runs.
     */
    fun applyFilter(
        htSaveData: Hashtable<Int, FilterLiveTrackingCheck>,
        searchString: String,
        status: String
    ) {
        this.statusValue = status
        this.vehicleStatusMap = htSaveData
        this.searchQuery = searchString
        getStatusFilter().filter(statusValue)
    }

    override fun getFilter(): Filter {
        if (nameFilter == null) {
            nameFilter = NameFilter()
        }
        return nameFilter!!
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(TestModels: ArrayList<VehicleStatusInfo>) {
        /**
         * The caller's list is sorted in place and stored by reference, so the All row inserted
         * below also appears in the caller's list.
         */
        TestModels.sortWith(VehicleNameComparator)
        items = TestModels
        allItems = TestModels
        visibleItems = TestModels
        notifyDataSetChanged()

        /**
         * Only the first load fills the snapshot, and later loads keep the saved flags until
         * clearSnapshot runs. Because this step runs before the All row is inserted, a fresh
         * snapshot holds only the vehicles passed in.
         */
        if (checkedSnapshot.isEmpty()) {
            TestModels.forEach {
                checkedSnapshot[it.id] =
                    VehicleStatusInfo(it.name, it.id, it.companyId, it.branchId, it.vehicleStatus, it.enabled)
            }
        }

        // The row with id 0 is the "All" row shown at the top of the list
        if (TestModels.isNotEmpty() && TestModels[0].id != 0) {
            TestModels.add(0, VehicleStatusInfo(name = context.getString(R.string.all), id = 0, isEnabled = true))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        // visibleItems is not cleared here; it ends up empty only when it still shares a list with
        // items or allItems.
        items.clear()
        allItems.clear()
        notifyDataSetChanged()
    }

    fun clearSnapshot() {
        // Emptying the snapshot lets the next updateItems take a fresh one.
        checkedSnapshot.clear()
    }

    fun getCheckedIdsString(): String {
        val checkedIdsBuilder = StringBuilder()
        // Builds a comma-separated list of enabled vehicle ids from allItems and skips row 0. Any
        // status other than all keeps only rows whose map status matches it, or rows missing from
        // the map when the status is nodata. Example: rows All, 5 on, 7 off, 9 on with status all
        // give "5,9".
        if (statusValue.lowercase() == "all") {
            allItems.forEach { item ->
                if (item.id != 0 && item.enabled) {
                    checkedIdsBuilder.append(
                        if (checkedIdsBuilder.isEmpty()) item.id.toString() else ",${item.id}"
                    )
                }
            }
        } else {
            allItems.forEach { item ->
                if (vehicleStatusMap.containsKey(item.id)) {
                    if (vehicleStatusMap[item.id]!!.vehicleStatus.lowercase()
                            .equals(statusValue.lowercase(), true)
                    ) {
                        if (item.id != 0 && item.enabled) {
                            checkedIdsBuilder.append(
                                if (checkedIdsBuilder.isEmpty()) item.id.toString() else ",${item.id}"
                            )
                        }
                    }
                } else if (statusValue.lowercase().equals("nodata", true)) {
                    if (item.id != 0 && item.enabled) {
                        checkedIdsBuilder.append(
                            if (checkedIdsBuilder.isEmpty()) item.id.toString() else ",${item.id}"
                        )
                    }
                }
            }
        }
        return checkedIdsBuilder.toString()
    }

    fun getCheckedCount(): Int {
        val ids = getCheckedIdsString().split(",")
        // Counts ids as the index of the last non-empty element plus one. "5,9" splits into [5, 9]
        // and gives 2, while an empty string splits into one empty element, so indexOfLast returns
        // -1 and the count is 0.
        return ids.indexOfLast { it.isNotEmpty() } + 1
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        currentHolder = holder
        // The old listener is removed before isChecked is set, so binding a recycled view does not
        // fire the previous row's handler.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.ch_main).setOnCheckedChangeListener(null)
        val item = items[holder.adapterPosition]

        holder.itemView.findViewById<CustomTextView>(R.id.tv_name).text = item.name
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.ch_main).isChecked = item.enabled

        // A user change writes into the shared item object, updates the All row or every row, and
        // then redraws all rows because the All row's box may have changed.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.ch_main).setOnCheckedChangeListener { _, isChecked ->
            item.enabled = isChecked
            updateChecked(isChecked, item, items)
            notifyDataSetChanged()
            childCheckListener?.onChildCheckChanged()
        }

        val shape = ContextCompat.getDrawable(context, R.drawable.bg_circle)
        // The status dot is the circle drawable tinted with MULTIPLY: the mapped status colour for
        // vehicles with a record, white for the All row, and the nodata colour for the rest.
        val filter: PorterDuffColorFilter? = if (vehicleStatusMap.containsKey(item.id)) {
            val info = vehicleStatusMap[item.id]!!
            val colorCode = ContextCompat.getColor(context, colorMapper.getStateColor(info.vehicleStatus))
            PorterDuffColorFilter(colorCode, PorterDuff.Mode.MULTIPLY)
        } else if (item.id == 0) {
            val colorCode = ContextCompat.getColor(context, R.color.white)
            PorterDuffColorFilter(colorCode, PorterDuff.Mode.MULTIPLY)
        } else {
            val colorCode = ContextCompat.getColor(context, R.color.nodata)
            PorterDuffColorFilter(colorCode, PorterDuff.Mode.MULTIPLY)
        }
        shape!!.colorFilter = filter
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_status).background = shape

        // Tapping anywhere on the row flips the checkbox, which then runs the checked-change
        // listener above.
        holder.itemView.setOnClickListener(ToggleCheckClickListener(holder, item))

        val vehicleName = item.name.lowercase()
        // An empty searchQuery matches every name at position 0 and gives a zero-length span.
        // Example: the name "Truck 12" with the query "uck" gives start 2 and end 5.
        if (vehicleName.contains(searchQuery)) {
            val startPos: Int = vehicleName.indexOf(searchQuery, 0, false)
            val endPos = startPos + searchQuery.length
            val spannable = Spannable.Factory.getInstance().newSpannable(
                holder.itemView.findViewById<CustomTextView>(R.id.tv_name).text
            )
            highlightSearchText(spannable, startPos, endPos)
        }
    }

    // Checking the "All" row (id 0) toggles every row; checking a single row
    // updates the "All" row according to whether every row is now checked
    private fun updateChecked(checked: Boolean, item: VehicleStatusInfo, list: ArrayList<VehicleStatusInfo>) {
        // allItems.size - 1 leaves out the All row. With 4 rows (All plus 3 vehicles) and 3
        // checked, 3 == 3, so the All row becomes checked. getCheckedCount follows the current
        // status, while allItems counts every vehicle.
        if (item.id != 0) {
            val isAllChecked = getCheckedCount() == allItems.size - 1
            list.find { child -> child.id == 0 }?.let { it.enabled = isAllChecked }
        } else {
            // list is the displayed items, so only the rows shown right now are toggled.
            list.forEach { child -> child.enabled = checked }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lay_filter_tracking, parent, false)
        return ItemViewHolder(view)
    }

    fun resetSearch() {
        this.searchQuery = ""
        // Running the name filter with an empty constraint copies visibleItems back into items.
        getFilter().filter("")
    }

    fun saveCheckedState() {
        // Copies live flags into the snapshot only for vehicles that have a status record and a
        // snapshot entry. A vehicle also needs a status matching statusValue, unless statusValue
        // equals StatusFilterOption.ALL's string form (ignoring case), in which case all such
        // vehicles are copied.
        allItems.forEach { item ->
            if (vehicleStatusMap.containsKey(item.id) && checkedSnapshot.containsKey(item.id)) {
                val filterCheck = vehicleStatusMap[item.id]!!
                if (filterCheck.vehicleStatus.equals(
                        statusValue,
                        true
                    ) || statusValue.equals(StatusFilterOption.ALL.toString(), true)
                ) {
                    checkedSnapshot[item.id]!!.enabled = item.enabled
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun restoreCheckedState() {
        // Rows without a snapshot entry, such as the All row added after the snapshot was taken,
        // keep their current flag.
        allItems.forEach { item ->
            if (checkedSnapshot.containsKey(item.id)) {
                val filterCheck = checkedSnapshot[item.id]!!
                item.enabled = filterCheck.enabled
            }
        }
        notifyDataSetChanged()
    }

    private inner class NameFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // performFiltering runs on the Filter's worker thread. The match uses the query
            // lowercased with the English locale, while searchQuery is lowercased with the default
            // locale.
            searchQuery = constraint.toString().lowercase()
            val results = FilterResults()
            // Starts from a copy of visibleItems, so an empty constraint returns the whole
            // status-filtered list.
            val filteredItems: ArrayList<VehicleStatusInfo> = ArrayList(visibleItems)
            if (constraint.isNotEmpty()) {
                filteredItems.clear()
                val query = constraint.toString().lowercase(Locale.ENGLISH)
                for (i in 0 until visibleItems.size) {
                    val item = visibleItems[i]
                    if (item.name.lowercase().contains(query)) {
                        filteredItems.add(item)
                    }
                }
            }
            results.count = filteredItems.size
            results.values = filteredItems
            return results
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // publishResults runs on the UI thread, so items is only swapped there.
            items = results.values as ArrayList<VehicleStatusInfo>
            notifyDataSetChanged()
        }
    }

    object VehicleNameComparator : Comparator<VehicleStatusInfo> {
        override fun compare(p1: VehicleStatusInfo, p2: VehicleStatusInfo): Int {
            return p1.name.compareTo(p2.name, ignoreCase = true)
        }
    }

    private inner class StatusFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            val filteredItems: MutableList<VehicleStatusInfo>
            // Only this "all" check reads the constraint; the other branch filters on the
            // statusValue field. For "all" the result is allItems itself, not a copy, so items and
            // visibleItems then share one list with allItems.
            if (constraint.toString().lowercase() == "all") {
                filterResults.count = allItems.size
                filteredItems = allItems
            } else {
                filteredItems = mutableListOf()
                allItems.forEach { item ->
                    if (vehicleStatusMap.containsKey(item.id)) {
                        if (vehicleStatusMap[item.id]!!.vehicleStatus.lowercase().equals(
                                statusValue.lowercase(), true
                            )
                        ) {
                            filteredItems.add(item)
                        }
                    } else if (statusValue.lowercase().equals("nodata", true)) {
                        filteredItems.add(item)
                    }
                }
                // Keep the "All" row on top unless only vehicles without data are shown
                if (filteredItems.isNotEmpty() && !statusValue.lowercase().equals("nodata", true)) {
                    // allItems[0] is the All row once updateItems has inserted it. If the All row
                    // has no map entry, the nodata branch above already includes it, so skipping
                    // this insert for nodata avoids a second copy.
                    filteredItems.add(0, allItems[0])
                }
                filterResults.count = filteredItems.size
            }
            filterResults.values = filteredItems
            return filterResults
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence, results: FilterResults) {
            // A null result is replaced with an empty list so that the casts below succeed.
            if (results.values == null) {
                results.values = ArrayList<VehicleStatusInfo>()
            }
            items = results.values as ArrayList<VehicleStatusInfo>
            visibleItems = results.values as ArrayList<VehicleStatusInfo>

            // Row 0's flag is recomputed for the new visible set before the name filter reuses
            // that set.
            if (visibleItems.isNotEmpty()) visibleItems[0].enabled = computeAllVisibleChecked()

            if (searchQuery != null) {
                // The current search is reapplied over the new visible rows, and the name filter's
                // publishResults does the redraw.
                getFilter().filter(searchQuery)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    class ToggleCheckClickListener internal constructor(
        private val holder: ItemViewHolder, private val item: VehicleStatusInfo
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Setting the box to the opposite of the item's flag fires the bound checked-change
            // listener, which updates the item.
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.ch_main).isChecked = !item.enabled
        }
    }

    private fun highlightSearchText(spannable: Spannable, startPos: Int, endPos: Int) {
        val textColorSpan = ForegroundColorSpan(Color.RED)
        val boldSpan = StyleSpan(Typeface.NORMAL)

        spannable.setSpan(textColorSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(boldSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The spans sit on a new Spannable copy of the name, so the copy must be set back on the
        // view. currentHolder is the holder just bound, so this targets the same row.
        currentHolder?.itemView?.findViewById<CustomTextView>(R.id.tv_name)?.setText(
            spannable, TextView.BufferType.SPANNABLE
        )
    }
}
