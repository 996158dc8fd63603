/*
 * Shows one vehicle's fuel events for a date range in a sortable table, and lets the user open one
 * event on a map or export the rows. onCreate hides the date filter controls and calls init, which
 * reads the summary item and range from the launching intent, starts the request through loadData
 * and then builds the FuelEventTable adapter. Rows reach the adapter only when the request
 * succeeds. Header taps re-sort them with DetailComparator, and the export menu and row clicks
 * read the adapter's data and itemSummary.
 */
package welratec.trakzee.reports.fuelevent

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.report.rows.FuelEventTable
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelEventDetailItem
import welratec.trakzee.models.FuelEventSummaryItem
import welratec.trakzee.widget.BaseActivity

class FuelEventDetail : BaseActivity(), FuelEventTable.FuelEventListener {

    /**
     * Filled from the summary item's vehicleId in init and sent with every detail request.
     */
    private var vehicleId: String = ""
    /**
     * Sent unchanged as the status argument of the detail request; nothing in this class changes
     * it.
     */
    private var status = "Open"

    /**
     * Set in init from the intent; onFuelEventClick reads it, so it must be set before any row can
     * be tapped.
     */
    lateinit var itemSummary: FuelEventSummaryItem

    private var adapter: FuelEventTable? = null

    private fun init() {
        initToolbar()
        enableHomeButton()

        if (intent != null) {
            // The launching screen must put a FuelEventSummaryItem under this key; if it is
            // missing the cast throws and the activity fails to start.
            itemSummary = intent.getSerializableExtra("fuelEventSummaryData") as FuelEventSummaryItem
            // A missing "from" or "to" extra defaults to 0, so that end of the range becomes the
            // epoch.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
            vehicleId = itemSummary.vehicleId.toString()
            setActionBarTitle(itemSummary.vehicleNo)
        }

        // Runs before the adapter below exists, so the clearData call inside does nothing. The
        // success callback is delivered later through the main thread, after init has assigned the
        // adapter, so the rows still arrive.
        loadData()

        val fixTableLayout = findViewById<FixTableLayout>(R.id.fixTableLayout)
        adapter = FuelEventTable(
            fixTableLayout,
            FuelEventDetailItem.getTitleItems(this),
            ArrayList(),
            getString(R.string.action),
            this
        )
        // Tapping a column header sorts the rows by that column
        adapter?.setHeaderCallback { position, _, _ ->
            adapter?.sortByColumn(position, DetailComparator(position))
        }
    }

    // Orders detail rows by the given column; text columns ignore case
    private class DetailComparator(private val column: Int) :
        Comparator<FuelEventDetailItem> {
        /**
         * Numeric columns compare by value and text columns alphabetically; for column 6, a
         * startVal of 12 sorts before 40. dateTime is compared as text, so its order follows the
         * string's characters rather than time. Columns outside 0 to 8 return 0 and treat every
         * pair of rows as equal.
         */
        override fun compare(o1: FuelEventDetailItem, o2: FuelEventDetailItem): Int {
            return when (column) {
                0 -> o1.action.compareTo(o2.action, ignoreCase = true)
                1 -> o1.dateTime.compareTo(o2.dateTime, ignoreCase = true)
                2 -> o1.location.compareTo(o2.location, ignoreCase = true)
                3 -> o1.startPercentage.compareTo(o2.startPercentage)
                4 -> o1.endPercentage.compareTo(o2.endPercentage)
                5 -> o1.diffPercentage.compareTo(o2.diffPercentage)
                6 -> o1.startVal.compareTo(o2.startVal)
                7 -> o1.endVal.compareTo(o2.endVal)
                8 -> o1.difference.compareTo(o2.difference)
                else -> 0
            }
        }
    }

    private fun loadData() {
        if (isGpsEnabled()) {
            adapter?.clearData()
            hideProgress()
            // Both ends of the range are formatted as "dd-MM-yyyy HH:mm:ss". The call runs on the
            // io scheduler and its result is observed on the main thread, where the adapter can be
            // touched.
            vtsService.getFuelEventDetailData(
                userPrefs.getUserId(),
                vehicleId,
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    fromCalendar.time
                ),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    toCalendar.time
                ),
                status,
                userPrefs.selectedProjectId
            ).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeWith(object : BasePresenter<ApiResponse<ArrayList<FuelEventDetailItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<FuelEventDetailItem>>) {
                    try {
                        // A null data field adds nothing, and any exception while adding rows is
                        // printed, so the table keeps what it already had.
                        response.data?.let {
                            adapter?.addData(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            // Without GPS enabled no request is made and the session is cleared instead.
            clearSession()
        }
    }

    override fun onFuelEventClick(item: FuelEventDetailItem) {
        // Passes the tapped row, together with the summary's vehicle id and number, to the map
        // screen.
        val intent =
            Intent(this, FuelEventMapActivity::class.java)
                .putExtra("fuelEventDetailData", item)
                .putExtra("vehicleId", itemSummary.vehicleId)
                .putExtra("vehicleNo", itemSummary.vehicleNo)
                .putExtra("from", item.lat)
                .putExtra("to", item.lng)
        startActivity(intent)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)

        val tvDateFilterTitle = findViewById<CustomTextView>(R.id.tvDateFilterTitle)
        tvDateFilterTitle.visibility = View.GONE
        val btnDateFilter = findViewById<AppCompatImageButton>(R.id.btnDateFilter)
        btnDateFilter.visibility = View.GONE
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        if (menu != null) {
            // Only a non-null menu is passed on, because the inflated menu may be null in this
            // signature.
            updateDownloadMenuVisibility(menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_excel -> {
                // Exports whatever rows the adapter currently holds, under the same column titles
                // as the table. If the adapter was never created, null is passed as the data.
                ExcelExporter<FuelEventDetailItem>(this).export(
                    getString(R.string.fuel_event_detail),
                    "",
                    "fuel_event_detail",
                    FuelEventDetailItem.getTitleItems(this),
                    adapter?.getData()
                )
            }
            R.id.menu_pdf -> {
                PdfExporter<FuelEventDetailItem>(this).export(
                    getString(R.string.fuel_event_detail),
                    "",
                    "fuel_event_detail",
                    FuelEventDetailItem.getTitleItems(this),
                    adapter?.getData()
                )
            }
        }
        // Returns the base class result for every item, including the two export items handled
        // above.
        return super.onOptionsItemSelected(item)
    }
}
