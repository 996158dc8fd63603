/*
 * Shows one vehicle's alternator voltage report as a sortable table plus two swipeable graph
 * pages, with Excel and PDF export of the table rows. Control runs from init, which asks the view
 * model for column headers; the header observer builds the table and then calls loadReport, which
 * fetches the detail rows from vtsService on an IO thread. The rows go to the table, and on
 * completion the graph page on screen is redrawn from the same report model. The graph page
 * fragments and the tab titles live in the companion, so the pager adapter and the page listener
 * read the same list. A date-range result with request code 1015 reloads the report with
 * filterType set to "Filter".
 */
package welratec.trakzee.reports.alternatorvoltage

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.ApiResult
import app.base.BasePresenter
import app.util.handle
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import app.dashboard.CustomizedReportViewModel
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_master_report_obd_detail.*
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AlternateVoltageDetailModel
import welratec.trakzee.models.AlternatorVoltageSummaryModel
import welratec.trakzee.models.Header
import welratec.trakzee.reports.enginetemperature.EngineTemperatureGraphDetailFragment
import welratec.trakzee.widget.BaseActivity

class AlternatorVoltageDetailActivity : BaseActivity() {

    /**
     * Assigned only in setupTable; the header observer calls setupTable before loadReport, which
     * clears and fills this adapter.
     */
    private lateinit var adapter: TableAdapter<AlternateVoltageDetailModel.ReportGraphData>
    /**
     * Stays null until the first successful load, so a page selected before then is handed a null
     * model.
     */
    private var reportModel: AlternateVoltageDetailModel? = null
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    private lateinit var adViewPagerGraph: GraphPagerAdapter
    private var currentPage = 0
    private var objectNumber: String? = null
    private var vehicleId = 0
    private var redirectScreenId = ""
    /**
     * Sent with each detail request; it is "Open" for the first load and becomes "Filter" after
     * the user picks a new range.
     */
    private var filterType = "Open"

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Also called by hand from loadReport's onComplete, so the graph is redrawn after new data
        // even when the user has not swiped.
        override fun onPageSelected(position: Int) {
            currentPage = position
            // Indexes the shared fragment list by page position, so the pager adapter must already
            // have instantiated the fragment for this position.
            alFragment[currentPage].showAlternateVoltageGraph(
                reportModel,
                tabTitleGraph[position], position
            )
        }
    }

    /**
     * Companion members are shared by every instance of this activity, and the nested
     * GraphPagerAdapter can reach them without a reference to the activity.
     */
    companion object {
        private lateinit var tabTitleGraph: Array<String>
        val alFragment = ArrayList<EngineTemperatureGraphDetailFragment>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_obd_detail)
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
        val subTitle = getString(R.string.alternator_voltage_detail)
        // Built as "<objectNumber> <from> dd-MM-yyyy <to> dd-MM-yyyy" from the current range; it
        // serves as the export sub-header.
        val fileName = "${objectNumber} ${getString(R.string.from)} ${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)} ${getString(R.string.to)} ${DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)}"

        // Both export branches hand over the rows currently held by the table adapter, in its
        // current sort order.
        when (item.itemId) {
            R.id.menu_excel -> ExcelExporter<AlternateVoltageDetailModel.ReportGraphData>(this).export(
                header = subTitle,
                subHeader = fileName,
                reportTag = "battery_voltage_detail",
                alHeader = AlternateVoltageDetailModel.ReportGraphData.getAlTitleItem(),
                filterItems = adapter.getData()
            )
            R.id.menu_pdf -> PdfExporter<AlternateVoltageDetailModel.ReportGraphData>(this).export(
                header = subTitle,
                subHeader = fileName,
                reportTag = "battery_voltage_detail",
                alHeader = AlternateVoltageDetailModel.ReportGraphData.getAlTitleItem(),
                filterItems = adapter.getData()
            )
        }
        // Returned for every item, so the base class still handles the home button after an
        // export.
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        mCustomizedReportViewModel =
            ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        mCustomizedReportViewModel.getCustomizedReportData(
            "2681",
            "Detail"
        )
        hideProgress()
        observeViewModel()
        initToolbar()
        enableHomeButton()
        // Set before the pager adapter is created below, because getCount reads it and an unset
        // lateinit would throw.
        tabTitleGraph = arrayOf<String>(
            getString(R.string.voltage_vs_RPM),
            getString(R.string.voltage_vs_time)
        )
        intent?.let {
            // The cast has no null check: a missing or different extra fails here with an
            // exception.
            val summary = intent.getSerializableExtra("EngineTemperatureDetailData") as AlternatorVoltageSummaryModel
            vehicleId = summary.vehicleId
            objectNumber = summary.objectNumber
            redirectScreenId = summary.redirectScreenId
            // A missing "from" or "to" extra defaults to 0L, which sets that calendar to the
            // epoch.
            fromCalendar.timeInMillis = it.getLongExtra("from", 0L)
            toCalendar.timeInMillis = it.getLongExtra("to", 0L)
            val datePosition = intent.getIntExtra("datePosition", 1)
            setTitleText(objectNumber!!)
        }
        adViewPagerGraph = GraphPagerAdapter(supportFragmentManager)
        viewPagerGraph.adapter = adViewPagerGraph
        // With only two titles this limit keeps both graph pages alive, so each fragment stays in
        // alFragment.
        viewPagerGraph.offscreenPageLimit = 4
        viewPagerGraph.addOnPageChangeListener(pageChangeListener)
    }

    private fun observeViewModel() {
        hideLoading()
        mCustomizedReportViewModel.headerList.observe(this, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    // Table first, then report: loadReport clears and fills the adapter that
                    // setupTable assigns.
                    setupTable(result.data as ArrayList<Header>)
                    loadReport()
                }
                is ApiResult.Failure -> result.handle(this)
            }
        })
    }

    private fun setupTable(headerList: ArrayList<Header>) {
        // Only showable headers are kept, ordered by their index field; for example indexes 3, 1,
        // 2 become columns 1, 2, 3.
        val headers = headerList.filter { it.showable }.sortedWith(HeaderIndexComparator())
        adapter = TableAdapter(
            fixTableLayout,
            AlternateVoltageDetailModel.ReportGraphData.getTitleItems(this, headers),
            ArrayList(),
            getString(R.string.time)
        )
        invalidateOptionsMenu()
        setupSorting()
    }

    private fun setupSorting() {
        // Tapping a column title sorts the rows by that column's key through ReportDataComparator.
        adapter.setTitleClickCallback { position, _, keyItem, _ ->
            adapter.sortByColumn(position, ReportDataComparator(keyItem))
        }
    }

    private fun loadReport() {
        // Without GPS enabled no request is sent and the session is cleared instead.
        if (isGpsEnabled()) {
            adapter.clearData()
            hideProgress()
            // The page on screen is the page whose graph is redrawn when loading completes.
            currentPage = viewPagerGraph.currentItem
            // parameters left out use the service's defaults
            vtsService.getAlternateVoltageDetail(
                userPrefs.getUserId(),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    fromCalendar.time
                ),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    toCalendar.time
                ),
                vehicleId.toString(),
                redirectScreenId,
                filterType = filterType,
                timeZone = userPrefs.getTimeZone()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<AlternateVoltageDetailModel>>(this) {
                    override fun onSuccess(response: ApiResponse<AlternateVoltageDetailModel>) {
                        reportModel = response.data!!
                        // Throws if the response has no data or no graph rows, since both are
                        // forced non-null.
                        adapter.addData(reportModel?.reportGraphData!!)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Posted to the pager so the redraw runs after queued layout work, once
                        // the fragment for currentPage is attached.
                        viewPagerGraph.post {
                            pageChangeListener.onPageSelected(currentPage)
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1015 changes the range; any other result leaves the
        // report as it is.
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            // Unlike the intent in init, a missing extra here falls back to the current time
            // rather than the epoch.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            val datePosition = data.getIntExtra("datePosition", 1)
            invalidateOptionsMenu()
            filterType = "Filter"
            loadReport()
        }
    }

    /**
     * Declared as a nested class rather than an inner one, so it reads the page titles and
     * fragment list from the companion instead of holding the activity.
     */
    class GraphPagerAdapter(
        fragmentManager: FragmentManager,
    ) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return tabTitleGraph.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // keep the list in step with the fragments the pager actually holds
            val fragment = super.instantiateItem(container, position) as EngineTemperatureGraphDetailFragment
            // Pads the list so that index position exists; with an empty list and position 1 the
            // same fragment is added twice, then slot 1 is set, and slot 0 holds it until page 0
            // is instantiated.
            while (alFragment.size <= position) alFragment.add(fragment)
            alFragment[position] = fragment
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            // getItem is only called for positions with no fragment yet; instantiateItem stores
            // the new fragment in the list at its position.
            return EngineTemperatureGraphDetailFragment()
        }

    }

    /**
     * Maps a column key to one row field; any key other than "time", "rpm" or "battery_voltage"
     * makes every pair compare equal, so the sort does not reorder by value.
     */
    private class ReportDataComparator(
        private val keyItem: String
    ) : Comparator<AlternateVoltageDetailModel.ReportGraphData> {
        override fun compare(
            a: AlternateVoltageDetailModel.ReportGraphData,
            b: AlternateVoltageDetailModel.ReportGraphData
        ) = when (keyItem) {
            "time" -> compareValues(a.timeMilli, b.timeMilli)
            "rpm" -> compareValues(a.rpm, b.rpm)
            "battery_voltage" -> compareValues(a.voltage, b.voltage)
            else -> 0
        }
    }

    /**
     * Used by setupTable to put showable headers into ascending index order.
     */
    private class HeaderIndexComparator : Comparator<Header> {
        override fun compare(a: Header, b: Header): Int =
            compareValues(a.index, b.index)
    }
}
