/*
 * Checks the object-status tab, today's alerts, the state-of-charge screen and the fault-code
 * screens. The status test first answers the expiry check and the report customisation. It then
 * drives the tab through onSelected and reads the getDashboardData requests that the tab sends.
 * The other tests launch their activity directly with the extras it reads. Answers, requests,
 * waits, texts and row lists all come from the AppRun rule.
 */
package welratec.trakzee.main

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.DtcVehicleItem.DtcData.DtcSecondLevel
import welratec.trakzee.models.ObdParameterData
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.reports.dashboardsreport.dtc.MasterDtcErrorListActivity
import welratec.trakzee.reports.objectstatus.ObjectStatus

/** Object status list, today's alerts, battery state of charge, fault codes. */
@RunWith(RobolectricTestRunner::class)
class FleetStatusTest {
    @get:Rule
    val run = AppRun()

    @Test
    fun statusListOpensAVehicleKeepsTheExpiryDialogAndFiltersByTab() {
        // Vehicle 101 comes back with expiry_status 0; a tap on its row must then give only the
        // expiry dialog.
        run.answer("getExpireVehicleData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":101,"name":"GJ01AB1234",
            "expiry_date":"31-12-2024","expiry_status":0,"status":"Expired","is_suspended":false}]}""")
        // the status list's columns, as the report customisation gives them
        val columns = listOf("vehicle_number", "vehiclestatus", "data_received_time", "location", "speed", "duration",
            "ignition", "power", "ac", "gps", "battery")
        // Builds one header entry per column name, with index, order and ids all equal to its
        // position, and puts them in the customisation answer's DATA.header list.
        run.answer("getReportCustomization2", """{"RESULT":"SUCCESS","MSG":"","DATA":{"header":[${columns.mapIndexed { i, name ->
            """{"align":"left","caption":"$name","display":true,"index":$i,"name":"$name","order":$i,"printable":true,
            "property_id":"$i","screen_property_id":$i,"searchable":true,"show_image":false,"showable":true,"sort_index":$i,
            "sort_with":"$name","sortable":true,"tooltip":"$name","width":100}""" }.joinToString(",")}]}}""")
        val home = run.home()
        // Waits until the expiry check has stored vehicle 101's status in the shared device map.
        run.waitFor("the expiry check") { ExtraState.instance.deviceMap[101]?.expiryStatus == 0 }
        val status = run.openTab(home, ObjectStatus::class.java)
        // the list is asked for once its columns are bound, and lists each vehicle once
        run.waitFor("the vehicles") { status.reportAdapter?.itemCount == 3 && status.cardAdapter?.itemCount == 3 }
        // One dashboard request so far, so binding the columns did not ask for the list a second
        // time.
        assertEquals(1, run.requests("getDashboardData").size)
        // the filter lists each of the six statuses as a row
        assertEquals(6, run.rows(status.filterDialog!!.findViewById<RecyclerView>(R.id.recyclerFilter)!!).size)
        // the list loaded again (its first tab chosen) now that the expiry is stored
        status.onSelected("", "", "", 0)
        // A second request must have been sent, and both adapters again hold three vehicles, with
        // none listed twice.
        run.waitFor("the vehicles again") {
            run.requests("getDashboardData").size == 2 && status.reportAdapter?.itemCount == 3 && status.cardAdapter?.itemCount == 3
        }
        // Tab 0 is sent as TOTAL.
        assertEquals("TOTAL", run.requests("getDashboardData").last()["vehicle_status"].asString)
        val rows = run.rows(status.requireView().findViewById(R.id.rvCardReportData))
        // Takes every activity started so far, so that the null check after the tap sees only what
        // the tap starts.
        generateSequence { shadowOf(home).nextStartedActivity }.count()
        // an expired vehicle only gets the expiry dialog
        rows.first { "GJ01AB1234" in run.texts(it) }.performClick()
        // among the dialogs shown (the home screen's own may come later)
        run.waitFor("the expiry dialog") { run.dialogTexts().any { "GJ01AB1234: " in it } }
        // The tap on the expired vehicle started no activity.
        assertEquals(null, shadowOf(home).nextStartedActivity)
        // another vehicle opens its own screen
        rows.first { "GJ01CD5678" in run.texts(it) }.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(SingleVehicleActivity::class.java.name, opened.component?.className)
        // the second tab is the running vehicles
        status.onSelected("", "", "", 1)
        // Tab 1 is sent as RUNNING.
        run.waitFor("the running tab") { run.requests("getDashboardData").last()["vehicle_status"].asString == "RUNNING" }
    }

    @Test
    fun todaysAlertsOfACategoryAreListedNewestFirst() {
        // Two alerts; the one listed second has the larger millis, and the table must show it
        // first.
        run.answer("getTodayAlerts", """{"RESULT":"SUCCESS","MSG":"","DATA":{"alert_data":[
            {"vehicle_name":"GJ01AB1234","alert_name":"Overspeed","comment":"","alert_time":"10:00","millis":1000,"location":"A"},
            {"vehicle_name":"GJ01CD5678","alert_name":"Overspeed","comment":"","alert_time":"11:00","millis":2000,"location":"B"}]}}""")
        run.home()
        val alerts = run.launch(AlertTodayActivity::class.java, Intent(run.app, AlertTodayActivity::class.java)
            .putExtra("alert_type", "Overspeed").putExtra("alertCategoryId", 5))
        run.waitFor("the alerts") { run.requests("getTodayAlerts").isNotEmpty() }
        // The category id from the intent extra is sent as category_id.
        assertEquals(5, run.requests("getTodayAlerts").single()["category_id"].asInt)
        run.waitFor("the rows") { "GJ01CD5678" in run.texts(alerts.findViewById(R.id.fixTableLayout)) }
        val texts = run.texts(alerts.findViewById(R.id.fixTableLayout))
        // Row order is read from the order of the texts in the table.
        assertEquals(true, texts.indexOf("GJ01CD5678") < texts.indexOf("GJ01AB1234"))
        // the toolbar shows the alert type as its title
        assertEquals("Overspeed", alerts.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun stateOfChargeListsTheBatteryValues() {
        // Two name and value pairs, which the list shows in the order given.
        val bean = TooltipBean(socData = arrayListOf(ObdParameterData(name = "SOC", value = "76 %"),
            ObdParameterData(name = "Range", value = "120 km")))
        run.home()
        val soc = run.launch(SOCActivity::class.java, Intent(run.app, SOCActivity::class.java)
            .putExtra("SOCItem", bean).putExtra("SOCTitle", "Battery"))
        // Texts are collected row by row, so the expected list interleaves each name with its
        // value.
        val texts = run.rows(soc.findViewById<RecyclerView>(R.id.rvSOC)).flatMap { run.texts(it) }
        assertEquals(listOf("SOC", "76 %", "Range", "120 km"), texts)
        // under its toolbar, with the title and a way back
        assertEquals("Battery", soc.supportActionBar?.title)
        assertEquals(true, soc.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).navigationIcon != null)
    }

    @Test
    fun faultCodeOpensItsSymptomsAndCauses() {
        // One fault code whose third level holds one symptom and one cause.
        val codes: ArrayList<DtcSecondLevel> = Gson().fromJson("""[{"port_id":"P0101","discription":"Air flow",
            "third_level":{"symptoms":["Rough idle"],"causes":["Dirty sensor"]}}]""",
            object : TypeToken<ArrayList<DtcSecondLevel>>() {}.type)
        run.home()
        val list = run.launch(MasterDtcErrorListActivity::class.java, Intent(run.app, MasterDtcErrorListActivity::class.java)
            .putExtra("toolbarTitle", "Engine").putExtra("dtcSecondLevel", codes))
        // The table adapter is a private field of the activity, read by reflection; the cast to
        // its type is unchecked.
        val adapter = MasterDtcErrorListActivity::class.java.getDeclaredField("adapter").apply { isAccessible = true }
            .get(list) as com.welratec.report.overview.table.TableAdapter<DtcSecondLevel>
        assertEquals(1, adapter.itemCount)
        // Calls the adapter's row-click callback with row 0 and its item, which must open the
        // detail screen.
        adapter.getRowClickCallback()!!.invoke(0, adapter.getItem(0))
        val detail = run.next(list, DtcErrorDetailActivity::class.java)
        // The detail screen shows symptoms and causes in two separate lists.
        assertEquals(listOf("Rough idle"), run.rows(detail.findViewById(R.id.rvSymptoms)).flatMap { run.texts(it) })
        assertEquals(listOf("Dirty sensor"), run.rows(detail.findViewById(R.id.rvCauses)).flatMap { run.texts(it) })
    }
}
