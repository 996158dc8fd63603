package welratec.trakzee.reports.schedule

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun

/** J76: a report is scheduled by e-mail; the addresses are checked before the schedule is sent. */
@RunWith(RobolectricTestRunner::class)
class AddScheduleTest {
    @get:Rule
    val run = AppRun()

    @Test
    fun scheduleIsSentOnlyWithValidAddresses() {
        run.connect()
        run.answer("saveScheduleReport", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val activity = run.launch(AddScheduleActivity::class.java,
            Intent(run.app, AddScheduleActivity::class.java).putExtra("screenId", "1228").putExtra("detailScreenId", "1229"))
        val form = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val views = (0 until form.childCount).map { form.getChildAt(it) }
        val emails = views.filterIsInstance<EditText>().single()
        val save = views.filterIsInstance<Button>().single()

        emails.setText("fleet@example.com, not-an-address")
        save.performClick()
        assertEquals(activity.getString(R.string.enter_valid_email), run.toast())
        assertTrue(run.requests("saveScheduleReport").isEmpty())

        emails.setText(" fleet@example.com , owner@example.org ")
        save.performClick()
        run.waitFor("the schedule request") { run.requests("saveScheduleReport").isNotEmpty() }
        val sent = run.requests("saveScheduleReport").single()
        assertEquals("1228", sent["screen_id"].asString)
        assertEquals("1229", sent["detail_screen_id"].asString)
        assertEquals("weekly", sent["schedule_for"].asString)
        assertEquals("fleet@example.com,owner@example.org", sent["emails"].asString)
        run.waitFor("the screen to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
