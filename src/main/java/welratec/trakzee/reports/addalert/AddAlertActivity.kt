package welratec.trakzee.reports.addalert

import android.app.DatePickerDialog
import android.os.Bundle
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import java.util.Calendar
import kotlin.jvm.internal.Ref
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.PasswordTextInputEditText

/**
 * The alert configuration form, opened from the alert list to add an alert or, with "alertId"
 * and "isEditMode", to edit one. Its date and time field is set through DateSetListener, which
 * writes the picked moment into fromCalendar.
 */
class AddAlertActivity : BaseActivity() {

    /**
     * These are shared mutable holders handed to DateSetListener. The listener and the activity
     * see the same element.
     */
    private val dateText = Ref.ObjectRef<String>().apply { element = "" }
    private val timeText = Ref.ObjectRef<String>().apply { element = "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_alert)
        title = getString(if (intent.getBooleanExtra("isEditMode", false)) R.string.edit else R.string.add_alert)
        findViewById<PasswordTextInputEditText>(ViewIds.dateTimeInput).setOnClickListener {
            // The picker opens on fromCalendar's date. The hour and minute are passed along so
            // that the time part starts from fromCalendar too.
            DatePickerDialog(
                this,
                DateSetListener(this, dateText, timeText, fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE)),
                fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
}
