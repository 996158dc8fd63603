/*
 * Robolectric tests for the later reports, built on the AppRun rule that answers service calls,
 * records what was sent and launches screens. Detail screens get their summary row and range as
 * intent extras, and each test checks the request body built from them. Comparator and chart tests
 * build models with Gson or setters and check only order and series. The expiry test runs the
 * start-up sync first, then writes to Room directly.
 */
package welratec.trakzee.reports

import android.content.Intent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.coroutines.runBlocking
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.main.PrivacyPolicyFragment
import welratec.trakzee.models.AlternatorVoltageSummaryModel
import welratec.trakzee.models.EventWiseFuelUsageSummaryModel
import welratec.trakzee.models.FuelFillDrainWithGraphItem
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel
import welratec.trakzee.reports.alternatorvoltage.SummaryKeyComparator
import welratec.trakzee.reports.eventwisefuelusage.EventWiseFuelUsageDetailActivity
import welratec.trakzee.reports.vehicletireallocation.TireEvents
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem
import welratec.trakzee.widget.chart.BaseScatterChart
import java.io.File
import java.util.Calendar

/** Rules and screens of the second half of the reports. */
@RunWith(RobolectricTestRunner::class)
class ReportsSecondHalfTest {
    @get:Rule
    val run = AppRun()

