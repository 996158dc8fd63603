package welratec.trakzee.reports

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AlertTypeAdapter
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.fragment.ReportDrawerFragment
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.models.AlertTypeBean
import welratec.trakzee.models.DebitSummaryItem
import welratec.trakzee.models.RPMStatusItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailItem
import welratec.trakzee.reports.debit.DebitSummaryFragment
import welratec.trakzee.reports.fuel2.FuelStatusFragment
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.reports.rpm.RPMSummaryDetailActivity
import welratec.trakzee.reports.rpm.StatusKeyComparator
import welratec.trakzee.reports.stoppage.StoppageDetailActivity
import welratec.trakzee.reports.stoppage.StoppageMapActivity
import welratec.trakzee.reports.travelsummary.TravelDetailActivity
import welratec.trakzee.reports.travelsummary.TravelSummaryFragment
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

/** Rules of the first half of the reports (alert types, travel summary and detail on the report framework, stoppage detail, RPM detail, RPM status, fuel status, debit). */
@RunWith(RobolectricTestRunner::class)
class ReportsFirstHalfTest {
    @get:Rule
    val run = AppRun()

    /**
     * The travel summary on the report framework, from the Reports menu: with several vehicles the filter is asked
     * first, the chosen vehicle and date preset make the request, the rows show in the table and as
     * cards (the choice kept for the next opening), and a card opens that row's detail.
     */
    @Test
    fun travelSummaryRunsFromTheReportsMenu() {
        // The two headers set the table's columns; vehicle_information is index 1, so the first
        // column lists the vehicle numbers that firstColumn reads.
        run.answer("getReportCustomization2", ok("""{"header":[
            {"name":"vehicle_information","caption":"Object","index":1,"showable":true,"sortable":true,"width":120},
            {"name":"running_km","caption":"Distance","index":2,"showable":true,"sortable":true,"width":100}]}"""))
        // Both rows come back whatever vehicle is asked, so the table shows two rows even though
        // only 102 is requested.
        run.answer("getTravelSummary", ok("""[
            {"VEHICLE_ID":101,"VEHICLE_NUMBER":"GJ01AB1234","RUNNINGDISTANCE":12.5},
            {"VEHICLE_ID":102,"VEHICLE_NUMBER":"GJ01CD5678","RUNNINGDISTANCE":3}]"""))
        // Answered so the switch to cards gets a reply; the sent body is read there for
        // report_mode.
        run.answer("setReportViewSelection", ok("{}"))
        val home = run.home()
        // The report asks for the filter first when there are several vehicles, so the menu opens
        // only after three vehicles are kept under key 3.
        run.waitFor("the vehicles kept") { VTSApplication.getInstance().widgetFilters[3]?.size == 3 }
        val menu = run.openTab(home, ReportDrawerFragment::class.java)
        // The menu row is found by its caption, and the click goes to its root_view rather than to
        // the row itself.
        run.rows(menu.requireView().findViewById(R.id.rvReportDrawer))
            .first { run.app.getString(R.string.drawer_1228) in run.texts(it) }.findViewById<View>(R.id.root_view).performClick()
        // This intent is kept and reused at the end to open the report a second time.
        val opened = shadowOf(home).nextStartedActivity
        val screen = run.launch(ReportActivity::class.java, opened)
        val report = screen.fragment<TravelSummaryFragment>()

        run.waitFor("the vehicle filter") { report.filterDialog?.isShowing == true }
        // Nothing is requested before the filter is applied.
        assertTrue(run.requests("getTravelSummary").isEmpty())
        val filter = report.filterDialog!!
        filter.findViewById<RadioButton>(R.id.rbVehicle)!!.performClick()
        val vehicles = filter.findViewById<RecyclerView>(R.id.recyclerFilter)!!
        // The first row is "All"; tapping it clears every vehicle, so the next tap leaves 102 as
        // the only choice.
        run.rows(vehicles).first().performClick() // "All" off
        run.rows(vehicles).first { "GJ01CD5678" in run.texts(it) }.performClick()
        run.applyFilter { filter }
        // vehicle_ids carries just the tapped vehicle, not the three kept ones.
        assertEquals("102", run.sent("getTravelSummary")["vehicle_ids"].asString)

        val view = report.requireView()
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))

        // the date filter's "yesterday" preset asks for the whole of yesterday, for the same vehicle
        view.findViewById<View>(R.id.panelTableViewDateFilter).performClick()
        // The date filter is started for a result; it is launched from that intent here and its
        // result handed back by hand.
        val asked = shadowOf(screen).nextStartedActivityForResult
        val dates = run.launch(ReportDateDialogFilter::class.java, asked.intent)
        // Row 2 of the preset list is taken as "yesterday"; reordering the presets changes what
        // the next assertions check.
        run.rows(dates.findViewById(R.id.rvDateRange))[2].findViewById<View>(R.id.clDateRangeItem).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(dates).resultCode)
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(dates).resultIntent)
        // Applying the preset sends a second request for the same vehicle.
        run.waitFor("the second request") { run.requests("getTravelSummary").size == 2 }
        // Example: on 06-03-2024 the request reads from 05-03-2024 00:00:00 to 05-03-2024
        // 23:59:59.
        val yesterday = DateRangeHelper.startOfToday().apply { add(Calendar.DATE, -1) }
        val day = DateRangeHelper.formatDate("dd-MM-yyyy", yesterday.time)
        assertEquals(listOf("$day 00:00:00", "$day 23:59:59", "102"),
            run.requests("getTravelSummary").last().strings("from_date", "to_date", "vehicle_ids"))

        // cards instead of the table: the choice is sent and kept for the next opening
        shadowOf(screen).clickMenuItem(R.id.menu_card)
        val cards = view.findViewById<RecyclerView>(R.id.rvCardReportData)
        // Card mode shows panelCardView and hides the table panel.
        run.waitFor("the cards") { view.findViewById<View>(R.id.panelCardView).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.panelTableView).visibility)
        // Card mode goes out as report_mode 1 in the first item of data.
        assertEquals(1, run.sent("setReportViewSelection")["data"].asJsonArray[0].asJsonObject["report_mode"].asInt)
        run.rows(cards).first { "GJ01CD5678" in run.texts(it) }.performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(TravelDetailActivity::class.java.name, detail.component!!.className)
        // The card passes its own row, and from is the start of yesterday in millis, the range
        // just asked.
        assertEquals(102, (detail.getSerializableExtra("travelSummaryData") as TravelAndStopSummaryItem).vehicleID)
        assertEquals(yesterday.timeInMillis, detail.getLongExtra("from", 0))

        // Same intent and no click: the card view comes back from the kept choice.
        val again = run.launch(ReportActivity::class.java, opened)
        val reopened = again.fragment<TravelSummaryFragment>()
        run.waitFor("the kept card view") { reopened.requireView().findViewById<View>(R.id.panelCardView).visibility == View.VISIBLE }
    }

    /**
     * The stoppage detail on a detail screen of the framework: the summary row's vehicle and range make the
     * request, the stops show in the table, and a tap on a stop's row opens it on the map.
     */
    @Test
    fun stoppageDetailShowsTheStopsAndOpensOneOnTheMap() {
        run.connect()
        // The tapped stop opens on the map screen, so the OSM provider is chosen before launching.
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        run.answer("getReportCustomization2", ok("""{"header":[
            {"name":"location","caption":"Location","index":1,"showable":true,"width":160}]}"""))
        // The second stop lists DEPARTURETIME before DEPARTUREDATE; key order in the JSON does not
        // matter.
        run.answer("getStopPageDetailSummary", ok("""[
            {"STOPNO":"1","LOCATION":"Depot","LAT":23.02,"LON":72.57,"PARKING":"00:40","ARRIVALDATE":"05-03-2024",
             "ARRIVALTIME":"09:00","DEPARTUREDATE":"05-03-2024","DEPARTURETIME":"09:40"},
            {"STOPNO":"2","LOCATION":"Market","LAT":23.03,"LON":72.58,"PARKING":"00:15","ARRIVALDATE":"05-03-2024",
             "ARRIVALTIME":"12:00","DEPARTURETIME":"12:15","DEPARTUREDATE":"05-03-2024"}]"""))
        // set() leaves the current milliseconds in place; the request is formatted to seconds, so
        // they do not show.
        val from = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 0, 0, 0) }
        val to = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 23, 59, 59) }
        val row = StopSummaryItem().apply { vehicleID = 102; vehicleNumber = "GJ01CD5678" }
        // The extras are those the summary screen passes: the row under stoppageSummaryData and
        // the range in millis.
        val detail = run.launch(StoppageDetailActivity::class.java, Intent(run.app, StoppageDetailActivity::class.java)
            .putExtra("stoppageSummaryData", row).putExtra("from", from.timeInMillis).putExtra("to", to.timeInMillis))
        // the service sends the vehicle under report_type, as the detail calls name it
        assertEquals(listOf("102", "05-03-2024 00:00:00", "05-03-2024 23:59:59"),
            run.sent("getStopPageDetailSummary", once = true).strings("report_type", "from_date", "to_date"))
        // The first column is STOPNO, one row per stop in answer order.
        assertEquals(listOf("1", "2"), run.firstColumn(detail))
        // a tap on the fixed first column opens that row
        run.showsPlace(run.openRow(detail, 1, StoppageMapActivity::class.java), "Market")
    }

    /**
     * The fuel status, a report screen with a table of its own: the vehicles applied in the filter make the
     * request, and the table sorts by a tapped caption.
     */
    @Test
    fun fuelStatusShowsTheLevelsOfTheFilteredVehicles() {
        val (screen, report) = run.openReportOf<FuelStatusFragment>("1443", "FuelStatusTag")
        run.applyFilter { run.dialog() as? FilterDialog }
        // The filter is applied as it stands, so all three vehicles go out as a comma list.
        assertEquals("101,102,103", run.sent("getFuelStatus", once = true)["vehicle_ids"].asString)
        val view = report.requireView()
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        assertTrue("Ring Road, Ahmedabad" in run.texts(run.rows(view.findViewById(R.id.recyclerView))[0]))
        // a column's caption sorts the rows by its values, a second tap reverses them
        val capacity = (view.findViewById<ViewGroup>(R.id.titleView).getChildAt(0) as ViewGroup).getChildAt(5)
        capacity.performClick()
        // The first tap puts GJ01CD5678 first, the second restores the original order.
        assertEquals(listOf("GJ01CD5678", "GJ01AB1234"), run.firstColumn(screen))
        capacity.performClick()
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
    }

    /** A day of the travel detail opens the playback of that whole day for the row's vehicle. */
    @Test
    fun travelDetailDayOpensPlaybackOfThatDay() {
        run.connect()
        val summary = TravelAndStopSummaryItem().apply {
            vehicleID = 102
            vehicleNumber = "GJ01CD5678"
            vehicleType = "car"
            speedunit = "km/h"
        }
        val intent = Intent(run.app, TravelDetailActivity::class.java).putExtra("travelSummaryData", summary)
        val detail = run.launch(TravelDetailActivity::class.java, intent)
        // A time well inside the day: the playback must still span the whole day, 00:00 to 23:59.
        val noon = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 12, 30, 0) }
        // The click handler is called directly, with an item that carries only millisecond.
        detail.onItemClick(TravelDetailItem().apply { millisecond = noon.timeInMillis })

        val playback = shadowOf(detail).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, playback.component!!.className)
        assertEquals(102, playback.getIntExtra("vehicleId", 0))
        val from = Calendar.getInstance().apply { timeInMillis = playback.getLongExtra("from", 0) }
        val to = Calendar.getInstance().apply { timeInMillis = playback.getLongExtra("to", 0) }
        // from, to and noon all use the default zone, so days and hours compare without a fixed
        // zone.
        assertEquals(listOf(5, 0, 0), listOf(from[Calendar.DAY_OF_MONTH], from[Calendar.HOUR_OF_DAY], from[Calendar.MINUTE]))
        assertEquals(listOf(5, 23, 59), listOf(to[Calendar.DAY_OF_MONTH], to[Calendar.HOUR_OF_DAY], to[Calendar.MINUTE]))
    }

    /** The alert-type filter keeps an "All" row in step with the types under it. */
    @Test
    fun alertTypeFilterAllRowFollowsTheTypes() {
        val adapter = AlertTypeAdapter(run.app)
        adapter.setItems(arrayListOf(AlertTypeBean(3, "Overspeed", true), AlertTypeBean(7, "Idle", false)))
        // The adapter puts an "All" row first, with alertId 0.
        assertEquals(0, adapter.getFilteredItems()[0].alertId)
        // Only real types count: "All" is neither listed in the ids nor counted.
        assertEquals("3", adapter.getSelectedIds())
        assertEquals(1, adapter.getSelectedCount())
        // Position 1, because "All" holds position 0.
        assertEquals(1, adapter.getFirstSelectedPosition())
        adapter.setItems(arrayListOf(AlertTypeBean(3, "Overspeed", false), AlertTypeBean(7, "Idle", false)))
        // With nothing selected, no ids are listed and the count is zero.
        assertEquals("", adapter.getSelectedIds())
        assertEquals(0, adapter.getSelectedCount())
    }

    /** The debit table sorts days by their time, not by the date text, and amounts by value. */
    @Test
    fun debitRowsSortByDayAndAmount() {
        fun row(millis: Long, amount: Double) = DebitSummaryItem().apply {
            // The time is stored as text.
            setDebitMillis(millis.toString())
            setDebitAmount(amount)
        }
        // 999_000_000_000 has twelve digits; as text it would sort after "1600…" and "1700…", by
        // value it comes first.
        val rows = listOf(row(1_700_000_000_000, 50.0), row(999_000_000_000, 75.5), row(1_600_000_000_000, 5.0))
        val byDay = rows.sortedWith(DebitSummaryFragment.DebitItemComparator(0)).map { it.debitMillis }
        assertEquals(listOf("999000000000", "1600000000000", "1700000000000"), byDay)
        val byAmount = rows.sortedWith(DebitSummaryFragment.DebitItemComparator(2)).map { it.debitAmount }
        assertEquals(listOf(5.0, 50.0, 75.5), byAmount)
        // An unknown column (9) treats every pair as equal.
        assertTrue(DebitSummaryFragment.DebitItemComparator(9).compare(rows[0], rows[1]) == 0)
    }

    /** The RPM detail asks for the vehicle and range the summary row passed, once its columns are known. */
    @Test
    fun rpmDetailRequestsTheSummaryRowsVehicleAndRange() {
        run.connect()
        run.answer("getReportCustomization2", ok("""{"header":[{"align":"left",
            "caption":"Date","display":true,"index":1,"name":"date","order":1,"printable":true,"property_id":"1",
            "screen_property_id":1,"searchable":true,"show_image":false,"showable":true,"sort_index":1,
            "sort_with":"","sortable":true}]}"""))
        // An empty answer: only the request is checked.
        run.answer("getRpmDetailSummaryReport", ok("[]"))
        val intent = Intent(run.app, RPMSummaryDetailActivity::class.java)
            .putExtra("vehicle_number", "GJ01AB1234").putExtra("vehicle_id", 101)
            .putExtra("from", 1_709_596_800_000L).putExtra("to", 1_709_683_199_000L)
        run.launch(RPMSummaryDetailActivity::class.java, intent)
        val sent = run.sent("getRpmDetailSummaryReport")
        assertEquals("101", sent["vehicle_id"].asString)
        // This report sends the range as millis, not as formatted dates.
        assertEquals(listOf(1_709_596_800_000L, 1_709_683_199_000L), sent.longs("from_date", "to_date"))
    }

    /** The RPM status table sorts the status column ignoring case and leaves unknown columns as they are. */
    @Test
    fun rpmStatusSortsStatusIgnoringCase() {
        fun row(status: String) = RPMStatusItem().apply { setVehicleStatus(status) }
        val rows = listOf(row("stopped"), row("Idle"), row("RUNNING"))
        // Ignoring case the order is Idle, RUNNING, stopped.
        assertEquals(listOf("Idle", "RUNNING", "stopped"), rows.sortedWith(StatusKeyComparator("vehicle_status")).map { it.vehicleStatus })
        // An unknown key compares all rows equal, and sortedWith is stable, so the input order
        // stays.
        assertEquals(listOf("stopped", "Idle", "RUNNING"), rows.sortedWith(StatusKeyComparator("driver")).map { it.vehicleStatus })
    }
}
