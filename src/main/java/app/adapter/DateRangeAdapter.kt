/*
 * Shows a radio-style list of date range choices and reports the chosen range to the hosting
 * Context. setDateRanges installs the items, the first selection and the mode flags. bindItem
 * marks the selected row by enabling its image view and sets a click handler that calls
 * updateSelection. Selection is matched by adapter position, or by each item's index when
 * showMappedSelection is set. selectedPosition and selectedView carry that state between binds and
 * clicks.
 */
package app.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.datefilter.DateFilterModel
import java.util.Calendar

/**
 * Adapter for displaying date range filter options.
 */
class DateRangeAdapter(
    private val context: Context
) : FilterableRecyclerAdapter<DateFilterModel>() {

    /**
     * Image view of the row last marked as selected, kept so that a new choice can turn it off.
     */
    private var selectedView: AppCompatImageView? = null
    /**
     * Holds an adapter position, or an item index when showMappedSelection is set; it starts at 1.
     */
    var selectedPosition = 1
    private var listener: OnDateRangeSelectedListener? = null
    private var isWeekList = false
    private var isOneMonthList = false
    private var showMappedSelection = false

    interface OnDateRangeSelectedListener {
        fun onDateRangeSelected(fromDate: Calendar, toDate: Calendar)
        fun onDateRangeReset()
    }

    override fun getItemLayoutId(): Int = R.layout.lay_report_date_range_item

    override fun bindItem(itemView: View, item: DateFilterModel, position: Int) {
        val dateNameTextView = itemView.findViewById<CustomTextView>(ViewIds.tvDateRangeTitle)
        dateNameTextView.text = item.dateName

        val radioImageView = itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedDate)
        // The bind position is stored on the image view and read back when the row is clicked.
        radioImageView.tag = position
        radioImageView.isEnabled = false

        if (!showMappedSelection) {
            if (selectedPosition == position) {
                itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedDate).isEnabled = true
                selectedView = itemView.findViewById(ViewIds.ivSelectedDate)
                selectedPosition = position
            }
        } else if (items[position].index == selectedPosition) {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedDate).isEnabled = true
            selectedView = itemView.findViewById(ViewIds.ivSelectedDate)
            selectedPosition = items[position].index
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.clDateRangeItem).setOnClickListener {
            val imageView = itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedDate)
            val pos = imageView.tag as Int
            if (!showMappedSelection)
                updateSelection(imageView, pos, item)
            else
                updateSelection(imageView, item.index, item)
        }
    }

    private fun updateSelection(imageView: AppCompatImageView, position: Int, item: DateFilterModel) {
        // If the tapped row is already enabled, the previous view is turned off only when the old
        // selection is neither 0 nor the tapped position. If it is not enabled, a nonzero position
        // moves the mark to it, while position 0 changes no view.
        AppPreferences(context).also {

            if (imageView.isEnabled) {
                if (selectedView != null) {
                    if (selectedPosition != 0 && selectedPosition != position) {
                        selectedView!!.isEnabled = false
                    }
                }
            } else {
                if (selectedView == null) {
                    selectedView = imageView
                }
                if (position != 0) {
                    if (selectedView != null)
                        selectedView!!.isEnabled = false
                    imageView.isEnabled = true
                }
            }
        }

        selectedView = imageView
        // Every branch asks DateRangeHelper for the bounds of item.dateTag; element 0 is passed on
        // as the start and element 1 as the end.
        val dateRanges: ArrayList<Calendar> = when {
            isWeekList -> DateRangeHelper.getDateRangeBounds(item.dateTag)
            isOneMonthList -> DateRangeHelper.getDateRangeBounds(item.dateTag)
            showMappedSelection -> DateRangeHelper.getDateRangeBounds(item.dateTag)
            else -> DateRangeHelper.getDateRangeBounds(item.dateTag)
        }
        // The Context must implement OnDateRangeSelectedListener, or this cast throws
        // ClassCastException.
        this.listener = context as OnDateRangeSelectedListener
        // Position 0 resets the range, except in the one-month list
        if (isOneMonthList || position != 0) {
            selectedPosition = position
            listener?.onDateRangeSelected(dateRanges[0], dateRanges[1])
        } else {
            // On reset, selectedPosition keeps its old value.
            listener?.onDateRangeReset()
        }
    }

    /**
     * Sets date ranges with configuration flags.
     */
    fun setDateRanges(
        alDateRange: ArrayList<DateFilterModel>,
        position: Int,
        isWeekList: Boolean,
        isOneMonthList: Boolean = false,
        showMappedSelection: Boolean = false
    ) {
        // The flags and the selection are stored before the items are replaced and the list is
        // redrawn, so every rebind uses the new mode.
        this.isWeekList = isWeekList
        selectedPosition = position
        this.isOneMonthList = isOneMonthList
        this.showMappedSelection = showMappedSelection
        replaceItems(alDateRange)
        notifyDataSetChanged()
    }
}
