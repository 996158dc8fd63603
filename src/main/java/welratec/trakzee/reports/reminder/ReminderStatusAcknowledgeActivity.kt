/*
 * Lets the user pick an acknowledge date for one reminder status item, preview its readings for
 * that date and then acknowledge it. The calendar field holds the chosen date. It starts at now,
 * and onDateSet moves it only when the new day falls after the last acknowledgement or that date
 * cannot be parsed. Each move triggers fetchReminderData, and the save menu sends the calendar to
 * acknowledgeReminder. Two observers handle the outcomes: reminderStatusAck fills the detail rows,
 * and acknowledgeResult closes the screen with RESULT_OK.
 */
package welratec.trakzee.reports.reminder

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.dashboard.ReminderViewModel
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailTextView
import app.util.ErrorHandler
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ReminderStatusReportItem
import welratec.trakzee.widget.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReminderStatusAcknowledgeActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {
    private lateinit var mReminderViewModel: ReminderViewModel
    private var reportItem: ReminderStatusReportItem? = null

    private lateinit var mDatePickerDialog: DatePickerDialog
    /**
     * Starts at the current moment and keeps that time of day later, since onDateSet replaces only
     * year, month and day.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * The picker opens on the calendar's date, and maxDate set to the current time stops future
     * dates from being chosen.
     */
    private fun setupDatePicker() {
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        mDatePickerDialog = DatePickerDialog(this, this, year, month, day)
        val fromDatePicker = mDatePickerDialog.datePicker
        fromDatePicker.maxDate = Date().time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_status_acknowledge)
        initToolbar()

        mReminderViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        // The extra must hold a ReminderStatusReportItem; a missing one fails this cast to a
        // non-null type.
        reportItem = intent.getSerializableExtra("reminderData") as ReminderStatusReportItem
        reportItem?.let {
            setTitleText(reportItem?.objectName)
        }

        setupDatePicker()

        // On success all three reading rows are hidden, then only the ones the item is flagged for
        // are shown. The odometer and engine hour are copied onto the item, so it carries the
        // figures for the chosen date. The value texts below are set even on rows that stay
        // hidden.
        mReminderViewModel.reminderStatusAck.observe(this, Observer {
            hideProgress()
            when (it) {
                is ApiResult.Success -> {
                    reportItem?.let { reportItem ->
                        findViewById<ReportDetailTextView>(R.id.rdTvTravelDistance).visibility = View.GONE
                        findViewById<ReportDetailTextView>(R.id.rdTvEngineHour).visibility = View.GONE
                        findViewById<ReportDetailTextView>(R.id.rdTvLastAckDays).visibility = View.GONE
                        if (reportItem.isDistance) {
                            findViewById<ReportDetailTextView>(R.id.rdTvTravelDistance).visibility = View.VISIBLE
                        }
                        if (reportItem.isHour) {
                            findViewById<ReportDetailTextView>(R.id.rdTvEngineHour).visibility = View.VISIBLE
                        }
                        if (reportItem.isDate) {
                            findViewById<ReportDetailTextView>(R.id.rdTvLastAckDays).visibility = View.VISIBLE
                        }
                        reportItem.distance = it.data.odometer
                        reportItem.hour = it.data.engineHour
                    }
                    findViewById<ReportDetailTextView>(R.id.rdTvAcknowledgeDate).setValueText(DateRangeHelper.formatMillis(getUserPrefs().dateFormat, calendar.timeInMillis))
                    findViewById<ReportDetailTextView>(R.id.rdTvTravelDistance).setValueText(it.data.odometer.toString())
                    findViewById<ReportDetailTextView>(R.id.rdTvEngineHour).setValueText(it.data.engineHour.toString())
                    findViewById<ReportDetailTextView>(R.id.rdTvLastAckDays).setValueText(it.data.days.toString())
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, this)
                }
            }
        })
        // On success a toast is shown, RESULT_OK is set and the screen closes; on failure the
        // error is handled and the screen stays open.
        mReminderViewModel.acknowledgeResult.observe(this, Observer {
            hideProgress()
            when (it) {
                is ApiResult.Success -> {
                    showToast(getString(R.string.acknowledged_successfully))
                    setResult(RESULT_OK)
                    finish()
                }
                is ApiResult.Failure -> ErrorHandler.handle(it, this)
            }
        })
        // Tapping the date row opens the picker, and its result comes back through onDateSet.
        findViewById<ReportDetailTextView>(R.id.rdTvAcknowledgeDate).setOnValueTextViewClick {
            mDatePickerDialog.show()
        }
        // The first fetch uses the current date, formatted with the user's date format like every
        // later request.
        reportItem?.let {
            mReminderViewModel.fetchReminderData(it, DateRangeHelper.formatMillis(getUserPrefs().dateFormat, calendar.timeInMillis))
            showProgress(true)
        }
    }

    /**
     * Adds the save action, which onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save_data, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The chosen date is checked first; only a date that passes is kept for menu_save.
        val chosen = (calendar.clone() as Calendar).apply { set(year, month, dayOfMonth) }

        reportItem?.let {
            try {
                // Parsed with the user's date format and English locale; if it cannot be parsed
                // the exception is caught and logged, and the date is kept and fetched for.
                val datePrev = SimpleDateFormat(getUserPrefs().dateFormat, Locale.ENGLISH)
                    .parse(it.lastAcknowledgeDate)

                datePrev?.let { datePrev ->
                    if (datePrev.before(chosen.time)) {
                        calendar.timeInMillis = chosen.timeInMillis
                        mReminderViewModel.fetchReminderData(it, DateRangeHelper.formatMillis(getUserPrefs().dateFormat, calendar.timeInMillis))
                        showProgress(true)
                    } else {
                        showToast("${getString(R.string.acknowledge_date_validation_message)} ${it.lastAcknowledgeDate}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                calendar.timeInMillis = chosen.timeInMillis
                mReminderViewModel.fetchReminderData(it, DateRangeHelper.formatMillis(getUserPrefs().dateFormat, calendar.timeInMillis))
                showProgress(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than menu_save fall through, and the base class's result is returned either
        // way.
        when (item.itemId) {
            R.id.menu_save -> {
                reportItem?.let {
                    // Sends the calendar as it is now: today or the last date that passed.
                    mReminderViewModel.acknowledgeReminder(it, calendar)
                    showProgress(true)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
