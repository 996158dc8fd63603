/*
 * Drives the report-schedule screens under Robolectric through the AppRun rule. Canned server
 * answers are registered by method name, then the schedule list and the add form are launched. The
 * requests the screens recorded are read back as JSON to check their fields. The form's fields are
 * found by position in the view tree, not by id. The list activity must stay alive after the form
 * finishes, because the form's result is delivered back to the list to make it reload.
 */
package welratec.trakzee.reports.schedule

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun

/** A report is scheduled by e-mail from its schedules list; the addresses are checked before the schedule is sent. */
@RunWith(RobolectricTestRunner::class)
class AddScheduleTest {
    /**
     * Each test registers its answers on this rule before the first launch, so the answers exist
     * when the screens start asking.
     */
    @get:Rule
    val run = AppRun()

    @Test
    fun scheduleIsSentOnlyWithValidAddresses() {
        run.connect()
        run.answer("getScheduleReportDetails", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"report_id":4,"report_name":"Travel Summary"}]}""")
        run.answer("saveScheduleReport", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        // the report's schedule menu opens the list of its schedules, whose add item opens the form
        val list = run.launch(ScheduleReportDetailActivity::class.java, Intent(run.app, ScheduleReportDetailActivity::class.java)
            .putExtra("screenId", "1228").putExtra("detailScreenId", "1229"))
        // The list request is read only after the wait has seen it recorded.
        run.waitFor("the schedules") { run.requests("getScheduleReportDetails").isNotEmpty() }
        // The screenId extra goes in as the string "1228" but is read here with asInt, so the
        // number 1228 is expected in the list request; the save request further down is read with
        // asString instead.
        assertEquals(1228, run.requests("getScheduleReportDetails").single()["screen_id"].asInt)
        assertEquals(listOf("Travel Summary"), run.rows(list.findViewById(R.id.rvScheduleDetail)).map { run.texts(it).single() })
        val bar = list.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(list.getString(R.string.schedule_report), bar.title)
        bar.menu.performIdentifierAction(R.id.menu_add, 0)
        // The add item starts the form for a result; the recorded intent carries the ids the form
        // needs and is reused at the end to route the result back to the list.
        val asked = shadowOf(list).nextStartedActivityForResult
        val activity = run.launch(AddScheduleActivity::class.java, asked.intent)
        // the form stands under its toolbar, which shows its title
        val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(activity.getString(R.string.schedule_report), activity.findViewById<Toolbar>(R.id.toolbar).title)
        // Index 1 assumes exactly one view precedes the form in the screen root; single() below
        // also requires exactly one EditText and one Button directly inside the form.
        val form = screen.getChildAt(1) as ViewGroup
        val views = (0 until form.childCount).map { form.getChildAt(it) }
        val emails = views.filterIsInstance<EditText>().single()
        val save = views.filterIsInstance<Button>().single()

        // One valid and one invalid address: the whole input is refused, not just the bad entry,
        // so no save request may be recorded.
        emails.setText("fleet@example.com, not-an-address")
        save.performClick()
        assertEquals(activity.getString(R.string.enter_valid_email), run.toast())
        assertTrue(run.requests("saveScheduleReport").isEmpty())

        // Spaces around each address are expected to be trimmed and the addresses joined again
        // with bare commas, as the emails assertion below shows.
        emails.setText(" fleet@example.com , owner@example.org ")
        save.performClick()
        run.waitFor("the schedule request") { run.requests("saveScheduleReport").isNotEmpty() }
        val sent = run.requests("saveScheduleReport").single()
        assertEquals("1228", sent["screen_id"].asString)
        assertEquals("1229", sent["detail_screen_id"].asString)
        // A new schedule is expected to default to weekly; the second test checks that an existing
        // value survives an edit.
        assertEquals("weekly", sent["schedule_for"].asString)
        assertEquals("fleet@example.com,owner@example.org", sent["emails"].asString)
        run.waitFor("the screen to close") { activity.isFinishing }
        // After the form returns RESULT_OK, the list is expected to reload, so the request count
        // reaches 2: the first load plus the reload.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // back in the list, the schedules are asked for again
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, null)
        run.waitFor("the list reloaded") { run.requests("getScheduleReportDetails").size == 2 }
    }

    /** Editing a monthly schedule and changing only its addresses keeps it monthly. */
    @Test
    fun editedMonthlyScheduleStaysMonthly() {
        run.connect()
        run.answer("getScheduleReportDetails", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"report_id":4,"report_name":"Travel Summary",
            "schedule_for":"monthly","emails":"fleet@example.com"}]}""")
        run.answer("saveScheduleReport", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val list = run.launch(ScheduleReportDetailActivity::class.java, Intent(run.app, ScheduleReportDetailActivity::class.java)
            .putExtra("screenId", "1228").putExtra("detailScreenId", "1229"))
        // Tapping the row, unlike the add item, opens the form on the existing monthly schedule.
        run.rows(list.findViewById(R.id.rvScheduleDetail))[0].performClick()
        val activity = run.launch(AddScheduleActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
        val form = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
        val views = (0 until form.childCount).map { form.getChildAt(it) }
        val emails = views.filterIsInstance<EditText>().single()
        // Appending keeps the loaded address; with no space after the comma, the sent text must
        // equal the field's text exactly.
        emails.setText(emails.text.toString() + ",owner@example.org")
        views.filterIsInstance<Button>().single().performClick()
        run.waitFor("the schedule request") { run.requests("saveScheduleReport").isNotEmpty() }
        val sent = run.requests("saveScheduleReport").single()
        assertEquals("monthly", sent["schedule_for"].asString)
        assertEquals("fleet@example.com,owner@example.org", sent["emails"].asString)
    }
}
