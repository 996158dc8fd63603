/*
 * Drives report screens under Robolectric through the AppRun rule. Each test registers canned
 * server answers by call name, opens a report, and reads back the requests the screen sent. It
 * then checks the rows shown and follows a row into its detail, map, graph or card screen. At each
 * step, the follow-up request must carry the tapped row's own id together with the exact period
 * sent for the summary. Answers are registered before the action that triggers their call, and
 * each screen is reached through the one opened before it. The last two tests call the row
 * comparators directly on Gson-parsed lists, with no screen involved.
 */
package welratec.trakzee.reports

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.github.mikephil.charting.charts.CombinedChart
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.models.ADASSummaryModel.AdasEventSummary
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.reports.acmisused.AcMisusedDetailActivity
import welratec.trakzee.reports.acmisused.AcMisusedMapActivity
import welratec.trakzee.reports.adas.ADASDetailActivity
import welratec.trakzee.reports.adas.ADASDetailMapActivity
import welratec.trakzee.reports.adas.ADASImageVideoActivity
import welratec.trakzee.reports.adas.SummaryKeyComparator
import welratec.trakzee.reports.alternatorvoltage.AlternatorVoltageDetailActivity
import welratec.trakzee.reports.analogdata.AnalogDataDetailActivity
import welratec.trakzee.reports.driveralert.DriverAlertDetailActivity
import welratec.trakzee.reports.ecodriving.EcoDrivingDetailActivity
import welratec.trakzee.reports.ecodriving.EcoDrivingViolationActivity
import welratec.trakzee.reports.enginetemperature.EngineTemperatureDetailActivity
import welratec.trakzee.reports.eventwisefuelusage.EventWiseFuelUsageDetailActivity
import welratec.trakzee.reports.fuelevent.FuelEventDetail
import welratec.trakzee.reports.fuelevent.FuelEventMapActivity
import welratec.trakzee.reports.fuelfilldrain.FuelDetailCardActivity
import welratec.trakzee.reports.fuelfilldrain.FuelFillDrainDetailActivity
import welratec.trakzee.reports.fuelfilldrain.FuelFillDrainGraphActivity
import welratec.trakzee.reports.smsemail.SMSEmailDetailActivity
import welratec.trakzee.reports.smsemail.card.SMSEmailCardDetailActivity
import welratec.trakzee.widget.chart.BaseScatterChart
import welratec.trakzee.widget.filter.AdasEventFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog
import java.time.Duration

/** Reports AC misuse, analog data, driver alerts, SMS/e-mail log, fuel events, event-wise fuel usage, engine temperature, alternator voltage, eco-driving, ADAS events, fuel consumption, fuel fill/drain. */
@RunWith(RobolectricTestRunner::class)
class ReportsAcMisuseToFillDrainTest {
    /**
     * JUnit 4 builds a new class instance for every test method, so this rule, with its answers,
     * columns and recorded requests, starts fresh in each test.
     */
    @get:Rule
    val run = AppRun()

    /** Logs in, opens report [id] as the Reports menu does and, when it asks, applies its vehicle filter as offered. */
    private fun open(id: String, tag: String, filter: Boolean = true) =
        run.openReport(id, tag).also { if (filter) run.applyFilter { run.dialog() as? VehicleFilterDialog } }

