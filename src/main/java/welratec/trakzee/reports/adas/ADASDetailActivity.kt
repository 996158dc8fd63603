/*
 * Shows a table of ADAS events for one summary row picked on the previous screen, fetching column
 * settings before the rows themselves. onCreate calls init, which reads the summary item and date
 * range from the intent, asks the view model for the column headers and starts observing them.
 * When headers arrive, setupTable builds an empty table and fetchDetails then fills it from the
 * tracking service. Tapping a column header sorts by that column, tapping a row opens the map
 * screen, and the menu exports the current rows. The adapter exists only after headers load, so
 * data, sorting and export before then act on a null adapter.
 */
package welratec.trakzee.reports.adas

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.base.BasePresenter
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import app.report.rows.AdasEventTable
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ADASDetailModel
import welratec.trakzee.models.ADASDetailModel.AdasEventDetail
import welratec.trakzee.models.ADASSummaryModel.AdasEventSummary
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity

class ADASDetailActivity : BaseActivity(), AdasEventTable.AdasEventListener {
    /**
     * pId keys the detail request; driverName becomes the screen title, the export title prefix
     * and an extra for the map screen.
     */
    private var pId = ""
    private var driverName = ""
    /**
     * Null until the header list succeeds; every use goes through a safe call.
     */
    private var adapter: AdasEventTable? = null
    /**
     * Sent with every detail request; nothing in this class changes it.
     */
    private var status: String = "Open"
    private lateinit var viewModel: CustomizedReportViewModel

    private fun init() {
        initToolbar()
        enableHomeButton()
        if (intent != null) {
            intent.getSerializableExtra("adasSummaryData").let {
                val odata = it as AdasEventSummary
                pId = odata.pId
                // A missing from or to extra reads as 0, which sets that calendar to the epoch
                // start.
                fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
                toCalendar.timeInMillis = intent.getLongExtra("to", 0)
                driverName = (odata.driver)
            }
        }
        setActionBarTitle(driverName)
        viewModel = ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // The result comes back later through viewModel.headerList, which observeViewModel
        // subscribes to.
        viewModel.getCustomizedReportData("2833", "Detail")
        hideProgress()
        observeViewModel()

    }

    private fun fetchDetails() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the table is only touched from the UI thread.
        if (isGpsEnabled()) {
            hideProgress()
            // Remaining request parameters use the service's defaults
            vtsService.getAdasDetailData(pId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ADASDetailModel>>(this) {
                    // A null data field leaves the table unchanged, and an exception while adding
                    // rows is only printed.
                    override fun onSuccess(response: ApiResponse<ADASDetailModel>) {
                        try {
                            response.data?.let { it1 ->
                                adapter?.addData(it1.adasEventDetail)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else
            clearSession()
    }

    private fun setupTable(headerList: ArrayList<Header>) {
        // Keeps only showable headers, in ascending index order, so indices 3, 1, 2 become columns
        // 1, 2, 3.
        val showableHeaders = headerList.filter { it.showable }.sortedWith(HeaderIndexComparator())
        val container = findViewById<FixTableLayout>(R.id.fixTableLayout)
        val titleItems = AdasEventDetail.getTitleItems(this, showableHeaders)
        // The table starts with no rows and uses this activity for row clicks; fetchDetails adds
        // the rows.
        adapter = AdasEventTable(
            container,
            titleItems,
            arrayListOf(),
            getString(R.string.`object`),
            this
        )
        // Rebuilds the menu so updateDownloadMenuVisibility runs again now that the table exists.
        invalidateOptionsMenu()
        // Must come after the adapter is assigned, because the listener is set through adapter?.
        setCellClickListener()
    }

    private class HeaderIndexComparator : Comparator<Header> {
        /**
         * sortedWith is stable, so headers with equal indices keep their list order.
         */
        override fun compare(o1: Header, o2: Header): Int = compareValues(o1.index, o2.index)
    }

    private fun observeViewModel() {
        showProgress(true)
        // Every Success emission builds a new table and fetches the rows again.
        viewModel.headerList.observe(this) { result ->
            when (result) {
                is ApiResult.Success -> {
                    setupTable(result.data)
                    fetchDetails()
                }

                is ApiResult.Failure -> ErrorHandler.handle(result, this)
            }
        }
    }

    private fun setCellClickListener() {
        // The tapped header's key item picks the comparator applied to that column.
        adapter?.titleClickCallback = { position, _, keyItem, _ ->
            adapter?.sortByColumn(position, SortKeyComparator(keyItem))
        }
    }
    /**
     * Unknown keys treat all rows as equal, so the current order is kept.
     */
    private class SortKeyComparator(private val key: String) : Comparator<AdasEventDetail> {
        /**
         * The two times compare numerically, while vehicle name and duration compare as
         * case-insensitive text, so a duration of "10:00" sorts before "9:00".
         */
        override fun compare(o1: AdasEventDetail, o2: AdasEventDetail): Int = when (key) {
            "event_start_time" -> (o1.eventStartMillis).compareTo(o2.eventStartMillis)
            "event_end_time" -> o1.eventEndMillis.compareTo(o2.eventEndMillis)
            "vehicle_name" -> o1.vehicleNumber.compareTo(
                o2.vehicleNumber,
                ignoreCase = true
            )

            "event_duration" -> o1.eventDuration.compareTo(
                o2.eventDuration,
                ignoreCase = true
            )

            else -> 0
        }
    }


    /**
     * The map screen reads the event and the driver name under these extra keys.
     */
    override fun onAdasEventClick(item: AdasEventDetail) {
        startActivity(
            Intent(this, ADASDetailMapActivity::class.java)
                .putExtra("adasDetailData", item)
                .putExtra("driverName", driverName)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set first, because init looks up the toolbar.
        setContentView(R.layout.activity_master_report_detail_with_toolbar)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.apply {
            // Runs on every menu rebuild, including the one triggered by setupTable.
            updateDownloadMenuVisibility(this)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds "<driver> <from> dd-MM-yyyy <to> dd-MM-yyyy", with localized from and to words.
        val reportTitle =
            driverName + " " + getString(R.string.from) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                fromCalendar.time
            ) + " " + getString(R.string.to) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                toCalendar.time
            )
        when (item.itemId) {
            R.id.menu_excel -> {
                // Both exports use the full title list from getAlTitleItem, not only the showable
                // headers, together with the adapter's rows in their current sort order.
                ExcelExporter<AdasEventDetail>(this).export(
                    getString(R.string.adas_detail),
                    reportTitle,
                    "adas_event_wise_detail",
                    AdasEventDetail.getAlTitleItem(),
                    adapter?.getData()
                )
            }
            R.id.menu_pdf -> {
                PdfExporter<AdasEventDetail>(this).export(
                    getString(R.string.adas_detail),
                    reportTitle,
                    "adas_event_wise_detail",
                    AdasEventDetail.getAlTitleItem(),
                    adapter?.getData()
                )
            }
        }
        // The superclass still sees every item, so items not handled here, such as home, are
        // passed on.
        return super.onOptionsItemSelected(item)
    }
}
