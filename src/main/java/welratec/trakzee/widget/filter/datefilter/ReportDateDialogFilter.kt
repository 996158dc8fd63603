/*
 * An activity that lets the user pick a report date range, either a preset from a list or a custom
 * from/to pair, and hands it back to the caller as an activity result. onCreate sets the layout
 * and then calls init, which reads the launch extras, picks which preset list the adapter shows,
 * restores a previous custom range and wires the toolbars and the two date fields. The adapter and
 * the DateRangePicker call back into this activity. Every path that returns a range does so
 * through setResult with "from" and "to" in millis plus "datePosition", then finishes.
 */
package welratec.trakzee.widget.filter.datefilter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar

import java.util.Calendar

import app.adapter.DateRangeAdapter

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.DateRangePicker

class ReportDateDialogFilter : BaseActivity(), DateRangeAdapter.OnDateRangeSelectedListener, DateRangePicker.RangeSelectionListener, View.OnClickListener {
    private var dateRangeAdapter: DateRangeAdapter? = null
    /**
     * Current range shared by the done menu, the picker callbacks and the click handlers; both
     * start at the current time, and init moves the start to midnight.
     */
    private var fromCalendar2 = Calendar.getInstance()
    private var toCalendar2 = Calendar.getInstance()
    private var datePicker: DateRangePicker? = null
    private var showTime = true
    private var showInterval = true
    private var playbackDateRange = false
    /**
     * Position 0 means a custom range, while other values are preset list positions; the launch
     * extra defaults to 1.
     */
    private var datePosition = 1
    private var hasDashboardDateRange = false
    private var dashboardDateRange: ArrayList<Int>? = null