    /** A summary row opens the fuel events of that vehicle for the summary's period. */
    @Test
    fun eventWiseDetailAsksForTheRowsVehicleAndPeriod() {
        run.connect()
        run.answer("getEventWiseFuelUsageDetail", ok("""[{"event":"Refill",
            "event_time":"05-03-2024 10:00","location":"Depot","start_fuel":"10","refill_volume":"40"}]"""))
        val row = Gson().fromJson("""{"vehicle_id":7,"object":"GJ01AB1234"}""", EventWiseFuelUsageSummaryModel::class.java)
        // Only hour, minute and second are set, so the current milliseconds remain. That is
        // harmless because the request carries the range only to the second.
        val from = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 0, 0, 0) }
        val to = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 23, 59, 59) }
        run.launch(EventWiseFuelUsageDetailActivity::class.java,
            Intent(run.app, EventWiseFuelUsageDetailActivity::class.java).putExtra("EventWiseFuelUsage", row)
                .putExtra("from", from.timeInMillis).putExtra("to", to.timeInMillis))
        // once = true makes the test require that exactly one detail request went out for the
        // launch.
        val sent = run.sent("getEventWiseFuelUsageDetail", once = true)
        assertEquals(7, sent["vehicle_id"].asInt)
        // The extras go out as text, formatted dd-MM-yyyy HH:mm:ss from the two calendars above.
        assertEquals(listOf("05-03-2024 00:00:00", "05-03-2024 23:59:59"), sent.strings("from_date", "to_date"))
    }

    /** The voltage summary sorts text columns without case, numbers by value, other keys not at all. */
    @Test
    fun alternatorSummarySortsByColumnKey() {
        fun row(name: String, min: Double) = AlternatorVoltageSummaryModel().apply { objectNumber = name; minVoltage = min }
        val rows = listOf(row("b-2", 12.5), row("A-1", 13.0), row("c-3", 11.9))
        assertEquals(listOf("A-1", "b-2", "c-3"), rows.sortedWith(SummaryKeyComparator("object")).map { it.objectNumber })
        assertEquals(listOf(11.9, 12.5, 13.0), rows.sortedWith(SummaryKeyComparator("min_voltage")).map { it.minVoltage })
        // sortedWith is stable, so a comparator that returns 0 for an unknown key leaves the rows
        // in their input order.
        assertEquals(rows, rows.sortedWith(SummaryKeyComparator("unknown")))
    }

    /** The fill/drain graph has one series per event type, its points at the day of the month. */
    @Test
    fun fillDrainGraphPlotsEachEventTypeByDay() {
        // TypeToken keeps the generic element type, so Gson builds FuelDetailGraphData items
        // rather than maps.
        val points: ArrayList<FuelFillDrainWithGraphItem.FuelDetailGraphData> = Gson().fromJson(
            """[{"event_type":"Fill","fuel_ltr":40,"date":"05"},{"event_type":"Drain","fuel_ltr":12.5,"date":"09"},
                {"event_type":"Fill","fuel_ltr":20,"date":"02"}]""",
            object : TypeToken<ArrayList<FuelFillDrainWithGraphItem.FuelDetailGraphData>>() {}.type)
        val chart = BaseScatterChart(run.app)
        chart.setChartData(31, 1, null, points)
        val sets = chart.data.dataSets
        // Series follow the order in which each event type first appears: Fill, then Drain.
        assertEquals(listOf("Fill", "Drain"), sets.map { it.label })
        // Points come out by day, not by input order. Fill on "02" with 20 L becomes (2, 20) and
        // sits before "05" with 40 L, which becomes (5, 40).
        assertEquals(listOf(2f to 20f, 5f to 40f), (0 until sets[0].entryCount).map { sets[0].getEntryForIndex(it).let { e -> e.x to e.y } })
        assertEquals(9f, sets[1].getEntryForIndex(0).x)
    }

    /** Object expiry lists, from Room, the expiring objects the start-up sync stored, each once. */
    @Test
    fun objectExpiryListsTheStoredExpiringObjectsOnce() {
        run.home()
        // The report is opened only once the sync request has gone out, so Room has rows to show.
        run.waitFor("the expiry sync") { run.requests("getExpireVehicleData").isNotEmpty() }
        val screen = run.report("0000", "expiryObjectTag")
        val list = screen.findViewById<RecyclerView>(R.id.leftViews)
        run.waitFor("the stored object") { list.adapter?.itemCount == 1 }
        assertEquals(listOf("GJ01EF9012"), run.rows(list).map { run.texts(it).single() })
        // a later sync stores the set again: the table follows it and still lists the object once
        val again = Gson().fromJson("""{"id":103,"name":"GJ01EF9012","expiry_date":"31-12-2024","expiry_status":2,
            "status":"Expiring","is_suspended":false}""", ObjectExpiryItem::class.java)
        // The DAO call suspends and runs off the main thread, the same way Room work is done
        // outside tests.
        run.inBackground { runBlocking { run.database.objectExpiryDao.replaceAll(arrayListOf(again)) } }
        // Gives the Room change time to reach the list before the count is checked again.
        run.settle(1)
        // The same object, id 103, stored again still gives one row, not two.
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** A tire allocation row opens the tires of that vehicle, titled with its number. */
    @Test
    fun tireAllocationRowOpensTheTiresOfItsVehicle() {
        run.connect()
        // Here the columns come from the stored JSON file, not from an inline answer.
        run.answer("getReportCustomization2", File(run.data, "getReportCustomization.json").readText())
        run.answer("getObjectTireEventSummaryReport", ok("[]"))
        val row = VehicleTireAllocationTireSummaryModel().apply { vehicleId = 101; vehicle = "GJ01AB1234" }
        val tires = run.launch(TireEvents::class.java, Intent(run.app, TireEvents::class.java).putExtra("dataItem", row))
        // The title is the row's vehicle field, not its id.
        assertEquals("GJ01AB1234", tires.supportActionBar?.title.toString())
        assertEquals(101, run.sent("getObjectTireEventSummaryReport", once = true)["vehicle_id"].asInt)
    }

    /** The privacy policy, from the Reports menu, shows the page whose address the log-in answer gave. */
    @Test
    fun privacyPolicyShowsTheAddressFromTheLogIn() {
        val login = File(run.data, "login.json")
        // Points the log-in answer's PRIVACYPOLICYURL at a page on the stub server. The edit must
        // come before the menu opens the report.
        login.writeText(login.readText().replace("\"PRIVACYPOLICYURL\":\"\"", "\"PRIVACYPOLICYURL\":\"${run.server.baseUrl()}privacy_policy.html\""))
        val policy = run.openReportFromMenu(R.string.drawer_9999).fragment<PrivacyPolicyFragment>()
        val page = policy.requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the test can
        // check it without rendering the page.
        assertEquals(run.server.baseUrl() + "privacy_policy.html", shadowOf(page).lastLoadedUrl)
    }
}