    /** The AC misuse rows of the filtered vehicles; a row opens its events for the same period, an event its place on the map. */
    @Test
    fun acMisuseRowOpensItsEventsAndTheMap() {
        run.columns("vehicle_information", "no_of_times", "from_time1", "location")
        // Two vehicles are served so the test can open the second row and see that its id, 102,
        // reaches the detail call rather than the first row's.
        run.answer("getAcMisusedSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","no_of_times":"3"},
            {"vehicle_id":102,"object":"GJ01CD5678","no_of_times":"1"}]"""))
        run.answer("getAcMisusedDetail", ok("""[{"no":1,"from_time":"10:00","to_time":"10:20","duration":"00:20",
            "location":"Depot","lat":23.02,"lng":72.57}]"""))
        // Needed before opening because this report's filter asks for the report's vehicle list,
        // and that request is checked two lines below.
        run.reportVehicles()
        val screen = open("1361", "AcMisusedReportTag")
        // the filter offers the vehicles the server lists for this report
        assertEquals("1361", run.sent("getReportVehicle")["screen_id"].asString)
        val asked = run.sent("getAcMisusedSummary")
        // Ids are joined with commas. The other filtered reports in this class expect 101,102,103,
        // so this pair is tied to the reportVehicles setup above.
        assertEquals("101,102", asked["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // Index 1 is the second row, GJ01CD5678, whose vehicle_id is 102.
        val detail = run.openRow(screen, 1, AcMisusedDetailActivity::class.java)
        // The expected list is built from the summary request itself, so the detail must reuse the
        // exact from and to dates the summary sent, whatever their format.
        assertEquals(listOf("102") + asked.strings("from_date", "to_date"),
            run.sent("getAcMisusedDetail").strings("vehicle_id", "from_date", "to_date"))
        // The detail's first column shows the event's "no" field, 1, not its time.
        assertEquals(listOf("1"), run.firstColumn(detail))
        // Row 0 is the only event, and its lat and lng place it at Depot.
        val map = run.openRow(detail, 0, AcMisusedMapActivity::class.java)
        run.showsPlace(map, "Depot")
    }

    /** The analog ports of each vehicle; a row opens the readings of that port for the same period. */
    @Test
    fun analogDataRowOpensThePortsReadings() {
        run.columns("vehicle_no", "ai_port_no", "data_time", "current_value")
        // The two ports have different ai_port_id values (4 and 7), so the expected "7" proves the
        // tapped row's port id is sent, not the port label "AI 2".
        run.answer("getAnalogDataSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","ai_port_id":4,"ai_port_no":"AI 1"},
            {"vehicle_id":102,"object":"GJ01CD5678","ai_port_id":7,"ai_port_no":"AI 2"}]"""))
        run.answer("getAnalogDataDetail", ok("""[{"data_time":"05-03-2024 10:00","ai_port_no":"AI 2","current_value":"3.2"}]"""))
        // This report opens without a vehicle filter dialog, so the helper skips applyFilter.
        val screen = open("1397", "AnalogDataReportTag", filter = false)
        val asked = run.sent("getAnalogDataSummary")
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, AnalogDataDetailActivity::class.java)
        // The port id travels under analog_sensor_id, after the vehicle id and before the
        // summary's dates.
        assertEquals(listOf("102", "7") + asked.strings("from_date", "to_date"),
            run.sent("getAnalogDataDetail").strings("vehicle_id", "analog_sensor_id", "from_date", "to_date"))
        assertEquals(listOf("05-03-2024 10:00"), run.firstColumn(detail))
    }

    /** The alerts of each driver; a row opens that driver's alerts of its category for the same period. */
    @Test
    fun driverAlertRowOpensTheDriversAlerts() {
        run.columns("driver", "driver_no_of_alerts", "alert_generation_time", "location")
        // Each driver row carries its own alarm_category_id (3 for Ravi, 5 for Meena), which the
        // detail must forward.
        run.answer("getDriverAlertSummary", ok("""[{"driver_id":11,"driver":"Ravi","alarm_category_id":3,"no_of_alerts":2},
            {"driver_id":12,"driver":"Meena","alarm_category_id":5,"no_of_alerts":1}]"""))
        run.answer("getDriverAlertDetail", ok("""[{"alert_time":"05-03-2024 10:00","location":"Depot"}]"""))
        val screen = open("2329", "DriverAlertReportTag", filter = false)
        val asked = run.sent("getDriverAlertSummary")
        assertEquals(listOf("Ravi", "Meena"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, DriverAlertDetailActivity::class.java)
        // For row 1, Meena, the expected list is driver 12 and category 5 sent as alert_type,
        // followed by the summary's from and to dates.
        assertEquals(listOf("12", "5") + asked.strings("from_date", "to_date"),
            run.sent("getDriverAlertDetail").strings("driver_id", "alert_type", "from_date", "to_date"))
        assertEquals(listOf("05-03-2024 10:00"), run.firstColumn(detail))
    }

    /** The messages sent per vehicle; a row opens its log for the same period, a card (card view) the card detail. */
    @Test
    fun smsEmailRowOpensTheLogAndACardTheCardDetail() {
        run.columns("vehicleinfo", "alert_type", "alert_generation_time", "sms", "total_sms_send", "email")
        run.answer("getSmsEmailSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","sent_sms":2,"sent_email":1},
            {"vehicle_id":102,"object":"GJ01CD5678","sent_sms":0,"sent_email":4}]"""))
        run.answer("getSmsEmailDetail", ok("""[{"alert_type":"Overspeed","alert_time":"05-03-2024 10:00","sms":true}]"""))
        // Answered ahead of the switch to card view further down, which sends this call.
        run.answer("setReportViewSelection", ok("{}"))
        val screen = open("1244", "SmsEmailReportTag", filter = false)
        val asked = run.sent("getSmsEmailSummary")
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, SMSEmailDetailActivity::class.java)
        // the detail sends the row's vehicle under "type", as its call names it
        assertEquals(listOf("102") + asked.strings("start_date", "end_date"),
            run.sent("getSmsEmailDetail").strings("type", "start_date", "end_date"))
        assertEquals(listOf("Overspeed"), run.firstColumn(detail))

        shadowOf(screen).clickMenuItem(R.id.menu_card)
        // The card panel appears only after the view switch is handled, so the test waits for it
        // instead of reading it at once.
        run.waitFor("the cards") { screen.findViewById<View>(R.id.panelCardView).visibility == View.VISIBLE }
        // A card's texts are joined into one string and searched, so the vehicle number only has
        // to appear somewhere on the card.
        run.rows(screen.findViewById(R.id.rvCardReportData)).first { "GJ01AB1234" in run.texts(it).joinToString() }.performClick()
        val card = run.next(screen, SMSEmailCardDetailActivity::class.java)
        // The card detail is titled with the tapped card's vehicle number.
        assertEquals("GJ01AB1234", card.supportActionBar?.title.toString())
    }

    /** A card (card view) opens the card detail, which lists that vehicle's messages of the same period. */
    @Test
    fun smsEmailCardDetailListsItsMessages() {
        run.answer("getSmsEmailSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","sent_sms":2,"sent_email":1}]"""))
        run.answer("getSmsEmailDetail", ok("""[{"alert_type":"Overspeed","alert_time":"05-03-2024 10:00","sms":true}]"""))
        // Opened straight into card view with no filter step, so the summary request is whatever
        // the report sends on opening.
        val screen = run.openReport("1244", "SmsEmailReportTag", cards = true)
        // Only one vehicle is served, so card 0 is GJ01AB1234, vehicle 101.
        run.rows(screen.findViewById(R.id.rvCardReportData))[0].performClick()
        val card = run.next(screen, SMSEmailCardDetailActivity::class.java)
        assertEquals(listOf("101") + run.sent("getSmsEmailSummary").strings("start_date", "end_date"),
            run.sent("getSmsEmailDetail").strings("type", "start_date", "end_date"))
        // The first text of the first message row is the alert type of the single detail entry.
        assertEquals("Overspeed", run.texts(run.rows(card.findViewById(R.id.rvTripList))[0]).first())
    }

    /** The fuel events per vehicle; a row opens its events for the same period, an event's pin its place on the map. */
    @Test
    fun fuelEventRowOpensItsEventsAndTheMap() {
        // Two vehicles are returned while the filter offers three. This shows that the ids sent
        // come from the filter, not from the reply.
        run.answer("getFuelEventSummaryData", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","refill":"40"},
            {"vehicle_id":102,"object":"GJ01CD5678","refill":"0"}]"""))
        run.answer("getFuelEventDetailData", ok("""[{"action":"Refill","date_time":"05-03-2024 10:00","location":"Depot",
            "lat":23.02,"lng":72.57,"start_val":10,"end_val":50,"difference":40}]"""))
        val screen = open("1447", "FuelEventReportTag")
        val asked = run.sent("getFuelEventSummaryData")
        // Three ids are sent although only two rows come back.
        assertEquals("101,102,103", asked["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, FuelEventDetail::class.java)
        assertEquals(listOf("102") + asked.strings("from_date", "to_date"),
            run.sent("getFuelEventDetailData").strings("vehicle_id", "from_date", "to_date"))
        assertEquals(listOf("Refill"), run.firstColumn(detail))
        // The event is opened through its row icon, not by tapping the row itself, and it leads to
        // the map.
        run.tapIcon(detail, 0)
        val map = run.next(detail, FuelEventMapActivity::class.java)
        run.showsPlace(map, "Depot")
    }

    /** The summary part: the fuel usage per vehicle; a row opens the events of that vehicle for the same period. */
    @Test
    fun eventWiseFuelUsageRowOpensItsEvents() {
        run.answer("getEventWiseFuelUsageSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","fuel_usage":12.5},
            {"vehicle_id":102,"object":"GJ01CD5678","fuel_usage":3}]"""))
        // An empty detail list keeps this test to the request alone, so no detail rows are
        // checked.
        run.answer("getEventWiseFuelUsageDetail", ok("[]"))
        val screen = open("2576", "EventWiseFuelUsageReportTag")
        val asked = run.sent("getEventWiseFuelUsageSummary")
        assertEquals("101,102,103", asked["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // Row 0 is GJ01AB1234, so 101 is the expected vehicle id below.
        run.openRow(screen, 0, EventWiseFuelUsageDetailActivity::class.java)
        assertEquals(listOf("101") + asked.strings("from_date", "to_date"),
            run.sent("getEventWiseFuelUsageDetail").strings("vehicle_id", "from_date", "to_date"))
    }

    /** The engine temperature per vehicle; a row opens its readings for the same period, drawn on the graph. */
    @Test
    fun engineTemperatureRowOpensItsReadingsAndGraph() {
        run.columns("object", "max_temperature", "time", "engine_temperature")
        run.answer("getEngineTemperaturesSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","max_temperature":96},
            {"vehicle_id":102,"object":"GJ01CD5678","max_temperature":88}]"""))
        // The detail is an object holding max, min and report_graph_data. Its two readings are
        // 600000 ms apart, which matches the 10:00 and 10:10 labels ten minutes apart.
        run.answer("getEngineTemperaturesDetail", ok("""{"max":110,"min":60,"report_graph_data":[
            {"time_milli":1709600000000,"time":"05-03-2024 10:00","engine_load":40,"engine_temperature":90},
            {"time_milli":1709600600000,"time":"05-03-2024 10:10","engine_load":55,"engine_temperature":95}]}"""))
        val screen = open("2678", "EngineTemperatureReportTag")
        val asked = run.sent("getEngineTemperaturesSummary")
        // This summary sends the comma-joined ids under the singular key vehicle_id.
        assertEquals("101,102,103", asked["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, EngineTemperatureDetailActivity::class.java)
        // The detail is titled with the tapped row's object, GJ01CD5678, not the first row's.
        assertEquals("GJ01CD5678", detail.supportActionBar?.title.toString())
        assertEquals(listOf("102") + asked.strings("from_date", "to_date"),
            run.sent("getEngineTemperaturesDetail").strings("vehicle_id", "from_date", "to_date"))
        // Each reading becomes a table row, listed by its time text in the order received.
        assertEquals(listOf("05-03-2024 10:00", "05-03-2024 10:10"), run.firstColumn(detail))
        // The chart is filled after the rows, so the test waits until it holds one entry per
        // reading, two in all.
        run.waitFor("the readings on the graph") { detail.findViewById<BaseScatterChart>(R.id.scatterChart).data?.entryCount == 2 }
    }

    /** The voltage per vehicle; a row opens its readings for the same period, drawn on the graph. */
    @Test
    fun alternatorVoltageRowOpensItsReadingsAndGraph() {
        run.columns("object", "min_voltage", "time", "battery_voltage")
        run.answer("getAlternateVoltageSummary", ok("""[{"vehicle_id":101,"object":"GJ01AB1234","min_voltage":12.1},
            {"vehicle_id":102,"object":"GJ01CD5678","min_voltage":11.8}]"""))
        // Voltage and rpm come paired per reading, with the same two timestamps as the engine
        // temperature case.
        run.answer("getAlternateVoltageDetail", ok("""{"max":15,"min":10,"report_graph_data":[
            {"time_milli":1709600000000,"time":"05-03-2024 10:00","voltage":12,"rpm":900},
            {"time_milli":1709600600000,"time":"05-03-2024 10:10","voltage":13,"rpm":1500}]}"""))
        val screen = open("2680", "AlternatorVoltageReportTag")
        val asked = run.sent("getAlternateVoltageSummary")
        // Unlike the engine temperature report, this one uses the plural vehicle_ids key for the
        // same three filtered ids.
        assertEquals("101,102,103", asked["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // Row 0 here, so the expected vehicle id is 101 and the title GJ01AB1234.
        val detail = run.openRow(screen, 0, AlternatorVoltageDetailActivity::class.java)
        assertEquals("GJ01AB1234", detail.supportActionBar?.title.toString())
        assertEquals(listOf("101") + asked.strings("from_date", "to_date"),
            run.sent("getAlternateVoltageDetail").strings("vehicle_id", "from_date", "to_date"))
        assertEquals(listOf("05-03-2024 10:00", "05-03-2024 10:10"), run.firstColumn(detail))
        run.waitFor("the readings on the graph") { detail.findViewById<BaseScatterChart>(R.id.scatterChart).data?.entryCount == 2 }
    }

    /** The rating of each driver in stars; a row opens the driver's violations in detail, the violation count their totals. */
    @Test
    fun ecoDrivingRowOpensTheDriversDetailAndViolations() {
        run.columns("driver_name", "rating", "total_violation", "data_time", "violation")
        // Rows are wrapped under eco_driving_summary. Only Ravi has popup_data, the per-violation
        // totals opened further down.
        run.answer("getEcoDrivingSummary", ok("""{"eco_driving_summary":[
            {"pid":"p11","driver":"Ravi","rating":4,"total_violation":2,"popup_data":[
                {"violation_name":"Speeding","total_violation":2,"total_penalty_point":6,"average_penalty_point":3}]},
            {"pid":"p12","driver":"Meena","rating":5,"total_violation":0}]}"""))
        run.answer("getEcoDrivingDetail", ok("""{"eco_driving_detail":[{"date_time":"05-03-2024 10:00","violation":"Speeding"}]}"""))
        val screen = open("2811", "ecoDrivingSummaryTag")
        // The returned request is not used; the test only needs the summary call to have gone out
        // before the rows are read.
        run.sent("getEcoDrivingSummary")
        assertEquals(listOf("Ravi", "Meena"), run.firstColumn(screen))
        val detail = run.openRow(screen, 0, EcoDrivingDetailActivity::class.java)
        // The detail is keyed by the row's pid under p_id. No vehicle or dates are checked for
        // this report.
        assertEquals("p11", run.sent("getEcoDrivingDetail")["p_id"].asString)
        assertEquals(listOf("05-03-2024 10:00"), run.firstColumn(detail))

        val cells = run.rows(screen.findViewById(R.id.recyclerView))[0]
        // the scrolling cells start at the second column, the rating, which shows as one star per point
        assertEquals("★★★★", run.texts(cells).first())
        // Ravi's violation count, 2, is the clickable text in the row. The rating shows as stars,
        // so the text "2" can only be that count.
        views(cells).filterIsInstance<TextView>().first { it.hasOnClickListeners() && it.text.toString() == "2" }.performClick()
        val violations = run.next(screen, EcoDrivingViolationActivity::class.java)
        // Advances the main looper's clock by 250 ms so that work the violations screen posts with
        // a delay runs before its table is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // The violations list is Ravi's popup_data, whose single entry is Speeding.
        assertEquals(listOf("Speeding"), run.firstColumn(violations))
    }

    /** The ADAS events per driver; a row opens its events, an event's pin the map, an event with a picture its image. */
    @Test
    fun adasRowOpensItsEventsTheMapAndTheImage() {
        run.columns("company", "driver_name", "total_count", "vehicle_name", "event_start_time",
            "event_end_time", "event_duration", "map")
        // The filter needs both the event types and the drivers before it can be applied, which is
        // why both are served here.
        run.answer("getAdasEventFilters", ok("""[{"adas_event_id":3,"adas_event":"Lane departure"}]"""))
        run.answer("getDriverList", ok("""{"driver_data":[{"driver_id":11,"driver_name":"Ravi","company_id":1,"branch_id":1}]}"""))
        // Rows are wrapped under adas_event_summary, and the company column comes first in this
        // table.
        run.answer("getADASEventSummary", ok("""{"adas_event_summary":[{"pid":"p7","company":"Acme","driver":"Ravi","total_count":2},
            {"pid":"p8","company":"Beta","driver":"Meena","total_count":1}]}"""))
        run.answer("getAdasDetailData", ok("""{"adas_event_detail":[{"vehicle_number":"GJ01AB1234","event_start_time":"10:00",
            "event_end_time":"10:01","location":"Depot","lat":23.02,"lng":72.57,"is_image":true,"image_path":"a.jpg"}]}"""))
        val screen = open("2831", "adasReportTag", filter = false)
        run.sent("getDriverList")
        // the first load answers before the filter's load clears the table, so its rows don't stay beside the new ones
        run.waitFor("the report's first rows") { run.firstColumn(screen).isNotEmpty() }
        // an administrator opens the filter from the menu and applies it as offered
        val filter = openAdasFilter(screen)
        run.applyFilter { filter }
        val asked = run.sent("getADASEventSummary")
        // The one driver offered, 11, is sent as driver_ids once the filter is applied as offered.
        assertEquals("11", asked["driver_ids"].asString)
        assertEquals(listOf("Acme", "Beta"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, ADASDetailActivity::class.java)
        // Row 1 is Beta's, so its pid p8 goes to the detail under p_id.
        assertEquals("p8", run.sent("getAdasDetailData")["p_id"].asString)
        assertEquals(listOf("GJ01AB1234"), run.firstColumn(detail))
        run.tapIcon(detail, 0)
        val map = run.next(detail, ADASDetailMapActivity::class.java)
        run.showsPlace(map, "Depot")
        // The !! makes the test fail at once if the map has no marker listener. Invoking the
        // listener stands in for a marker tap.
        map.getMarkerClickListener()!!.invoke()
        val image = run.next(map, ADASImageVideoActivity::class.java)
        // The event has is_image true, so the media screen is opened in image mode.
        assertEquals("image", image.intent.getStringExtra("imageVideoType"))
    }

    /** Opens the ADAS filter from the menu once its drivers and events are loaded. */
    private fun openAdasFilter(screen: android.app.Activity): AdasEventFilterDialog {
        // The filter opens from the options menu, not on its own when the report opens.
        shadowOf(screen).clickMenuItem(R.id.menu_filter)
        val filter = run.dialog() as AdasEventFilterDialog
        // Applying before both adapters are filled would send empty driver or event selections, so
        // the test waits for both lists.
        run.waitFor("the filter's drivers and events") {
            AdasEventFilterDialog.getDriverAdapter(filter).getFilteredItems().isNotEmpty() &&
                AdasEventFilterDialog.getAdasAdapter(filter).getItems().isNotEmpty()
        }
        return filter
    }

    /** A filter applied with two drivers checked closes with back when it is opened again. */
    @Test
    fun adasFilterAppliedWithTwoDriversClosesWithBack() {
        run.columns("company", "driver_name", "total_count")
        run.answer("getAdasEventFilters", ok("""[{"adas_event_id":3,"adas_event":"Lane departure"}]"""))
        run.answer("getDriverList", ok("""{"driver_data":[{"driver_id":11,"driver_name":"Ravi","company_id":1,"branch_id":1},
            {"driver_id":12,"driver_name":"Meena","company_id":1,"branch_id":1}]}"""))
        run.answer("getADASEventSummary", ok("""{"adas_event_summary":[{"pid":"p7","company":"Acme","driver":"Ravi","total_count":2}]}"""))
        val screen = open("2831", "adasReportTag", filter = false)
        run.sent("getDriverList")
        // the first load answers before the filter's load clears the table, so its rows don't stay beside the new ones
        run.waitFor("the report's first rows") { run.firstColumn(screen).isNotEmpty() }
        val filter = openAdasFilter(screen)
        run.applyFilter { filter }
        // With both drivers offered, the ids are sent as 12,11, the reverse of the order served,
        // and the test pins that order.
        assertEquals("12,11", run.sent("getADASEventSummary")["driver_ids"].asString)
        // opened again and left with back, the filter closes and the report stays
        shadowOf(screen).clickMenuItem(R.id.menu_filter)
        // The dialog is reopened from the menu and waited for, because reopening is not reflected
        // at once.
        run.waitFor("the filter again") { run.dialog()?.isShowing == true }
        run.dialog()!!.onBackPressed()
        // The wait is on the first dialog reference, so it passes once that instance is no longer
        // showing.
        run.waitFor("the filter closed") { !filter.isShowing }
        // Backing out of the filter sends no new summary, so the single Acme row is still all that
        // is shown.
        assertEquals(listOf("Acme"), run.firstColumn(screen))
    }

    /** A filter applied with two companies and their branches checked closes with back when it is opened again. */
    @Test
    fun adasFilterAppliedWithTwoCompaniesClosesWithBack() {
        // Two companies, each with one branch, so the applied filter carries two ids in both
        // lists.
        run.answer("getUserCompany", ok("""[{"id":1,"name":"Demo Company","enabled":true},{"id":2,"name":"Beta Company","enabled":true}]"""))
        run.answer("getUserBranch", ok("""[{"id":1,"name":"Head Office","company_id":1,"enabled":true},
            {"id":2,"name":"Beta Office","company_id":2,"enabled":true}]"""))
        run.answer("getAdasEventFilters", ok("""[{"adas_event_id":3,"adas_event":"Lane departure"}]"""))
        run.answer("getDriverList", ok("""{"driver_data":[{"driver_id":11,"driver_name":"Ravi","company_id":1,"branch_id":1}]}"""))
        val screen = open("2831", "adasReportTag", filter = false)
        val filter = openAdasFilter(screen)
        run.applyFilter { filter }
        // Companies and branches both go as 2,1, the reverse of the order served, matching the
        // driver ids in the test above.
        assertEquals(listOf("2,1", "2,1"), run.sent("getADASEventSummary").strings("company_ids", "branch_ids"))
        shadowOf(screen).clickMenuItem(R.id.menu_filter)
        run.waitFor("the filter again") { run.dialog()?.isShowing == true }
        run.dialog()!!.onBackPressed()
        run.waitFor("the filter closed") { !filter.isShowing }
    }

    /** The fuel consumption of every vehicle, asked for as soon as the report opens. */
    @Test
    fun fuelConsumptionShowsEachVehicle() {
        run.columns("vehicle_info", "total_running_km", "sensor")
        run.answer("getFuelConsumption", ok("""[{"vehicle_id":101,"vehicle_number":"GJ01AB1234","distance":120,"sensor":14},
            {"vehicle_id":102,"vehicle_number":"GJ01CD5678","distance":40,"sensor":5}]"""))
        val screen = open("2703", "FuelConsumptionSummaryTag", filter = false)
        // No filter runs, and the request asks for vehicle_id 0 instead of a list of ids.
        assertEquals("0", run.sent("getFuelConsumption")["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
    }

    /** The fills and drains per vehicle; a row opens its events for the same days, and the chart their graph. */
    @Test
    fun fuelFillDrainRowOpensItsEventsAndGraph() {
        run.columns("vehicle_id", "fill", "drain", "port_name", "event_type", "diff")
        run.answer("getFillDrain", ok("""[{"vehicle_id":101,"vehicle_number":"GJ01AB1234","fill":"40","drain":"0"},
            {"vehicle_id":102,"vehicle_number":"GJ01CD5678","fill":"0","drain":"12"}]"""))
        // The detail reply holds the table under report_data and the bar data under graph_data.
        // Only the table is checked.
        run.answer("getFuelFillDrainDetail", ok("""{"report_data":[{"fuel_port_name":"Tank 1","event_type":"Drain","diff":12,"date_time":"05-03-2024 10:00:00 AM"}],
            "graph_data":[{"event_type":"Drain","fuel_ltr":12,"date":"05"}]}"""))
        // Tank 1 has two fuel_data points, which should become the two entries of the first line
        // data set.
        run.answer("getFuelLevelChartData", ok("""{"fuel_unit":"L","maxspeed":80,"speed_unit":"km/h","vehicle_no":"GJ01CD5678",
            "fuel_info":[{"port_id":1,"port_name":"Tank 1","fuel_data":[
            {"algorithm":"50","rawdata":"50","ignition":"1","index":0,"maxspeed":80,"militime":1709600000000,"speed":20,"unit":"km/h"},
            {"algorithm":"38","rawdata":"37","ignition":"1","index":1,"maxspeed":80,"militime":1709600600000,"speed":0,"unit":"km/h"}]}]}"""))
        val screen = open("2903", "FuelFillDrainSummaryTag")
        val asked = run.sent("getFillDrain")
        // Comma-joined ids go under the singular vehicle_id key here, as in the engine temperature
        // report.
        assertEquals("101,102,103", asked["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        val detail = run.openRow(screen, 1, FuelFillDrainDetailActivity::class.java)
        assertEquals(listOf("102") + asked.strings("from_date", "to_date"),
            run.sent("getFuelFillDrainDetail").strings("vehicle_id", "from_date", "to_date"))
        // The detail's first column is the fuel port name, not the date.
        assertEquals(listOf("Tank 1"), run.firstColumn(detail))
        // The chart menu item on the detail leads to the graph screen for the same vehicle.
        shadowOf(detail).clickMenuItem(R.id.menu_chart)
        val graph = run.next(detail, FuelFillDrainGraphActivity::class.java)
        assertEquals("GJ01CD5678", graph.supportActionBar?.title.toString())
        val levels = run.sent("getFuelLevelChartData")
        assertEquals("102", levels["vehicle_id"].asString)
        // The graph asks with a date-time whose start is the summary's from_date, so the day stays
        // the same and only extra time text may follow.
        assertTrue(levels["from_date_time"].asString.startsWith(asked["from_date"].asString))
        val chart = graph.findViewById<CombinedChart>(R.id.lineChartFuelDrain)
        // The graph is filled after it opens, so the test waits until the first line has both
        // points.
        run.waitFor("the levels on the graph") { chart.data?.lineData?.dataSets?.firstOrNull()?.entryCount == 2 }
        // as cards, a card opens the vehicle's cards under its own toolbar, whose chart opens the graph
        run.answer("setReportViewSelection", ok("{}"))
        shadowOf(screen).clickMenuItem(R.id.menu_card)
        run.waitFor("the cards") { screen.findViewById<View>(R.id.panelCardView).visibility == View.VISIBLE }
        // Unlike the SMS card search, this match needs one of the card's texts to equal the
        // vehicle number exactly.
        run.rows(screen.findViewById(R.id.rvCardReportData)).first { "GJ01CD5678" in run.texts(it) }.performClick()
        val card = run.next(screen, FuelDetailCardActivity::class.java)
        assertEquals("GJ01CD5678", card.supportActionBar?.title.toString())
        // The card screen has its own toolbar, so its chart item is triggered through that
        // toolbar's menu rather than the options menu.
        card.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_chart, 0)
        run.next(card, FuelFillDrainGraphActivity::class.java)
    }

    /** The violations table sorts names without case, counts and penalty points by value, other columns not at all. */
    @Test
    fun ecoDrivingViolationsSortByColumn() {
        // Gson builds the rows straight from JSON, so the comparator sees the same fields the
        // screen would parse.
        val rows: List<EcoDrivingSummaryItem.EcoDrivingSummary.Violations> = Gson().fromJson("""[
            {"violation_name":"speeding","total_violation":2,"total_penalty_point":6,"average_penalty_point":3},
            {"violation_name":"Idling","total_violation":10,"total_penalty_point":5,"average_penalty_point":0.5},
            {"violation_name":"Harsh braking","total_violation":9,"total_penalty_point":18,"average_penalty_point":2}]""",
            object : TypeToken<List<EcoDrivingSummaryItem.EcoDrivingSummary.Violations>>() {}.type)
        // Each column index picks a comparator, and the test reads back only the names in sorted
        // order.
        fun order(column: Int) = rows.sortedWith(EcoDrivingViolationActivity.ViolationComparator(column)).map { it.violationName }
        assertEquals(listOf("Harsh braking", "Idling", "speeding"), order(0))
        // Column 1 orders the counts 2, 9, 10 as numbers. As strings, "10" would come before "2"
        // and put Idling first.
        assertEquals(listOf("speeding", "Harsh braking", "Idling"), order(1))
        // Column 2 sorts the total penalty points 5, 6, 18 as numbers. As strings, "18" would sort
        // before "5".
        assertEquals(listOf("Idling", "speeding", "Harsh braking"), order(2))
        // Column 3 sorts the average points 0.5, 2, 3, so fractional values must compare as
        // numbers.
        assertEquals(listOf("Idling", "Harsh braking", "speeding"), order(3))
        // sortedWith is stable, so an index with no sort rule keeps the input order: speeding,
        // Idling, Harsh braking.
        assertEquals(listOf("speeding", "Idling", "Harsh braking"), order(4))
    }

    /** The ADAS summary sorts text columns without case, the event count by value, unknown columns not at all. */
    @Test
    fun adasSummarySortsByColumnKey() {
        val rows: List<AdasEventSummary> = Gson().fromJson("""[{"company":"beta","driver":"ravi","total_count":10},
            {"company":"Acme","driver":"Meena","total_count":9},{"company":"Cargo","driver":"Anil","total_count":100}]""",
            object : TypeToken<List<AdasEventSummary>>() {}.type)
        // Acme, beta, Cargo can only come from ignoring case. A case-sensitive order would put
        // Cargo before beta.
        assertEquals(listOf("Acme", "beta", "Cargo"), rows.sortedWith(SummaryKeyComparator("company")).map { it.company })
        // The driver_name key sorts by the driver field of each row.
        assertEquals(listOf("Anil", "Meena", "ravi"), rows.sortedWith(SummaryKeyComparator("driver_name")).map { it.driver })
        // The counts 10, 9, 100 come out as 9, 10, 100. A string sort would give 10, 100, 9.
        assertEquals(listOf(9, 10, 100), rows.sortedWith(SummaryKeyComparator("total_count")).map { it.totalCount })
        // For a key without a rule, the stable sort leaves the list equal to the input.
        assertEquals(rows, rows.sortedWith(SummaryKeyComparator("map")))
    }
}
