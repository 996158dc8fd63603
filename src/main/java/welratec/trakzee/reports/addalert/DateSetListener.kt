/*
 * Runs a date-then-time picking flow for AddAlertActivity. onDateSet writes the chosen date into
 * the activity's fromCalendar, stores its dd-MM-yyyy text in dateText and opens a 24-hour
 * TimePickerDialog that starts at hour and minute. TimeSetListener then writes the hour and minute
 * into the same calendar, stores the HH:mm text in timeText and fills the dateTimeInput field. The
 * Ref holders let the caller read both texts after the dialogs close.
 */
package welratec.trakzee.reports.addalert

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker
import java.util.Calendar
import kotlin.jvm.internal.Ref
import app.ViewIds
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.widget.PasswordTextInputEditText

class DateSetListener(
    private val activity: AddAlertActivity,
    private val dateText: Ref.ObjectRef<String>,
    private val timeText: Ref.ObjectRef<String>,
    private val hour: Int,
    private val minute: Int
) : DatePickerDialog.OnDateSetListener {
    /**
     * DatePicker gives a zero-based month, the same as Calendar.MONTH, so March arrives as 2 and
     * is set unchanged.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        run {
            activity.fromCalendar.set(Calendar.YEAR, year)
            activity.fromCalendar.set(Calendar.MONTH, month)
            activity.fromCalendar.set(Calendar.DAY_OF_MONTH, day)
            // Formatted after the date fields are set, so the text shows the new date while the
            // calendar's time fields stay as they were.
            dateText.element = DateRangeHelper.formatMillis("dd-MM-yyyy", activity.fromCalendar.getTimeInMillis())
            // The last argument selects the 24-hour view.
            TimePickerDialog(
                activity,
                TimeSetListener(),
                hour,
                minute,
                true
            ).show()
        }
    }

    inner class TimeSetListener : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            // Seconds and milliseconds in fromCalendar are left unchanged.
            activity.fromCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            activity.fromCalendar.set(Calendar.MINUTE, minute)
            timeText.element = DateRangeHelper.formatMillis("HH:mm", activity.fromCalendar.getTimeInMillis())
            // The selected date and time text is passed as the format pattern
            activity.findViewById<PasswordTextInputEditText>(ViewIds.dateTimeInput).setText(
                DateRangeHelper.formatMillis(
                    dateText.element + " " + timeText.element,
                    activity.fromCalendar.getTimeInMillis()
                )
            )
        }
    }
}
