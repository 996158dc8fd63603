/*
 * Shows the same fuel fill and drain detail as a fixed-header table whose columns come from a
 * customized-report header setup. onCreate reads the vehicle and range from the intent, asks
 * CustomizedReportViewModel for the header list and starts observing it. On each success,
 * buildTitleColumns creates the table adapter from the visible headers, and loadData then fetches
 * the rows into it. The menu either opens the graph screen or exports the table's current data to
 * Excel or PDF, under a title made of the vehicle number and the range.
 */
package welratec.trakzee.reports.fuelfilldrain

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ViewIds
import app.base.ApiResult
import app.base.BasePresenter
import app.base.ParkingRequestBuilder
import app.dashboard.CustomizedReportViewModel
import app.util.handleError
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelFillDrainWithGraphItem
import welratec.trakzee.models.FuelFillDrainDetailItem
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.extra.DateRangeHelper

class FuelFillDrainDetailActivity : BaseActivity() {
    private lateinit var itemSummary: FuelFillDrainSummaryItem
    private var vehicleNumber: String = ""
    private var vehicleId = 0
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    /**
     * Null until the first header success. Until then the safe calls in loadData and in the export
     * actions do nothing or pass null data.
     */
    private var tableAdapter: TableAdapter<FuelFillDrainDetailItem>? = null

    private fun buildTitleColumns(headers: ArrayList<Header>) {
        // Hidden headers are dropped and the rest are sorted by index in ascending order, so
        // visible headers with index 3 and 1 become columns 1 then 3.
        val filteredHeaders = headers.filter { it.showable }
        val arrListHeader = filteredHeaders.sortedBy { it.index }
        (findViewById<FixTableLayout>(ViewIds.fixTableLayout)).let {
            // A new adapter replaces any earlier one on each header success. It is bound to
            // fixTableLayout, with no bottom row and the port_name string in the corner cell.
            tableAdapter = TableAdapter(
                tableLayout = it,
                titles = FuelFillDrainDetailItem.getTitleItems(
                    this@FuelFillDrainDetailActivity,
                    arrListHeader
                ),
                bottomItems = ArrayList(),
                cornerText = getString(R.string.port_name)
            )
        }
    }

    private fun loadData() {
        // If the GPS check fails, no request is sent and clearSession runs instead.
        if (isGpsEnabled()) {
            hideProgress()
            // Clears the old rows before the request so that rows from a reload are not appended
            // to them.
            tableAdapter?.clearData()
            val from =
                DateRangeHelper.formatMillis("dd-MM-yyyy", fromCalendar.timeInMillis)
            val to = DateRangeHelper.formatMillis("dd-MM-yyyy", toCalendar.timeInMillis)
            vtsService.getFuelFillDrainDetail(
                ParkingRequestBuilder.toJsonParams(
                    "user_id" to userPrefs.getUserId(),
                    "project_id" to userPrefs.selectedProjectId,
                    "vehicle_id" to vehicleId,
                    "is_graph_data" to true,
                    "from_date" to from,
                    "to_date" to to
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<FuelFillDrainWithGraphItem>>(this@FuelFillDrainDetailActivity) {
                    override fun onSuccess(response: ApiResponse<FuelFillDrainWithGraphItem>) {
                        userPrefs.setSearchText("")
                        // Only reportData is used, although the request also asks for graph data.
                        // A null data field adds nothing.
                        response.data?.let {
                            tableAdapter?.addData(
                                it.reportData
                            )
                        }

                    }
                })
        } else {
            clearSession()
        }
    }

    private fun observeReportData() {
        hideLoading()
        // Each success builds the columns before loading rows, so rows always go into an adapter
        // that has its titles. A failure goes to handleError.
        mCustomizedReportViewModel.headerList.observe(this, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    buildTitleColumns(result.data)
                    loadData()
                }

                is ApiResult.Failure -> result.handleError(this)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)
        // The date filter controls are hidden, so the range can only come from the launching
        // intent.
        findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).visibility = View.GONE
        findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).visibility = View.GONE
        initToolbar()
        enableHomeButton()
        intent?.let {
            // Uses the same extras as FuelDetailCardActivity. A missing "from" or "to" value
            // becomes epoch millis 0.
            itemSummary = intent.getSerializableExtra("FuelFillDrainSummaryData") as FuelFillDrainSummaryItem
            vehicleId = itemSummary.vehicleId
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            vehicleNumber = itemSummary.vehicleNumber
        }
        mCustomizedReportViewModel = ViewModelProvider(this)[CustomizedReportViewModel::class.java]
        // Starts the header request; observeReportData then reacts to the headerList result.
        mCustomizedReportViewModel.getCustomizedReportData("2904", "Detail")
        hideProgress()
        observeReportData()

        setActionBarTitle("$vehicleNumber")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.findItem(R.id.menu_chart)?.isVisible = true
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds text such as "<vehicle> <from> dd-MM-yyyy <to> dd-MM-yyyy", with the two words
        // taken from string resources. This text is used as the title of both exports.
        var reportTitle =
            vehicleNumber + " " + getString(R.string.from) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                fromCalendar.time
            ) + " " + getString(R.string.to) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                toCalendar.time
            )
        when (item.itemId) {
            R.id.menu_chart -> {
                startActivity(
                    Intent(this, FuelFillDrainGraphActivity::class.java)
                        .putExtra("vehicleId", vehicleId)
                        .putExtra("vehicleNumber", vehicleNumber)
                        .putExtra("from", fromCalendar.timeInMillis)
                        .putExtra("to", toCalendar.timeInMillis)
                )
            }

            R.id.menu_excel -> {
                // Exports use the full title list from getAlTitleItem, not the filtered headers,
                // together with whatever rows the table currently holds. The data is null if no
                // adapter has been built yet.
                ExcelExporter<FuelFillDrainDetailItem>(this).export(
                    getString(R.string.fill_drain_detail),
                    reportTitle, "fuel_fill_drain_detail", FuelFillDrainDetailItem.getAlTitleItem(), tableAdapter?.getData()
                )
            }

            R.id.menu_pdf -> {
                PdfExporter<FuelFillDrainDetailItem>(this).export(
                    getString(R.string.fill_drain_detail),
                    reportTitle, "fuel_fill_drain_detail", FuelFillDrainDetailItem.getAlTitleItem(), tableAdapter?.getData()
                )
            }
        }
        // All items, handled or not, fall through to the base class implementation.
        return super.onOptionsItemSelected(item)
    }

}
