/*
 * Builds, in code, a form for mailing a report on a schedule: a weekly or monthly choice and a
 * field of e-mail addresses. It sends the form to the server through saveScheduleReport. onCreate
 * reads the intent extras into screenId, detailScreenId and editItem before it builds any view,
 * because the title, the checked choice and the filled-in addresses all depend on editItem. Save
 * runs three steps in order: readEmails validates the addresses, then the network check runs, then
 * the request goes out on the io scheduler and its answer is observed on the main thread. A
 * successful answer sets RESULT_OK and closes the screen.
 */
package welratec.trakzee.reports.schedule

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.base.BasePresenter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.models.ScheduleReportDetailItem
import welratec.trakzee.widget.BaseActivity

/**
 * Adds a schedule for a report screen, or edits the one passed as "scheduleReportData": the report
 * is mailed weekly or monthly to the given e-mail addresses. Returns RESULT_OK once the server has
 * saved it, so ScheduleReportDetailActivity reloads its list.
 */
class AddScheduleActivity : BaseActivity() {

    /**
     * Left empty when the intent has no screenId extra, and sent to the server as it is.
     */
    private var screenId = ""
    /**
     * Stays "" while the report type is hidden, so in that case the request carries an empty
     * detail id.
     */
    private var detailScreenId = ""
    /**
     * Non-null only in edit mode with a schedule extra. Its reportId goes into the request;
     * without it, 0 is sent as the report id.
     */
    private var editItem: ScheduleReportDetailItem? = null
    private lateinit var rgScheduleFor: RadioGroup
    private lateinit var etEmails: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenId = intent.getStringExtra("screenId") ?: ""
        // As in the list screen, the detail report id is used only while the report type is shown.
        if (!intent.getBooleanExtra("isHideReportType", false)) {
            detailScreenId = intent.getStringExtra("detailScreenId") ?: ""
        }
        if (intent.getBooleanExtra("isEditMode", false)) {
            // The cast to a nullable type gives null when the extra is missing, so edit mode
            // without data acts like adding.
            editItem = intent.getSerializableExtra("scheduleReportData") as ScheduleReportDetailItem?
        }

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // 16 dp converted to pixels: a density of 2.0 gives 32 px of padding on each side.
        val pad = resources.displayMetrics.density.times(16).toInt()
        root.setPadding(pad, pad, pad, pad)
        // Only in edit mode does the report's name head the form.
        editItem?.let { root.addView(TextView(this).apply { text = it.reportName }) }
        root.addView(TextView(this).apply { setText(R.string.schedule_for) })
        rgScheduleFor = RadioGroup(this)
        // The buttons' view ids are the companion's WEEKLY and MONTHLY constants, so saveSchedule
        // can compare checkedRadioButtonId against them.
        rgScheduleFor.addView(RadioButton(this).apply { id = WEEKLY; setText(R.string.weekly) })
        rgScheduleFor.addView(RadioButton(this).apply { id = MONTHLY; setText(R.string.monthly) })
        // Only an exact "monthly" checks Monthly. Any other value, such as "Monthly" or an empty
        // string, falls back to Weekly.
        rgScheduleFor.check(if (editItem?.scheduleFor == "monthly") MONTHLY else WEEKLY)
        root.addView(rgScheduleFor)
        etEmails = EditText(this)
        etEmails.setHint(R.string.emails)
        // When adding, editItem is null, so setText(null) leaves the field empty.
        etEmails.setText(editItem?.emails)
        root.addView(etEmails)
        root.addView(Button(this).apply {
            setText(R.string.save)
            setOnClickListener { saveSchedule() }
        })
        val screen = LinearLayout(this)
        screen.orientation = LinearLayout.VERTICAL
        // The toolbar is given R.id.toolbar and set as content before initToolbar is called below.
        screen.addView(CustomToolbar(this).apply { id = R.id.toolbar })
        screen.addView(root)
        setContentView(screen)
        initToolbar()
        setActionBarTitle(getString(if (editItem != null) R.string.edit_schedule else R.string.schedule_report))
    }

    /** Comma-separated addresses, each checked; returns null (after a message) when one is missing or invalid. */
    fun readEmails(): String? {
        val emails = etEmails.text.toString().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (emails.isEmpty()) {
            showToast(getString(R.string.please_enter_email))
            return null
        }
        // Each address must match the platform's EMAIL_ADDRESS pattern, so a single bad entry
        // rejects the whole field.
        if (emails.any { !Patterns.EMAIL_ADDRESS.matcher(it).matches() }) {
            showToast(getString(R.string.enter_valid_email))
            return null
        }
        if (emails.toSet().size != emails.size) {
            showToast(getString(R.string.email_already_added))
            return null
        }
        return emails.joinToString(",")
    }

    private fun saveSchedule() {
        // Validation runs before the network check, so a bad address shows its message even when
        // offline.
        val emails = readEmails() ?: return
        // Without a network the no-internet dialog shows (isGpsEnabled is the network check), as in the list screen.
        if (!isGpsEnabled()) {
            clearSession()
            return
        }
        // The server gets lowercase "weekly" or "monthly", the same strings onCreate compares
        // against.
        val scheduleFor = if (rgScheduleFor.checkedRadioButtonId == MONTHLY) "monthly" else "weekly"
        showProgress(true)
        // The edited schedule's reportId, or 0 when adding, is sent along with the user and
        // selected project from the preferences.
        getVtsService().saveScheduleReport(
            screenId, detailScreenId, editItem?.reportId ?: 0,
            getUserPrefs().getUserId(), getUserPrefs().getSelectedProjectId(), scheduleFor, emails
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<Any>>(this) {
                override fun onSuccess(response: ApiResponse<Any>) {
                    showToast(getString(R.string.schedule_update_successfully))
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    private companion object {
        /**
         * These constants serve only as view ids for the two radio buttons.
         */
        const val WEEKLY = 1
        const val MONTHLY = 2
    }
}
