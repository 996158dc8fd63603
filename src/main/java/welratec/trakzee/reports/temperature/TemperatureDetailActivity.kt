/*
 * Shows a per-object temperature detail report in a fixed table for a date range handed over by a
 * summary screen. init reads the summary item and range from the intent and asks
 * CustomizedReportViewModel for column headers. loadHeaders waits for them: on success setupTable
 * builds the TableAdapter, and only then does the first fetchReport load rows into it. The date
 * filter dialog returns a new range through onActivityResult, which switches status to "Filter"
 * and fetches again. A request counter drops responses from older fetches, and the export menu
 * writes the adapter's current rows to Excel or PDF.
 */
package welratec.trakzee.reports.temperature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.base.ApiResult
import app.base.BasePresenter
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.MasterTemperatureDetailItem
import welratec.trakzee.models.MasterTemperatureSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class TemperatureDetailActivity : BaseActivity() {
    /**
     * Assigned in setupTable once headers arrive; fetchReport, the row and title callbacks and the
     * export menu all read it.
     */
    private lateinit var adapter: TableAdapter<MasterTemperatureDetailItem>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_summary)
        init()
    }

    /** The vehicle id of the clicked item */
    private var objectId = ""
    /**
     * Sent together with objectId as parameters of the temperature detail request.
     */
    private var portId = 0
    /**
     * Preset chosen in ReportDateDialogFilter, defaulting to 1; it is sent to the dialog and back,
     * and formatDateRange uses it to label the range.
     */
    private var datePosition = 1
    /**
     * Incremented on every fetch so onSuccess can tell the newest request apart; if fetch A gets 1
     * and fetch B gets 2, A's late response sees 2 and is dropped.
     */
    private var reportRequest = 0

    /**
     * Sent as the request status: "Open" for the first load, then "Filter" once the user has
     * picked a range.
     */
    private var status: String = "Open"
    private lateinit var customReportViewModel: CustomizedReportViewModel

    /** clicked item's vehicle name*/
    var objectName: String = ""
        private set

    private fun init() {
        initToolbar()
        enableHomeButton()
        intent?.let {
            // The cast expects the caller to put a MasterTemperatureSummaryItem under this key.
            val data = it.getSerializableExtra("temperatureSummaryData") as MasterTemperatureSummaryItem
            this.objectId = data.objectId
            this.objectName = data.objectName
            this.portId = data.portId
            val temperatureUnit = data.temperatureUnit
            val distanceUnit = data.distanceUnit
            // A missing bound defaults to 0 milliseconds.
            fromCalendar.timeInMillis = it.getLongExtra("from", 0)
            toCalendar.timeInMillis = it.getLongExtra("to", 0)
            datePosition = it.getIntExtra("datePosition", 1)
        }
        findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
            formatDateRange(datePosition, fromCalendar, toCalendar)
        setActionBarTitle(objectName)
        customReportViewModel = ViewModelProvider(this)[CustomizedReportViewModel::class.java]
        // Results are not read here; they are delivered through headerList, which loadHeaders
        // observes.
        customReportViewModel.getCustomizedReportData("2669", "Detail")
        hideProgress()
        loadHeaders()

        // Opens the date dialog with the current range; its reply comes back under request code
        // 1015 in onActivityResult.
        findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).setOnClickListener {
            val intent = Intent(this, ReportDateDialogFilter::class.java)
            startActivityForResult(
                intent.putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition), 1015
            )
        }
    }


    private fun loadHeaders() {
        showProgress(true)
        // Each new headerList value rebuilds the table and refetches on success, or goes to
        // ErrorHandler on failure.
        customReportViewModel.headerList.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    setupTable(it.data)
                    fetchReport(objectId, portId)
                }

                is ApiResult.Failure -> ErrorHandler.handle(it, this)
            }
        }
    }

    private fun fetchReport(objectId: String, portId: Int) {
        // When isGpsEnabled returns false, nothing is cleared or requested.
        if (!isGpsEnabled()) {
            return
        }
        // Old rows are removed first so results for a new range are never mixed with the previous
        // one.
        adapter.clearData()
        // Captures this fetch's number for the staleness check in onSuccess.
        val request = ++reportRequest
        hideProgress()
        // Both bounds are sent with seconds, as dd-MM-yyyy HH:mm:ss.
        val formattedFromDate =
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time)
        val formattedToDate =
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time)
        // The call runs on the io scheduler and delivers on the main thread, so onSuccess can
        // touch the adapter directly.
        vtsService.getTemperatureDetail(
            userPrefs.getUserId(),
            formattedFromDate, formattedToDate, objectId, portId, status, userPrefs.getSessionKey()
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            BasePresenter<ApiResponse<ArrayList<MasterTemperatureDetailItem>>>(this) {
            override fun onSuccess(result: ApiResponse<ArrayList<MasterTemperatureDetailItem>>) {
                // A newer fetch has started since this one, so its rows would belong to an
                // outdated range.
                if (request != reportRequest) {
                    return
                }
                // A null data payload leaves the table empty.
                result.data?.let {
                    adapter.addData(it)
                }
            }
        })
    }


    /**
     * Setup data table
     * @param headers report column headers; only showable ones are used, ordered by index
     */
    private fun setupTable(headers: ArrayList<Header>) {
        // Keeps only showable headers, then orders them by index; headers with indexes 3, 1 and 2
        // become 1, 2, 3.
        val filterHeader = ArrayList<Header>()
        headers.forEach { header ->
            if (header.showable) {
                filterHeader.add(header)
            }
        }
        val sortedHeader = filterHeader.sortedWith(HeaderIndexComparator())
        // The adapter starts with an empty row list; fetchReport fills it later.
        adapter = TableAdapter(
            findViewById<FixTableLayout>(ViewIds.fixTableLayout),
            MasterTemperatureDetailItem.getTitleItems(
                this,
                sortedHeader
            ),
            ArrayList(),
            getString(R.string.master_date)
        )
        // Forces onCreateOptionsMenu to run again, so updateDownloadMenuVisibility sees the new
        // adapter.
        invalidateOptionsMenu()
        setSortListener()
        setRowClickListener()
    }

    private fun setRowClickListener() {
        // Opens TemperatureDetailSummaryActivity for the tapped row, sending dates without time
        // (dd-MM-yyyy), unlike the request format.
        adapter.setRowClickCallback { rowPos, _ ->
            val summaryData = adapter.getItem(rowPos)
            startActivity(
                Intent(
                    this,
                    TemperatureDetailSummaryActivity::class.java
                ).putExtra("temperatureDetailData", summaryData)
                    .putExtra("vehicleId", objectId)
                    .putExtra("vehicleNo", objectName)
                    .putExtra(
                        "from",
                        DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)
                    )
                    .putExtra("to", DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time))
            )
            // Stored search text is reset after the next screen is launched.
            userPrefs.setSearchText("")
        }
    }

    private fun setSortListener() {
        // Tapping a column title sorts by that column, using the header key to choose the
        // comparison.
        adapter.setTitleClickCallback { position, _, key, _ ->
            adapter.sortByColumn(position, ColumnComparator(position, key))
        }
    }

    /**
     * Orders headers by ascending index, so index 2 comes before index 5.
     */
    class HeaderIndexComparator : Comparator<Header> {
        override fun compare(o1: Header, o2: Header): Int {
            return compareValues(o1.index, o2.index)
        }
    }

    /**
     * Text columns compare ignoring case, so "mumbai" sorts before "Pune". When either value is
     * null, or the key matches no branch, compare stays 0 and the pair counts as equal.
     */
    class ColumnComparator(var position: Int, var column: String) :
        Comparator<MasterTemperatureDetailItem> {
        override fun compare(o1: MasterTemperatureDetailItem, o2: MasterTemperatureDetailItem): Int {
            var compare = 0
            when (column) {
                "date" -> {
                    o1.date?.let {
                        o2.date?.let { o2Date ->
                            compare = it.compareTo(
                                o2Date, true
                            )
                        }
                    }
                }
                "start_location" -> {
                    o1.startLocation?.let {
                        o2.startLocation?.let { o2StartLocation ->
                            compare = it.compareTo(
                                o2StartLocation, true
                            )
                        }
                    }
                }
                "end_location" -> {
                    o1.endLocation?.let {
                        o2.endLocation?.let { o2EndLocation ->
                            compare = it.compareTo(
                                o2EndLocation, true
                            )
                        }
                    }
                }
                "distance" -> {

                    compare = o1.distance?.compareTo(o2.distance.toDouble())!!
                }
                "min_temperature" -> {
                    // Temperatures compare by the natural order of their values.
                    compare = o1.minTemp.compareTo(o2.minTemp)
                }
                "max_temperature" -> {
                    compare = o1.maxTemp.compareTo(o2.maxTemp)
                }
                "average_temperature" -> {
                    compare = o1.avgTemp.compareTo(o2.avgTemp)
                }

            }
            return compare
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // A missing bound falls back to the current time.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            invalidateOptionsMenu()
            findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            // Every later fetch from this screen sends "Filter" instead of "Open".
            status = "Filter"
            fetchReport(objectId, portId)
        }
    }

    /**
     * Returning true makes the inflated export menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds the export subtitle, for example "<objectName> from 01-05-2024 to 07-05-2024"
        // using the localized from and to strings.
        val message =
            "$objectName ${getString(R.string.from)} ${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)} ${
                getString(R.string.to)
            } ${DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)}"
        when (item.itemId) {
            R.id.menu_excel -> {
                // Exports only the rows the adapter holds at that moment, under the shared title
                // items.
                ExcelExporter<MasterTemperatureDetailItem>(this).export(
                    getString(R.string.temperature_detail),
                    message,
                    "temperature_detail",
                    MasterTemperatureDetailItem.alTitleItem,
                    adapter.getData()
                )
            }

            R.id.menu_pdf -> {
                PdfExporter<MasterTemperatureDetailItem>(this).export(
                    getString(R.string.temperature_detail),
                    message,
                    "temperature_detail",

                    MasterTemperatureDetailItem.alTitleItem,
                    adapter.getData()
                )
            }
        }
        // Every item, including the two exports, is also passed to the superclass handler, and its
        // result is returned.
        return super.onOptionsItemSelected(item)
    }
}
