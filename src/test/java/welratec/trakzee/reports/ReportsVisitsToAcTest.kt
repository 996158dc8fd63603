package welratec.trakzee.reports

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welratec.trakzee.AppRun
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelUsageSummaryItem
import welratec.trakzee.reports.ac.AcDetailActivity
import welratec.trakzee.reports.ac.AcDetailMapActivity
import welratec.trakzee.reports.fuelusage.FuelUsageDetail
import welratec.trakzee.reports.fuelusage.FuelUsageDetailMapActivity
import welratec.trakzee.reports.fuelusage.FuelUsageSummaryFragment
import welratec.trakzee.reports.geofence.GeofenceReportDetailActivity
import welratec.trakzee.reports.ignition.IgnitionDetailActivity
import welratec.trakzee.reports.ignition.IgnitionDetailMapActivity
import welratec.trakzee.reports.poisummary.PoiDetailActivity
import welratec.trakzee.reports.ragscore.RagScoreDetailActivity
import welratec.trakzee.widget.filter.base.VehicleFilterDialog
import java.util.Date

/**
 * Reports POI visits, geofence visits, speed vs distance, RFID, RAG score, fuel
 * usage, credit, debit, tire events, tire status, ignition and AC, each opened
 * from its menu id: the summary rows, and where there is one, the detail and its map.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsVisitsToAcTest {
    @get:Rule
    val run = AppRun()

    /** Logs in, opens report [id] (as [cards] where the user's default view is cards) and applies the filter it asks for first, as it stands. */
    private fun open(id: String, tag: String, cards: Boolean = false) =
        run.openReport(id, tag, cards).also { run.applyFilter { run.dialog() as? VehicleFilterDialog } }

    /** The texts of row [row] of [screen]'s table. */
    private fun texts(screen: ReportActivity, row: Int) = run.texts(run.rows(screen.findViewById(R.id.recyclerView))[row])

    /**
     * Formats in the default zone, so the expected texts match the screens whatever the machine's
     * zone.
     */
    private fun day(pattern: String, millis: Long) = DateRangeHelper.formatDate(pattern, Date(millis))

    /** The POI visits of the filtered vehicles; a row opens that vehicle's visits to that POI over the same period. */
    @Test
    fun poiVisitsRowOpensTheVisitsOfItsVehicleAndPoi() {
        // vehicle_number comes first, so the first column lists the vehicle numbers.
        run.columns("vehicle_number", "poi_name", "visited")
        run.answer("getPOISummaryReport", ok("""[{"vehicle_id":101,"vehicle_number":"GJ01AB1234","poi_id":8,"poi_name":"Depot","visited":"2"},
            {"vehicle_id":102,"vehicle_number":"GJ01CD5678","poi_id":9,"poi_name":"Market","visited":"1"}]"""))
        // Two visits: 09:00–10:00 (3_600_000 ms apart) and 15:00–15:30 (1_800_000 ms apart).
        run.answer("getPOISummaryDetail", ok("""[
            {"arrival_time":"09:00","arrival_time_millies":1709629200000,"departure_time":"10:00","departure_time_millies":1709632800000,"duration":"01:00"},
            {"arrival_time":"15:00","arrival_time_millies":1709650800000,"departure_time":"15:30","departure_time_millies":1709652600000,"duration":"00:30"}]"""))
        val screen = open("2316", "PoiTag")
        val summary = run.sent("getPOISummaryReport")
        // The applied filter sends all three vehicles under vehicle_id.
        assertEquals("101,102,103", summary["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, PoiDetailActivity::class.java)
        // Row 1 gives vehicle 102 and POI 9; the detail reuses the summary's start_date and
        // end_date under other names.
        assertEquals(listOf("102", "9") + summary.strings("start_date", "end_date"),
            run.sent("getPOISummaryDetail").strings("vehicle_ids", "poi_ids", "from_date_time", "to_date_time"))
        // the visits are numbered, and their times carry the date in the user's format
        assertEquals(listOf("1", "2"), run.firstColumn(detail))
        // The time cell joins the day of arrival_time_millies with arrival_time.
        assertEquals(day("dd-MM-yyyy", 1709629200000) + " 09:00", run.texts(run.rows(detail.findViewById(R.id.recyclerView))[0]).first())
    }

    /** The geofence visits; a row opens that vehicle's visits to that geofence over the same period. */
    @Test
    fun geofenceVisitsRowOpensTheVisitsOfItsVehicleAndGeofence() {
        run.columns("vehicle_no", "geofence_name", "total_visit", "fence_entry_time")
        run.answer("getGeofenceSummaryReportData", ok("""[{"vehicle_id":101,"vehicle_no":"GJ01AB1234","geofence_id":4,"geofence_name":"Yard","total_visit":"3"},
            {"vehicle_id":102,"vehicle_no":"GJ01CD5678","geofence_id":5,"geofence_name":"Port","total_visit":"1"}]"""))
        run.answer("getGeofenceDetailDetail", ok("""[{"arrival_time":"09:00","arrival_location":"Gate","duration":"00:20",
            "departure_time":"09:20","depart_location":"Gate"}]"""))
        val screen = open("2317", "GeofenceReportTag")
        val summary = run.sent("getGeofenceSummaryReportData")
        // The geofence summary sends the vehicles under type.
        assertEquals("101,102,103", summary["type"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val opened = run.openRow(screen, 1, GeofenceReportDetailActivity::class.java)
        // The geofence id goes out under alert_type_id.
        assertEquals(listOf("102", "5") + summary.strings("from_date", "to_date"),
            run.sent("getGeofenceDetailDetail").strings("vehicle_id", "alert_type_id", "from_date", "to_date"))
        // A single visit, numbered 1.
        assertEquals(listOf("1"), run.firstColumn(opened))
    }

    /** Speed vs distance loads at once and shows a row per vehicle with its distance. */
    @Test
    fun speedVsDistanceShowsTheDistancePerVehicle() {
        run.columns("vehicle_info", "total_running_km")
        run.answer("getSpeedVSDistance", ok("""[{"vehicle_id":"101","vehicle_number":"GJ01AB1234","total_distance":120.5},
            {"vehicle_id":"102","vehicle_number":"GJ01CD5678","total_distance":8.0}]"""))
        // No filter is applied: the report loads as soon as it opens.
        val screen = run.openReport("1259", "SpeedVsDistanceTag")
        run.sent("getSpeedVSDistance")
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // The distance shows as the answer gives it.
        assertTrue("120.5" in texts(screen, 0))
    }

    /** The RFID report asks the report's own vehicles, then shows the tags read for the applied ones. */
    @Test
    fun rfidShowsTheTagsOfTheReportsVehicles() {
        run.columns("vehicle_info", "rfid_tag")
        // The report asks for its own vehicles, and the ones applied are 101 and 102, not the
        // three of the log-in.
        run.reportVehicles()
        run.answer("getRIFDData", ok("""[{"vehicle_id":"101","vehicle_number":"GJ01AB1234","rfid_tag":"TAG-7","time":"09:00"}]"""))
        val screen = open("1785", "RFIDTag")
        // getReportVehicle is asked with the report's menu id as screen_id.
        assertEquals("1785", run.sent("getReportVehicle")["screen_id"].asString)
        assertEquals("101,102", run.sent("getRIFDData")["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234"), run.firstColumn(screen))
        assertTrue("TAG-7" in texts(screen, 0))
    }

    /** The RAG scores per driver, here as cards; a card opens that driver's score and its parts. */
    @Test
    fun ragScoreCardOpensTheDriversScore() {
        run.columns("driver_name", "total_score")
        run.answer("getRagScore", ok("""[{"driver_name":"Ravi","total_score":87.5,"harsh_accel_o":3},
            {"driver_name":"Mehul","total_score":64.0,"harsh_accel_o":9}]"""))
        // The default view is cards here, so the rows show in rvCardReportData.
        val screen = open("2205", "RagScoreTag", cards = true)
        run.sent("getRagScore")
        val cards = run.rows(screen.findViewById(R.id.rvCardReportData))
        // The card shows the score rounded: 87.5 as 88, 64.0 as 64.
        assertTrue(listOf("Ravi", "88").all { it in run.texts(cards[0]) })
        assertTrue(listOf("Mehul", "64").all { it in run.texts(cards[1]) })
        cards[1].performClick()
        val detail = run.next(screen, RagScoreDetailActivity::class.java)
        // The detail is titled with the driver's name.
        assertEquals("Mehul", detail.supportActionBar!!.title)
        // The detail keeps one decimal, 64.0.
        assertEquals("64.0", detail.text(R.id.tvRagScoreValue))
        // harsh_accel_o, 9, is listed among the score's parts.
        assertTrue(run.rows(detail.findViewById(R.id.rvRagScore)).any { "9" in run.texts(it) })
    }

    /**
     * The fuel usage of the filtered vehicles; a row opens that vehicle's trips over the same
     * period, and a trip's path icon opens that trip on the map.
     */
    @Test
    fun fuelUsageRowOpensItsTripsAndATripOnTheMap() {
        run.answer("getFuelUsageDetail", ok("""[{"start_time":"09:00","start_location":"Depot","reach_time":"10:00",
            "reach_location":"Market","start_fuel":"40","ending_fuel":"31","fuel_used":9.0,"fuel_mileage":13.1,"fuel_hour":"3.1",
            "idle":"00:10","distance":118.0,"show_path":true,"start_millis":1709629200000,"reach_millis":1709632800000}]"""))
        run.answer("getTripPath", ok("[]"))
        val screen = open("1970", "FuelUsageTag")
        val summary = run.sent("getFuelUsageSummary")
        // The vehicles go out under vehicle_ids here.
        assertEquals("101,102,103", summary["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // the log-in gave no schedule rights, so the report offers no schedule
        assertFalse(screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_schedule).isVisible)
        val detail = run.openRow(screen, 1, FuelUsageDetail::class.java)
        // The trips are asked for vehicle 102 over the summary's range.
        assertEquals(listOf("102") + summary.strings("from_date", "to_date"),
            run.sent("getFuelUsageDetail").strings("vehicle_id", "from_date", "to_date"))
        assertEquals("GJ01CD5678", detail.supportActionBar!!.title)
        assertEquals(listOf("09:00"), run.firstColumn(detail))
        // Row 0's path icon is there because show_path is true.
        run.tapIcon(detail, 0)
        run.next(detail, FuelUsageDetailMapActivity::class.java)
        // The trip path range is start_millis to reach_millis, written dd-MM-yyyy HH:mm:ss.
        assertEquals(listOf("102", day("dd-MM-yyyy HH:mm:ss", 1709629200000), day("dd-MM-yyyy HH:mm:ss", 1709632800000)),
            run.sent("getTripPath").strings("vehicle_id", "from_date", "to_date"))
    }

    /** A fuel usage column sorts vehicles without case and the fuel figures by value. */
    @Test
    fun fuelUsageSortsVehiclesWithoutCaseAndFiguresByValue() {
        fun row(vehicle: String, used: Double) = FuelUsageSummaryItem().apply { vehicleNumber = vehicle; fuelUsed = used }
        // "gj02" sorts second only when case is ignored; by code point a lowercase "g" would come
        // after "GJ03".
        val rows = listOf(row("gj02", 9.0), row("GJ03", 59.5), row("GJ01", 120.0))
        assertEquals(listOf("GJ01", "gj02", "GJ03"),
            rows.sortedWith(FuelUsageSummaryFragment.FuelUsageComparator<Any>(0)).map { it.vehicleNumber })
        // By value: 9.0, 59.5, 120.0; sorted as text, "120.0" would lead.
        assertEquals(listOf(9.0, 59.5, 120.0),
            rows.sortedWith(FuelUsageSummaryFragment.FuelUsageComparator<Any>(3)).map { it.fuelUsed })
    }

    /** The credits of the period, and the amount caption sorts them by value. */
    @Test
    fun creditShowsThePeriodsCreditsSortedByAmount() {
        run.answer("getCredit", ok("""[{"credit_date":"01-03-2024","credited_amount":1200.0,"name":"Demo"},
            {"credit_date":"04-03-2024","credited_amount":300.0,"name":"Demo"}]"""))
        val screen = open("2459", "CreditReportTag")
        // The credit report sends status "Filter".
        assertEquals("Filter", run.sent("getCredit")["status"].asString)
        assertEquals(listOf("01-03-2024", "04-03-2024"), run.firstColumn(screen))
        (screen.findViewById<ViewGroup>(R.id.titleView).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(listOf("04-03-2024", "01-03-2024"), run.firstColumn(screen))
    }

    /** The debits of the period, a row per day. */
    @Test
    fun debitShowsThePeriodsDebits() {
        val screen = open("2450", "DebitReportTag")
        assertEquals("Filter", run.sent("getDebit")["status"].asString)
        // One row per day, in day order.
        assertEquals(listOf("04-03-2024", "05-03-2024"), run.firstColumn(screen))
    }

    /** The tire events per tire; a row opens the events of that tire. */
    @Test
    fun tireEventRowOpensTheEventsOfItsTire() {
        run.columns("tire_serial_no", "total_events", "event_data", "tire_event_date")
        run.answer("getTireEventSummaryData", ok("""[{"tire_id":31,"serial_no":"TS-1001","tire_brand":"MRF","total_events":2,"last_event_date":"04-03-2024"},
            {"tire_id":32,"serial_no":"TS-1002","tire_brand":"Apollo","total_events":1,"last_event_date":"05-03-2024"}]"""))
        run.answer("getTireEventDetailData", ok("""[{"event":"Mounted","event_date":"01-03-2024","description":"Front left","vehicle_no":"GJ01AB1234",
            "mileage":"1200","event_by":"Demo"}]"""))
        val screen = open("2671", "TireEventReportTag")
        run.sent("getTireEventSummaryData")
        assertEquals(listOf("TS-1001", "TS-1002"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, welratec.trakzee.reports.tireevent.TireEventDetail::class.java)
        // The tire id, 32, goes out under vehicle_id.
        assertEquals("32", run.sent("getTireEventDetailData")["vehicle_id"].asString)
        // The detail's rows arrive later, so the count is waited for before they are read.
        run.waitFor("the events") { detail.findViewById<RecyclerView>(R.id.leftViews).adapter?.itemCount == 1 }
        assertEquals(listOf("Mounted"), run.firstColumn(detail))
    }

    /** The tire status per serial number after the brand filter. */
    @Test
    fun tireStatusShowsEachTire() {
        val screen = open("1760", "TireStatusReportTag")
        assertEquals("Filter", run.sent("getTireSatausData")["status"].asString)
        assertEquals(listOf("TS-1001", "TS-1002"), run.firstColumn(screen))
        assertTrue("Mounted" in texts(screen, 0))
    }

    /** The ignition per vehicle; a row opens its ignition periods, and a period opens its path on the map. */
    @Test
    fun ignitionRowOpensItsPeriodsAndAPeriodOnTheMap() {
        run.columns("vehicle_info", "duration_on", "port_status", "start_time", "show_path")
        run.reportVehicles()
        run.answer("getIgnitionSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","on_duration":"03:20"},
            {"vehicle_id":102,"object":"GJ01CD5678","on_duration":"01:00"}]"""))
        run.answer("getIgnitionDetail", ok("""[{"status":"ON","start_time":"09:00","show_path":true,
            "start_millis":1709629200000,"end_millis":1709632800000}]"""))
        run.answer("getTripPath", ok("""{"path_data":""}"""))
        val screen = open("1427", "IgnitionReportTag")
        val summary = run.sent("getIgnitionSummary")
        // The ignition summary sends the report's own vehicles, 101 and 102, under type.
        assertEquals("101,102", summary["type"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, IgnitionDetailActivity::class.java)
        assertEquals(listOf("102") + summary.strings("from_date", "to_date"),
            run.sent("getIgnitionDetail").strings("vehicle_ids", "from_date", "to_date"))
        // The ignition map asks getTripPath for the path.
        mapAsksForThePeriod(detail, IgnitionDetailMapActivity::class.java, "getTripPath")
    }

    /** The AC use per vehicle; a row opens its AC periods, and a period opens its path on the map. */
    @Test
    fun acRowOpensItsPeriodsAndAPeriodOnTheMap() {
        run.columns("vehicle_info", "start_time", "on_location", "end_time", "off_location", "on_duration", "off_duration", "show_path")
        run.reportVehicles()
        run.answer("getAcSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234"},{"vehicle_id":102,"object":"GJ01CD5678"}]"""))
        run.answer("getAcDetail", ok("""[{"status":"ON","start_time":"09:00","show_path":true,
            "start_millis":1709629200000,"end_millis":1709632800000}]"""))
        run.answer("getPathData", ok("""{"path_data":""}"""))
        val screen = open("1429", "AcReportTag")
        val summary = run.sent("getAcSummary")
        // The AC summary sends the vehicles under vehicle_ids.
        assertEquals("101,102", summary["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, AcDetailActivity::class.java)
        // the service takes the vehicle under report_type
        assertEquals(listOf("102") + summary.strings("from_date", "to_date"),
            run.sent("getAcDetail").strings("report_type", "from_date", "to_date"))
        // The AC map asks getPathData instead of getTripPath.
        mapAsksForThePeriod(detail, AcDetailMapActivity::class.java, "getPathData")
    }

    /** The period's row of [detail] (its status column an icon) opens the map [type], which asks [method] for the path of vehicle 102 over that period. */
    private fun <T : AppCompatActivity> mapAsksForThePeriod(detail: AppCompatActivity, type: Class<T>, method: String) {
        // Only one period is answered, so its row is waited for before tapping.
        run.waitFor("the period") { detail.findViewById<RecyclerView>(R.id.leftViews).adapter?.itemCount == 1 }
        run.openRow(detail, 0, type)
        // The map writes the period as yyyy-MM-dd HH:mm:ss, unlike the dd-MM-yyyy of the
        // fuel-usage trip path.
        assertEquals(listOf("102", day("yyyy-MM-dd HH:mm:ss", 1709629200000), day("yyyy-MM-dd HH:mm:ss", 1709632800000)),
            run.sent(method).strings("vehicle_id", "from_date", "to_date"))
    }
}
