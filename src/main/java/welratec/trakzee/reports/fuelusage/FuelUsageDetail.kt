/*
 * Shows the fuel usage detail rows for one vehicle, taken from a FuelUsageSummaryItem in the
 * launching Intent together with a date range and datePosition. onCreate reads those extras,
 * builds a sortable FuelUsageDetailAdapter on the FixTableLayout and loads the rows. loadDetails
 * calls getVtsService() on an IO thread and adds the response rows on the main thread. A result
 * from the date range picker replaces the range, switches selectedFilter to "Filter" and reloads.
 * The options menu exports the adapter's current rows to Excel or PDF, and tapping a row opens
 * FuelUsageDetailMapActivity for that row's own time span.
 */
package welratec.trakzee.reports.fuelusage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.ViewIds
import app.adapter.FuelUsageDetailAdapter
import app.base.BasePresenter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelUsageDetailItem
import welratec.trakzee.models.FuelUsageSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class FuelUsageDetail : BaseActivity(), FuelUsageDetailAdapter.OnItemClickListener {

    /**
     * Set from the "FuelUsageSummaryData" extra in onCreate. Later code reads it with !!, so the
     * Intent must carry it or onCreate throws.
     */
    private var summaryItem: FuelUsageSummaryItem? = null
    private var vehicleId: String? = null
    private var detailAdapter: FuelUsageDetailAdapter? = null
    /**
     * Index of the chosen date preset, 1 when the extra is missing. It is exchanged with
     * ReportDateDialogFilter and given to formatDateRange for the title.
     */
    private var datePosition = 1
    /**
     * Sent as the filter argument of getFuelUsageDetail. It starts as "Open" and becomes "Filter"
     * once a range comes back from the date dialog.
     */
    private var selectedFilter = "Open"
    private var vehicleNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)
        initToolbar()
        enableHomeButton()

        // The date title and the date button are both hidden here. The title text is still set
        // below and refreshed after a picker result, and the button still gets its click listener.
        findViewById<CustomTextView>(
            ViewIds.tvDateFilterTitle
        ).visibility = View.GONE
        findViewById<AppCompatImageButton>(
            ViewIds.btnDateFilter
        ).visibility = View.GONE

        intent?.let {
            summaryItem = intent.getSerializableExtra("FuelUsageSummaryData") as FuelUsageSummaryItem
            vehicleId = summaryItem!!.vehicleId
            // If the from or to extra is missing, that end falls back to 0 milliseconds.
            fromCalendar.timeInMillis = it.getLongExtra("from", 0L)
            toCalendar.timeInMillis = it.getLongExtra("to", 0L)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        findViewById<CustomTextView>(
            ViewIds.tvDateFilterTitle
        ).text = formatDateRange(
            datePosition,
            fromCalendar,
            toCalendar
        )

        vehicleNumber = summaryItem!!.vehicleNumber
        setActionBarTitle(vehicleNumber)
        Log.e("vehicle no", summaryItem!!.vehicleId)
        // The adapter uses the detail title items as headers, an empty bottom-text list, the
        // start-time string as corner text, and this activity as its row click listener.
        detailAdapter = FuelUsageDetailAdapter(
            findViewById<FixTableLayout>(
                ViewIds.fixTableLayout
            ),
            FuelUsageDetailItem.getTitleItems(this),
            arrayListOf(),
            getString(R.string.master_start_time),
            this
        )
        // Tapping a column header sorts the table by that column
        detailAdapter?.setHeaderCallback { position, _, _ ->
            detailAdapter?.sortByColumn(position) { o1, o2 ->
                when (position) {
                    // Fields compared with ignoreCase = true sort case-insensitively, and the rest
                    // use their plain compareTo. For example, tapping header position 6 sorts by
                    // distance. Positions above 10 return -1 for every pair.
                    0 -> o1.startTime.compareTo(o2.startTime, true)
                    1 -> o1.startLocation.compareTo(o2.startLocation, true)
                    2 -> o1.startFuel.compareTo(o2.startFuel)
                    3 -> o1.reachTime.compareTo(o2.reachTime, true)
                    4 -> o1.reachLocation.compareTo(o2.reachLocation, true)
                    5 -> o1.endingFuel.compareTo(o2.endingFuel)
                    6 -> o1.distance.compareTo(o2.distance)
                    7 -> o1.idle.compareTo(o2.idle, true)
                    8 -> o1.fuelUsed.compareTo(o2.fuelUsed)
                    9 -> o1.fuelMileage.compareTo(o2.fuelMileage)
                    10 -> o1.fuelHour.compareTo(o2.fuelHour, true)
                    else -> -1
                }
            }
        }
        // The first load depends only on the extras read above.
        loadDetails()
        findViewById<AppCompatImageButton>(
            ViewIds.btnDateFilter
        ).setOnClickListener {
            // Request code 1015 ties the picker's result to the matching branch in
            // onActivityResult. The current range and preset are passed so the dialog opens on
            // them.
            startActivityForResult(
                Intent(
                    this,
                    ReportDateDialogFilter::class.java
                ).putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The export title is the vehicle number, the localized "from" word, the start day as
        // dd-MM-yyyy, the localized "to" word and the end day, joined by single spaces.
        val reportName = vehicleNumber+" "+getString(R.string.from)+" "+DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)+
                " "+getString(R.string.to)+" "+DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            R.id.menu_excel -> {
                // Both exporters receive the same title, the base name "fuel_usage_detail", the
                // same headers and the rows the adapter holds at that moment. If detailAdapter is
                // null, they receive null.
                ExcelExporter<FuelUsageDetailItem>(this).export(
                    getString(R.string.Fuel_usage_detail),
                    reportName,
                    "fuel_usage_detail",
                    FuelUsageDetailItem.getTitleItems(this),
                    detailAdapter?.getData()
                )
            }
            R.id.menu_pdf -> {
                PdfExporter<FuelUsageDetailItem>(this).export(
                    getString(R.string.Fuel_usage_detail),
                    reportName,
                    "fuel_usage_detail",
                    FuelUsageDetailItem.getTitleItems(this),
                    detailAdapter?.getData()
                )
            }
        }
        // Every item, whether an export item or not, is also passed on to the superclass handler.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the date range picker started from the date filter button
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            // For an OK result, data must be non-null or the !! throws. Missing extras fall back
            // to the current time and to preset 1.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            // invalidateOptionsMenu makes onCreateOptionsMenu run again, which re-applies
            // updateDownloadMenuVisibility.
            invalidateOptionsMenu()
            findViewById<CustomTextView>(
                ViewIds.tvDateFilterTitle
            ).text = formatDateRange(
                datePosition,
                fromCalendar,
                toCalendar
            )
            // This must be set before loadDetails so the reload is sent with "Filter".
            selectedFilter = "Filter"
            loadDetails()
        }
    }

    private fun loadDetails() {
        if (isGpsEnabled()) {
            // Old rows are cleared before the request so a reload replaces them instead of
            // appending. detailAdapter must already exist, and onCreate builds it before the first
            // call.
            if (detailAdapter!!.getItemCount() > 0) detailAdapter!!.clearData()
            showProgress(true)

            // Both dates are sent as dd-MM-yyyy HH:mm:ss strings, along with the user id and
            // session key from userPrefs. The call runs on the IO scheduler, and its result is
            // delivered on the main thread, where the adapter is updated.
            getVtsService().getFuelUsageDetail(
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
                selectedFilter,
                userPrefs.getSessionKey()
            )
                .subscribeOn(
                    io.reactivex.schedulers.Schedulers.io()
                )
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                )
                .subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<FuelUsageDetailItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<FuelUsageDetailItem>>) {
                        try {
                            // If data is null, nothing is added. Any exception while adding rows
                            // is printed and swallowed, so the table keeps whatever it already
                            // had.
                            val list = response.data
                            if (list != null) {
                                detailAdapter?.addData(list)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                })
        } else {
            // When isGpsEnabled() returns false, no request is made and clearSession() is called
            // instead.
            clearSession()
        }
    }

    override fun onItemClick(item: FuelUsageDetailItem) {
        // Passes the row, the summary's vehicle id converted with toInt() (which throws
        // NumberFormatException for a non-numeric id), and the vehicle number. The map's range is
        // the row's own startMillis and reachMillis, not the screen's date range.
        startActivity(Intent(
            this,
            FuelUsageDetailMapActivity::class.java
        ).putExtra("tripDetailData", item)
            .putExtra(
                "vehicleId",
                summaryItem!!.vehicleId.toInt()
            )
            .putExtra(
                "vehicleNo",
                summaryItem!!.vehicleNumber
            )
            .putExtra("from", item.startMillis)
            .putExtra("to", item.reachMillis))
    }
}
