package welratec.trakzee.fragment.dashboard

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ArrangementAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import welratec.trakzee.AppRun
import welratec.trakzee.main.DashboardWidgetEditActivity
import welratec.trakzee.main.TableFormActivity
import welratec.trakzee.widget.dashboard.FleetStatusWidget
import welratec.trakzee.widget.dashboard.FleetUsageWidget
import welratec.trakzee.widget.dashboard.feedback.DashboardFeedback

/** Dashboard, its customisation, feedback and a table row's acknowledgement form. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule
    val run = AppRun()

    /**
     * A Fleet Status chart with three bars. The widget shows each bar as "x: y1", for example
     * "Running: 5".
     */
    private val status = """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":1,"widget_header":"Fleet Status",
        "chart_data":{"chart_value":[{"x":"Running","y1":5},{"x":"Idle","y1":1},{"x":"Stop","y1":2}],"dual_y_axis":false,
        "sub_data_flag":false,"x_label":"","x_unit":"","y1_label":"","y1_time_flag":false,"y1_unit":"",
        "y2_label":"","y2_time_flag":false,"y2_unit":""}}}"""
    /**
     * A total distance of 120 km. The test looks for the value "120" as its own text.
     */
    private val usage = """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_header":"Fleet Usage",
        "total_distance":{"value":"120","label":"Total distance","unit":"km"}}}"""

    /**
     * Pre-order flattening: the view itself first, then each child's subtree in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Returns the first view in that order whose text equals the given text exactly. It throws
     * NoSuchElementException when no view matches.
     */
    private fun withText(root: View, text: String): View =
        views(root).first { it is TextView && it.text.toString() == text }

    /** A finger on [view]'s middle on the screen, so it reaches only what has a size there. */
    private fun tap(view: View) {
        // Window coordinates plus half the size give the centre: a 200×100 view at (40, 300) is
        // touched at (140, 350).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        // The touch is dispatched to the root view, so the view hierarchy decides which view the
        // point lands on. Unlike run.tap, this does not idle the looper; the waitFor in next()
        // does that.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * The answers are written before home(), because the dashboard asks for its widgets as it
     * opens.
     */
    private fun dashboard(): DashboardFragment {
        run.answer("getFleetStatusWidgetData", status)
        run.answer("getFleetUsagesWidgetData", usage)
        return run.openTab(run.home(), DashboardFragment::class.java)
    }

    @Test
    fun dashboardShowsEachWidgetsValuesAndAWidgetsDateFilterChangesItsRequest() {
        val dashboard = dashboard()
        run.waitFor("the fleet status") { "Running: 5" in run.texts(dashboard.requireView()) }
        run.waitFor("the fleet usage") { "120" in run.texts(dashboard.requireView()) }
        // the widgets, and the buttons above them, have a size and lie on the screen
        val screen = dashboard.requireActivity().window.decorView
        // A view counts as on screen when it has a size and its top lies above the bottom of the
        // window.
        run.waitFor("the widgets on screen") {
            listOf(R.id.contentContainer, R.id.editWidgetBtn, R.id.filterMenu).map { dashboard.requireView().findViewById<View>(it) }
                .all { view -> view.width > 0 && view.height > 0 && IntArray(2).also { view.getLocationInWindow(it) }[1] < screen.height }
        }
        // the usage widget starts on its default filter (1, today) from the widget rights
        assertEquals(1, run.requests("getFleetUsagesWidgetData").first()["filter_type"].asInt)
        // Selects position 2, then replays the date picker's result with request code 1015. The
        // range runs from 1_700_000_000_000 to 1_700_086_399_000 ms, which is 86,399 s, one second
        // short of a day, with datePosition 2.
        dashboard.onPositionSelected(2)
        dashboard.onActivityResult(1015, Activity.RESULT_OK, Intent().putExtra("from", 1_700_000_000_000L)
            .putExtra("to", 1_700_086_399_000L).putExtra("datePosition", 2))
        // A second usage request must be sent for the new range, and its filter_type follows the
        // returned datePosition.
        run.waitFor("the filtered request") { run.requests("getFleetUsagesWidgetData").size == 2 }
        assertEquals(2, run.requests("getFleetUsagesWidgetData").last()["filter_type"].asInt)
        // the other widget keeps its own request
        assertTrue(run.requests("getFleetStatusWidgetData").none { it.has("filter_type") })
        // a status row opens the status list on the status it shows
        val columns = listOf("vehicle_number", "vehiclestatus", "data_received_time", "location", "speed", "duration",
            "ignition", "power", "ac", "gps", "battery")
        // One header per column name. Index i is reused as the index, order, sort index and ids,
        // so the status list can build its columns.
        run.answer("getReportCustomization2", """{"RESULT":"SUCCESS","MSG":"","DATA":{"header":[${columns.mapIndexed { i, name ->
            """{"align":"left","caption":"$name","display":true,"index":$i,"name":"$name","order":$i,"printable":true,
            "property_id":"$i","screen_property_id":$i,"searchable":true,"show_image":false,"showable":true,"sort_index":$i,
            "sort_with":"$name","sortable":true,"tooltip":"$name","width":100}""" }.joinToString(",")}]}}""")
        // Clicking the "Stop: 2" bar opens the status list. Its getDashboardData request carries
        // "STOP", the bar's label in upper case.
        withText(dashboard.requireView(), "Stop: 2").performClick()
        run.waitFor("the status list") { run.requests("getDashboardData").isNotEmpty() }
        assertEquals("STOP", run.requests("getDashboardData").single()["vehicle_status"].asString)
    }

    /**
     * Builds chart_data with one point per pair: chart("GPS" to 2) gives one bar, which is shown
     * as "GPS: 2".
     */
    private fun chart(vararg values: Pair<String, Int>) = """{"chart_value":[${values.joinToString(",") {
        """{"x":"${it.first}","y1":${it.second}}""" }}],"dual_y_axis":false,"sub_data_flag":false,"x_label":"","x_unit":"",
        "y1_label":"","y1_time_flag":false,"y1_unit":"","y2_label":"","y2_time_flag":false,"y2_unit":""}"""

    @Test
    fun eachWidgetCategoryShowsItsValues() {
        // A config_json entry. is_subcategory is true exactly when sub is non-empty, and sub is
        // inserted as it is into sub_widget.
        fun item(category: Int, widget: Int, index: Int, sub: String = "") = """{"category_id":$category,"widget_id":$widget,
            "widget_name":"W$widget","is_check":true,"index":$index,"is_rights":true,"is_subcategory":${sub.isNotEmpty()},
            "sub_widget":[$sub]}"""
        // Five categories with one widget each. The Alert entry is widget 5 with sub-widget 6, and
        // only widgets 40 and 102 have date filters.
        run.answer("getUserDashboardWidgetRights", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_rights":[
            {"category_name":"Reminder","category_id":2,"widget":[{"widget_id":11,"widget_name":"Maintenance"}]},
            {"category_name":"Alert","category_id":3,"widget":[{"widget_id":6,"widget_name":"Overspeed"}]},
            {"category_name":"Devices","category_id":4,"widget":[{"widget_id":30,"widget_name":"Inactive"}]},
            {"category_name":"Expense","category_id":5,"widget":[{"widget_id":40,"widget_name":"Variable"}]},
            {"category_name":"E-Lock","category_id":82,"widget":[{"widget_id":102,"widget_name":"Violation"}]}],
            "config_json":[${item(2, 11, 0, item(2, 11, 0))},${item(3, 5, 1, item(3, 6, 0))},${item(4, 30, 2)},
            ${item(5, 40, 3)},${item(82, 102, 4)}],"date_filter":[{"widget_id":40,"date_filter":[1],"default_date_filter":1,
            "start_date_time":0,"end_date_time":0},{"widget_id":102,"date_filter":[1],"default_date_filter":1,
            "start_date_time":0,"end_date_time":0}]}}""")
        // A single-label widget_data entry that is not clickable and has no image or colours.
        fun data(label: String, value: String) = """{"labels":["$label"],"value":"$value","unit":"","is_clickable":false,
            "image":"","label_font_color":"","unit_font_color":"","value_font_color":"","extra_value":[]}"""
        run.answer("getFleetMaintenanceReminderWidget", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":11,
            "widget_header":"Maintenance","widget_data":[${data("Due", "4")},${data("Overdue", "1")}]}}""")
        run.answer("getOverSpeedWidgetData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":6,"widget_header":"Overspeed",
            "widget_data":[${data("Today", "9")}]}}""")
        run.answer("getInactiveDeviceWidgetData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":30,"note":"",
            "widget_header":"Inactive devices","chart_data":${chart("GPS" to 2)}}}""")
        run.answer("dashboardExpense", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":40,"note":"",
            "widget_header":"Variable expense","chart_data":${chart("Fuel" to 30, "Toll" to 10)}}}""")
        run.answer("getElockViolation", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":102,
            "widget_header":"E-lock violations","chart_data":${chart("Tamper" to 3)}}}""")
        val dashboard = run.openTab(run.home(), DashboardFragment::class.java)
        // Some charts show "label: value" as one text ("GPS: 2", "Tamper: 3"). The expense chart
        // shows "Fuel" and "30" as separate texts.
        val shown = listOf("Maintenance", "4", "1", "Overspeed", "9", "GPS: 2", "Fuel", "30", "Toll", "10", "Tamper: 3")
        val root = dashboard.requireView()
        run.waitFor("each category's values") {
            // the sub-widget lists show their rows once laid out on a phone-sized screen
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            root.layout(0, 0, 1080, root.measuredHeight)
            run.texts(root).containsAll(shown)
        }
        // The expense widget's request names its type "variable_expense".
        assertEquals("variable_expense", run.requests("dashboardExpense").single()["widget_type"].asString)
    }

    @Test
    fun anAlertWidgetWithThreeLabelsShowsItsFirstPair() {
        // A single Alert category whose config holds widget 5 with sub-widget 6, and no date
        // filters.
        run.answer("getUserDashboardWidgetRights", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_rights":[
            {"category_name":"Alert","category_id":3,"widget":[{"widget_id":6,"widget_name":"Overspeed"}]}],
            "config_json":[{"category_id":3,"widget_id":5,"widget_name":"W5","is_check":true,"index":0,"is_rights":true,
            "is_subcategory":true,"sub_widget":[{"category_id":3,"widget_id":6,"widget_name":"W6","is_check":true,"index":0,
            "is_rights":true,"is_subcategory":false,"sub_widget":[]}]}],"date_filter":[]}}""")
        // The labels are "Today", "9" and "Week". The test requires "Today", "9" and the value
        // "12", but not "Week".
        run.answer("getOverSpeedWidgetData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":6,"widget_header":"Overspeed",
            "widget_data":[{"labels":["Today","9","Week"],"value":"12","unit":"","is_clickable":false,"image":"",
            "label_font_color":"","unit_font_color":"","value_font_color":"","extra_value":[]}]}}""")
        val root = run.openTab(run.home(), DashboardFragment::class.java).requireView()
        run.waitFor("the alert widget's values") {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            root.layout(0, 0, 1080, root.measuredHeight)
            run.texts(root).containsAll(listOf("Overspeed", "Today", "9", "12"))
        }
    }

    @Test
    fun onlyPermittedAndCheckedWidgetsShowInTheirSavedOrder() {
        val dashboard = dashboard()
        // Widget 3 has no rights and widget 4 is unchecked, so neither shows. Of the rest, Fleet
        // Usage (index 1) comes before Fleet Status (index 2).
        run.prefs.setDashboardWidgetArrangement("""[
            {"category_id":1,"widget_id":1,"widget_name":"Fleet Status","is_check":true,"index":2,"is_rights":true},
            {"category_id":1,"widget_id":3,"widget_name":"Fleet Idle","is_check":true,"index":0,"is_rights":false},
            {"category_id":1,"widget_id":4,"widget_name":"Job","is_check":false,"index":1,"is_rights":true},
            {"category_id":1,"widget_id":2,"widget_name":"Fleet Usage","is_check":true,"index":1,"is_rights":true}]""")
        // Request code 1000 with isReloadWidget rebuilds the widgets from the saved arrangement.
        // The container is read right after, without waiting.
        dashboard.onActivityResult(1000, Activity.RESULT_OK, Intent().putExtra("isReloadWidget", true))
        val container = dashboard.requireView().findViewById<LinearLayout>(R.id.contentContainer)
        assertEquals(listOf(FleetUsageWidget::class.java, FleetStatusWidget::class.java),
            (0 until container.childCount).map { container.getChildAt(it).javaClass })
    }

    @Test
    fun editScreenReordersTheWidgetsAndSendsTheNewOrder() {
        run.answer("addModifiedUserDashboardConfig", """{"RESULT":"SUCCESS","MSG":"Saved","DATA":{}}""")
        val dashboard = dashboard()
        dashboard.requireView().findViewById<View>(R.id.editWidgetBtn).performClick()
        val edit = run.next(dashboard.requireActivity(), DashboardWidgetEditActivity::class.java)
        val root = edit.findViewById<View>(android.R.id.content)
        // each widget the user may show is a row of the list, all on one screen
        assertEquals(2, run.rows(views(root).first { it is RecyclerView } as RecyclerView).size)
        withText(root, "Arrange Widget").performClick()
        run.waitFor("the arrangement") { views(root).any { it.id == R.id.rvWidgetData && (it as RecyclerView).adapter != null } }
        val list = views(root).first { it.id == R.id.rvWidgetData } as RecyclerView
        (list.adapter as ArrangementAdapter).onItemMove(0, 1)
        withText(root, "Save").performClick()
        run.waitFor("the saved order") { shadowOf(edit).resultCode == Activity.RESULT_OK }
        val sent = run.requests("addModifiedUserDashboardConfig").single()["config_json"]
        // config_json is accepted either as a JSON array or as a string holding one.
        val config: JsonArray = if (sent.isJsonArray) sent.asJsonArray else JsonParser.parseString(sent.asString).asJsonArray
        // The saved entries are ordered by their index field, and only the widget ids are
        // compared.
        val order = config.map { it.asJsonObject }.sortedBy { it["index"].asInt }.map { it["widget_id"].asInt }
        assertEquals(listOf(2, 1), order)
        // The result asks the dashboard to reload, as in the test above.
        assertTrue(shadowOf(edit).resultIntent.getBooleanExtra("isReloadWidget", false))
    }

    @Test
    fun feedbackIsSentWithItsRatingAndComment() {
        run.answer("saveUserFeedBack", """{"RESULT":"SUCCESS","MSG":"Thank you","DATA":{}}""")
        val home = run.home()
        run.openTab(home, DashboardFragment::class.java)
        shadowOf(home).clickMenuItem(R.id.menu_feedback)
        val feedback = run.next(home, DashboardFeedback::class.java)
        // The comment is padded with spaces, and the sent comment is expected trimmed.
        feedback.findViewById<EditText>(R.id.edComment).setText("  Clear widgets ")
        feedback.findViewById<View>(R.id.btnSubmit).performClick()
        run.waitFor("the feedback sent") { run.requests("saveUserFeedBack").isNotEmpty() }
        val sent = run.requests("saveUserFeedBack").single()
        // The test never touches the rating, so 5 is the rating the screen starts with.
        assertEquals(5, sent["rating"].asInt)
        assertEquals("Clear widgets", sent["comment"].asString)
        run.waitFor("the screen closed") { feedback.isFinishing }
    }

    @Test
    fun feedbackShowsTheSpinnerWhileItIsSent() {
        val home = run.home()
        run.openTab(home, DashboardFragment::class.java)
        shadowOf(home).clickMenuItem(R.id.menu_feedback)
        val feedback = run.next(home, DashboardFeedback::class.java)
        feedback.findViewById<View>(R.id.btnSubmit).performClick()
        // Checked right after the click, without idling the looper: the spinner dialog is already
        // showing while the request is pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The user's one widget is Fleet Idle, checked, with its date filters. */
    private fun answerIdleWidgetRights() {
        // Fleet Idle is offered date filters 1 and 2, with 1 as the default.
        run.answer("getUserDashboardWidgetRights", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_rights":[{"category_name":"Fleet",
            "category_id":1,"widget":[{"widget_id":3,"widget_name":"Fleet Idle"}]}],"config_json":[{"category_name":"Fleet",
            "category_id":1,"widget_name":"Fleet Idle","widget_id":3,"is_check":true,"index":0,"is_rights":true,
            "is_subcategory":false,"sub_widget":[]}],"date_filter":[{"widget_id":3,"date_filter":[1,2],"default_date_filter":1,
            "start_date_time":0,"end_date_time":0}]}}""")
    }

    /**
     * The Fleet Idle widget's 5 h figure with its table of one vehicle row ([vehicleCell] added to the vehicle's
     * cell), then a finger on the figure on the dashboard opens that table.
     */
    private fun openIdleTable(vehicleCell: String = ""): DashboardTableActivity {
        answerIdleWidgetRights()
        // The flags shared by every table cell. Each cell is a "value" followed by these flags.
        val cell = """"icon":"","is_button":false,"is_clickable":false,"is_from":false,"is_icon":false,"is_sub_table":false"""
        // A clickable figure "5" with unit "h", shown as "5 h". Its table has the headers Vehicle
        // and Idle and one row: GJ01AB1234, 2 h. vehicleCell is inserted after the first cell's
        // flags, so any extra keys apply only to the vehicle cell.
        run.answer("getIdleWidgetData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":3,"widget_header":"Fleet Idle",
            "widget_data":[{"labels":["Total idle"],"value":"5","unit":"h","is_clickable":true,"image":"","label_font_color":"",
            "unit_font_color":"","value_font_color":"","table":{"main_header":"Idle vehicles","column_header":["Vehicle","Idle"],
            "table_data":[[{"value":"GJ01AB1234",$cell$vehicleCell},{"value":"2 h",$cell}]]}}]}}""")
        val dashboard = run.openTab(run.home(), DashboardFragment::class.java)
        run.waitFor("the idle widget") { "5 h" in run.texts(dashboard.requireView()) }
        // The tap lands by position, so the figure must be laid out on the dashboard.
        tap(withText(dashboard.requireView(), "5 h"))
        return run.next(dashboard.requireActivity(), DashboardTableActivity::class.java)
    }

    @Test
    fun aWidgetOpensItsTableAndARowsFormSendsTheAcknowledgement() {
        // The ack_message of the answer is expected as the toast.
        run.answer("addAlertAcknowledgement", """{"RESULT":"SUCCESS","MSG":"","DATA":{"ack_added":true,"ack_message":"Done"}}""")
        // a finger on the idle figure opens its table
        val table = openIdleTable(""","form_data":{"main_header":"Acknowledge",
            "method_name":"mobileservice?method=addAlertAcknowledgement","default_save_request_param":"{\"alert_id\":\"7\"}",
            "elements":[{"label":"Remark"}]}""")
        val tableView = table.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the table's row") { "2 h" in run.texts(tableView) }
        // the first column is headed in the corner as the others are
        assertTrue("Vehicle" in run.texts(tableView))
        // a long press on the row opens its acknowledgement form
        views(tableView).filter { it is TextView && it.text.toString() == "GJ01AB1234" }
            .map { it.parent as View }.first { it.isLongClickable }.performLongClick()
        val activity = run.next(table, TableFormActivity::class.java)
        val root = activity.findViewById<View>(android.R.id.content)
        (views(root).first { it is EditText } as EditText).setText("Checked")
        withText(root, "Save").performClick()
        run.waitFor("the form sent") { run.requests("addAlertAcknowledgement").isNotEmpty() }
        val sent = run.requests("addAlertAcknowledgement").single()
        assertEquals("7", sent["alert_id"].asString)
        assertEquals("Checked", sent["Remark"].asString)
        run.waitFor("the answer shown") { run.toast() == "Done" }
    }

    @Test
    fun theTotalIdleFigureOpensItsOwnTableWhenTheFuelFigureIsShownToo() {
        answerIdleWidgetRights()
        val cell = """"icon":"","is_button":false,"is_clickable":false,"is_from":false,"is_icon":false,"is_sub_table":false"""
        // A clickable figure with two labels, the second empty, and its own one-row table headed
        // by the label.
        fun entry(label: String, value: String, unit: String, vehicle: String, figure: String) = """{"labels":["$label",""],
            "value":"$value","unit":"$unit","is_clickable":true,"image":"","label_font_color":"","unit_font_color":"",
            "value_font_color":"","table":{"main_header":"$label","column_header":["Vehicle","Figure"],
            "table_data":[[{"value":"$vehicle",$cell},{"value":"$figure",$cell}]]}}"""
        run.answer("getIdleWidgetData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"widget_id":3,"widget_header":"Fleet Idle",
            "widget_data":[${entry("Total idle", "5", "h", "GJ01AB1234", "2 h")},
            ${entry("Approx fuel", "12", "L", "GJ01CD5678", "3 L")}]}}""")
        val dashboard = run.openTab(run.home(), DashboardFragment::class.java)
        run.waitFor("both idle figures") { run.texts(dashboard.requireView()).containsAll(listOf("5 h", "12 L")) }
        tap(withText(dashboard.requireView(), "5 h"))
        val table = run.next(dashboard.requireActivity(), DashboardTableActivity::class.java)
        val tableView = table.findViewById<View>(R.id.fixTableLayout)
        run.waitFor("the table's row") { run.texts(tableView).any { it == "2 h" || it == "3 L" } }
        // Only the total idle table's vehicle and figure appear, in that order; the fuel figure's
        // row is absent.
        assertEquals(listOf("GJ01AB1234", "2 h"), run.texts(tableView).filter { it in listOf("GJ01AB1234", "2 h", "GJ01CD5678", "3 L") })
    }

    @Test
    fun aTableTurnedWithTheDeviceKeepsItsTitleAndRows() {
        // After recreating the screen, the table must show its row again, and its title must still
        // be main_header.
        val table = run.recreate(openIdleTable())
        run.waitFor("the turned table's row") { "2 h" in run.texts(table.findViewById(R.id.fixTableLayout)) }
        assertEquals("Idle vehicles", table.supportActionBar!!.title)
    }
}
