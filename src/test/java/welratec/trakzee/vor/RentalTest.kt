/*
 * Covers the rental screens under Robolectric: rent summary and detail, vehicle utilisation, rent
 * status sorting, the available and on-rent vehicle tabs, placing an order, invoices and the rent
 * overview. Each screen test registers canned service answers on the shared AppRun rule, launches
 * an activity with the extras it reads, waits for the request the screen makes and then checks the
 * fields sent and the text shown. Answers are registered before the launch, so the screen's first
 * request already finds them. The from and to calendars fix one two-day period that tests hand
 * over as millis and expect back as formatted strings.
 */
package welratec.trakzee.vor

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.brinolin.BrinoLinFragment
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.reports.ReportActivity
import welratec.trakzee.vor.activity.InvoiceActivity
import welratec.trakzee.vor.activity.PlaceOrderActivity
import welratec.trakzee.vor.activity.VorVehicleActivity
import app.export.ReportExporter
import app.report.model.RentStatusItem
import app.report.model.RentSummaryItem
import app.report.model.VehicleUtilizationSummaryItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welratec.trakzee.AppRun
import welratec.trakzee.models.InvoiceDataModel
import welratec.trakzee.vor.reports.rentstatus.RentStatusFragment
import welratec.trakzee.vor.reports.rentsummary.RentDetailActivity
import welratec.trakzee.vor.reports.vehicleutilization.VehicleUtilizationDetailActivity
import java.io.File
import java.util.Calendar

/** Rental screens. */
@RunWith(RobolectricTestRunner::class)
class RentalTest {
    /**
     * The JUnit rule behind every run call: launching activities, registering answers per service
     * method, reading recorded requests, toasts, dialogs and view texts.
     */
    @get:Rule
    val run = AppRun()

