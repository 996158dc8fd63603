/*
 * Robolectric tests for the cost, expense, e-lock, reminder, efficiency and tire reports,
 * following the same pattern as the other report tests. Each test stubs replies by method name,
 * opens the report, applies its filter, and checks both the requests sent and what a row or cell
 * opens. `run.columns` first names the server columns each table is laid out by, so the cell a
 * test reads depends on the column order given. Some detail screens are launched directly with
 * `run.launch`, using an intent that carries a model parsed by Gson; those tests call
 * `run.connect()` first instead of opening a report.
 */
package welratec.trakzee.reports

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.VehicleCostSummaryItem
import welratec.trakzee.reports.efficiency.EfficiencySummaryFragment
import welratec.trakzee.reports.efficiency.ObjectEfficiencyDetailActivity
import welratec.trakzee.reports.elockstatus.ElockStatusFragment
import welratec.trakzee.reports.elockstatus.ElockStatusMapActivity
import welratec.trakzee.reports.expense.ExpenseDetailSummaryActivity
import welratec.trakzee.reports.expense.ExpenseSummaryFragment
import welratec.trakzee.reports.expense.ExpenseWiseDetail
import welratec.trakzee.reports.expense.VehicleCostCardDetail
import welratec.trakzee.reports.expense.VehicleCostReportFragment
import welratec.trakzee.reports.lockunlock.LockUnlockDetailActivity
import welratec.trakzee.reports.lockunlock.LockUnlockMapActivity
import welratec.trakzee.reports.lockunlock.LockUnlockSummaryFragment
import welratec.trakzee.reports.reminder.ReminderOverviewFragment2
import welratec.trakzee.reports.reminder.ReminderStatusAcknowledgeActivity
import welratec.trakzee.reports.subtype.CategoryWiseExpenseDetailActivity
import welratec.trakzee.reports.subtype.CategoryWiseExpenseSummaryFragment
import welratec.trakzee.reports.vehicletireallocation.TireEvents
import welratec.trakzee.reports.vehicletireallocation.VehicleTireAllocationSummaryFragment
import welratec.trakzee.reports.violation.ViolationDetailActivity
import welratec.trakzee.reports.violation.ViolationMapActivity
import welratec.trakzee.reports.violation.ViolationSummaryFragment
import welratec.trakzee.widget.chart.BaseBarHorizontalChart

