package welratec.trakzee.reports

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welratec.trakzee.AppRun
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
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
 * Reports J40 POI visits, J41 geofence visits, J42 speed vs distance, J43 RFID, J44 RAG score, J46 fuel
 * usage, J47 credit, J48 debit, J49 tire events, J50 tire status, J51 ignition and J52 AC, each opened
 * from its menu id: the summary rows, and where there is one, the detail and its map.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsVisitsToAcTest {
    @get:Rule
    val run = AppRun()

    private val ok = """{"RESULT":"SUCCESS","MSG":"","DATA":"""

    /** The vehicles of a report that asks its own (RFID, ignition, AC). */
    private val reportVehicles = ok + """[{"vehicle_id":101,"vehicle_no":"GJ01AB1234","company_id":1,"branch_id":1},
        {"vehicle_id":102,"vehicle_no":"GJ01CD5678","company_id":1,"branch_id":1}]}"""

    /** The server's columns (the same answer serves a summary and its detail). */
    private fun columns(vararg names: String) = run.answer("getReportCustomization2", ok + """{"header":[""" +
        names.mapIndexed { i, n -> """{"name":"$n","caption":"$n","index":${i + 1},"showable":true,"sortable":true,"width":100}""" }
            .joinToString(",") + "]}}")

    /** Logs in and opens report [id] as its menu row does (as [cards] where the user's default view is cards). */
    private fun open(id: String, tag: String, cards: Boolean = false): ReportActivity {
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        if (cards) run.prefs.setDefaultReportView(1)
        run.waitFor("the vehicles kept") { VTSApplication.getInstance().widgetFilters[3]?.size == 3 }
        return run.report(id, tag)
    }

    /** Applies the filter the report asks for first, as it stands. */
    private fun applyFilter() {
        run.waitFor("the filter") { (run.dialog() as? VehicleFilterDialog)?.isShowing == true }
        run.dialog()!!.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_apply, 0)
    }

    private fun sent(method: String): JsonObject {
        run.waitFor("the $method request") { run.requests(method).isNotEmpty() }
        return run.requests(method).last()
    }

    private fun firstColumn(screen: View) = run.rows(screen.findViewById(R.id.leftViews)).map { run.texts(it).single() }

    private fun view(screen: ReportActivity) = screen.supportFragmentManager.fragments.single().requireView()

    /** The path icon of a table row (the one cell that reads clicks). */
    private fun pathIcon(row: View): View? = when {
        row is ImageView && row.hasOnClickListeners() -> row
        row is ViewGroup -> (0 until row.childCount).firstNotNullOfOrNull { pathIcon(row.getChildAt(it)) }
        else -> null
    }

    private fun day(pattern: String, millis: Long) = DateRangeHelper.formatDate(pattern, Date(millis))

    /** J40: the POI visits of the filtered vehicles; a row opens that vehicle's visits to that POI over the same period. */
    @Test
    fun poiVisitsRowOpensTheVisitsOfItsVehicleAndPoi() {
        columns("vehicle_number", "poi_name", "visited")
        run.answer("getPOISummaryReport", ok + """[{"vehicle_id":101,"vehicle_number":"GJ01AB1234","poi_id":8,"poi_name":"Depot","visited":"2"},
            {"vehicle_id":102,"vehicle_number":"GJ01CD5678","poi_id":9,"poi_name":"Market","visited":"1"}]}""")
        run.answer("getPOISummaryDetail", ok + "[]}")
        val screen = open("2316", "PoiTag")
        applyFilter()
        val summary = sent("getPOISummaryReport")
        assertEquals("101,102,103", summary["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), firstColumn(view(screen)))
        run.tap(view(screen).findViewById(R.id.leftViews), 1)
        run.next(screen, PoiDetailActivity::class.java)
        val detail = sent("getPOISummaryDetail")
        assertEquals(listOf("102", "9", summary["start_date"].asString, summary["end_date"].asString),
            listOf("vehicle_ids", "poi_ids", "from_date_time", "to_date_time").map { detail[it].asString })
    }

    /** J41: the geofence visits; a row opens that vehicle's visits to that geofence over the same period. */
    @Test
    fun geofenceVisitsRowOpensTheVisitsOfItsVehicleAndGeofence() {
        columns("vehicle_no", "geofence_name", "total_visit", "fence_entry_time")
        run.answer("getGeofenceSummaryReportData", ok + """[{"vehicle_id":101,"vehicle_no":"GJ01AB1234","geofence_id":4,"geofence_name":"Yard","total_visit":"3"},
            {"vehicle_id":102,"vehicle_no":"GJ01CD5678","geofence_id":5,"geofence_name":"Port","total_visit":"1"}]}""")
        run.answer("getGeofenceDetailDetail", ok + """[{"arrival_time":"09:00","arrival_location":"Gate","duration":"00:20",
            "departure_time":"09:20","depart_location":"Gate"}]}""")
        val screen = open("2317", "GeofenceReportTag")
        applyFilter()
        val summary = sent("getGeofenceSummaryReportData")
        assertEquals("101,102,103", summary["type"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), firstColumn(view(screen)))
        run.tap(view(screen).findViewById(R.id.leftViews), 1)
        val opened = run.next(screen, GeofenceReportDetailActivity::class.java)
        val detail = sent("getGeofenceDetailDetail")
        assertEquals(listOf("102", "5", summary["from_date"].asString, summary["to_date"].asString),
            listOf("vehicle_id", "alert_type_id", "from_date", "to_date").map { detail[it].asString })
        assertEquals(listOf("1"), firstColumn(opened.window.decorView))
    }

    /** J42: speed vs distance loads at once and shows a row per vehicle with its distance. */
    @Test
    fun speedVsDistanceShowsTheDistancePerVehicle() {
        columns("vehicle_info", "total_running_km")
        run.answer("getSpeedVSDistance", ok + """[{"vehicle_id":"101","vehicle_number":"GJ01AB1234","total_distance":120.5},
            {"vehicle_id":"102","vehicle_number":"GJ01CD5678","total_distance":8.0}]}""")
        val screen = open("1259", "SpeedVsDistanceTag")
        sent("getSpeedVSDistance")
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), firstColumn(view(screen)))
        assertTrue("120.5" in run.texts(run.rows(view(screen).findViewById(R.id.recyclerView))[0]))
    }

    /** J43: the RFID report asks the report's own vehicles, then shows the tags read for the applied ones. */
    @Test
    fun rfidShowsTheTagsOfTheReportsVehicles() {
        columns("vehicle_info", "rfid_tag")
        run.answer("getReportVehicle", reportVehicles)
        run.answer("getRIFDData", ok + """[{"vehicle_id":"101","vehicle_number":"GJ01AB1234","rfid_tag":"TAG-7","time":"09:00"}]}""")
        val screen = open("1785", "RFIDTag")
        applyFilter()
        assertEquals("1785", sent("getReportVehicle")["screen_id"].asString)
        assertEquals("101,102", sent("getRIFDData")["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234"), firstColumn(view(screen)))
        assertTrue("TAG-7" in run.texts(run.rows(view(screen).findViewById(R.id.recyclerView))[0]))
    }

    /** J44: the RAG scores per driver, here as cards; a card opens that driver's score and its parts. */
    @Test
    fun ragScoreCardOpensTheDriversScore() {
        columns("driver_name", "total_score")
        run.answer("getRagScore", ok + """[{"driver_name":"Ravi","total_score":87.5,"harsh_accel_o":3},
            {"driver_name":"Mehul","total_score":64.0,"harsh_accel_o":9}]}""")
        val screen = open("2205", "RagScoreTag", cards = true)
        applyFilter()
        sent("getRagScore")
        val cards = run.rows(view(screen).findViewById(R.id.rvCardReportData))
        assertTrue(listOf("Ravi", "88").all { it in run.texts(cards[0]) })
        assertTrue(listOf("Mehul", "64").all { it in run.texts(cards[1]) })
        cards[1].performClick()
        val detail = run.next(screen, RagScoreDetailActivity::class.java)
        assertEquals("Mehul", detail.supportActionBar!!.title)
        assertEquals("64.0", detail.findViewById<TextView>(R.id.tvRagScoreValue).text.toString())
        assertTrue(run.rows(detail.findViewById(R.id.rvRagScore)).any { "9" in run.texts(it) })
    }

    /**
     * J46: the fuel usage of the filtered vehicles; a row opens that vehicle's trips over the same
     * period, and a trip's path icon opens that trip on the map.
     */
    @Test
    fun fuelUsageRowOpensItsTripsAndATripOnTheMap() {
        run.answer("getFuelUsageDetail", ok + """[{"start_time":"09:00","start_location":"Depot","reach_time":"10:00",
            "reach_location":"Market","start_fuel":"40","ending_fuel":"31","fuel_used":9.0,"fuel_mileage":13.1,"fuel_hour":"3.1",
            "idle":"00:10","distance":118.0,"show_path":true,"start_millis":1709629200000,"reach_millis":1709632800000}]}""")
        run.answer("getTripPath", ok + "[]}")
        val screen = open("1970", "FuelUsageTag")
        applyFilter()
        val summary = sent("getFuelUsageSummary")
        assertEquals("101,102,103", summary["vehicle_ids"].asString)
        val view = view(screen)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), firstColumn(view))
        run.tap(view.findViewById(R.id.leftViews), 1)
        val detail = run.next(screen, FuelUsageDetail::class.java)
        val trips = sent("getFuelUsageDetail")
        assertEquals(listOf("102", summary["from_date"].asString, summary["to_date"].asString),
            listOf("vehicle_id", "from_date", "to_date").map { trips[it].asString })
        assertEquals("GJ01CD5678", detail.supportActionBar!!.title)
        assertEquals(listOf("09:00"), firstColumn(detail.window.decorView))
        pathIcon(run.rows(detail.findViewById(R.id.recyclerView))[0])!!.performClick()
        run.next(detail, FuelUsageDetailMapActivity::class.java)
        val path = sent("getTripPath")
        assertEquals(listOf("102", day("dd-MM-yyyy HH:mm:ss", 1709629200000), day("dd-MM-yyyy HH:mm:ss", 1709632800000)),
            listOf("vehicle_id", "from_date", "to_date").map { path[it].asString })
    }

    /** J46: a fuel usage column sorts vehicles without case and the fuel figures by value. */
    @Test
    fun fuelUsageSortsVehiclesWithoutCaseAndFiguresByValue() {
        fun row(vehicle: String, used: Double) = FuelUsageSummaryItem().apply { vehicleNumber = vehicle; fuelUsed = used }
        val rows = listOf(row("gj02", 9.0), row("GJ03", 59.5), row("GJ01", 120.0))
        assertEquals(listOf("GJ01", "gj02", "GJ03"),
            rows.sortedWith(FuelUsageSummaryFragment.FuelUsageComparator<Any>(0)).map { it.vehicleNumber })
        assertEquals(listOf(9.0, 59.5, 120.0),
            rows.sortedWith(FuelUsageSummaryFragment.FuelUsageComparator<Any>(3)).map { it.fuelUsed })
    }

    /** J47: the credits of the period, and the amount caption sorts them by value. */
    @Test
    fun creditShowsThePeriodsCreditsSortedByAmount() {
        run.answer("getCredit", ok + """[{"credit_date":"01-03-2024","credited_amount":1200.0,"name":"Demo"},
            {"credit_date":"04-03-2024","credited_amount":300.0,"name":"Demo"}]}""")
        val screen = open("2459", "CreditReportTag")
        applyFilter()
        val asked = sent("getCredit")
        assertEquals("Filter", asked["status"].asString)
        val view = view(screen)
        assertEquals(listOf("01-03-2024", "04-03-2024"), firstColumn(view))
        (view.findViewById<ViewGroup>(R.id.titleView).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(listOf("04-03-2024", "01-03-2024"), firstColumn(view))
    }

    /** J48: the debits of the period, a row per day. */
    @Test
    fun debitShowsThePeriodsDebits() {
        val screen = open("2450", "DebitReportTag")
        applyFilter()
        assertEquals("Filter", sent("getDebit")["status"].asString)
        assertEquals(listOf("04-03-2024", "05-03-2024"), firstColumn(view(screen)))
    }

    /** J49: the tire events per tire; a row opens the events of that tire. */
    @Test
    fun tireEventRowOpensTheEventsOfItsTire() {
        columns("tire_serial_no", "total_events", "event_data", "tire_event_date")
        run.answer("getTireEventSummaryData", ok + """[{"tire_id":31,"serial_no":"TS-1001","tire_brand":"MRF","total_events":2,"last_event_date":"04-03-2024"},
            {"tire_id":32,"serial_no":"TS-1002","tire_brand":"Apollo","total_events":1,"last_event_date":"05-03-2024"}]}""")
        run.answer("getTireEventDetailData", ok + """[{"event":"Mounted","event_date":"01-03-2024","description":"Front left","vehicle_no":"GJ01AB1234",
            "mileage":"1200","event_by":"Demo"}]}""")
        val screen = open("2671", "TireEventReportTag")
        applyFilter()
        sent("getTireEventSummaryData")
        assertEquals(listOf("TS-1001", "TS-1002"), firstColumn(view(screen)))
        run.tap(view(screen).findViewById(R.id.leftViews), 1)
        val detail = run.next(screen, welratec.trakzee.reports.tireevent.TireEventDetail::class.java)
        assertEquals("32", sent("getTireEventDetailData")["vehicle_id"].asString)
        run.waitFor("the events") { detail.findViewById<RecyclerView>(R.id.leftViews).adapter?.itemCount == 1 }
        assertEquals(listOf("Mounted"), firstColumn(detail.window.decorView))
    }

    /** J50: the tire status per serial number after the brand filter. */
    @Test
    fun tireStatusShowsEachTire() {
        val screen = open("1760", "TireStatusReportTag")
        applyFilter()
        assertEquals("Filter", sent("getTireSatausData")["status"].asString)
        assertEquals(listOf("TS-1001", "TS-1002"), firstColumn(view(screen)))
        assertTrue("Mounted" in run.texts(run.rows(view(screen).findViewById(R.id.recyclerView))[0]))
    }

    /** J51: the ignition per vehicle; a row opens its ignition periods, and a period opens its path on the map. */
    @Test
    fun ignitionRowOpensItsPeriodsAndAPeriodOnTheMap() {
        columns("vehicle_info", "duration_on", "port_status", "start_time", "show_path")
        run.answer("getReportVehicle", reportVehicles)
        run.answer("getIgnitionSummary", ok + """[{"vehicle_id":101,"object":"GJ01AB1234","on_duration":"03:20"},
            {"vehicle_id":102,"object":"GJ01CD5678","on_duration":"01:00"}]}""")
        run.answer("getIgnitionDetail", ok + """[{"status":"ON","start_time":"09:00","show_path":true,
            "start_millis":1709629200000,"end_millis":1709632800000}]}""")
        run.answer("getTripPath", ok + """{"path_data":""}}""")
        val screen = open("1427", "IgnitionReportTag")
        applyFilter()
        val summary = sent("getIgnitionSummary")
        assertEquals("101,102", summary["type"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), firstColumn(view(screen)))
        run.tap(view(screen).findViewById(R.id.leftViews), 1)
        val detail = run.next(screen, IgnitionDetailActivity::class.java)
        val periods = sent("getIgnitionDetail")
        assertEquals(listOf("102", summary["from_date"].asString, summary["to_date"].asString),
            listOf("vehicle_ids", "from_date", "to_date").map { periods[it].asString })
        // the status column shows an icon for the period's row
        run.waitFor("the period") { detail.findViewById<RecyclerView>(R.id.leftViews).adapter?.itemCount == 1 }
        run.tap(detail.findViewById(R.id.leftViews), 0)
        mapAsksForThePeriod(detail, IgnitionDetailMapActivity::class.java, "getTripPath")
    }

    /** J52: the AC use per vehicle; a row opens its AC periods, and a period opens its path on the map. */
    @Test
    fun acRowOpensItsPeriodsAndAPeriodOnTheMap() {
        columns("vehicle_info", "start_time", "on_location", "end_time", "off_location", "on_duration", "off_duration", "show_path")
        run.answer("getReportVehicle", reportVehicles)
        run.answer("getAcSummary", ok + """[{"vehicle_id":101,"object":"GJ01AB1234"},{"vehicle_id":102,"object":"GJ01CD5678"}]}""")
        run.answer("getAcDetail", ok + """[{"status":"ON","start_time":"09:00","show_path":true,
            "start_millis":1709629200000,"end_millis":1709632800000}]}""")
        run.answer("getPathData", ok + """{"path_data":""}}""")
        val screen = open("1429", "AcReportTag")
        applyFilter()
        val summary = sent("getAcSummary")
        assertEquals("101,102", summary["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), firstColumn(view(screen)))
        run.tap(view(screen).findViewById(R.id.leftViews), 1)
        val detail = run.next(screen, AcDetailActivity::class.java)
        val periods = sent("getAcDetail")
        // the service takes the vehicle under report_type
        assertEquals(listOf("102", summary["from_date"].asString, summary["to_date"].asString),
            listOf("report_type", "from_date", "to_date").map { periods[it].asString })
        // the status column shows an icon for the period's row
        run.waitFor("the period") { detail.findViewById<RecyclerView>(R.id.leftViews).adapter?.itemCount == 1 }
        run.tap(detail.findViewById(R.id.leftViews), 0)
        mapAsksForThePeriod(detail, AcDetailMapActivity::class.java, "getPathData")
    }

    /** The map [type] opened from [detail] asks for the path of vehicle 102 over the tapped period. */
    private fun <T : AppCompatActivity> mapAsksForThePeriod(detail: AppCompatActivity, type: Class<T>, method: String) {
        run.next(detail, type)
        val path = sent(method)
        assertEquals(listOf("102", day("yyyy-MM-dd HH:mm:ss", 1709629200000), day("yyyy-MM-dd HH:mm:ss", 1709632800000)),
            listOf("vehicle_id", "from_date", "to_date").map { path[it].asString })
    }
}
