package welratec.trakzee.reports

import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import welratec.trakzee.AppRun
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.reports.alert.AlertDetailActivity
import welratec.trakzee.reports.alert.AlertDetailMapActivity
import welratec.trakzee.reports.alert.AlertSummaryFragment
import welratec.trakzee.reports.digitalport.DigitalPortDetailActivity
import welratec.trakzee.reports.fueltripsummary.FuelTripDetailActivity
import welratec.trakzee.reports.fueltripsummary.FuelTripDetailMapActivity
import welratec.trakzee.reports.idle.IdleDetail
import welratec.trakzee.reports.idle.IdleMapActivity
import welratec.trakzee.reports.inactive.InactiveDetail
import welratec.trakzee.reports.inactive.InactiveMapActivity
import welratec.trakzee.reports.stoppage.StoppageDetailActivity
import welratec.trakzee.reports.temperature.TemperatureDetailActivity
import welratec.trakzee.reports.temperature.TemperatureDetailSummaryActivity
import java.util.Date

/**
 * Reports alerts, trip summary, fuel trip, stoppage summary, temperature, idle,
 * inactive, digital ports and system log: each opened from its menu id, its rows shown, a row
 * opening its detail (or playback, map, dialog) with that row's vehicle and period.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsAlertToSystemLogTest {
    /**
     * JUnit builds a new instance for each test, so answers and requests never carry from one test
     * to the next.
     */
    @get:Rule
    val run = AppRun()

    /**
     * Today's date in the form the reports send. Their default period is this day.
     */
    private val today = DateRangeHelper.formatDate("dd-MM-yyyy", Date())

    /** The reports open with no columns of the server's. */
    @Before
    fun noColumns() = run.columns()

    /** The alert filter showing its types ("All" and the user's two), all checked. */
    private fun typesShown(report: AlertSummaryFragment): () -> RecyclerView {
        // The list is looked up anew at each call, in whatever dialog the report holds at that
        // time.
        val types = { report.filterDialog!!.findViewById<RecyclerView>(R.id.recyclerFilter)!! }
        // Waits until the dialog shows with the type tab selected and three items: "All" plus the
        // two types of getAlertTypes.
        run.waitFor("the alert types") { report.filterDialog?.isShowing == true &&
            report.filterDialog!!.findViewById<RadioButton>(R.id.rbType)!!.isChecked && types().adapter!!.itemCount == 3 }
        return types
    }

    private fun alerts() {
        // Overspeed (3) and Idle (7) are the types. Each vehicle below has alerts of only one of
        // them.
        run.answer("getAlertTypes", ok("""[{"alarm_category_id":3,"alarm":"Overspeed"},{"alarm_category_id":7,"alarm":"Idle"}]"""))
        run.answer("getCardViewAlertData", ok("""[
            {"vehicle_id":101,"vehicle_name":"GJ01AB1234","alert_type_id":3,"alert_type":"Overspeed","total_alert":"4"},
            {"vehicle_id":102,"vehicle_name":"GJ01CD5678","alert_type_id":7,"alert_type":"Idle","total_alert":"2"}]"""))
    }

    /** The alerts of the filtered vehicles, a vehicle's alerts of one type, and one alert on the map. */
    @Test
    fun alertsOpenAVehiclesAlertsAndOneOnTheMap() {
        alerts()
        run.answer("getTrakzeeAlertDataSecondLevel", ok("""[
            {"location":"Depot","date":"$today","time":"09:00","comment":"Idle 10 min","lat":23.02,"lon":72.57},
            {"location":"Market","date":"$today","time":"12:00","comment":"Idle 12 min","lat":23.03,"lon":72.58}]"""))
        val (screen, report) = run.openReportOf<AlertSummaryFragment>("2326", "ALertTag")
        typesShown(report)
        run.applyFilter { report.filterDialog }
        val summary = run.sent("getCardViewAlertData")
        // This report sends the vehicle ids under alerts_protocol.
        assertEquals("101,102,103", summary["alerts_protocol"].asString)
        // The default period starts at midnight of today.
        assertEquals("$today 00:00:00", summary["from_date"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        val detail = run.openRow(screen, 1, AlertDetailActivity::class.java)
        val asked = run.sent("getTrakzeeAlertDataSecondLevel")
        // The vehicle 102 goes out as alert_id and its alert_type_id 7 as alert_type, with the
        // summary's dates.
        assertEquals(listOf("102", "7") + summary.strings("from_date", "to_date"), asked.strings("alert_id", "alert_type", "from_date", "to_date"))
        // Both alerts of the answer become rows.
        assertEquals(2, run.rows(detail.findViewById(R.id.leftViews)).size)

        val map = run.openRow(detail, 1, AlertDetailMapActivity::class.java)
        run.showsPlace(map, "Market")
        // The map's time joins the alert's date and its time.
        assertEquals("$today 12:00", map.text(R.id.tvDataTime))
    }

    /** The alert-type filter narrows the alerts already loaded, without asking the server again. */
    @Test
    fun alertTypeFilterNarrowsTheLoadedAlerts() {
        alerts()
        val (screen, report) = run.openReportOf<AlertSummaryFragment>("2326", "ALertTag")
        val types = typesShown(report)
        run.applyFilter { report.filterDialog }
        run.sent("getCardViewAlertData")
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        shadowOf(screen).clickMenuItem(R.id.menu_filter)
        report.filterDialog!!.findViewById<RadioButton>(R.id.rbType)!!.performClick()
        // Clicking Overspeed leaves only Idle, so only GJ01CD5678 stays.
        run.rows(types()).first { "Overspeed" in run.texts(it) }.performClick()
        run.applyFilter { report.filterDialog }
        run.waitFor("the Idle alerts only") { run.firstColumn(screen) == listOf("GJ01CD5678") }
        // There is still one summary request, because the narrowing works on the rows already
        // loaded.
        assertEquals(1, run.requests("getCardViewAlertData").size)
    }

    /** The trips of the filtered vehicles; a vehicle's row opens its playback over the same period. */
    @Test
    fun tripSummaryRowOpensThePlaybackOfItsVehicle() {
        run.answer("getTripSummary", ok("""[
            {"vehicle_id":101,"vehicle_no":"GJ01AB1234","vehicle_type":"Car","sped_unit":"km/h","total_trips":3},
            {"vehicle_id":102,"vehicle_no":"GJ01CD5678","vehicle_type":"Truck","sped_unit":"km/h","total_trips":1}]"""))
        run.answer("getTripWisePlayback", ok("""{"trips":[{"start_millis":1709600000000,"path":[
            {"millis":1709600000000,"lat":0.0,"lon":0.0,"speed":"40","status":"RUNNING","km":100.0},
            {"millis":1709600060000,"lat":0.0,"lon":0.01,"speed":"40","status":"RUNNING","km":101.5}]}],
            "trip_info":{"distance":"1.5","alerts":0,"time":"00:01","running_duration":"00:01","stop_duration":"00:00","idle_duration":"00:00"}}"""))
        val (screen, report) = run.openReportOf<welratec.trakzee.reports.tripsummary.TripSummaryReportFragment>("1374", "TripTag")
        run.applyFilter { report.filterDialog }
        // The default period runs over today from 00:00:00 to 23:59:59.
        assertEquals(listOf("101,102,103", "$today 00:00:00", "$today 23:59:59"),
            run.sent("getTripSummary").strings("vehicle_ids", "from_date", "to_date"))
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        run.openRow(screen, 1, PlaybackActivity::class.java)
        val playback = run.sent("getTripWisePlayback")
        // Playback gets the vehicle as a number and the period as epoch millis, starting at the
        // start of today.
        assertEquals(102, playback["vehicle_id"].asInt)
        assertEquals(DateRangeHelper.startOfToday().timeInMillis, playback["from_date_time"].asLong)
    }

    /**
     * The fuel trips of the filtered vehicles; a row opens that vehicle's trips numbered on
     * across the days, and a trip opens its route on the map for its own start and end.
     */
    @Test
    fun fuelTripRowOpensTheVehiclesTripsAndATripsRoute() {
        run.answer("getFuelTripSummary", ok("""[
            {"vehicle_id":101,"vehicle_no":"GJ01AB1234","vehicle_type":"Car","sped_unit":"km/h"},
            {"vehicle_id":102,"vehicle_no":"GJ01CD5678","vehicle_type":"Truck","sped_unit":"km/h"}]"""))
        // Two days, holding two trips and one trip.
        run.answer("getFuelTripDetail", ok("""[
            {"date":"04-03-2024","trip_data":[
              {"start_mtime":1709535600000,"end_mtime":1709539200000,"start_location":"Depot","reach_location":"Market"},
              {"start_mtime":1709546400000,"end_mtime":1709550000000,"start_location":"Market","reach_location":"Depot"}]},
            {"date":"05-03-2024","trip_data":[
              {"start_mtime":1709622000000,"end_mtime":1709625600000,"start_date":"05-03-2024","start_time":"12:30",
               "start_location":"Port","reach_location":"Depot"}]}]"""))
        run.answer("getPathData", ok("""{"path_data":""}"""))
        val (screen, report) = run.openReportOf<welratec.trakzee.reports.fueltripsummary.FuelTripSummaryFragment>("3287", "FuelTripTag")
        run.applyFilter { report.filterDialog }
        val summary = run.sent("getFuelTripSummary")
        assertEquals("101,102,103", summary["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        val detail = run.openRow(screen, 1, FuelTripDetailActivity::class.java)
        assertEquals(listOf("102") + summary.strings("from_date", "to_date"),
            run.sent("getFuelTripDetail").strings("vehicle_id", "from_date", "to_date"))
        // Trips are numbered on across the days: 1 and 2 on the first day, 3 on the second.
        assertEquals(listOf("1", "2", "3"), run.firstColumn(detail))

        // Row 2 is the third trip, the only one with start_date and start_time.
        val map = run.openRow(detail, 2, FuelTripDetailMapActivity::class.java)
        // The start location is shown prefixed with the trip's date and time.
        assertEquals("05-03-2024 12:30 Port", map.text(R.id.tvStartLocation))
        // The route is asked for the trip's own start and end, 3600000 ms (one hour) apart, not
        // for the summary's period.
        assertEquals(listOf("102", DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", Date(1709622000000)),
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", Date(1709625600000))),
            run.sent("getPathData").strings("vehicle_id", "from_date", "to_date"))
    }

    /** The summary: the stoppages of the filtered vehicles; a row opens that vehicle's stops for the same period. */
    @Test
    fun stoppageSummaryRowOpensTheVehiclesStops() {
        run.answer("getStoppageSummary", ok("""[
            {"VEHICLE_ID":101,"VEHICLE_NO":"GJ01AB1234","TOTAL_STOP":"2"},{"VEHICLE_ID":102,"VEHICLE_NO":"GJ01CD5678","TOTAL_STOP":"5"}]"""))
        val (screen, report) = run.openReportOf<welratec.trakzee.reports.stoppage.StopSummaryFragment>("1217", "StoppageTag")
        run.applyFilter { report.filterDialog }
        // Only the start of the period is checked here.
        assertEquals(listOf("101,102,103", "$today 00:00:00"), run.sent("getStoppageSummary").strings("vehicle_ids", "from_date"))
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        run.tap(screen.findViewById(R.id.leftViews), 1)
        // The detail is checked only as the intent the screen started.
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(StoppageDetailActivity::class.java.name, detail.component!!.className)
        // The whole summary row travels as a serializable extra, whose vehicleID must be the
        // tapped row's 102.
        assertEquals(102, (detail.getSerializableExtra("stoppageSummaryData") as StopSummaryItem).vehicleID)
        // The period travels as millis. getLongExtra defaults to 0, so a missing extra fails these
        // checks.
        assertEquals(DateRangeHelper.startOfToday().timeInMillis, detail.getLongExtra("from", 0))
        assertEquals(DateRangeHelper.getEndOfToday().timeInMillis, detail.getLongExtra("to", 0))
    }

    /** The temperatures of the filtered vehicles; a row opens its port's days, a day its readings. */
    @Test
    fun temperatureRowOpensThePortsDaysAndADaysReadings() {
        run.answer("getTemperatureSummary", ok("""[
            {"object_id":"101","vehicle_info":"GJ01AB1234","port_id":1},{"object_id":"102","vehicle_info":"GJ01CD5678","port_id":2}]"""))
        run.answer("getTemperatureDetail", ok("""[{"date":"$today","port_id":2,"max_temp":8.5,"min_temp":2.0}]"""))
        run.answer("getTemperatureDetailSummary", ok("[]"))
        val (screen, _) = run.openReportOf<welratec.trakzee.reports.temperature.TemperatureSummaryReportFragment>("1611", "TemperatureTag")
        // The filter applied here is whichever dialog is showing, not report.filterDialog.
        run.applyFilter { run.dialog() }
        val summary = run.sent("getTemperatureSummary")
        assertEquals(listOf("101,102,103", "$today 00:00:00", "$today 23:59:59"), summary.strings("vehicle_ids", "from_date", "to_date"))
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        val detail = run.openRow(screen, 1, TemperatureDetailActivity::class.java)
        assertEquals("GJ01CD5678", detail.supportActionBar!!.title)
        // The row's port_id 2 goes out next to its vehicle.
        assertEquals(listOf("102", "2") + summary.strings("from_date", "to_date"),
            run.sent("getTemperatureDetail").strings("vehicle_id", "port_id", "from_date", "to_date"))
        assertEquals(listOf(today), run.firstColumn(detail))

        run.openRow(detail, 0, TemperatureDetailSummaryActivity::class.java)
        // A day's readings ask for that day as both the from and the to date, with no time.
        assertEquals(listOf("102", "2", today, today),
            run.sent("getTemperatureDetailSummary").strings("vehicle_id", "port_id", "from_date", "to_date"))
    }

    /** The idling of the user's vehicles; a row opens that vehicle's idle stops, a stop opens on the map. */
    @Test
    fun idleRowOpensTheVehiclesIdlingAndOneOnTheMap() {
        run.answer("getIdleSummary", ok("""[
            {"VEHICLE_ID":101,"VEHICLE_NO":"GJ01AB1234","TOTAL_NO_OF_IDLE":"1"},{"VEHICLE_ID":102,"VEHICLE_NO":"GJ01CD5678","TOTAL_NO_OF_IDLE":"2"}]"""))
        run.answer("getIdleDetailSummaryReport", ok("""[
            {"IDLE_NO":"1","IDLE_DURATION":"00:12","LOCATION":"Depot","START_DATE":"$today","START_TIME":"09:00","LAT":23.02,"LNG":72.57},
            {"IDLE_NO":"2","IDLE_DURATION":"00:20","LOCATION":"Market","START_DATE":"$today","START_TIME":"12:00","LAT":23.03,"LNG":72.58}]"""))
        val (screen, _) = run.openReportOf<welratec.trakzee.reports.idle.IdleSummaryFragment>("1246", "IdleTag")
        // The idle summary is asked for without a filter being applied.
        val summary = run.sent("getIdleSummary")
        assertEquals("$today 00:00:00", summary["from_date"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        val detail = run.openRow(screen, 1, IdleDetail::class.java)
        // A single vehicle id still goes out under the plural key vehicle_ids.
        assertEquals(listOf("102") + summary.strings("from_date", "to_date"),
            run.sent("getIdleDetailSummaryReport").strings("vehicle_ids", "from_date", "to_date"))
        assertEquals(listOf("1", "2"), run.firstColumn(detail))

        val map = run.openRow(detail, 1, IdleMapActivity::class.java)
        run.showsPlace(map, "Market")
        assertEquals("$today 12:00", map.text(R.id.tvDataTime))
    }

    /** The inactive times of the user's vehicles; a row opens that vehicle's inactive spells, one opens on the map. */
    @Test
    fun inactiveRowOpensTheVehiclesSpellsAndOneOnTheMap() {
        run.answer("getInactiveSummary", ok("""[
            {"VEHICLE_ID":101,"VEHICLE_NO":"GJ01AB1234","VEHICLE_TYPE":"Car","driver":"Ravi","TOTAL_NO_OF_INACTIVE":"1",
             "TOTAL_INACTIVE_TIME":"02:00","MAX_INACTIVE_TIME":"02:00"},
            {"VEHICLE_ID":102,"VEHICLE_NO":"GJ01CD5678","VEHICLE_TYPE":"Truck","driver":"Amit","TOTAL_NO_OF_INACTIVE":"2",
             "TOTAL_INACTIVE_TIME":"05:00","MAX_INACTIVE_TIME":"03:00"}]"""))
        run.answer("getInactiveDetailData", ok("""[
            {"inactiveNo":"1","INACTIVE_DURATION":"02:00","LOCATION":"Depot","START_DATE":"$today","START_TIME":"01:00","LAT":23.02,"LNG":72.57},
            {"inactiveNo":"2","INACTIVE_DURATION":"03:00","LOCATION":"Yard","START_DATE":"$today","START_TIME":"14:00","LAT":23.03,"LNG":72.58}]"""))
        val (screen, _) = run.openReportOf<welratec.trakzee.reports.inactive.InactiveSummaryFragment>("1328", "InactiveTag")
        val summary = run.sent("getInactiveSummary")
        // The inactive summary names its period from_date_time and to_date_time.
        assertEquals("$today 00:00:00", summary["from_date_time"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        val detail = run.openRow(screen, 1, InactiveDetail::class.java)
        // The detail gets the same values under from_date and to_date.
        assertEquals(listOf("102") + summary.strings("from_date_time", "to_date_time"),
            run.sent("getInactiveDetailData").strings("vehicle_id", "from_date", "to_date"))
        assertEquals(listOf("1", "2"), run.firstColumn(detail))

        val map = run.openRow(detail, 1, InactiveMapActivity::class.java)
        run.showsPlace(map, "Yard")
        assertEquals("$today 14:00", map.text(R.id.tvDataTime))
    }

    /** One row per port of each vehicle; a port's row opens its on/off events of all days. */
    @Test
    fun digitalPortRowsArePerPortAndOpenThePortsEvents() {
        // The report's vehicle list holds only 102.
        run.answer("getReportVehicle", ok("""[{"vehicle_id":102,"vehicle_no":"GJ01CD5678"}]"""))
        run.answer("getDigitalPortSummary", ok("""[{"VEHICLE_ID":102,"VEHICLE_NO":"GJ01CD5678","DRIVER_NAME":"Ravi",
            "PORTS":[{"PORT":"Door","PORT_NO":"1","OPEN_DURATION":"01:00","CLOSE_DURATION":"23:00"},
            {"PORT":"AC","PORT_NO":"2","OPEN_DURATION":"02:00","CLOSE_DURATION":"22:00"}]}]"""))
        fun event(duration: String) = """{"DURATION":"$duration","ON_TIME":"10:00","ON_LOCATION":"Depot","OFF_TIME":"11:00","OFF_LOCATION":"Yard"}"""
        run.answer("getDigitalPortDetailItem", ok("""[{"DATE":"04-03-2024","EVENTS":[${event("00:10")},${event("00:20")}]},
            {"DATE":"05-03-2024","EVENTS":[${event("00:30")}]}]"""))
        val (screen, _) = run.openReportOf<welratec.trakzee.reports.digitalport.DigitalPortSummaryFragment>("1285", "DigitalPortTag")
        val summary = run.sent("getDigitalPortSummary")
        assertEquals("$today 00:00:00", summary["from_date"].asString)
        // One vehicle with two ports gives two rows, both showing its number.
        assertEquals(listOf("GJ01CD5678", "GJ01CD5678"), run.firstColumn(screen))

        val detail = run.openRow(screen, 1, DigitalPortDetailActivity::class.java)
        // Row 1 is port "AC". It goes out by PORT_NO "2" as type_name.
        assertEquals(listOf("102", "2") + summary.strings("from_date", "to_date"),
            run.sent("getDigitalPortDetailItem").strings("vehicle_id", "type_name", "from_date", "to_date"))
        // The events of both days form one list in date order: 00:10 and 00:20, then 00:30.
        assertEquals(listOf("00:10", "00:20", "00:30"), run.firstColumn(detail))
    }

    /** Opens the system log, whose rows have one error (codes 2 and 5) or several. */
    private fun systemLog(): ReportActivity {
        // ${'$'} puts a literal dollar sign into the raw string, so the data strings read $A,1,
        // $A,2 and $A,3.
        run.answer("getSystemLogReportData", ok("""[
        {"vehicle_no":"GJ01AB1234","data_string":"${'$'}A,1","error_status":[{"error_id":"2","error_msg":"GPS fix lost"}]},
        {"vehicle_no":"GJ01CD5678","data_string":"${'$'}A,2","error_status":[{"error_id":"2","error_msg":"GPS fix lost"},
            {"error_id":"5","error_msg":"Low battery"}]},
        {"vehicle_no":"GJ01EF9012","data_string":"${'$'}A,3","error_status":[{"error_id":"5","error_msg":"Low battery"}]}]"""))
        return run.openReportOf<welratec.trakzee.reports.systemlog.SystemLogFragment>("1288", "SystemLogTag").first
    }

    /** The system log of the filtered vehicles; a row opens its errors, several of them shown as code "n". */
    @Test
    fun systemLogRowShowsItsErrors() {
        val screen = systemLog()
        run.applyFilter { run.dialog() }
        // After the filter is applied, filter_mode is sent as "Filter".
        assertEquals(listOf("101,102,103", "Filter"), run.sent("getSystemLogReportData").strings("vehicle_ids", "filter_mode"))
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678", "GJ01EF9012"), run.firstColumn(screen))

        run.tap(screen.findViewById(R.id.leftViews), 1)
        val errors = run.dialog()!!
        assertTrue(errors.isShowing)
        // Row 1 has errors 2 and 5, so its code shows as "n".
        assertEquals("n", errors.findViewById<TextView>(R.id.tvSystemErrorCode).text.toString())
        assertEquals("\$A,2", errors.findViewById<TextView>(R.id.tvDataString).text.toString())
        // Each error is one row holding its message alone.
        assertEquals(listOf("GPS fix lost", "Low battery"), run.rows(errors.findViewById(R.id.rvSystemLog)).map { run.texts(it).single() })
    }

    /**
     * The status filter keeps the rows with that one error code, or those with several, without asking again;
     * on a 360dp phone its four tabs break their captions between words at most.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the captions measured in a real font
    fun systemLogStatusFilterKeepsTheRowsOfThatCode() {
        val screen = systemLog()
        // The filter shows when the report opens, with no menu click.
        run.waitFor("the filter") { run.dialog()?.isShowing == true }
        val filter = run.dialog()!!
        // The captions end with ")" once their counts are added. Measuring earlier would check the
        // bare captions.
        run.waitFor("the tabs' counts") { filter.findViewById<RadioButton>(R.id.rbCompany)!!.text.endsWith(")") }
        for (id in listOf(R.id.rbCompany, R.id.rbBranch, R.id.rbStatus, R.id.rbVehicle)) {
            val tab = filter.findViewById<RadioButton>(id)!!
            // The text of each line, as laid out by the tab.
            val lines = (0 until tab.layout.lineCount).map { tab.text.substring(tab.layout.getLineStart(it), tab.layout.getLineEnd(it)) }
            // Every line but the last ends with a space, so the caption breaks only between words.
            assertTrue(lines.toString(), lines.dropLast(1).all { it.endsWith(" ") })
        }
        fun status(code: String) = run.rows(filter.findViewById(R.id.recyclerFilter)!!).first { code in run.texts(it) }.performClick()
        // "Code 2" keeps GJ01AB1234 only. GJ01CD5678 also has code 2, but with a second error it
        // counts as multiple.
        status("Code 2")
        run.applyFilter { filter }
        run.sent("getSystemLogReportData")
        run.waitFor("the code 2 rows") { run.firstColumn(screen) == listOf("GJ01AB1234") }

        shadowOf(screen).clickMenuItem(R.id.menu_filter)
        filter.findViewById<RadioButton>(R.id.rbStatus)!!.performClick()
        status("Multiple")
        run.applyFilter { filter }
        run.waitFor("the rows with several errors") { run.firstColumn(screen) == listOf("GJ01CD5678") }
        // Both filters narrowed the loaded rows, so only one request was sent.
        assertEquals(1, run.requests("getSystemLogReportData").size)
    }
}
