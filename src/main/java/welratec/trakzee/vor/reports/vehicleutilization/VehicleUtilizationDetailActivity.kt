/*
 * Shows the utilization detail rows for one summary entry and date range in a sortable table, and
 * exports them to PDF or Excel. onCreate sets the layout and calls init. init reads the summary
 * item and date range from the launching intent, starts fetchReport and builds the table adapter.
 * fetchReport clears the table, requests rows on an IO thread and adds them on the main thread.
 * The date filter screen returns under request code 1015, which updates the shared calendars and
 * fetches again. Header taps sort through ColumnComparator, and route taps open playback for one
 * row.
 */
package welratec.trakzee.vor.reports.vehicleutilization

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageButton
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.adapter.RentDetailAdapter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.report.model.VehicleUtilizationItem
import app.report.model.VehicleUtilizationSummaryItem
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class VehicleUtilizationDetailActivity : BaseActivity(), RentDetailAdapter.RentDetailClickListener {

    /**
     * Filled from the summary item's companyId and sent as the vehicle id argument of the detail
     * request.
     */
    private var vehicleId: Int = 0
    private var vehicleGroupId: Int = 0
    private var vehicleType: Int = 0
    private var vehicleName: String = ""
    /**
     * Empty on first load and set to "Filter" once a date filter result arrives; it is sent with
     * each request.
     */
    private var filterText: String = ""
    /**
     * Defaults to 1 when the extra is absent. It picks the wording of the date title and is handed
     * on to the filter and playback screens.
     */
    private var dateFilterPosition: Int = 0
    private var tableAdapter: RentDetailAdapter? = null
    /**
     * Assigned in init and read again when building the export subtitle.
     */
    private lateinit var vehicleUtilizationItem: VehicleUtilizationSummaryItem

    private fun init() {
        initToolbar()
        enableHomeButton()
        intent?.let {
            vehicleUtilizationItem =
                it.getSerializableExtra("vehicleUtilizationData") as VehicleUtilizationSummaryItem
            vehicleId = vehicleUtilizationItem.companyId
            vehicleGroupId = vehicleUtilizationItem.branchId
            vehicleType = vehicleUtilizationItem.vehicleModelId
            vehicleName = vehicleUtilizationItem.vehicleModel
            // Missing range extras leave both calendars at 0 milliseconds.
            fromCalendar.timeInMillis = it.getLongExtra("from", 0)
            toCalendar.timeInMillis = it.getLongExtra("to", 0)
            dateFilterPosition = intent.getIntExtra("datePosition", 1)
        }
        findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
            formatDateRange(dateFilterPosition, fromCalendar, toCalendar)
        setActionBarTitle(vehicleName)
        // This runs before tableAdapter is assigned, so clearData is skipped here. The response is
        // posted to the main thread after init returns, and by then addData finds the adapter.
        fetchReport()

        val fixTableLayout = findViewById<FixTableLayout>(R.id.fixTableLayout)
        // The same column titles are rebuilt for the PDF and Excel exports, so the exports match
        // the table.
        val titles = VehicleUtilizationItem.FACTORY.buildColumns(this)
        tableAdapter =
            RentDetailAdapter(
                fixTableLayout,
                titles,
                arrayListOf(),
                getString(R.string.vehicle),
                this
            )

        findViewById<AppCompatImageButton>(R.id.imgFilter).setOnClickListener {
            // Passes the current range and position so the filter opens on them. The code 1015
            // must match the branch in onActivityResult.
            startActivityForResult(
                Intent(
                    this@VehicleUtilizationDetailActivity,
                    ReportDateDialogFilter::class.java
                )
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", dateFilterPosition),
                1015
            )
        }
        tableAdapter?.addFilters(RowClickListener())
        // The tapped header's column index is passed unchanged to ColumnComparator, whose indices
        // 0 to 6 map to row fields.
        tableAdapter?.setHeaderCallback { column, _, _ ->
            tableAdapter?.sortByColumn(column, ColumnComparator(column))
        }
    }

    private fun fetchReport() {
        // When isGpsEnabled is false, no request is made and the session is cleared instead.
        if (isGpsEnabled()) {
            tableAdapter?.clearData()
            hideProgress()
            // Both bounds are sent as 24-hour timestamp strings, along with the user's id and time
            // zone.
            vtsService.getVehicleUtilizationDetail(
                userPrefs.userId, vehicleId, vehicleGroupId,
                vehicleType,
                DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time),
                DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time),
                filterText,
                userPrefs.getTimeZone()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<VehicleUtilizationItem?>>(this) {
                    override fun onSuccess(response: ApiResponse<VehicleUtilizationItem?>) {
                        // A null data field leaves the table empty, because it was already cleared
                        // before the request.
                        response.data?.let {
                            tableAdapter?.addData(it.vehicleUtilizationDetail)
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    override fun onRouteClick(item: VehicleUtilizationItem) {
        if (isGpsEnabled()) {
            // Playback covers only the row's own start and end milliseconds and is flagged as
            // opened from a trip detail.
            startActivity(
                Intent(this, PlaybackActivity::class.java)
                    .putExtra("vehicleId", item.vehicleId)
                    .putExtra("speedUnit", item.speedUnit)
                    .putExtra("vehicleType", item.vehicleType)
                    .putExtra("from", item.playbackStartMillis)
                    .putExtra("to", item.playbackEndMillis)
                    .putExtra("datePosition", dateFilterPosition)
                    .putExtra("fromTripDetail", true)
            )
        } else {
            clearSession()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1015 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK reply must include data, because the `!!` throws on null. A
                    // missing extra falls back to the current time.
                    fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
                    toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
                    dateFilterPosition = data.getIntExtra("datePosition", 1)
                    // Rebuilds the menu so that updateDownloadMenuVisibility runs again for the
                    // new range.
                    invalidateOptionsMenu()
                    findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
                        formatDateRange(dateFilterPosition, fromCalendar, toCalendar)
                    // Every accepted date change sets this marker, so later requests send it
                    // instead of the empty string.
                    filterText = "Filter"
                    fetchReport()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.let {
            updateDownloadMenuVisibility(it)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The subtitle joins company, branch and vehicle model with " - " and " -- " separators,
        // then the localized from and to words with dd-MM-yyyy dates.
        val days = StringBuilder()
            .append(vehicleUtilizationItem.company).append(" - ")
            .append(vehicleUtilizationItem.branch).append(" -- ")
            .append(vehicleUtilizationItem.vehicleModel).append(" - ")
            .append(getString(R.string.from)).append(" ")
            .append(DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)).append(" ")
            .append(getString(R.string.to)).append(" ")
            .append(DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time))
            .toString()
        when (item.itemId) {
            R.id.menu_pdf -> {
                // Takes the export title, subtitle, file base name, column titles and the
                // adapter's current rows.
                PdfExporter<VehicleUtilizationItem>(this).export(
                    getString(R.string.vehicle_utilization_detail),
                    days,
                    "vehicle_utilization_detail",
                    VehicleUtilizationItem.FACTORY.buildColumns(this),
                    tableAdapter?.getData()
                )
            }

            R.id.menu_excel -> {
                ExcelExporter<VehicleUtilizationItem>(this).export(
                    getString(R.string.vehicle_utilization_detail),
                    days,
                    "vehicle_utilization_detail",
                    VehicleUtilizationItem.FACTORY.buildColumns(
                        this
                    ),
                    tableAdapter?.getData()
                )
            }
        }
        // Falls through to the base handler for every item, including the export items already
        // handled above.
        return super.onOptionsItemSelected(item)
    }
}
