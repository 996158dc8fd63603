/*
 * Exercises the management tools under Robolectric. Each test registers canned answers by method
 * name on the AppRun rule, opens a tool (mostly through open, as the Tools menu does) and drives
 * it with views, menu clicks, dialogs and activity results. It then reads the recorded requests
 * back as JSON. Shared helpers provide picker answer sets, row-opening routines, dialog
 * confirmation, filter opening with a layout check, a recursive clickable search and date picking.
 * Order matters: preferences are set after home(), answers are registered before the screen that
 * asks, and results are routed back to the activity that started the form.
 */
package welratec.trakzee.tools

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.fragment.SettingDrawerFragment
import welratec.trakzee.main.expense.ExpenseDetailActivity
import welratec.trakzee.models.ReminderStatusReportItem
import welratec.trakzee.reports.ReportActivity
import welratec.trakzee.reports.addannouncement.AddAnnouncementActivity
import welratec.trakzee.reports.reminder.AddReminderFragment
import welratec.trakzee.reports.reminder.ReminderActivity
import welratec.trakzee.reports.reminder.ReminderStatusAcknowledgeActivity

/** Management tools, each opened as the Tools menu opens it: ReportActivity with the screen's id and tag. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @get:Rule
    val run = AppRun()

    /** Logs in, then opens the tool as its Tools menu row does. */
    private fun open(screenId: String, tag: String, osm: Boolean = false, kyc: Boolean = false): ReportActivity {
        run.home()
        // The KYC flag, like the map provider, is only set after home() has logged in.
        if (kyc) run.prefs.setKycEnabled(true)
        // the maps under test are OpenStreetMap ones (the log-in sets the provider it was given)
        if (osm) run.prefs.setSelectedMapProvider(welratec.trakzee.extra.MapProvider.MAP_PROVIDER_OSM)
        // The screen's id and tag are both passed as strings; together they choose which tool
        // ReportActivity shows.
        return run.launch(ReportActivity::class.java, Intent(run.app, ReportActivity::class.java)
            .putExtra("screenId", screenId).putExtra("screenTag", tag))
    }

    /**
     * The activity's content root, from which tests gather every text a screen shows.
     */
    private fun content(activity: Activity): View = activity.findViewById(android.R.id.content)

    /** The JSON text a multipart request sent in its part [name]. */
    private fun part(sent: JsonObject, name: String): JsonObject = JsonParser.parseString(sent[name].asString).asJsonObject

    /**
     * One expense shared by three tests and returned for every postExpense request. List loads,
     * adds and deletes all get this answer and are told apart by expense_type: 3 for the list, 0
     * for an add, 2 for a delete. expense_from equals expense_to, so both date columns show the
     * same text, and amount 850.0 is what the edit form shows back.
     */
    private val expenses = """{"RESULT":"SUCCESS","MSG":"","DATA":{"date_format":"dd-MM-yyyy","expense":[{"expense_id":31,
        "vehicle_id":101,"vehicle_name":"GJ01AB1234","category":"Single day","category_id":4470,"type":"Fuel","type_id":4472,
        "amount":850.0,"filled_liter":9.5,"description":"Diesel","expense_from":1709600000000,"expense_to":1709600000000,
        "company_id":1,"branch_id":1,"reference_no":"R-1","attachment":"","odometer":1200.0,"engine_hour":30}]}}"""

    /**
     * Answers for the expense form's pickers, each holding the entries the form starts from. Type
     * 4470 lists Fuel (4472) first among its sub types. The add test expects Fuel to be shown and
     * type_id 4472 to be sent without choosing it, and Fuel is the type the validation test
     * expects to demand litres.
     */
    private fun answerExpensePickers() {
        run.answer("getUserCompany2", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":1,"name":"Demo Company"}]}""")
        run.answer("getBranchData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"branch_id":"1","branch_name":"Head Office"}]}""")
        run.answer("getUserVehicle", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"vehicle_id":101,"vehicle_no":"GJ01AB1234"}]}""")
        run.answer("getExpenseTypes", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":4470,"name":"Single day","sub_type":[
            {"id":4472,"name":"Fuel","show_sub_type":false},{"id":4480,"name":"Toll","show_sub_type":false}]},
            {"id":4471,"name":"Period","sub_type":[{"id":4490,"name":"Insurance","show_sub_type":false}]}]}""")
    }

    /** From the Tools menu the period's expenses are listed, and a new fuel expense reaches the server. */
    @Test
    fun expensesFromTheToolsMenuAreListedAndANewOneIsSent() {
        // The same answer serves the list load and the later add.
        run.answer("postExpense", expenses)
        answerExpensePickers()
        val home = run.home()
        val tools = run.openTab(home, SettingDrawerFragment::class.java)
        val label = run.app.getString(R.string.drawer_3023)
        // The menu row is picked by its label, not its position; the error lists every row's
        // texts, so a missing label shows what was there instead.
        val rows = run.rows(tools.requireView().findViewById(R.id.rvSettingDrawer))
        (rows.firstOrNull { label in run.texts(it) } ?: throw AssertionError("no $label in ${rows.map { run.texts(it) }}")).performClick()
        val screen = run.next(home, ReportActivity::class.java)
        run.waitFor("the expenses") { "GJ01AB1234" in run.texts(screen.findViewById(R.id.fixTableLayout)) }
        // The list load is the first postExpense request and carries expense_type 3.
        assertEquals(3, run.requests("postExpense").single()["expense_type"].asInt)
        shadowOf(screen).clickMenuItem(R.id.menu_add)
        val detail = run.next(screen, ExpenseDetailActivity::class.java)
        // The form is filled only after both picker requests are recorded and their values are
        // shown.
        run.waitFor("the pickers") { run.requests("getUserVehicle").isNotEmpty() && run.requests("getExpenseTypes").isNotEmpty() }
        run.waitFor("the vehicle and type shown") { run.texts(content(detail)).containsAll(listOf("GJ01AB1234", "Fuel")) }
        // Only amount and litres are typed; vehicle and type are expected to come from the single
        // entries each picker answer holds.
        detail.findViewById<ReportDetailEditText>(R.id.rdEtAmount).setValueText("900")
        detail.findViewById<ReportDetailEditText>(R.id.rdEtFilledLitre).setValueText("10")
        shadowOf(detail).clickMenuItem(R.id.menu_save)
        run.waitFor("the expense sent") { run.requests("postExpense").size == 2 }
        // last() skips the list load. expense_type 0 marks an add, and the vehicle id 101 goes out
        // under object_name.
        val sent = run.requests("postExpense").last()
        assertEquals(0, sent["expense_type"].asInt)
        assertEquals(101, sent["object_name"].asInt)
        assertEquals(4472, sent["type_id"].asInt)
        assertEquals(900.0, sent["amount"].asDouble, 0.0)
        assertEquals(10.0, sent["filled_liter"].asDouble, 0.0)
        run.waitFor("the confirmation") { run.toast() == run.app.getString(R.string.expense_added_successfully) }
    }

    /** An amount below 1, and fuel without its litres, are refused before anything is sent. */
    @Test
    fun anExpenseNeedsAnAmountAndFuelItsLitres() {
        answerExpensePickers()
        // The form is opened directly, not through the list, so nothing is answered for
        // postExpense and any request would show up in the final check.
        run.connect()
        val detail = run.launch(ExpenseDetailActivity::class.java, Intent(run.app, ExpenseDetailActivity::class.java))
        run.waitFor("the vehicle shown") { "GJ01AB1234" in run.texts(content(detail)) && run.requests("getExpenseTypes").isNotEmpty() }
        run.settle(1)
        // 0.5 is below 1 and is refused first. 900 then passes the amount check, and the form
        // fails on Fuel's empty litres. Neither attempt sends a request.
        detail.findViewById<ReportDetailEditText>(R.id.rdEtAmount).setValueText("0.5")
        shadowOf(detail).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.please_enter_valid_amt), run.toast())
        detail.findViewById<ReportDetailEditText>(R.id.rdEtAmount).setValueText("900")
        shadowOf(detail).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.please_enter_filled_liter), run.toast())
        assertTrue(run.requests("postExpense").isEmpty())
    }

    /** An expense opened from its row is shown for editing, and its delete is sent after the confirmation. */
    @Test
    fun anExpenseRowOpensItForEditAndDelete() {
        run.answer("postExpense", expenses)
        answerExpensePickers()
        val screen = open("3023", "addExpenseTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the expenses") { "GJ01AB1234" in run.texts(table) }
        // the From and To columns show the dates in the list's pattern
        val shown = run.texts(table)
        // Equal from and to times give the same formatted date in both columns, hence a count of
        // 2; the raw millisecond value must appear nowhere.
        assertEquals(2, shown.count { it == welratec.trakzee.extra.DateRangeHelper.formatMillis("dd-MM-yyyy", 1709600000000) })
        assertTrue(shown.none { it == "1709600000000" })
        // Taps the first row of the table's fixed left column, which opens that record.
        run.tap(table.findViewById(R.id.leftViews), 0)
        val detail = run.next(screen, ExpenseDetailActivity::class.java)
        // The stored amount comes back as the double's text, 850.0, not 850.
        assertEquals("850.0", detail.findViewById<ReportDetailEditText>(R.id.rdEtAmount).getValueText())
        // each field has its caption
        assertEquals(run.app.getString(R.string.amount), detail.findViewById<ReportDetailEditText>(R.id.rdEtAmount).labelTextView.text.toString())
        shadowOf(detail).clickMenuItem(R.id.menu_delete)
        (run.dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the delete sent") { run.requests("postExpense").size == 2 }
        val sent = run.requests("postExpense").last()
        // A delete carries expense_type 2 and the record's id 31, and is sent only after the
        // positive dialog button.
        assertEquals(2, sent["expense_type"].asInt)
        assertEquals(31, sent["expense_id"].asInt)
    }

    /** An edited expense whose engine hours are typed with a decimal part is saved (the screen closed with an error). */
    @Test
    fun anEditedExpenseWithDecimalEngineHoursIsSaved() {
        run.answer("postExpense", expenses)
        answerExpensePickers()
        val screen = open("3023", "addExpenseTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the expenses") { "GJ01AB1234" in run.texts(table) }
        run.tap(table.findViewById(R.id.leftViews), 0)
        val detail = run.next(screen, ExpenseDetailActivity::class.java)
        // 30.5 replaces the stored engine hours of 30.
        detail.findViewById<ReportDetailEditText>(R.id.rdEtEngineHour).setValueText("30.5")
        shadowOf(detail).clickMenuItem(R.id.menu_save)
        run.waitFor("the expense sent") { run.requests("postExpense").size == 2 }
        // The decimal part is expected to be dropped: 30.5 goes out as work_hour 30, read with
        // asInt.
        assertEquals(30, run.requests("postExpense").last()["work_hour"].asInt)
    }

    /**
     * One reminder, id 12, with one allocated vehicle 101. repeat_every_month 6 is what the edit
     * test changes to 3, and based_on matches the first consideration type answered below.
     */
    private val reminders = """{"RESULT":"SUCCESS","MSG":"","DATA":[{"reminder_id":12,"admin_id":1,"reseller_id":2,
        "company_id":1,"location_id":0,"reminder_type_id":5,"reminder_type":"Oil change","repeat_every_month":6,
        "notify_before_days":7,"based_on":"4559","total_vehicle":1,"allocated_vehicle":[{"vehicle_id":101,
        "vehicle_no":"GJ01AB1234","last_reminder_date":1704067200000,"distance_cover_after_last_reminder":0}]}]}"""

    /**
     * Every list the reminder form loads, plus the save answer, so the form can show the record
     * and send it.
     */
    private fun answerReminderPickers() {
        run.answer("getMiniReminder", reminders)
        run.answer("getAdmins", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"admin_id":"1","admin_name":"Admin"}]}""")
        run.answer("getResellers", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"reseller_id":"2","reseller_name":"Reseller"}]}""")
        run.answer("getCompany", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"company_id":"1","company_name":"Demo Company"}]}""")
        run.answer("getMiniReminderType", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":5,"name":"Oil change","type":"Service"}]}""")
        run.answer("getReminderConsiderationType", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":"4559","name":"Days"},
            {"id":"4560","name":"Distance"}]}""")
        run.answer("addMiniReminder", """{"RESULT":"SUCCESS","MSG":"Reminder saved","DATA":{}}""")
    }

    /** The reminder form that a row of the reminder list opens. */
    private fun editReminder(): AddReminderFragment {
        answerReminderPickers()
        val screen = open("3021", "reminderOverviewTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the reminders") { "Oil change" in run.texts(table) }
        run.tap(table.findViewById(R.id.leftViews), 0)
        val edit = run.next(screen, ReminderActivity::class.java)
        // The form lives in a navigation host. Its fragments are searched by type, and single()
        // requires exactly one AddReminderFragment.
        val host = edit.supportFragmentManager.findFragmentById(R.id.reminderNavHost) as NavHostFragment
        val form = host.childFragmentManager.fragments.filterIsInstance<AddReminderFragment>().single()
        // Waiting on the type request and then on the shown type ensures the record is on screen
        // before the test edits it.
        run.waitFor("the reminder's pickers") { run.requests("getMiniReminderType").isNotEmpty() }
        run.waitFor("the reminder shown") { "Oil change" in run.texts(form.requireView()) }
        return form
    }

    /** A reminder opened from the list is titled for editing, keeps its type, and is changed and sent as an update with its vehicles. */
    @Test
    fun aReminderFromTheListIsChangedAndSent() {
        val form = editReminder()
        assertEquals(run.app.getString(R.string.edit_reminder), (form.requireActivity() as ReminderActivity).supportActionBar!!.title)
        // Once a reminder exists its type is fixed: the type's value view is disabled.
        assertFalse(form.requireView().findViewById<ReportDetailTextView>(R.id.rdTvReminderType).valueTextView.isEnabled)
        form.requireView().findViewById<ReportDetailEditText>(R.id.rdEtEveryMonth).setValueText("3")
        shadowOf(form.requireActivity()).clickMenuItem(R.id.menu_save)
        run.waitFor("the reminder sent") { run.requests("addMiniReminder").isNotEmpty() }
        val sent = run.requests("addMiniReminder").single()
        // mode 1 with reminder_id 12 is the update; vehicle_list carries the allocated ids as
        // text, here just "101".
        assertEquals(1, sent["mode"].asInt)
        assertEquals(12, sent["reminder_id"].asInt)
        assertEquals(3, sent["repeat_every_month"].asInt)
        assertEquals("101", sent["vehicle_list"].asString)
    }

    /** The monthly interval must stay between 1 and 60 months. */
    @Test
    fun aReminderRepeatsAtMostEverySixtyMonths() {
        val form = editReminder()
        // 61 is one above the limit. The empty value then fails a different check with its own
        // message, and neither attempt is sent.
        form.requireView().findViewById<ReportDetailEditText>(R.id.rdEtEveryMonth).setValueText("61")
        shadowOf(form.requireActivity()).clickMenuItem(R.id.menu_save)
        assertEquals("The repeat months cannot be more than 60", run.toast())
        form.requireView().findViewById<ReportDetailEditText>(R.id.rdEtEveryMonth).setValueText("")
        shadowOf(form.requireActivity()).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.add_reminder_every_month_validation_message), run.toast())
        assertTrue(run.requests("addMiniReminder").isEmpty())
    }

    /**
     * The row passed to the acknowledgement screen as its reminderData extra, built with Gson from
     * the item's JSON names. Its last_ack_date 01-01-2024 is sent with getReminderData and is the
     * bound for the date check.
     */
    private fun statusRow() = Gson().fromJson("""{"reminder_id":12,"object":"GJ01AB1234","vehicle_id":101,
        "reminder_type":"Oil change","last_ack_date":"01-01-2024","is_distance":true,"is_hour":false,"is_date":true}""",
        ReminderStatusReportItem::class.java)

    /** Acknowledging a reminder shows the vehicle's readings for the day and sends them. */
    @Test
    fun aReminderIsAcknowledgedWithTheReadingsOfTheDay() {
        run.connect()
        // dd-MM-yyyy matches last_ack_date's pattern, which the refusal message and the sent date
        // both use.
        run.prefs.setUserDateFormat("dd-MM-yyyy")
        run.answer("getReminderData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"odometer":15230,"engine_hour":410,"days":72}}""")
        run.answer("acknowledgeReminder", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val ack = run.launch(ReminderStatusAcknowledgeActivity::class.java,
            Intent(run.app, ReminderStatusAcknowledgeActivity::class.java).putExtra("reminderData", statusRow()))
        // Odometer 15230 and days 72 from the answer are shown, and the odometer is sent back as
        // distance.
        run.waitFor("the readings") { "15230" in run.texts(content(ack)) }
        assertEquals("01-01-2024", run.requests("getReminderData").single()["last_ack_date"].asString)
        assertTrue("72" in run.texts(content(ack)))
        shadowOf(ack).clickMenuItem(R.id.menu_save)
        run.waitFor("the acknowledgement sent") { run.requests("acknowledgeReminder").isNotEmpty() }
        val sent = run.requests("acknowledgeReminder").single()
        assertEquals(12, sent["reminder_id"].asInt)
        assertEquals(15230, sent["distance"].asInt)
        run.waitFor("the confirmation") { run.toast() == run.app.getString(R.string.acknowledged_successfully) }
    }

    /** An acknowledgement dated before the last one is refused. */
    @Test
    fun anAcknowledgementMustFollowTheLastOne() {
        run.connect()
        run.prefs.setUserDateFormat("dd-MM-yyyy")
        run.answer("getReminderData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"odometer":15230,"engine_hour":410,"days":72}}""")
        val ack = run.launch(ReminderStatusAcknowledgeActivity::class.java,
            Intent(run.app, ReminderStatusAcknowledgeActivity::class.java).putExtra("reminderData", statusRow()))
        run.waitFor("the readings") { run.requests("getReminderData").isNotEmpty() }
        // Months are zero-based in onDateSet, so 11 is December. 1 December 2023 falls before
        // 01-01-2024 and is refused, with the last date appended to the message. The readings are
        // not requested again, so the count stays 1.
        ack.onDateSet(android.widget.DatePicker(ack), 2023, 11, 1)
        assertEquals(run.app.getString(R.string.acknowledge_date_validation_message) + " 01-01-2024", run.toast())
        assertEquals(1, run.requests("getReminderData").size)
        // Save then sends the date the screen started with, not the refused one
        run.answer("acknowledgeReminder", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        shadowOf(ack).clickMenuItem(R.id.menu_save)
        run.waitFor("the acknowledgement sent") { run.requests("acknowledgeReminder").isNotEmpty() }
        val sent = run.requests("acknowledgeReminder").single()["user_date"].asString
        // Only the leading date of user_date is compared, against today formatted in the same
        // pattern with an English locale; on failure the sent value is shown.
        assertTrue(sent, sent.startsWith(java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH).format(java.util.Date())))
    }

    /** The announcements are listed, and a new one for the chosen receivers reaches the server. */
    @Test
    fun announcementsAreListedAndANewOneIsSent() {
        run.answer("getAnnouncementList", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"announcement_id":4,"message":"Depot closed on Friday",
            "priority":"High","receiver":"Drivers","receiver_names":["All drivers"],"announcement_time":"05-03-2024 10:00",
            "start_date":1709600000000,"end_date":1709686400000,"schedule_type":0,"days":"1","announcement_via":"app"}]}""")
        run.answer("getAnnouncementFor", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":3,"name":"Drivers"}]}""")
        run.answer("setAnnouncementData", """{"RESULT":"SUCCESS","MSG":"Announcement saved","DATA":{}}""")
        val screen = open("2910", "announcementDetailTag")
        run.waitFor("the announcements") { "Depot closed on Friday" in run.texts(screen.findViewById(R.id.fixTableLayout)) }
        // Announcement requests are multipart, and their params part holds mode: 3 for the list, 1
        // for a new announcement and 2 for an update below.
        assertEquals(3, part(run.requests("getAnnouncementList").single(), "params")["mode"].asInt)
        // the priority filter reads its captioned tab above the priorities
        val filter = filter(screen)
        // The radio group's tab captions come first, then the priorities from the filter list,
        // flattened in row order.
        assertEquals(listOf("Announcement Priority", "All", "High", "Medium", "Low"), run.texts(filter.findViewById(R.id.rgGrpFilter)) +
            run.rows(filter.findViewById(R.id.recyclerFilter)).flatMap { run.texts(it) })
        // The filter dialog is closed so the next menu click and dialog lookup reach the screen,
        // not the filter.
        run.dialog()!!.dismiss()
        shadowOf(screen).clickMenuItem(R.id.menu_add)
        val add = run.next(screen, AddAnnouncementActivity::class.java)
        run.waitFor("the receivers") { "Drivers" in run.texts(content(add)) }
        add.findViewById<android.widget.EditText>(R.id.etAnnouncementMessage).setText("Yard open on Sunday")
        add.findViewById<View>(R.id.btnSaveAnnouncement).performClick()
        run.waitFor("the announcement sent") { run.requests("setAnnouncementData").isNotEmpty() }
        val sent = part(run.requests("setAnnouncementData").single(), "params")
        assertEquals(1, sent["mode"].asInt)
        assertEquals("Yard open on Sunday", sent["message"].asString)
        // receiver_data is a JSON array; the first entry's ids holds the receiver's id as a
        // string, 3 for Drivers.
        assertEquals("3", sent["receiver_data"].asJsonArray[0].asJsonObject["ids"].asString)
        run.waitFor("the confirmation") { run.toast() == "Announcement saved" }
    }

    /** An announcement push opens the announcements under their title, with a back that closes the screen. */
    @Test
    fun anAnnouncementPushOpensTheAnnouncementsUnderTheirTitle() {
        run.answer("getAnnouncementList", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"announcement_id":4,"message":"Depot closed on Friday",
            "start_date":1709600000000,"end_date":1709686400000}]}""")
        run.home()
        // Relaunching the bottom navigation with the notification flag is expected to start the
        // announcements list.
        val push = run.launch(welratec.trakzee.main.BottomNavigationActivity::class.java, Intent(run.app,
            welratec.trakzee.main.BottomNavigationActivity::class.java).putExtra("isAnnouncementFromNotification", true))
        val list = run.next(push, welratec.trakzee.main.AnnouncementsActivity::class.java)
        run.waitFor("the announcements") { "Depot closed on Friday" in run.texts(content(list)) }
        val toolbar = list.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals(run.app.getString(R.string.announcement), toolbar.title)
        assertTrue(toolbar.navigationIcon != null)
        // android.R.id.home is the toolbar's back arrow; clicking it must finish the list.
        shadowOf(list).clickMenuItem(android.R.id.home)
        assertTrue(list.isFinishing)
    }

    /** An announcement opened for editing keeps its own receiver, and is sent with it. */
    @Test
    fun anEditedAnnouncementKeepsItsReceiver() {
        run.answer("getAnnouncementList", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"announcement_id":5,"message":"Meeting at nine",
            "priority":"High","receiver":"Managers","receiver_names":["All managers"],"announcement_time":"05-03-2024 10:00",
            "start_date":1709600000000,"end_date":1709686400000,"schedule_type":1,"days":"1","announcement_via":"app"}]}""")
        run.answer("getAnnouncementFor", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":3,"name":"Drivers"},{"id":5,"name":"Managers"}]}""")
        run.answer("setAnnouncementData", """{"RESULT":"SUCCESS","MSG":"Announcement saved","DATA":{}}""")
        val screen = open("2910", "announcementDetailTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the announcements") { "Meeting at nine" in run.texts(table) }
        // the edit icon of the row's status column (the seventh)
        (run.rows(table.findViewById(R.id.recyclerView)).first() as android.view.ViewGroup).getChildAt(6)
            .findViewById<View>(android.R.id.icon).performClick()
        val edit = run.next(screen, AddAnnouncementActivity::class.java)
        // The spinner's selection only matters once the receivers are answered and an adapter is
        // set; idling the looper afterwards lets the record's receiver be selected.
        run.waitFor("the receivers") { run.requests("getAnnouncementFor").isNotEmpty() && edit.findViewById<android.widget.Spinner>(R.id.spAnnouncementFor).adapter != null }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Managers is the second receiver answered, so a selection left on the first entry would
        // show Drivers.
        assertEquals("Managers", edit.findViewById<android.widget.Spinner>(R.id.spAnnouncementFor).selectedItem)
        edit.findViewById<View>(R.id.btnSaveAnnouncement).performClick()
        run.waitFor("the announcement sent") { run.requests("setAnnouncementData").isNotEmpty() }
        val sent = part(run.requests("setAnnouncementData").single(), "params")
        assertEquals(2, sent["mode"].asInt)
        // The update keeps the record's own receiver and sends its id 5.
        assertEquals("5", sent["receiver_data"].asJsonArray[0].asJsonObject["ids"].asString)
    }

    /** Clicks the confirming button of the dialog on top. */
    private fun confirm() {
        // Both the AppCompat and the framework AlertDialog are accepted; anything else fails and
        // names what was found.
        when (val dialog = run.dialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            else -> throw AssertionError("no dialog to confirm: $dialog")
        }
        // Runs whatever the positive click posted to the main looper before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Opens [screen]'s filter; its tabs stand above its list. */
    private fun filter(screen: Activity): View {
        shadowOf(screen).clickMenuItem(R.id.menu_filter)
        val filter = run.dialog()!!.window!!.decorView
        // The tabs must lie wholly above the list: the tab group's bottom edge is at or above the
        // list's top edge.
        assertTrue(filter.findViewById<View>(R.id.rgGrpFilter).bottom <= filter.findViewById<View>(R.id.recyclerFilter).top)
        return filter
    }

    /** The visible views under [root] that react to a click, in order. */
    private fun clickables(root: View): List<View> = when {
        // An invisible view prunes its whole subtree, so nothing inside a hidden group is
        // returned.
        root.visibility != View.VISIBLE -> emptyList()
        // A group is searched through its children before its own listeners are considered, so a
        // clickable group is never returned itself, only clickable views without children.
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { clickables(root.getChildAt(it)) }
        root.hasOnClickListeners() -> listOf(root)
        else -> emptyList()
    }

    /** The objects are listed with their KYC state; a pending state opens the KYC screen of that vehicle. */
    @Test
    fun objectsAreListedAndAPendingKycOpensItsScreen() {
        // kyc_status 0 is the state this test expects to be shown as pending; the document test
        // below uses 1.
        run.answer("getAddObjectOverview", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"vehicle_id":"101","vehicle_number":"GJ01AB1234",
            "plate_number":"AB1234","imei_number":"356000000000001","sim_number":"9800000001","device_type":"GT06",
            "time_zone":"IST","created_date":"01-01-2024","installation_date":"02-01-2024","sensor":2,"kyc_status":0}]}""")
        // kyc = true sets the KYC preference after the log-in.
        val screen = open("2253", "addObjectTag", kyc = true)
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the objects") { "GJ01AB1234" in run.texts(table) }
        val asked = run.requests("getAddObjectOverview").single()
        // The overview request carries audit_action Open and the screen id as a string.
        assertEquals("Open", asked["audit_action"].asString)
        assertEquals("2253", asked["screen_id"].asString)
        val pending = run.app.getString(R.string.pending)
        val row = run.rows(table.findViewById(R.id.recyclerView)).first()
        // single() requires exactly one clickable view in the row whose text is the pending label.
        clickables(row).single { (it as? android.widget.TextView)?.text?.toString() == pending }.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(welratec.trakzee.main.KYCVerificationActivity::class.java.name, opened.component!!.className)
        // vehicle_id arrives as the string "101" but is forwarded as an int extra. kycStatus is
        // read with a default of -1, so a missing extra fails instead of matching 0.
        assertEquals(101, opened.getIntExtra("vehicle_id", 0))
        assertEquals(0, opened.getIntExtra("kycStatus", -1))
        val kyc = run.launch(welratec.trakzee.main.KYCVerificationActivity::class.java, opened)
        assertTrue(run.texts(content(kyc)).any { it.endsWith(pending) })
    }

    /** Picks a date with the picker that the date row [row] of [form] opens. */
    private fun pickDate(form: Activity, row: Int, year: Int, month: Int, day: Int) {
        // updateDate takes a zero-based month before the positive button confirms, and idling runs
        // the posted callbacks. So 2030, 0, 1 is 1 January 2030, which shows as 01-01-2030 in a
        // dd-MM-yyyy format.
        form.findViewById<ReportDetailTextView>(row).valueTextView!!.performClick()
        (run.dialog() as android.app.DatePickerDialog).apply { updateDate(year, month, day) }
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** From an object's detail, a document added through its form is listed, opens full screen, and the upload sends it with its vehicle. */
    @Test
    fun aVehicleDocumentIsListedAndUploaded() {
        run.answer("getAddObjectOverview", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"vehicle_id":"101","vehicle_number":"GJ01AB1234",
            "plate_number":"AB1234","imei_number":"356000000000001","sim_number":"9800000001","device_type":"GT06",
            "time_zone":"IST","created_date":"01-01-2024","installation_date":"02-01-2024","sensor":2,"kyc_status":1}]}""")
        val screen = open("2253", "addObjectTag")
        // The date format is set after home(), so 01-01-2030 is the text expected in the
        // full-screen view and in the upload.
        run.prefs.setUserDateFormat("dd-MM-yyyy")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the objects") { "GJ01AB1234" in run.texts(table) }
        run.tap(table.findViewById(R.id.leftViews), 0)
        val detail = run.next(screen, welratec.trakzee.reports.addobject.AddObjectDetailOverView::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        shadowOf(detail).clickMenuItem(R.id.menu_documents)
        val docs = run.next(detail, welratec.trakzee.reports.addobject.ObjectDocumentActivity::class.java)
        // The object record held by the detail screen's view model; its companyId is what the
        // upload is expected to send as category_id.
        val item = androidx.lifecycle.ViewModelProvider(detail).get(app.dashboard.AddEditObjectViewModel::class.java).addEditObject.value!!
        docs.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_add, 0)
        // The document form is started for a result; its intent is kept to route the form's result
        // code back to the document list.
        val asked = shadowOf(docs).nextStartedActivityForResult
        val form = run.launch(welratec.trakzee.reports.addobject.ObjectDocumentDialogActivity::class.java, asked.intent)
        // the attachment: "Document", then the file the document picker returns
        form.findViewById<ReportDetailTextView>(R.id.attachmentView).valueTextView!!.performClick()
        (run.dialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        // Item 1 of the attachment dialog starts a document picker. A stream registered for the
        // returned URI gives the form content to read.
        val picker = shadowOf(form).nextStartedActivityForResult
        val scan = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/7")
        shadowOf(run.app.contentResolver).registerInputStream(scan, java.io.ByteArrayInputStream("%PDF-1.4".toByteArray()))
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(scan))
        form.findViewById<ReportDetailEditText>(R.id.documentNameInput).setValueText("Insurance")
        pickDate(form, R.id.expiryDateView, 2030, 0, 1)
        shadowOf(form).clickMenuItem(R.id.menu_apply)
        assertTrue("the form applied (${run.toast()})", form.isFinishing)
        // The list receives whatever result code the form set.
        shadowOf(docs).receiveResult(asked.intent, shadowOf(form).resultCode, null)
        val rows = run.rows(docs.findViewById(R.id.rvObjectDocument))
        // no document types are stored, so the row's type label shows the form's empty default type name
        assertEquals(listOf(""), rows.map { it.findViewById<android.widget.TextView>(R.id.tvDocumentTypeLabel).text.toString() })
        // The title counts the documents, so one row gives "(1)".
        assertEquals(run.app.getString(R.string.documents) + " (1)", docs.supportActionBar!!.title.toString())
        // a tap on the document shows it full screen with its dates
        rows.single().performClick()
        val full = run.next(docs, welratec.trakzee.widget.FullScreenImageActivity::class.java)
        assertTrue(run.texts(content(full)).toString(), run.texts(content(full)).any { it.endsWith("01-01-2030") })
        // the document waits for the upload service the screen starts
        var upload: Intent? = null
        // Robolectric only records service starts, and nextStartedService removes each start as it
        // is read. The first ObjectDocumentSyncService start is kept in upload, and the elvis
        // keeps it across later polls that find nothing or another service.
        run.waitFor("the upload started") {
            upload = shadowOf(run.app).nextStartedService?.takeIf {
                it.component?.className == welratec.trakzee.service.ObjectDocumentSyncService::class.java.name } ?: upload
            upload != null
        }
        // The recorded service is built with the captured intent and started by hand, which makes
        // the upload happen.
        org.robolectric.Robolectric.buildService(welratec.trakzee.service.ObjectDocumentSyncService::class.java, upload).create().startCommand(0, 1)
        run.waitFor("the document uploaded") { run.requests("uploadMiniImage").isNotEmpty() }
        val sent = run.requests("uploadMiniImage").single()
        assertEquals(101, sent["object_id"].asInt)
        // Besides the typed name and the picked expiry, the document type id and a doc_path
        // starting with the vehicle id 101 are expected.
        assertEquals(item.companyId, sent["category_id"].asInt)
        assertEquals(4489, sent["document_type_id"].asInt)
        assertEquals("Insurance", sent["description"].asString)
        assertEquals("01-01-2030", sent["expiry_date"].asString)
        assertTrue(sent["doc_path"].asString.startsWith("101/object_"))
    }

    /** A document's form needs a name and an expiry date, not before its issue date, before it is applied. */
    @Test
    fun aVehicleDocumentNeedsANameAndAnExpiryDate() {
        run.home()
        // Empties the shared document items, so the last check sees only what this form adds.
        welratec.trakzee.extra.ExtraState.instance.items = ArrayList()
        val form = run.launch(welratec.trakzee.reports.addobject.ObjectDocumentDialogActivity::class.java)
        // with no document types stored the name starts empty
        assertEquals("", form.findViewById<ReportDetailEditText>(R.id.documentNameInput).getValueText())
        // A name of a single space counts as missing.
        form.findViewById<ReportDetailEditText>(R.id.documentNameInput).setValueText(" ")
        shadowOf(form).clickMenuItem(R.id.menu_apply)
        assertEquals(run.app.getString(R.string.please_enter_document_name), run.toast())
        form.findViewById<ReportDetailEditText>(R.id.documentNameInput).setValueText("Insurance")
        shadowOf(form).clickMenuItem(R.id.menu_apply)
        assertEquals(run.app.getString(R.string.please_enter_expiry_date), run.toast())
        // the expiry's picker starts at the issue date; an issue date chosen afterwards can pass it
        run.prefs.setUserDateFormat("dd-MM-yyyy")
        // Expiry 01-01-2030 is picked first, then an issue date of 01-01-2031, a year later. Apply
        // must refuse, and nothing may be added to the shared items.
        pickDate(form, R.id.expiryDateView, 2030, 0, 1)
        pickDate(form, R.id.issueDateView, 2031, 0, 1)
        shadowOf(form).clickMenuItem(R.id.menu_apply)
        assertEquals(run.app.getString(R.string.expiry_date_greater_issue_date), run.toast())
        assertTrue(welratec.trakzee.extra.ExtraState.instance.items.isEmpty())
    }

    /** The mileage by duration takes no letters and no second point, so leaving the object's screen keeps the number typed. */
    @Test
    fun theMileageByDurationTakesOnlyDigits() {
        run.home()
        val detail = run.launch(welratec.trakzee.reports.addobject.AddObjectDetailOverView::class.java,
            Intent(run.app, welratec.trakzee.reports.addobject.AddObjectDetailOverView::class.java).putExtra("vehicle_id", "101"))
        val field = detail.findViewById<ReportDetailEditText>(R.id.etMileageBasedOnDuration).valueEditText!!
        // The loaded value 0.0 is the starting text, and waiting for it keeps the typed keys from
        // being overwritten by the load.
        run.waitFor("the form") { field.text.toString() == "0.0" }
        field.requestFocus()
        field.setSelection(field.length())
        // With the cursor after 0.0, A is refused, 5 gives 0.05, and the period is refused as a
        // second point. The text stays 0.05 after the screen ends.
        for (key in listOf(android.view.KeyEvent.KEYCODE_A, android.view.KeyEvent.KEYCODE_5, android.view.KeyEvent.KEYCODE_PERIOD))
            field.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key))
        run.end(detail)
        assertEquals("0.05", field.text.toString())
    }

    /** A new object takes the default type; an object of its own type (category 10) keeps it. */
    @Test
    fun anEditedObjectKeepsItsType() {
        // Two object types are answered; a new object still shows Default.
        run.answer("getObjectTypes", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"category_id":10,"vehicle_type":"Truck",
            "vehicle_type_id":"7"},{"category_id":2129,"vehicle_type":"Car","vehicle_type_id":"1"}]}""")
        run.home()
        val detail = run.launch(welratec.trakzee.reports.addobject.AddObjectDetailOverView::class.java)
        val type = detail.findViewById<ReportDetailTextView>(R.id.tvObjectType)
        run.waitFor("the default type") { type.getValueText() == "Default" }
        // the object's record reaches the screen's model, as an edited object's does
        androidx.lifecycle.ViewModelProvider(detail).get(app.dashboard.AddEditObjectViewModel::class.java)
            .setAddEditObject(welratec.trakzee.models.AddEditObjectItem(vehicleId = 101, categoryId = 10, objectType = "Truck", vehicleModelId = 7))
        // Setting the record is expected to load the types again. After that second request, the
        // record's category 10 should show as Truck.
        run.waitFor("the types loaded again") { run.requests("getObjectTypes").size == 2 }
        run.settle(1)
        assertEquals("Truck", type.getValueText())
    }

    /** The geofences are listed; a row opens the geofence for editing, and its delete is sent after the confirmation. */
    @Test
    fun geofencesAreListedAndOneIsDeleted() {
        run.answer("getGeofenceSummaryData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"geofence_id":"9","name":"Depot",
            "geofence_type_id":1,"description":"Main yard","geofence_category":"Parking"}]}""")
        run.answer("addNewGeofence", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val screen = open("1206", "GeoFenceTag", osm = true)
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the geofences") { "Depot" in run.texts(table) }
        // the geofence filter reads its tabs, Type among them, above the types
        assertEquals(listOf("Company ( 1 )", "Branch ( 1 )", "Type"), run.texts(filter(screen).findViewById(R.id.rgGrpFilter)))
        run.dialog()!!.dismiss()
        run.tap(table.findViewById(R.id.leftViews), 0)
        val edit = run.next(screen, welratec.trakzee.reports.addgeofence.AddGeofenceActivity::class.java)
        // The edit screen asks for the record by the row's geofence_id 9.
        run.waitFor("the geofence record") { run.requests("getGeofenceRecord").isNotEmpty() }
        assertEquals("9", run.requests("getGeofenceRecord").single()["geofence_id"].asString)
        shadowOf(edit).clickMenuItem(R.id.menu_delete)
        confirm()
        run.waitFor("the delete sent") { run.requests("addNewGeofence").isNotEmpty() }
        val sent = run.requests("addNewGeofence").single()
        // The delete goes through addNewGeofence with action delete and the id as a string, and
        // then the screen closes.
        assertEquals("delete", sent["action"].asString)
        assertEquals("9", sent["geofence_id"].asString)
        run.waitFor("the screen closed") { edit.isFinishing }
    }

    /** An edited rectangle is drawn on the edit map, which is fitted to it, with a scale bar of a length. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun anEditedRectangleIsDrawnAndFitted() {
        // The record's four points span latitudes 23.00 to 23.05 and longitudes 72.50 to 72.60, so
        // a fitted map centres at 23.025, 72.55, within the 0.01 tolerance checked below.
        run.answer("getGeofenceSummaryData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"geofence_id":"9","name":"Depot",
            "geofence_type_id":2,"description":"Main yard","geofence_category":"Parking"}]}""")
        run.answer("getGeofenceRecord", """{"RESULT":"SUCCESS","MSG":"","DATA":{"company_id":"1","description":"Main yard",
            "geofence_name":"Depot","geofence_type":2,"geofence_category_id":4,"tolerance":0,"region":0,"fill_color":"#5500FF00",
            "stroke_color":"#FF00FF00","geofence_point":[{"lat":23.00,"lon":72.50},{"lat":23.05,"lon":72.50},{"lat":23.05,"lon":72.60},
            {"lat":23.00,"lon":72.60}]}}""")
        val screen = open("1206", "GeoFenceTag", osm = true)
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the geofences") { "Depot" in run.texts(table) }
        run.tap(table.findViewById(R.id.leftViews), 0)
        val edit = run.next(screen, welratec.trakzee.reports.addgeofence.AddGeofenceActivity::class.java)
        val map = edit.findViewById<org.osmdroid.views.MapView>(R.id.osmMapView)
        // A Polygon with four actual points is the drawn rectangle. A zoom above 10 shows the map
        // was fitted to it, not left where it started.
        run.waitFor("the rectangle drawn") { map.overlays.any { it is org.osmdroid.views.overlay.Polygon && it.actualPoints.size == 4 } }
        run.waitFor("the map fitted to it") { map.zoomLevelDouble > 10 }
        assertEquals(23.025, map.mapCenter.latitude, 0.01)
        assertEquals(72.55, map.mapCenter.longitude, 0.01)
        val scale = edit.findViewById<android.widget.TextView>(R.id.mapScaleView).text.toString()
        // The scale text must be a number followed by m or km.
        assertTrue(scale, Regex("[0-9.]+ k?m").matches(scale))
    }

    /** A circle tapped on the map is saved with its centre, radius, company and category. */
    @Test
    fun aCircleTappedOnTheMapIsSavedAsAGeofence() {
        run.answer("getCompanyRights", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"company_id":"1","company_name":"Demo Company"}]}""")
        run.answer("getGeofenceCategories", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"value":4,"name":"Parking"}]}""")
        run.answer("addUpdateGeofenceData", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        run.home()
        run.prefs.setSelectedMapProvider(welratec.trakzee.extra.MapProvider.MAP_PROVIDER_OSM)
        val add = run.launch(welratec.trakzee.reports.addgeofence.AddGeofenceActivity::class.java)
        run.waitFor("the categories") { "Parking" in run.texts(content(add)) && "Demo Company" in run.texts(content(add)) }
        // The tap stands in for a map tap. Save then sends the centre as "(23.02,72.57)", radius
        // "10.0" and mode "1".
        add.singleTapConfirmedHelper(org.osmdroid.util.GeoPoint(23.02, 72.57))
        add.findViewById<ReportDetailEditText>(R.id.nameInput).setValueText("Depot")
        shadowOf(add).clickMenuItem(R.id.menu_save)
        run.waitFor("the geofence sent") { run.requests("addUpdateGeofenceData").isNotEmpty() }
        val sent = run.requests("addUpdateGeofenceData").single()
        assertEquals("Depot", sent["name"].asString)
        assertEquals("(23.02,72.57)", sent["coordinates"].asString)
        assertEquals("1", sent["mode"].asString)
        assertEquals("10.0", sent["radius"].asString)
        assertEquals("insert", sent["action"].asString)
        assertEquals("1", sent["description"].asString)
        // Company 1 and category 4 are the only entries answered.
        assertEquals("4", sent["category_id"].asString)
        // the home screen's late answers may show their own toasts after this one: look for it among all shown
        val added = run.app.getString(R.string.geofence_added_successfully)
        run.waitFor("the confirmation") { org.robolectric.shadows.ShadowToast.showedToast(added) && add.isFinishing }
    }

    /** A geofence is not saved before a shape is drawn. */
    @Test
    fun aGeofenceNeedsAShape() {
        run.home()
        run.prefs.setSelectedMapProvider(welratec.trakzee.extra.MapProvider.MAP_PROVIDER_OSM)
        val add = run.launch(welratec.trakzee.reports.addgeofence.AddGeofenceActivity::class.java)
        // Only a name is given; save must be refused until a shape exists.
        add.findViewById<ReportDetailEditText>(R.id.nameInput).setValueText("Depot")
        shadowOf(add).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.please_draw_geofence), run.toast())
        assertTrue(run.requests("addUpdateGeofenceData").isEmpty())
    }

    /** The POI list with one POI (id 15), whose row is tapped; returns its screen once loaded. */
    private fun openFirstPoi(): welratec.trakzee.reports.addpoi.AddPOIActivity {
        run.answer("getPoiSummary", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"poi_id":"15","place_name":"Fuel station",
            "poi_type":"Fuel","poi_type_id":"3","lat":"23.02","lng":"72.57","image":""}]}""")
        run.answer("getPoiData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"poi_id":"15","place_name":"Fuel station",
            "poi_type_id":"3","company_id":"1","description":"Highway","latitude":"23.02","longitude":"72.57"}}""")
        // The summary row opens the edit screen, which loads POI 15 with getPoiData; its
        // description Highway being shown means the record is loaded.
        val screen = open("1200", "AddPoiTag", osm = true)
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the POIs") { "Fuel station" in run.texts(table) }
        run.tap(table.findViewById(R.id.leftViews), 0)
        val edit = run.next(screen, welratec.trakzee.reports.addpoi.AddPOIActivity::class.java)
        run.waitFor("the POI loaded") { "Highway" in run.texts(content(edit)) }
        return edit
    }

    /** The POIs are listed; a row opens its POI, whose changed name is sent as an update. */
    @Test
    fun poisAreListedAndAnEditIsSent() {
        run.answer("getPOISummaryFilterData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"poi_type_id":"3","poi_type":"Fuel"}]}""")
        run.answer("addPoiData", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val edit = openFirstPoi()
        assertEquals("15", run.requests("getPoiData").single()["poi_id"].asString)
        edit.findViewById<ReportDetailEditText>(R.id.edtAddName).setValueText("Fuel station 2")
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        run.waitFor("the POI sent") { run.requests("addPoiData").isNotEmpty() }
        val sent = run.requests("addPoiData").single()
        assertEquals("Fuel station 2", sent["poi_name"].asString)
        // audit_action Update marks an edit of an existing POI.
        assertEquals("Update", sent["audit_action"].asString)
        run.waitFor("the confirmation") { run.toast() == run.app.getString(R.string.poi_updated_successfully) }
    }

    /** A POI opened from its row asks whether to delete it, and the delete is sent after the confirmation. */
    @Test
    fun aPoiIsDeletedAfterTheConfirmation() {
        val edit = openFirstPoi()
        shadowOf(edit).clickMenuItem(R.id.menu_delete)
        // The dialog's last text is its question.
        assertEquals("Are you sure you want to delete?", run.dialogTexts().last())
        confirm()
        run.waitFor("the delete sent") { run.requests("deletePoiData").isNotEmpty() }
        assertEquals("15", run.requests("deletePoiData").single()["poi_id"].asString)
    }

    /** A POI is not sent without a place tapped on the map and a name. */
    @Test
    fun aPoiNeedsAPlaceAndAName() {
        run.answer("getCompanyRights", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"company_id":"1","company_name":"Demo Company"}]}""")
        run.home()
        run.prefs.setSelectedMapProvider(welratec.trakzee.extra.MapProvider.MAP_PROVIDER_OSM)
        val add = run.launch(welratec.trakzee.reports.addpoi.AddPOIActivity::class.java)
        // The save checks run only after the company picker has loaded.
        run.waitFor("the companies") { run.app.getString(R.string.all) in run.texts(add.findViewById(R.id.reportCompany)) }
        shadowOf(add).clickMenuItem(R.id.menu_save)
        // Save first fails on the missing map point, then, with a point tapped, on the missing
        // name; each time only the first failing check's message is shown.
        assertEquals(run.app.getString(R.string.add_poi_points), run.toast())
        add.singleTapConfirmedHelper(org.osmdroid.util.GeoPoint(23.02, 72.57))
        shadowOf(add).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.error_place_name), run.toast())
        assertTrue(run.requests("addPoiData").isEmpty())
    }

    /** The alert configurations are listed, and a row opens its configuration for editing. */
    @Test
    fun alertConfigurationsAreListedAndOneOpens() {
        run.answer("getAddAlertDataOverview", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"alert_id":21,"alert_name":"Night overspeed",
            "alert_type":"Overspeed","email":"ops@example.in","notification":"Yes","sms":"No"}]}""")
        val screen = open("2258", "AddAlertTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the alerts") { "Night overspeed" in run.texts(table) }
        run.tap(table.findViewById(R.id.leftViews), 0)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(welratec.trakzee.reports.addalert.AddAlertActivity::class.java.name, opened.component!!.className)
        // The alert id 21 travels as a string extra, and the opened form is titled for editing.
        assertEquals("21", opened.getStringExtra("alertId"))
        val edit = run.launch(welratec.trakzee.reports.addalert.AddAlertActivity::class.java, opened)
        assertEquals(run.app.getString(R.string.edit), edit.title.toString())
    }

    /** The device commands are listed, and a command's history icon shows the times it was sent. */
    @Test
    fun deviceCommandsAreListedWithTheirHistory() {
        run.answer("getScheduleCommandSummaryData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"schedule_id":77,"company":"Demo Company",
            "type":"sms","device_type":"GT06","command":"Immobilise","schedule_for":"Once"}]}""")
        run.answer("getScheduleHistoryData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"object_name":"GJ01AB1234",
            "sent_time":"05-03-2024 10:00","mail_status":"Sent","reason":"Scheduled"}]}""")
        val screen = open("2745", "addScheduleCommandTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the commands") { "Immobilise" in run.texts(table) }
        // The command list asks for status Open.
        assertEquals("Open", run.requests("getScheduleCommandSummaryData").single()["status"].asString)
        // The row must hold exactly one clickable view, the history icon.
        clickables(run.rows(table.findViewById(R.id.recyclerView)).first()).single().performClick()
        val history = run.next(screen, welratec.trakzee.reports.schedulecommand.ScheduleCommandHistoryActivity::class.java)
        run.waitFor("the history") { "Scheduled" in run.texts(history.findViewById(R.id.fixTableLayout)) }
        // The history is asked for schedule 77, sent as schedule_command_id.
        assertEquals(77, run.requests("getScheduleHistoryData").single()["schedule_command_id"].asInt)
    }

    /** The parking vehicles are drawn on the map, a row tap moves the map there, and a stopped one is parked on the server. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone: the map fits its vehicles inside 200 px margins
    fun aStoppedVehicleIsParked() {
        // Two vehicles at different points, 101 stopped and 102 running, so the map centre shows
        // which row a tap chose.
        run.answer("getParkingMapObjectData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"vehicle_id":101,"vehicle_number":"GJ01AB1234",
            "vehicle_type":"car","vehicle_status":"stop","imei_no":"356000000000001","location":"Ring road","lat":23.02,
            "lon":72.57,"parking_mode":false},{"vehicle_id":102,"vehicle_number":"GJ01CD5678","vehicle_type":"car",
            "vehicle_status":"running","imei_no":"356000000000002","location":"Highway","lat":23.05,"lon":72.6,"parking_mode":false}]}""")
        run.answer("setParking", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val screen = open("008800", "parkingTag", osm = true)
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvObject)
        run.waitFor("the parking list") { run.rows(list).isNotEmpty() && "GJ01AB1234" in run.texts(list) }
        // the map the screen shows (the one in its map container) holds a marker per vehicle
        val map = { screen.findViewById<android.view.ViewGroup>(R.id.mapContainer).findViewById<org.osmdroid.views.MapView>(R.id.osmMapView) }
        // Marker positions from every ClusterRenderer overlay, in item order, as latitude and
        // longitude pairs; the map is looked up again on each call.
        fun drawn() = map().overlays.filterIsInstance<app.map.cluster.ClusterRenderer>().flatMap { it.items }
            .map { it.position.latitude to it.position.longitude }
        run.waitFor("the vehicles on the map") { drawn().size == 2 }
        assertEquals(listOf(23.02 to 72.57, 23.05 to 72.6), drawn())
        // the map fits the vehicles at its next layout pass; then a row tap moves it to that row's vehicle
        map().requestLayout()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        run.rows(list)[1].performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(23.05, map().mapCenter.latitude, 0.001)
        assertEquals(72.6, map().mapCenter.longitude, 0.001)
        // The switch on row 0, vehicle 101, is expected to send parking_mode 1; the id is only
        // checked as text somewhere in the request.
        run.rows(list).first().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.swPark).performClick()
        run.waitFor("the parking sent") { run.requests("setParking").isNotEmpty() }
        val sent = run.requests("setParking").single()
        assertEquals(1, sent["parking_mode"].asInt)
        assertTrue(sent.toString().contains("101"))
    }

    /** The parking-violation alarm lists the vehicle of the push and opens its parking map. */
    @Test
    fun aParkingViolationOpensTheParkingMapOfTheVehicle() {
        run.home()
        run.answer("updateParkingVehicles", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        // The push's vehicle arrives as an int id and a number.
        val alarm = run.launch(welratec.trakzee.main.parkingmode.ParkingViolationActivity::class.java,
            Intent(run.app, welratec.trakzee.main.parkingmode.ParkingViolationActivity::class.java)
                .putExtra("parking_vehicle_id", 101).putExtra("parking_vehicle_number", "GJ01AB1234"))
        run.waitFor("the vehicle listed") { "GJ01AB1234" in run.texts(content(alarm)) }
        alarm.findViewById<View>(R.id.btnViewOnMap).performClick()
        val home = shadowOf(alarm).nextStartedActivity
        assertEquals(welratec.trakzee.main.BottomNavigationActivity::class.java.name, home.component!!.className)
        // View on Map reopens the home screen flagged as coming from a violation, with the vehicle
        // id in an int array.
        assertTrue(home.getBooleanExtra("isFromViolation", false))
        assertEquals(listOf(101), home.getIntArrayExtra("violationObjectId")!!.toList())
        run.waitFor("the vehicles reported") { run.requests("updateParkingVehicles").isNotEmpty() }
    }

    /** The maintenance list shows the vehicles' maintenance, and Add opens the form with the companies. */
    @Test
    fun maintenanceIsListedAndTheFormLoadsTheCompanies() {
        run.answer("getMaintenanceData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"maintenance_id":5,"company_id":1,"company":"Demo Company",
            "branch_id":1,"branch":"Head Office","vehicle_id":101,"vehicle":"GJ01AB1234","is_vehicle_in_maintenance":true,
            "maintenance_type_id":2,"maintenance_type":"Service","maintenance_date":"01-03-2024","maintenance_date_millies":1709251200000,
            "estimate_recovery_date":"03-03-2024","estimate_recovery_millies":1709424000000,"recovery_date":"",
            "recovery_date_millies":0,"time_taken":"","remark":"Brakes"}]}""")
        run.answer("getCompanyList", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"company_id":"1","company_name":"Demo Company"}]}""")
        // The tag and id choose the maintenance list; Add opens the form, which must request and
        // show the company list.
        val screen = open("001110", "maintenanceDetailTag")
        val table = screen.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the maintenance") { "Brakes" in run.texts(table) }
        shadowOf(screen).clickMenuItem(R.id.menu_maintenance_add)
        val form = run.next(screen, welratec.trakzee.reports.maintenance.MaintenanceDetailActivity::class.java)
        run.waitFor("the companies") { "Demo Company" in run.texts(content(form)) }
        assertTrue(run.requests("getCompanyList").isNotEmpty())
    }
}
