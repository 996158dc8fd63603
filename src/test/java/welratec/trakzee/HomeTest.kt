/*
 * Checks the home screen after log-in through the AppRun rule: the start-up sync and licence
 * warning, the Reports tab's list of allowed reports, and the Tools tab leading into Settings.
 * Server answers come from JSON files under run.data. A test edits them by replacing text before
 * the home screen opens, so it depends on the exact text of login.json. The Settings test is one
 * long sequence covering project, map, map type and language, and each step relies on the state
 * the previous one left.
 */
package welratec.trakzee

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.fragment.ReportDrawerFragment
import welratec.trakzee.fragment.SettingDrawerFragment
import welratec.trakzee.main.SettingsActivity
import welratec.trakzee.reports.ReportActivity

/** Home shell, Reports menu, Tools menu and settings, after the log-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val run = AppRun()

    @Test
    fun homeSyncsStartupDataAndShowsTheLicenceWarning() {
        // The message and the default screen are changed by replacing exact substrings of
        // login.json; if the file's formatting differs, a replacement changes nothing.
        run.answer("login", java.io.File(run.data, "login.json").readText()
            .replace("\"MSG\":\"\"", "\"MSG\":\"Your licence ends in 3 days\"")
            .replace("\"selected_screen\":2323", "\"selected_screen\":2347"))
        val home = run.home()
        run.waitFor("the licence warning") { "Your licence ends in 3 days" in run.dialogTexts() }
        // the start tab follows the default screen id: 2347 is object status
        assertEquals(R.id.objectStatus, home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
        // a tab shows no label unless chosen: each has an icon to be seen by
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        assertTrue((0 until tabs.size()).all { tabs.getItem(it).icon != null })
        val sync = listOf("getFilterData", "getUserCompany", "getUserBranch", "getUserVehicle2", "getGeofenceData",
            "getMaintenanceType", "getTireBrandData", "getExpireVehicleData")
        // Each listed method must have been requested at least once; the order of the requests is
        // not checked.
        run.waitFor("the startup sync") { sync.all { run.requests(it).isNotEmpty() } }
        // Geofence 1 must end up in the database with three points, read off the test thread.
        run.waitFor("the geofence stored") { run.inBackground { run.database.geofencePointDao.getPoints(1).size } == 3 }
        // Key 3 of the application's widgetFilters must hold three entries.
        run.waitFor("the vehicles kept") { VTSApplication.getInstance().widgetFilters[3]?.size == 3 }
    }

    @Test
    fun reportsMenuListsTheAllowedReportsAndOpensOne() {
        val home = run.home()
        val menu = run.openTab(home, ReportDrawerFragment::class.java)
        val list = menu.requireView().findViewById<RecyclerView>(R.id.rvReportDrawer)
        // The expected count is the reports map cut down to the screen ids in the user's rights.
        val allowed = VTSApplication.getInstance().reportsDrawerData.keys.filter { it in run.prefs.screenRights }
        assertEquals(allowed.size, list.adapter!!.itemCount)
        // Whichever report the last row holds, it must be an allowed one and must carry its own
        // tag from the map.
        run.rows(list).last().performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, opened.component!!.className)
        val screenId = opened.getStringExtra("screenId")!!
        assertTrue(screenId in allowed)
        assertEquals(VTSApplication.getInstance().reportsDrawerData[screenId], opened.getStringExtra("screenTag"))
    }

    @Test
    fun toolsMenuOpensSettingsWhereAProjectIsChosen() {
        // Adds a second map, id 5, to the end of login.json's map list by replacing the list's
        // closing text.
        run.answer("login", java.io.File(run.data, "login.json").readText().replace("\"android_key\":\"\"}}]",
            "\"android_key\":\"\"}},{\"map_id\":5,\"map_name\":\"Other OSM\",\"map_src\":\"osm\",\"default_map\":false}]"))
        val home = run.home()
        val tools = run.openTab(home, SettingDrawerFragment::class.java)
        assertEquals("demo", tools.requireView().findViewById<TextView>(R.id.tvUserName).text.toString())
        // the profile header, with the user's name, stands above the list and can be touched
        val header = tools.requireView().findViewById<View>(R.id.viewProfile)
        run.waitFor("the profile header") { header.height > 0 }
        // The header's bottom may not reach below the list's top, so the header never covers the
        // list.
        assertTrue(header.bottom <= tools.requireView().findViewById<View>(R.id.rvSettingDrawer).top)
        assertTrue(run.rows(tools.requireView().findViewById(R.id.rvSettingDrawer)).isNotEmpty())
        header.performClick()
        val settings = run.next(home, SettingsActivity::class.java)
        // Row 0 of the projects list is chosen; the request must carry project 37 and screen 2323,
        // the selected_screen value in login.json.
        run.tap(settings.findViewById(R.id.rvProjects), 0)
        run.waitFor("the project saved") { shadowOf(settings).resultCode == Activity.RESULT_OK }
        val sent = run.requests("updateScreenProject").single()
        assertEquals(37, sent["project_id"].asInt)
        assertEquals(2323, sent["screen_id"].asInt)
        fun ticked() = run.rows(settings.findViewById(R.id.rvMapType)).map { it.findViewById<android.widget.RadioButton>(R.id.rbName).isChecked }
        // the map chosen is sent, and only its row stays ticked
        run.tap(settings.findViewById(R.id.rvMapType), 1)
        // The preference holds the chosen map's name once the server has accepted it.
        run.waitFor("the map saved") { run.prefs.mapProvider.contains("Other OSM") }
        assertEquals(5, run.requests("setUserMapType").single()["map_id"].asInt)
        // The map rows follow login.json's order, so row 1 is the added map with id 5.
        assertEquals(listOf(false, true), ticked())
        // a map the server refuses is not left ticked: the saved one stays
        run.answer("setUserMapType", """{"RESULT":"FAIL","MSG":"Map not allowed"}""")
        run.tap(settings.findViewById(R.id.rvMapType), 0)
        run.waitFor("the refusal shown") { run.toast() == "Map not allowed" }
        // After the refusal, row 1 is still ticked and row 0 is not.
        assertEquals(listOf(false, true), ticked())
        // the map settings keep the map type tapped
        settings.findViewById<View>(R.id.tvMapSettings).performClick()
        run.dialog()!!.findViewById<View>(R.id.rbSatellite).performClick()
        // The satellite choice is stored as position 2.
        assertEquals(2, run.prefs.mapTypePosition)
        run.dialog()!!.dismiss()
        // a method the server does not answer takes the failure path: its message is shown
        val languages = java.io.File(run.data, "getUserLanguage.json").readText()
        // Deleting the file removes the answer for getUserLanguage; its text is kept first so that
        // it can be answered again below.
        java.io.File(run.data, "getUserLanguage.json").delete()
        settings.findViewById<View>(R.id.tvLanguage).performClick()
        run.waitFor("the failure shown") { run.toast()?.contains("getUserLanguage") == true }
        // a chosen language is saved, and the screen comes back once in it
        run.answer("getUserLanguage", languages)
        settings.findViewById<View>(R.id.tvLanguage).performClick()
        run.waitFor("the languages") { run.dialog() is androidx.appcompat.app.AlertDialog }
        val list = run.dialog() as androidx.appcompat.app.AlertDialog
        // Item 1 of the language list is ticked before OK; the asserts below expect it to be the
        // hi-IN language.
        list.listView.setItemChecked(1, true)
        list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the language saved") { run.prefs.serverLanguage == "hi-IN" }
        run.settle(1)
        // The app language keeps the hi part of the server's hi-IN code, and setUserLanguages must
        // have been sent exactly once.
        assertEquals("hi", run.prefs.appLanguage)
        assertEquals(1, run.requests("setUserLanguages").size)
    }
}