/**
 * Reports expense summary, vehicle cost, category-wise expense, e-lock violations,
 * e-lock status, lock/unlock, reminder status, efficiency and tire allocation,
 * each opened from the home screen: summary rows, the detail a row opens, and its map.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsExpenseToEfficiencyTest {
    /**
     * Each test gets its own AppRun instance, with its own replies and recorded requests.
     */
    @get:Rule
    val run = AppRun()

    /** The expense table lists each vehicle; a category cell opens that vehicle's expenses of the category. */
    @Test
    fun expenseSummaryCellOpensTheCategoryOfItsVehicle() {
        // The second column is the fuel amount that `fuelCell` reads below.
        run.columns("vehicle_info", "expense_fuel", "tyre_type", "total_expense")
        // Vehicle 102 has only zeros, to show that a zero cell is not a link.
        run.answer("getExpenseReport", ok("""[
            {"vehicle_id":101,"vehicle_info":"GJ01AB1234","fuel_type":1200,"tyre_type":300,"total_expense":1500},
            {"vehicle_id":102,"vehicle_info":"GJ01CD5678","fuel_type":0,"tyre_type":0,"total_expense":0}]"""))
        run.answer("getNewExpenseDetailReport", ok("""{"expense_detail":[]}"""))
        // With the report's vehicle list stubbed, the ids sent are "101,102" rather than the
        // "101,102,103" seen in tests without it.
        run.reportVehicles()
        val (screen, report) = run.openReportOf<ExpenseSummaryFragment>("3030")
        run.applyFilter { report.filterDialog }
        // The screen id given to openReportOf is what getReportVehicle carries.
        assertEquals("3030", run.sent("getReportVehicle")["screen_id"].asString)
        assertEquals("101,102", run.sent("getExpenseReport")["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // A cell is the text1 view inside the row's second child.
        fun fuelCell(row: Int) = (run.rows(screen.findViewById(R.id.recyclerView))[row] as ViewGroup).getChildAt(1)
            .findViewById<TextView>(android.R.id.text1)
        // an amount of nothing opens nothing
        assertEquals("0.0", fuelCell(1).text.toString())
        fuelCell(1).performClick()
        // A null from peekNextStartedActivity means the click started nothing.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())
        assertEquals("1200.0", fuelCell(0).text.toString())
        fuelCell(0).performClick()
        // A click on 1200.0 opens the expense detail.
        val detail = run.next(screen, ExpenseDetailSummaryActivity::class.java)
        val sent = run.sent("getNewExpenseDetailReport")
        val asked = run.sent("getExpenseReport")
        // The fuel cell of vehicle 101 asks for category 4472.
        assertEquals(listOf(101, 4472), listOf(sent["vehicle_id"].asInt, sent["expense_category"].asInt))
        // The detail reuses the summary's from/to as numbers.
        assertEquals(asked.longs("from_date", "to_date"), sent.longs("from_date", "to_date"))
        assertEquals("GJ01AB1234", detail.supportActionBar?.title.toString())
    }

    /** An expense card's detail shows the vehicle's costs; a category with an amount opens its expenses. */
    @Test
    fun expenseCardDetailOpensACategoryWithAnAmount() {
        run.connect()
        run.columns("amount")
        run.answer("getNewExpenseDetailReport", ok("""{"expense_detail":[]}"""))
        // The model is parsed straight from JSON. Tax is set to 0 to check that an empty category
        // does not open.
        val row = Gson().fromJson("""{"vehicle_id":101,"vehicle_info":"GJ01AB1234","total_expense":1500,
            "unavoidable_cost":1200,"avoidable_cost":300,
            "unavoidable_costs":[{"name":"Fuel","value":1200,"expense_category":4472},{"name":"Tax","value":0,"expense_category":4485}],
            "avoidable_costs":[{"name":"Fines","value":300,"expense_category":4477}]}""", ExpenseSummaryItem::class.java)
        // The period goes in as millis. The two values are 86,399,000 ms apart, one second short
        // of 24 hours.
        val card = run.launch(ExpenseWiseDetail::class.java, Intent(run.app, ExpenseWiseDetail::class.java)
            .putExtra("expenseSummaryData", row).putExtra("from", 1_709_596_800_000L).putExtra("to", 1_709_683_199_000L))
        assertEquals("GJ01AB1234", card.supportActionBar?.title.toString())
        // The total is shown with one decimal place, "1500.0", from 1500.
        assertEquals("1500.0", card.findViewById<TextView>(R.id.tvTotalAmt).text.toString())
        val unavoidable = card.findViewById<RecyclerView>(R.id.rvUnavoidable)
        // Each cost row shows its value without decimals and then its name.
        assertEquals(listOf(listOf("1200", "Fuel"), listOf("0", "Tax")), run.rows(unavoidable).map { run.texts(it) })
        run.rows(unavoidable)[1].performClick()
        assertEquals(null, shadowOf(card).peekNextStartedActivity())
        run.rows(unavoidable)[0].performClick()
        run.next(card, ExpenseDetailSummaryActivity::class.java)
        // The detail request passes the card's vehicle, the clicked category and the launch extras
        // through unchanged.
        assertEquals(listOf(101L, 4472L, 1_709_596_800_000L, 1_709_683_199_000L),
            run.sent("getNewExpenseDetailReport").longs("vehicle_id", "expense_category", "from_date", "to_date"))
    }

    /** A vehicle's cost card opens its cost charts, one bar per period, for the monthly frame asked. */
    @Test
    fun vehicleCostCardOpensItsCostCharts() {
        // Only the period-1 distance cost is a table column. The chart below draws all three
        // periods.
        run.columns("vehicle_info", "cost_per_dist_1")
        run.answer("getVehicleCostReport", ok("""[
            {"vehicle_info":"GJ01AB1234","cost_per_dist_1":"4.5","cost_per_dist_2":"5","cost_per_dist_3":"6.25",
             "cost_per_day_1":"100","cost_per_day_2":"120","cost_per_day_3":"90",
             "cost_per_hour_1":"10","cost_per_hour_2":"12","cost_per_hour_3":"9"}]"""))
        run.answer("setReportViewSelection", ok("{}"))
        val (screen, report) = run.openReportOf<VehicleCostReportFragment>("3031")
        run.applyFilter { report.filterDialog }
        val sent = run.sent("getVehicleCostReport")
        // With no frame chosen, the request's time_frame is the monthly id string.
        assertEquals(run.app.getString(R.string.monthly_id), sent["time_frame"].asString)
        assertEquals("101,102,103", sent["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234"), run.firstColumn(screen))
        // Switches the report from table to cards.
        shadowOf(screen).clickMenuItem(R.id.menu_card)
        // currentMode 1 is the state the test waits for before using the cards.
        run.waitFor("the cards") { report.currentMode == 1 }
        // Tapping the only card opens that vehicle's cost detail.
        run.rows(screen.findViewById(R.id.rvCardReportData))[0].performClick()
        val detail = run.next(screen, VehicleCostCardDetail::class.java)
        assertEquals("GJ01AB1234", detail.supportActionBar?.title.toString())
        val chart = detail.findViewById<BaseBarHorizontalChart>(app.ViewIds.barChartDistanceDetail)
        val bars = chart.data.dataSets[0]
        // One bar per period, in period order 1, 2, 3, with values 4.5, 5 and 6.25.
        assertEquals(listOf(4.5f, 5f, 6.25f), (0 until bars.entryCount).map { bars.getEntryForIndex(it).y })
    }

    /** A vehicle with costs of only some periods still opens its charts, a bar for each cost it has. */
    @Test
    fun vehicleCostDetailDrawsTheCostsItHas() {
        run.connect()
        // Null costs stand for periods with no figure.
        val row = Gson().fromJson("""{"vehicle_info":"GJ01CD5678","cost_per_dist_1":null,"cost_per_dist_2":null,
            "cost_per_dist_3":"6.25","cost_per_day_1":null,"cost_per_day_2":"80","cost_per_day_3":"90",
            "cost_per_hour_1":null,"cost_per_hour_2":null,"cost_per_hour_3":null}""", VehicleCostSummaryItem::class.java)
        val detail = run.launch(VehicleCostCardDetail::class.java,
            Intent(run.app, VehicleCostCardDetail::class.java).putExtra("vehicleCostDetails", row))
        // Reads the y values of a chart's first data set in entry order.
        fun bars(chart: Int) = detail.findViewById<BaseBarHorizontalChart>(chart).data.dataSets[0]
            .let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        // Of the three distance costs, only period 3 (6.25) is drawn.
        assertEquals(listOf(6.25f), bars(app.ViewIds.barChartDistanceDetail))
        // Periods 2 and 3 give two bars, 80 and 90.
        assertEquals(listOf(80f, 90f), bars(app.ViewIds.barChartPerDayDetail))
        // All-null hourly costs still give a data set, with no entries.
        assertEquals(emptyList<Float>(), bars(app.ViewIds.barChartPerHoursDetail))
    }

    /** A cost of the current period alone is drawn under the current period's label, not the oldest one's. */
    @Test
    fun vehicleCostDetailLabelsEachCostWithItsPeriod() {
        run.connect()
        val row = Gson().fromJson("""{"vehicle_info":"GJ01CD5678","cost_per_dist_1":null,"cost_per_dist_2":null,
            "cost_per_dist_3":"6.25","cost_per_day_1":"70","cost_per_day_2":"80","cost_per_day_3":"90",
            "cost_per_hour_1":null,"cost_per_hour_2":null,"cost_per_hour_3":null}""", VehicleCostSummaryItem::class.java)
        // duration_type tells the labels that the periods are months.
        val detail = run.launch(VehicleCostCardDetail::class.java,
            Intent(run.app, VehicleCostCardDetail::class.java).putExtra("vehicleCostDetails", row)
                .putExtra("duration_type", run.app.getString(R.string.monthly_id)))
        fun label(chart: Int, x: Float) = detail.findViewById<BaseBarHorizontalChart>(chart).xAxis.valueFormatter.getFormattedValue(x)
        val month = run.app.getString(R.string.month)
        // The distance chart's only bar is at x 0 but holds period 3, so it is labelled "this
        // month".
        assertEquals(run.app.getString(R.string.this_label) + " " + month, label(app.ViewIds.barChartDistanceDetail, 0f))
        // The daily chart has all three periods. Period 3 sits at x 2 and gets the same "this
        // month" label.
        assertEquals(run.app.getString(R.string.this_label) + " " + month, label(app.ViewIds.barChartPerDayDetail, 2f))
    }

    /** The category-wise table lists the sub-types; a row opens its expenses with the row's ids. */
    @Test
    fun categoryWiseRowOpensItsSubtypeExpenses() {
        // The first column is the company, so the rows are listed by company name.
        run.columns("company", "expense_category", "sub_type", "total_expense")
        run.answer("getExpenseSubTypeSummary", ok("""[
            {"company":"Demo Company","company_id":1,"location_id":4,"expense_category_id":4472,"expense_category":"Fuel",
             "expense_type_id":7,"expense_type":"Diesel","sub_type_id":9,"sub_type":"Pump","total_expense":"1200"},
            {"company":"Other Company","company_id":2,"location_id":5,"expense_category_id":4473,"expense_category":"Tyre",
             "expense_type_id":8,"expense_type":"New","sub_type_id":10,"sub_type":"Front","total_expense":"300"}]"""))
        run.answer("getExpenseSubTypeDetail", ok("[]"))
        val (screen, _) = run.openReportOf<CategoryWiseExpenseSummaryFragment>("3213")
        val asked = run.sent("getExpenseSubTypeSummary")
        assertEquals(listOf("Demo Company", "Other Company"), run.firstColumn(screen))
        // Row 1 is Other Company.
        run.openRow(screen, 1, CategoryWiseExpenseDetailActivity::class.java)
        val sent = run.sent("getExpenseSubTypeDetail")
        // The detail request carries row 1's own ids: company 2, location 5, type 8, sub-type 10
        // and category 4473.
        assertEquals(listOf(2, 5, 8, 10, 4473), listOf("company_id", "location_id", "expense_type_id", "sub_type_id",
            "expense_category_id").map { sent[it].asInt })
        // The vehicles and the period are copied from the summary request.
        assertEquals(asked["vehicle_id"].asString, sent["vehicle_id"].asString)
        assertEquals(asked.longs("from_date_time", "to_date_time"), sent.longs("from_date_time", "to_date_time"))
    }

    /** A vehicle's violation row opens its violations for the same period, and one opens on the map. */
    @Test
    fun violationRowOpensItsViolationsAndTheMap() {
        // The column key "tampre_event" is used as it stands.
        run.columns("vehicle_no", "tampre_event")
        run.answer("getElockViolationSummary", ok("""[
            {"vehicle_id":"101","vehicle_name":"GJ01AB1234","tamper_event":"2"},
            {"vehicle_id":"102","vehicle_name":"GJ01CD5678","tamper_event":"0"}]"""))
        run.answer("getElockViolationDetail", ok("""[
            {"event_type_id":3,"lat":23.02,"lon":72.57,"location":"Depot","duration":"00:05","date":"05-03-2024",
             "time":"09:00","event_name":"Tamper","object_status":"Stopped"}]"""))
        run.reportVehicles()
        val (screen, report) = run.openReportOf<ViolationSummaryFragment>("3230")
        run.applyFilter { report.filterDialog }
        val asked = run.sent("getElockViolationSummary")
        // With the vehicle list stubbed, only 101 and 102 are asked for.
        assertEquals("101,102", asked["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // Row 0 is vehicle "101". The detail sends it under vehicle_ids, and the test reads it
        // back as a number.
        val detail = run.openRow(screen, 0, ViolationDetailActivity::class.java)
        val sent = run.sent("getElockViolationDetail")
        assertEquals(101, sent["vehicle_ids"].asInt)
        assertEquals(asked.longs("from_date_time", "to_date_time"), sent.longs("from_date_time", "to_date_time"))
        val map = run.openRow(detail, 0, ViolationMapActivity::class.java)
        run.showsPlace(map, "Depot")
        // On the violation map, the duration field shows the event's name.
        assertEquals("Tamper", map.text(R.id.tvDataDuration))
    }

    /** The e-lock status rows show each lock; a row opens its position on the map. */
    @Test
    fun elockStatusRowOpensItsPositionOnTheMap() {
        run.columns("vehicle_name", "lock_status")
        run.answer("getElockStatusSummary", ok("""[
            {"vehicle_name":"GJ01AB1234","date":"05-03-2024","time":"09:00","lock_status":0,"battery_percentage":"80",
             "location":"Depot","lat":23.02,"lon":72.57},
            {"vehicle_name":"GJ01CD5678","date":"05-03-2024","time":"10:00","lock_status":1,"battery_percentage":"40",
             "location":"Market","lat":23.03,"lon":72.58}]"""))
        // No vehicle list is stubbed here, and no request field is checked.
        val (screen, report) = run.openReportOf<ElockStatusFragment>("3229")
        run.applyFilter { report.filterDialog }
        run.sent("getElockStatusSummary")
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // the lock state column shows a locked icon for 0 and an unlocked one for 1
        assertEquals(listOf(R.drawable.ic_lock, R.drawable.ic_unlock_status),
            run.rows(screen.findViewById(R.id.recyclerView)).map { row ->
                shadowOf((row as ViewGroup).getChildAt(1).findViewById<ImageView>(android.R.id.icon).drawable).createdFromResId
            })
        val map = run.openRow(screen, 1, ElockStatusMapActivity::class.java)
        run.showsPlace(map, "Market")
        // The battery "40" is shown as "40 % ", with a trailing space.
        assertEquals("40 % ", map.text(R.id.tvDataDuration))
    }

    /** A lock/unlock row opens that vehicle's locks for the same period, and one opens on the map. */
    @Test
    fun lockUnlockRowOpensItsLocksAndTheMap() {
        run.columns("object", "lock", "unlock")
        run.answer("getElockUnlockSummary", ok("""[
            {"vehicle_id":"101","vehicle_name":"GJ01AB1234","lock":"3","unlock":"2"},
            {"vehicle_id":"103","vehicle_name":"GJ01EF9012","lock":"1","unlock":"1"}]"""))
        run.answer("getElockUnlockDetail", ok("""[
            {"date_time":"05-03-2024 09:00","elock_status":0,"location":"Depot","duration":"01:10","lat":23.02,"lon":72.57}]"""))
        run.reportVehicles()
        val (screen, report) = run.openReportOf<LockUnlockSummaryFragment>("3232")
        run.applyFilter { report.filterDialog }
        val asked = run.sent("getElockUnlockSummary")
        assertEquals("101,102", asked["vehicle_ids"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01EF9012"), run.firstColumn(screen))
        // Row 1 opens the detail for vehicle 103.
        val detail = run.openRow(screen, 1, LockUnlockDetailActivity::class.java)
        val sent = run.sent("getElockUnlockDetail")
        assertEquals(103, sent["vehicle_ids"].asInt)
        assertEquals(asked.longs("from_date_time", "to_date_time"), sent.longs("from_date_time", "to_date_time"))
        // Detail rows are listed by their date_time.
        assertEquals(listOf("05-03-2024 09:00"), run.firstColumn(detail))
        val map = run.openRow(detail, 0, LockUnlockMapActivity::class.java)
        run.showsPlace(map, "Depot")
        // The lock map shows the lock's duration.
        assertEquals("01:10", map.text(R.id.tvDataDuration))
    }

    /** The reminder status report (3026, and 3025 alike) lists the reminders; an acknowledgement cell opens its form. */
    @Test
    fun reminderStatusAckCellOpensItsAcknowledgement() {
        run.columns("object", "ack_reminder", "rm_status")
        run.answer("getReminderReport", ok("""[
            {"reminder_id":5,"object":"GJ01AB1234","vehicle_id":101,"reminder_type":"Service","ack_reminder":"Acknowledge",
             "rm_status":"Due"},
            {"reminder_id":6,"object":"GJ01CD5678","vehicle_id":102,"reminder_type":"Insurance","ack_reminder":"--",
             "rm_status":"Done"}]"""))
        // No reportVehicles stub here, so the default ids "101,102,103" are sent.
        val (screen, _) = run.openReportOf<ReminderOverviewFragment2>("3026")
        run.applyFilter { run.dialog() }
        assertEquals("101,102,103", run.sent("getReminderReport")["vehicle_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // The second cell of each row holds the acknowledgement text.
        fun ack(row: Int) = (run.rows(screen.findViewById(R.id.recyclerView))[row] as ViewGroup).getChildAt(1)
            .findViewById<TextView>(android.R.id.text1)
        // a reminder with no acknowledgement ("--") opens nothing
        ack(1).performClick()
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())
        assertEquals("Acknowledge", ack(0).text.toString())
        ack(0).performClick()
        // The intent is read directly so that its reminder extra can be checked.
        val form = shadowOf(screen).nextStartedActivity
        assertEquals(ReminderStatusAcknowledgeActivity::class.java.name, form.component!!.className)
        // The acknowledgement form receives the reminder with id 5.
        assertEquals(5, (form.getSerializableExtra("reminderData") as welratec.trakzee.models.ReminderStatusReportItem).reminderId)
        // Opening report 3025 hosts one ReminderOverviewFragment2, the same fragment used by 3026.
        assertEquals(1, run.report("3025", "reminder").supportFragmentManager.fragments.filterIsInstance<ReminderOverviewFragment2>().size)
    }

    /** An efficiency row opens that vehicle's daily efficiency from the same start. */
    @Test
    fun efficiencyRowOpensItsDailyEfficiency() {
        run.columns("vehicle_name", "efficiency")
        run.answer("getEfficiencySummary", ok("""[
            {"vehicle_id":101,"vehicle_no":"GJ01AB1234","vehicle_name":"Truck 1","imei_no":"861234","efficiency":"80"},
            {"vehicle_id":102,"vehicle_no":"GJ01CD5678","vehicle_name":"Truck 2","imei_no":"861235","efficiency":"60"}]"""))
        run.answer("getEfficiencyDetailReport", ok("[]"))
        // from its Reports menu row
        val screen = run.openReportFromMenu(R.string.drawer_2891)
        // The report fragment is looked up in the screen opened from the menu.
        val report = screen.fragment<EfficiencySummaryFragment>()
        run.applyFilter { report.filterDialog }
        val asked = run.sent("getEfficiencySummary")
        assertEquals("101,102,103", asked["vehicle_id"].asString)
        // day_interval is sent as 2 by default.
        assertEquals(2, asked["day_interval"].asInt)
        // The rows are listed by vehicle_name, not vehicle_no.
        assertEquals(listOf("Truck 1", "Truck 2"), run.firstColumn(screen))
        // the log-in gave no schedule rights, so the report offers no schedule
        assertFalse(screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_schedule).isVisible)
        val detail = run.openRow(screen, 1, ObjectEfficiencyDetailActivity::class.java)
        val sent = run.sent("getEfficiencyDetailReport")
        // The detail request carries row 1's vehicle id and its IMEI as strings.
        assertEquals(listOf("102", "861235"), listOf(sent["vehicle_id"].asString, sent["imei_no"].asString))
        // The daily detail starts where the summary's period starts.
        assertEquals(asked["from_date"].asLong, sent["from_date"].asLong)
        // The detail's subtitle is the row's vehicle_no.
        assertEquals("GJ01CD5678", detail.supportActionBar?.subtitle.toString())
    }

    /** A tire event the server sends without a description is listed with "--" in its place. */
    @Test
    fun tireEventWithoutDescriptionIsListed() {
        // Five columns are named. event_description is the one the null description fills.
        run.columns("vehicle", "total_axles", "total_tires", "col4", "event_description")
        run.answer("getObjectTireReport", ok("""[{"vehicle_id":101,"vehicle":"GJ01AB1234","total_axles":2,"total_tires":6}]"""))
        // One tire event, with a null description.
        run.answer("getObjectTireEventSummaryReport", ok("""[{"tire_id":31,"total_tire_event":2,"axle_number":1,"tire_brand":"MRF",
            "tire_serial_no":"TS-1001","mileage":1200,"description":null,"tire_condition":"Good","tire_position":1}]"""))
        val screen = run.openReportFromMenu(R.string.drawer_2927)
        run.applyFilter { screen.fragment<VehicleTireAllocationSummaryFragment>().filterDialog }
        // The rows may arrive after the filter closes, so the test polls for the single vehicle.
        run.waitFor("the vehicles") { run.firstColumn(screen) == listOf("GJ01AB1234") }
        val tires = run.openRow(screen, 0, TireEvents::class.java)
        // Waits until the detail's left list holds the one event before reading its cells.
        run.waitFor("the tire event") { tires.findViewById<RecyclerView>(R.id.leftViews).adapter?.itemCount == 1 }
        // The event row shows its serial number and "--" where the description is null.
        assertEquals(listOf("TS-1001", "--"), run.texts(run.rows(tires.findViewById(R.id.recyclerView))[0]))
    }

    /** The tire allocation summary lists the vehicles of the chosen companies; a row opens their tires. */
    @Test
    fun tireAllocationSummaryRowOpensItsTires() {
        run.columns("vehicle", "total_axles", "total_tires")
        run.answer("getObjectTireReport", ok("""[
            {"vehicle_id":101,"vehicle":"GJ01AB1234","total_axles":2,"total_tires":6},
            {"vehicle_id":102,"vehicle":"GJ01CD5678","total_axles":3,"total_tires":10}]"""))
        run.answer("getObjectTireEventSummaryReport", ok("[]"))
        // from its Reports menu row
        val screen = run.openReportFromMenu(R.string.drawer_2927)
        val report = screen.fragment<VehicleTireAllocationSummaryFragment>()
        run.applyFilter { report.filterDialog }
        // The chosen companies are sent as company_id "1".
        assertEquals("1", run.sent("getObjectTireReport")["company_id"].asString)
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), run.firstColumn(screen))
        // Row 1 is vehicle 102. Its plate number becomes the tire screen's title.
        val tires = run.openRow(screen, 1, TireEvents::class.java)
        assertEquals("GJ01CD5678", tires.supportActionBar?.title.toString())
        // The tire event request names vehicle 102 as a number.
        assertEquals(102, run.sent("getObjectTireEventSummaryReport")["vehicle_id"].asInt)
    }
}