    /**
     * Calendar.set with six fields leaves MILLISECOND at the current value, so timeInMillis
     * carries leftover milliseconds; the expected strings stop at seconds, so that remainder never
     * shows in the checks. Months are zero-based, hence Calendar.MARCH rather than 3.
     */
    private val from = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 0, 0, 0) }
    /**
     * The last second of the second day; the utilisation test expects it back ending in 23:59:59.
     */
    private val to = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 6, 23, 59, 59) }

    /** A rent summary row opens its rents for the summary's period, first sent as "Open". */
    @Test
    fun rentDetailAsksForTheRowsRentAndPeriod() {
        run.connect()
        // The rows sit under DATA.rent_detail, inside the RESULT/MSG/DATA envelope every answer in
        // this file uses.
        run.answer("getRentDetail", """{"RESULT":"SUCCESS","MSG":"","DATA":{"rent_detail":[{"invoice_no":11,
            "rent_date_time":"05-03-2024 10:00","name":"Asha","email":"a@x.in","contact_no":"99"}]}}""")
        // Gson builds the summary row the way a parsed reply would; only its rent and status ids
        // are checked in the request.
        val row = Gson().fromJson("""{"rent_id":5,"rent_status_id":2,"branch_name":"North","company_name":"Acme"}""",
            RentSummaryItem::class.java)
        // The extra keys rentSummaryData, from and to have to match what RentDetailActivity reads,
        // or the request goes out without the row or the period.
        run.launch(RentDetailActivity::class.java, Intent(run.app, RentDetailActivity::class.java)
            .putExtra("rentSummaryData", row).putExtra("from", from.timeInMillis).putExtra("to", to.timeInMillis))
        // The request is sent asynchronously, so the test polls until it is recorded; single()
        // then fails if the screen sent it more than once.
        run.waitFor("the rent detail request") { run.requests("getRentDetail").isNotEmpty() }
        val sent = run.requests("getRentDetail").single()
        assertEquals(5, sent["rent_id"].asInt)
        assertEquals(2, sent["rent_status_id"].asInt)
        // The from millis come back formatted as year-month-day with seconds, and the calendar's
        // midnight gives 00:00:00.
        assertEquals("2024-03-05 00:00:00", sent["from_date"].asString)
        // With no status chosen yet, the first request filters on "Open".
        assertEquals("Open", sent["status_filter"].asString)
    }

    /** A rent whose contact number comes as null is listed with the rest of its row. */
    @Test
    fun rentDetailListsARentWithoutContactNumber() {
        run.connect()
        // contact_no is a JSON null, so the row model gets a null field that the table must still
        // bind.
        run.answer("getRentDetail", """{"RESULT":"SUCCESS","MSG":"","DATA":{"rent_detail":[{"invoice_no":11,
            "rent_date_time":"05-03-2024 10:00","name":"Asha","email":"a@x.in","contact_no":null}]}}""")
        val row = Gson().fromJson("""{"rent_id":5,"rent_status_id":2,"branch_name":"North","company_name":"Acme"}""",
            RentSummaryItem::class.java)
        val screen = run.launch(RentDetailActivity::class.java, Intent(run.app, RentDetailActivity::class.java)
            .putExtra("rentSummaryData", row).putExtra("from", from.timeInMillis).putExtra("to", to.timeInMillis))
        // No waitFor here, so the row must be in the table once launch returns; single() fails if
        // the row was dropped or repeated.
        val cells = run.texts(run.rows(screen.findViewById(R.id.recyclerView)).single())
        // containsAll checks only the name and email cells and leaves the empty contact cell out.
        assertTrue(cells.containsAll(listOf("Asha", "a@x.in")))
    }

    /** The rent summary's filter hands its branches, checked vehicle models and search text to the request. */
    @Test
    fun rentSummaryFilterSendsBranchesModelsAndSearch() {
        run.connect()
        // Screen id 2738 with tag rentTag makes ReportActivity host the rent summary.
        run.launch(ReportActivity::class.java, Intent(run.app, ReportActivity::class.java)
            .putExtra("screenId", "2738").putExtra("screenTag", "rentTag"))
        // The filter dialog is open straight after launch; the !! fails the test if it is not.
        val filter = run.dialog()!!
        val list = filter.findViewById<RecyclerView>(R.id.recyclerFilter)
        run.waitFor("the branches") { "North Depot" in run.texts(list) }
        // Switching to the vehicle radio button refills the same list with vehicle models, headed
        // by "All".
        filter.findViewById<View>(R.id.rbVehicle).performClick()
        run.waitFor("the vehicle models") { run.texts(list) == listOf("All", "Innova", "Swift") }
        // Checking the first model unchecks "All" at row 0, so only that model's id is sent.
        run.tap(list, 1)
        assertTrue(!run.rows(list)[0].findViewById<CompoundButton>(R.id.ch_main).isChecked)
        filter.findViewById<SearchView>(R.id.searchView).setQuery("GJ01", false)
        // performIdentifierAction runs the apply item as a tap on the toolbar would.
        filter.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_apply, 0)
        run.waitFor("the rent summary request") { run.requests("getRentSummary").isNotEmpty() }
        val sent = run.requests("getRentSummary").single()
        // The branches were left as loaded, so both branch ids go out comma-joined in list order.
        assertEquals("1,2", sent["branch_ids"].asString)
        assertEquals("1", sent["vehicle_model_ids"].asString)
        assertEquals("GJ01", sent["search"].asString)
    }

    /** A utilisation row opens the rents of its model and branch for the period. */
    @Test
    fun utilizationDetailAsksForTheRowsModelAndPeriod() {
        run.connect()
        // A utilisation row with model id 9 and branch id 4, built the way a parsed reply would
        // be.
        val row = Gson().fromJson("""{"company_id":3,"branch_id":4,"vehicle_model_id":9,"vehicle_model":"Swift"}""",
            VehicleUtilizationSummaryItem::class.java)
        run.launch(VehicleUtilizationDetailActivity::class.java, Intent(run.app, VehicleUtilizationDetailActivity::class.java)
            .putExtra("vehicleUtilizationData", row).putExtra("from", from.timeInMillis).putExtra("to", to.timeInMillis))
        run.waitFor("the utilisation detail request") { run.requests("getVehicleUtilizationDetail").isNotEmpty() }
        val sent = run.requests("getVehicleUtilizationDetail").single()
        // The model id travels under vehicle_type and the branch id under vehicle_group_id; the
        // request keys differ from the row's names.
        assertEquals(9, sent["vehicle_type"].asInt)
        assertEquals(4, sent["vehicle_group_id"].asInt)
        assertEquals("2024-03-06 23:59:59", sent["to_date"].asString)
    }

    /** The rent status table sorts the vehicle column without case and leaves unknown columns alone. */
    @Test
    fun rentStatusSortsVehiclesIgnoringCase() {
        // Each status item gets only its vehicle field from Gson.
        val rows = listOf("b-2", "A-1", "c-3").map { Gson().fromJson("""{"vehicle":"$it"}""", RentStatusItem::class.java) }
        // Column 1 is the vehicle column, compared without case on getObjectName().
        assertEquals(listOf("A-1", "b-2", "c-3"),
            rows.sortedWith(RentStatusFragment.RentStatusColumnComparator(1)).map { it.getObjectName() })
        // For an unknown column the comparator treats rows as equal, and sortedWith is a stable
        // sort, so the list keeps its input order.
        assertEquals(rows, rows.sortedWith(RentStatusFragment.RentStatusColumnComparator(9)))
    }

    /** Generating an invoice writes its PDF and hands the file to the upload. */
    @Test
    fun invoiceIsWrittenAsPdf() {
        val invoice = Gson().fromJson("""{"invoice_number":42,"name":"Asha","total_amount":1500.5}""", InvoiceDataModel::class.java)
        var path: String? = null
        // path is read right after export returns, so the callback has to fire before then;
        // otherwise path!! throws.
        ReportExporter(run.app).export(invoice, object : ReportExporter.Callback {
            override fun onFileReady(path2: String) { path = path2 }
        })
        val file = File(path!!)
        // The file name is built from the invoice number (42 gives invoice_42.pdf) and the file
        // must not be empty.
        assertTrue(file.name == "invoice_42.pdf" && file.length() > 0)
        // Every PDF file begins with the ASCII header %PDF, so the first four bytes show a PDF was
        // written.
        assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
    }

    /** The rental vehicles are split into the available and on-rent tabs; a checked one is ordered. */
    @Test
    fun rentalVehiclesAreSplitByStatusAndOrdered() {
        run.connect()
        // Vehicle 8 appears both in vehicle_data with travel_status Rent and in
        // vehicle_data_on_rent; the status counts give one vehicle per tab.
        run.answer("getVorDashboardAndVehicle", """{"RESULT":"SUCCESS","MSG":"","DATA":{"status":{"available":1,"rent":1},
            "vehicle_data":[{"vehicle_id":7,"vehicle_no":"GJ01AB1234","vehicle_model":"Swift","company_id":3,
            "company":"Acme","travel_status":"Available"},{"vehicle_id":8,"vehicle_no":"GJ01CD5678","company_id":3,
            "company":"Acme","travel_status":"Rent"}],"vehicle_data_on_rent":[{"vehicle_id":8,"vehicle_no":"GJ01CD5678",
            "company_id":3,"company":"Acme","invoice_no":11,"travel_status":"Rent"}]}}""")
        val screen = run.launch(VorVehicleActivity::class.java, Intent(run.app, VorVehicleActivity::class.java))
        val tabs = screen.findViewById<TabLayout>(R.id.vorTabLayout)
        // Tab titles get their counts in brackets only after the reply is applied, so the test
        // waits for the [1].
        run.waitFor("the vehicles") { tabs.getTabAt(0)?.text.toString().endsWith("[1]") }
        assertEquals(listOf("Available [1]", "On Rent [1]"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        // The page is found through the fragment manager, since both tab pages live in the same
        // activity.
        val page = screen.supportFragmentManager.fragments.first { it is app.vor.onrent.VorAvailableVehicleFragment }.requireView()
        run.waitFor("the available row") { "GJ01AB1234" in run.texts(page) }
        // The Rent vehicle is kept off the available page although it is in vehicle_data.
        assertTrue("GJ01CD5678" !in run.texts(page))
        run.tap(page.findViewById(R.id.rvCheckbox), 0)
        page.findViewById<View>(R.id.btnPlaceOrder).performClick()
        // nextStartedActivity takes the intent that placing the order started.
        val order = shadowOf(screen).nextStartedActivity
        assertEquals(PlaceOrderActivity::class.java.name, order.component!!.className)
        // The vehicle id goes as a String extra, while companyId is an Int taken from the row's
        // company_id.
        assertEquals("7", order.getStringExtra("vehicle_id"))
        assertEquals("GJ01AB1234", order.getStringExtra("vehicle_number"))
        assertEquals(3, order.getIntExtra("companyId", 0))
    }

    /** On the on-rent tab only the vehicles of one invoice stay checked; its invoice opens for them. */
    @Test
    fun onRentVehiclesAreInvoicedOneInvoiceAtATime() {
        run.connect()
        // Two on-rent vehicles that belong to different invoices, 11 and 12.
        run.answer("getVorDashboardAndVehicle", """{"RESULT":"SUCCESS","MSG":"","DATA":{"status":{"available":0,"rent":2},
            "vehicle_data":[],"vehicle_data_on_rent":[{"vehicle_id":8,"vehicle_no":"GJ01CD5678","company_id":3,"company":"Acme",
            "invoice_no":11,"travel_status":"Rent"},{"vehicle_id":9,"vehicle_no":"GJ01EF9012","company_id":3,"company":"Acme",
            "invoice_no":12,"travel_status":"Rent"}]}}""")
        val screen = run.launch(VorVehicleActivity::class.java, Intent(run.app, VorVehicleActivity::class.java)
            .putExtra("vorStatusType", 1))
        val page = screen.supportFragmentManager.fragments.first { it is app.vor.onrent.OnRentVehicleFragment }.requireView()
        run.waitFor("the on-rent rows") { "GJ01EF9012" in run.texts(page) }
        assertEquals("On Rent [2]", screen.findViewById<TabLayout>(R.id.vorTabLayout).getTabAt(1)!!.text.toString())
        // The left column's texts give each vehicle's row index, so the taps don't rely on list
        // order.
        val rows = run.texts(page.findViewById(R.id.leftViews))
        // The second tap checks a vehicle of another invoice; the intent then carries only that
        // vehicle and its invoice, 9 and 12.
        run.tap(page.findViewById(R.id.rvCheckbox), rows.indexOf("GJ01CD5678"))
        run.tap(page.findViewById(R.id.rvCheckbox), rows.indexOf("GJ01EF9012"))
        page.findViewById<View>(R.id.btnGenerateInvoice).performClick()
        val invoice = shadowOf(screen).nextStartedActivity
        assertEquals(InvoiceActivity::class.java.name, invoice.component!!.className)
        assertEquals("9", invoice.getStringExtra("vehicle_id"))
        assertEquals(12, invoice.getIntExtra("invoice", 0))
    }

    /** An order asks the rent for the duration and sends the customer's details with it. */
    @Test
    fun placeOrderFetchesTheRentAndSendsTheOrder() {
        run.connect()
        // The position reply lists vehicle 7 under VEHICLE_INSIDE_GEOFENCE and nothing outside.
        run.answer("getVehiclePosition", """{"RESULT":"SUCCESS","MSG":"","DATA":{"VEHICLE_OUTSIDE_GEOFENCE":"",
            "VEHICLE_INSIDE_GEOFENCE":"7"}}""")
        // The charge including tax, 1180.0, is the 1000.0 charges plus 180.0 tax; the order sends
        // that total.
        run.answer("getVehicleRent", """{"RESULT":"SUCCESS","MSG":"","DATA":{"charge_incl_tax":1180.0,
            "invoice_data":{"charges":1000.0,"tax":180.0}}}""")
        run.answer("generateInvoice", """{"RESULT":"SUCCESS","MSG":"","DATA":{"invoice_number":42}}""")
        val order = run.launch(PlaceOrderActivity::class.java, Intent(run.app, PlaceOrderActivity::class.java)
            .putExtra("vehicle_id", "7").putExtra("vehicle_number", "GJ01AB1234").putExtra("companyId", 3))
        // The position request goes out on launch with the vehicle id from the extra.
        run.waitFor("the position request") { run.requests("getVehiclePosition").isNotEmpty() }
        assertEquals("7", run.requests("getVehiclePosition").single()["vehicle_ids"].asString)
        fun field(id: Int) = order.findViewById<ReportDetailEditText>(id)
        // Entering a duration triggers the rent request, which sends it as the number 2.
        field(R.id.vor_order_rent_duration_edit_text).setValueText("2")
        run.waitFor("the rent request") { run.requests("getVehicleRent").isNotEmpty() }
        assertEquals(2, run.requests("getVehicleRent").single()["duration"].asInt)
        run.waitFor("the rent shown") { "1180.0" in run.texts(order.findViewById(android.R.id.content)) }
        field(R.id.vor_order_full_name_edit_text).setValueText("Asha")
        field(R.id.vor_order_email_edit_text).setValueText("asha@example.in")
        field(R.id.vor_order_mobile_number_edit_text).setValueText("9876543210")
        field(R.id.vor_order_received_amount_edit_text).setValueText("500")
        // Shadow clickMenuItem runs the save item the way a toolbar tap would.
        shadowOf(order).clickMenuItem(R.id.menu_save)
        run.waitFor("the order sent") { run.requests("generateInvoice").isNotEmpty() }
        val sent = run.requests("generateInvoice").single()
        assertEquals("Asha", sent["full_name"].asString)
        // total_rent is the rent reply's charge including tax, and received_amount the 500 typed
        // in.
        assertEquals(1180.0, sent["total_rent"].asDouble, 0.0)
        assertEquals(500.0, sent["received_amount"].asDouble, 0.0)
        // No id proof is picked in the test, so "passport" is what the screen sends by default.
        assertEquals("passport", sent["id_proof_type"].asString)
        assertEquals(3, sent["company_id"].asInt)
        // The toast is built from the reply's invoice number, and the screen then finishes.
        run.waitFor("the invoice number") { run.toast() == "Generated invoice number is 42" }
        assertTrue(order.isFinishing)
    }

    /** After a failed rent request, the next rent is only shown; the order waits for save and sends that rent. */
    @Test
    fun placeOrderAfterAFailedRentIsSentOnlyOnSave() {
        run.connect()
        run.answer("getVehiclePosition", """{"RESULT":"SUCCESS","MSG":"","DATA":{"VEHICLE_OUTSIDE_GEOFENCE":"",
            "VEHICLE_INSIDE_GEOFENCE":"7"}}""")
        // A failing reply; its MSG comes back as the toast the test waits for.
        run.answer("getVehicleRent", """{"RESULT":"FAIL","MSG":"No tariff for this duration"}""")
        run.answer("generateInvoice", """{"RESULT":"SUCCESS","MSG":"","DATA":{"invoice_number":42}}""")
        val order = run.launch(PlaceOrderActivity::class.java, Intent(run.app, PlaceOrderActivity::class.java)
            .putExtra("vehicle_id", "7").putExtra("vehicle_number", "GJ01AB1234").putExtra("companyId", 3))
        fun field(id: Int) = order.findViewById<ReportDetailEditText>(id)
        field(R.id.vor_order_rent_duration_edit_text).setValueText("20")
        run.waitFor("the failed rent") { run.toast() == "No tariff for this duration" }
        // Registering again gives the next getVehicleRent call this success reply instead of the
        // failure.
        run.answer("getVehicleRent", """{"RESULT":"SUCCESS","MSG":"","DATA":{"charge_incl_tax":1180.0,
            "invoice_data":{"charges":1000.0,"tax":180.0}}}""")
        // The new duration asks for the rent again; the order still goes out only on save, with
        // the 1180.0 from this second reply.
        field(R.id.vor_order_rent_duration_edit_text).setValueText("2")
        run.waitFor("the rent shown") { "1180.0" in run.texts(order.findViewById(android.R.id.content)) }
        field(R.id.vor_order_full_name_edit_text).setValueText("Asha")
        field(R.id.vor_order_email_edit_text).setValueText("asha@example.in")
        field(R.id.vor_order_mobile_number_edit_text).setValueText("9876543210")
        shadowOf(order).clickMenuItem(R.id.menu_save)
        run.waitFor("the order sent") { run.requests("generateInvoice").isNotEmpty() }
        val sent = run.requests("generateInvoice").single()
        assertEquals("Asha", sent["full_name"].asString)
        assertEquals(1180.0, sent["total_rent"].asDouble, 0.0)
    }

    /** An order without a rent duration, or with a short mobile number, is not sent. */
    @Test
    fun placeOrderChecksDurationAndMobileNumber() {
        run.connect()
        // No duration is entered before the first save.
        val order = run.launch(PlaceOrderActivity::class.java, Intent(run.app, PlaceOrderActivity::class.java)
            .putExtra("vehicle_id", "7").putExtra("vehicle_number", "GJ01AB1234").putExtra("companyId", 3))
        order.findViewById<ReportDetailEditText>(R.id.vor_order_email_edit_text).setValueText("asha@example.in")
        order.findViewById<ReportDetailEditText>(R.id.vor_order_mobile_number_edit_text).setValueText("9876543210")
        // Email and mobile are valid, so this save is stopped by the missing duration alone.
        shadowOf(order).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.please_add_valid_rent_duration), run.toast())
        // Now the duration is valid and the three-digit mobile number is what fails.
        order.findViewById<ReportDetailEditText>(R.id.vor_order_mobile_number_edit_text).setValueText("123")
        order.findViewById<ReportDetailEditText>(R.id.vor_order_rent_duration_edit_text).setValueText("3")
        shadowOf(order).clickMenuItem(R.id.menu_save)
        assertEquals(run.app.getString(R.string.valid_mobileno), run.toast())
        // Neither stopped save reached generateInvoice.
        assertTrue(run.requests("generateInvoice").isEmpty())
    }

    /** The invoice of an on-rent vehicle shows its details and charges, is generated and mailed. */
    @Test
    fun invoiceIsShownGeneratedAndMailed() {
        run.connect()
        // Sets the user's date format to dd-MM-yyyy before the invoice screen reads it.
        run.prefs.setUserDateFormat("dd-MM-yyyy")
        // The detail's type "day" becomes the duration scale of the charges request; its times
        // carry AM in 12-hour form.
        run.answer("getInvoiceDetail", """{"RESULT":"SUCCESS","MSG":"","DATA":{"invoice_number":11,"name":"Asha",
            "email":"asha@example.in","contact_no":"9876543210","address":"Ring road","initial_rent_duration":"2",
            "duration":"2","travel_duration":"05:00","travel_distance":"120","initial_payment":500.0,"type":"day",
            "rent_time":"05-03-2024 10:00:00 AM","return_time":"07-03-2024 10:00:00 AM","vehicle_id":"",
            "vehicle_name":"GJ01CD5678","company_logo_image_id":1,"diffrence_amount":680.0,"vehicle_data":[]}}""")
        run.answer("getVehicleRentCharges", """{"RESULT":"SUCCESS","MSG":"","DATA":{"charge_incl_tax":1180.0,
            "invoice_data":{"charges":1000.0,"tax":180.0,"refundable_amount":0.0,"payable_amount":680.0}}}""")
        run.answer("generateVorInvoice", """{"RESULT":"SUCCESS","MSG":"","DATA":{"invoice_number":11}}""")
        run.answer("sendInvoiceMail", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        val invoice = run.launch(InvoiceActivity::class.java, Intent(run.app, InvoiceActivity::class.java)
            .putExtra("vehicle_id", "8").putExtra("invoice", 11).putExtra("vehicle_number", "GJ01CD5678"))
        // The charges are asked for after the detail, so by then both requests are recorded.
        run.waitFor("the charges") { run.requests("getVehicleRentCharges").isNotEmpty() }
        assertEquals(11, run.requests("getInvoiceDetail").single()["invoice_id"].asInt)
        // duration_scale is copied from the detail's type.
        assertEquals("day", run.requests("getVehicleRentCharges").single()["duration_scale"].asString)
        run.waitFor("the total") { "1180.0" in run.texts(invoice.findViewById(android.R.id.content)) }
        assertTrue("Asha" in run.texts(invoice.findViewById(android.R.id.content)))
        shadowOf(invoice).clickMenuItem(R.id.menu_save)
        // If saving shows an AlertDialog its positive button is pressed; with no dialog the safe
        // calls make this do nothing.
        run.dialog()?.let { (it as? androidx.appcompat.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick() }
        run.waitFor("the invoice sent") { run.requests("generateVorInvoice").isNotEmpty() }
        val sent = run.requests("generateVorInvoice").single()
        // The invoice id comes from the invoice extra, and sub_total from the charge including
        // tax.
        assertEquals(11, sent["vor_invoice_id"].asInt)
        assertEquals(1180.0, sent["sub_total"].asDouble, 0.0)
        // data holds the PDF's file name, built from invoice number 11.
        assertEquals("invoice_11.pdf", sent["data"].asString)
        // After sending, an export choice dialog offers email; the test waits until its button
        // exists.
        run.waitFor("the export choice") { run.dialog()?.findViewById<View>(R.id.btnSendEmail) != null }
        run.dialog()!!.findViewById<View>(R.id.btnSendEmail).performClick()
        run.waitFor("the mail sent") { run.requests("sendInvoiceMail").isNotEmpty() }
        // The mail goes to the email of the invoice detail.
        assertEquals("asha@example.in", run.requests("sendInvoiceMail").single()["email"].asString)
    }

    /** With the user's 24-hour setting an afternoon rent time is sent as an afternoon hour. */
    @Test
    fun invoiceSendsAfternoonTimesInTheUsers24HourFormat() {
        // Starts from run.home() in place of connect, and sets no date format here.
        run.home()
        // The rent and return times come in 24-hour form with no AM or PM, 14:00:00 and 16:30:00.
        run.answer("getInvoiceDetail", """{"RESULT":"SUCCESS","MSG":"","DATA":{"invoice_number":11,"name":"Asha",
            "email":"asha@example.in","contact_no":"9876543210","address":"Ring road","initial_rent_duration":"2",
            "duration":"2","travel_duration":"05:00","travel_distance":"120","initial_payment":500.0,"type":"day",
            "rent_time":"05-03-2024 14:00:00","return_time":"07-03-2024 16:30:00","vehicle_id":"",
            "vehicle_name":"GJ01CD5678","company_logo_image_id":1,"diffrence_amount":680.0,"vehicle_data":[]}}""")
        run.answer("getVehicleRentCharges", """{"RESULT":"SUCCESS","MSG":"","DATA":{"charge_incl_tax":1180.0,
            "invoice_data":{"charges":1000.0,"tax":180.0,"refundable_amount":0.0,"payable_amount":680.0}}}""")
        run.answer("generateVorInvoice", """{"RESULT":"SUCCESS","MSG":"","DATA":{"invoice_number":11}}""")
        val invoice = run.launch(InvoiceActivity::class.java, Intent(run.app, InvoiceActivity::class.java)
            .putExtra("vehicle_id", "8").putExtra("invoice", 11).putExtra("vehicle_number", "GJ01CD5678"))
        run.waitFor("the total") { "1180.0" in run.texts(invoice.findViewById(android.R.id.content)) }
        shadowOf(invoice).clickMenuItem(R.id.menu_save)
        run.dialog()?.let { (it as? androidx.appcompat.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick() }
        run.waitFor("the invoice sent") { run.requests("generateVorInvoice").isNotEmpty() }
        val sent = run.requests("generateVorInvoice").single()
        // Both times must come back with their afternoon hours unchanged.
        assertEquals(listOf("05-03-2024 14:00:00", "07-03-2024 16:30:00"), listOf(sent["rent_time"].asString, sent["return_time"].asString))
    }

    /** The rent overview asks for the chosen companies and period and lists the rents. */
    @Test
    fun rentOverviewListsTheRentsOfTheChosenCompanies() {
        run.connect()
        run.answer("getBrinoLinData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"rent_overview_summary":[{"company_name":"Acme",
            "invoice_no":11,"vehicle":"GJ01CD5678","total_payment":1180.0,"initial_payment":500.0,"rent_date_time":"05-03-2024",
            "rent_duration":"2 day","name":"Asha","email":"asha@example.in","contact_no":"99","attachment_path":"a.jpg",
            "invoice_attachment_path":"i.pdf"}]}}""")
        // Screen id 2737 with tag brinoLinTag makes ReportActivity host the rent overview.
        val screen = run.launch(ReportActivity::class.java, Intent(run.app, ReportActivity::class.java)
            .putExtra("screenId", "2737").putExtra("screenTag", "brinoLinTag"))
        // single() fails unless exactly one BrinoLinFragment is attached.
        val overview = screen.supportFragmentManager.fragments.filterIsInstance<BrinoLinFragment>().single()
        // the filter dialog opens first; its choice comes back as it does from the dialog
        overview.onFilterApplied("3", "0", "")
        // The rows come back asynchronously after the filter is applied.
        run.waitFor("the rents") { "GJ01CD5678" in run.texts(overview.requireView()) }
        val sent = run.requests("getBrinoLinData").single()
        // company_ids is the first argument of onFilterApplied, and filter_mode is "Filter".
        assertEquals("3", sent["company_ids"].asString)
        assertEquals("Filter", sent["filter_mode"].asString)
        assertTrue("Asha" in run.texts(overview.requireView()))
    }
}