    private fun init() {
        datePosition = intent.getIntExtra("datePosition", 1)
        showTime = intent.getBooleanExtra("showTime", true)
        playbackDateRange = intent.getBooleanExtra("playbackDateRange", false)
        // An empty dashboard list leaves hasDashboardDateRange false, so the code falls back to
        // the general available filters.
        if (intent.getSerializableExtra("dashboardDateRange") != null) {
            dashboardDateRange = intent.getSerializableExtra("dashboardDateRange") as ArrayList<Int>
            hasDashboardDateRange = dashboardDateRange!!.isNotEmpty()
        }
        val isFromSingleVehicle = intent.getBooleanExtra("isFromSingleVehicle", false)
        val isScheduleReport = intent.getBooleanExtra("isScheduleReport", false)
        showInterval = intent.getBooleanExtra("showInterval", true)
        // Example: opened at 14:25, a fresh custom range runs from today 00:00 to 14:25.
        fromCalendar2.set(Calendar.HOUR_OF_DAY, 0)
        fromCalendar2.set(Calendar.MINUTE, 0)
        fromCalendar2.set(Calendar.SECOND, 0)
        findViewById<CustomToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<CustomToolbar>(R.id.toolbarCancel).setNavigationOnClickListener {
            findViewById<View>(R.id.layCustomDateRange).visibility = View.GONE
        }
        findViewById<CustomToolbar>(R.id.toolbarCancel).inflateMenu(R.menu.menu_date_picker)
        // Done on the custom panel returns the range as it stands, marked as custom with position
        // 0.
        findViewById<CustomToolbar>(R.id.toolbarCancel).setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_done) {
                datePosition = 0
                val intent = Intent()
                intent.putExtra("from", fromCalendar2.timeInMillis)
                intent.putExtra("to", toCalendar2.timeInMillis)
                intent.putExtra("datePosition", datePosition)
                setResult(RESULT_OK, intent)
                finish()
            }
            false
        }
        dateRangeAdapter = DateRangeAdapter(this)
        // Preset lists are chosen in priority order: playback first, then schedule report, then a
        // non-empty dashboard list, otherwise the available filters.
        if (playbackDateRange) {
            val dateFilterItemList = DateRangeHelper.createAllDateFilters(this)
            dateRangeAdapter!!.setDateRanges(dateFilterItemList, datePosition, playbackDateRange)
        } else if (isScheduleReport) {
            val dateFilterItemList = DateRangeHelper.createDefaultDateFilters(this)
            dateRangeAdapter!!.setDateRanges(dateFilterItemList, datePosition, playbackDateRange, isScheduleReport)
        } else {
            if (hasDashboardDateRange) {
                val dateFilterItemList = DateRangeHelper.createDateFilterItems(this, dashboardDateRange!!)
                dateRangeAdapter!!.setDateRanges(dateFilterItemList, datePosition, playbackDateRange, isScheduleReport, hasDashboardDateRange)
            } else {
                val dateFilterItemList = DateRangeHelper.createAvailableDateFilters(this)
                dateRangeAdapter!!.setDateRanges(dateFilterItemList, datePosition, playbackDateRange)
            }
        }
        val rvDateRange: RecyclerView = findViewById(R.id.rvDateRange)
        rvDateRange.layoutManager = LinearLayoutManager(this)
        // Restores the caller's earlier custom range; a missing extra gives 0 millis, the epoch.
        if (datePosition == 0) {
            fromCalendar2.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar2.timeInMillis = intent.getLongExtra("to", 0)
            dateRangeAdapter?.selectedPosition = datePosition
        }
        findViewById<RecyclerView>(R.id.rvDateRange).adapter = dateRangeAdapter
        datePicker = DateRangePicker(this, isFromSingleVehicle)
        datePicker?.setListener(this, 31)
        findViewById<AppCompatTextView>(R.id.tvFromDate).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvToDate).setOnClickListener(this)
    }

    /**
     * Called through the adapter's listener interface; it sets up the picker from showTime and
     * showInterval, then opens it on the current range.
     */
    override fun onDateRangeReset() {
        datePicker?.t(showTime)
        datePicker?.u(showTime)
        datePicker?.v(showTime)
        datePicker?.w(showTime)
        if (showInterval) {
            // Earliest selectable date follows the data storage period
            val calendar = Calendar.getInstance()
            // Example: with 30 storage days the earliest date is 29 days back, so today counts as
            // one of the 30; with 0 or fewer it is three months back, and either way it is moved
            // to midnight.
            if (userPrefs.getDataStorageDays() > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, (userPrefs.getDataStorageDays() - 1) * -1)
            } else {
                calendar.add(Calendar.MONTH, -3)
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            datePicker?.n(calendar.time)
            datePicker?.q(1)
        }
        // Uses the same three calls as tapping the from-date field.
        datePicker?.setRange(fromCalendar2, toCalendar2)
        datePicker?.r(false)
        datePicker?.h()
    }

    /**
     * Picker callback: stores the range, shows both ends as a date plus a 12- or 24-hour time
     * following the device setting, then returns it as custom. Nothing happens once datePicker is
     * null.
     */
    override fun onRangeSelected(calFrom: Calendar, calTo: Calendar) {
        if (datePicker != null) {
            fromCalendar2 = calFrom
            toCalendar2 = calTo
            findViewById<TextView>(R.id.tvFromDate).text = DateRangeHelper.formatMillis(
                "dd-MM-yyyy ${AppHelper.utils.getTimePattern(AppHelper.utils.is24HourFormat())}",
                fromCalendar2.timeInMillis,
            )
            findViewById<TextView>(R.id.tvToDate).text = DateRangeHelper.formatMillis(
                "dd-MM-yyyy ${AppHelper.utils.getTimePattern(AppHelper.utils.is24HourFormat())}",
                toCalendar2.timeInMillis,
            )
            datePicker?.d()
            datePosition = 0
            val intent = Intent()
            intent.putExtra("from", fromCalendar2.timeInMillis)
            intent.putExtra("to", toCalendar2.timeInMillis)
            intent.putExtra("datePosition", datePosition)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCancel() {
        datePicker?.g()
    }

    /**
     * Preset chosen from the list: returns its range with the adapter's selected position as
     * datePosition.
     */
    override fun onDateRangeSelected(fromCalendar: Calendar, toCalendar: Calendar) {
        fromCalendar2 = fromCalendar
        toCalendar2 = toCalendar
        val intent = Intent()
        intent.putExtra("from", fromCalendar2.timeInMillis)
        intent.putExtra("to", toCalendar2.timeInMillis)
        intent.putExtra("datePosition", dateRangeAdapter?.selectedPosition)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDismiss() {
    }

    /**
     * Both fields open the picker on the current range; they differ only in the flag passed to r.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvFromDate -> {
                datePicker?.setRange(fromCalendar2, toCalendar2)
                datePicker?.r(false)
                datePicker?.h()
            }

            R.id.tvToDate -> {
                datePicker?.setRange(fromCalendar2, toCalendar2)
                datePicker?.r(true)
                datePicker?.h()
            }
        }
    }

    /**
     * setContentView has to run before init, because init looks up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lay_report_date_filter)
        VTSApplication.getInstance().registerActivity(this)
        init()
    }
}
