/*
 * Shows an engine temperature detail report for one vehicle as a sortable table and a pager of two
 * graph pages, and can export the table to Excel or PDF. init reads the vehicle and date range
 * from the launching intent, sets up the pager and asks the view model for column headers. When
 * headers arrive, applyHeaders builds the table adapter and loadData fetches rows for the range.
 * The response is kept in model and handed to the selected page's fragment, which is found through
 * the companion list alFragment that GraphPagerAdapter keeps filled. A date range returned under
 * request code 1015 switches filterMode to "Filter" and reloads.
 */
package welratec.trakzee.reports.enginetemperature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import io.reactivex.disposables.Disposable
import app.base.ApiResult
import app.base.BasePresenter
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.EngineTemperatureDetailModel
import welratec.trakzee.models.EngineTempretureSummaryModel
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.CustomViewPager

class EngineTemperatureDetailActivity : BaseActivity() {
    private var vehicleId = 0
    /**
     * Last response body; it stays null until the first success and is passed as-is to the graph
     * fragments, so a page drawn before loading gets null.
     */
    private var model: EngineTemperatureDetailModel? = null
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    /**
     * Assigned only in applyHeaders, so loadData, sorting and export all depend on the headers
     * having arrived first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: TableAdapter<EngineTemperatureDetailModel.ReportGraphData>
    /**
     * Index of the last selected graph page, used to redraw that same page after each load.
     */
    private var currentPage = 0
    private var objectNumber: String? = null

    private var redirectScreenId: String = ""
    /**
     * Sent with every request; it starts as "Open" and becomes "Filter" once a range comes back
     * from another screen.
     */
    private var filterMode = "Open"

    private var pagerAdapter: GraphPagerAdapter? = null


    /**
     * Makes one graph fragment per entry in tabTitleGraph and records each instance in alFragment
     * by position, so the page listener can reach it.
     */
    class GraphPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            // Each call stores a fresh fragment at position i, replacing any fragment an earlier
            // screen left at that index.
            val fragment = EngineTemperatureGraphDetailFragment()
            if (i < alFragment.size) alFragment[i] = fragment else alFragment.add(fragment)
            return fragment
        }

        override fun getCount(): Int {
            return tabTitleGraph.size
        }

        // Keeps the fragment actually shown so the page listener updates the right one
        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            val fragment = super.instantiateItem(container, i) as EngineTemperatureGraphDetailFragment
            // Pads the list until index i exists: with an empty list and i = 1 it adds the
            // fragment twice, then index 1 is set again, and index 0 holds that same fragment
            // until page 0 is instantiated.
            while (alFragment.size <= i) alFragment.add(fragment)
            alFragment[i] = fragment
            return super.instantiateItem(container, i)
        }
    }

    /**
     * Clears the table and requests rows for the current range, with both ends formatted as
     * dd-MM-yyyy HH:mm:ss; the call runs on the io scheduler and its results arrive on the main
     * thread.
     */
    private fun loadData() {
        if (isGpsEnabled()) {
            adapter.clearData()
            hideProgress()
            vtsService.getEngineTemperaturesDetail(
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
                redirectScreenId, filterMode, userPrefs.getLanguage()
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object :
                    BasePresenter<ApiResponse<EngineTemperatureDetailModel>>(this) {
                    override fun onComplete() {
                        super.onComplete()
                        // Posting defers k0 until the pager has laid out its pages, so
                        // alFragment[currentPage] exists by the time it is read; the graph is
                        // drawn once the answer is in model.
                        findViewById<CustomViewPager>(R.id.viewPagerGraph).post {
                            pageChangeListener.onPageSelected(currentPage)
                        }
                    }

                    override fun onSuccess(response: ApiResponse<EngineTemperatureDetailModel>) {
                        // Both `!!` operators throw if the response carries no data or no graph
                        // rows.
                        model = response.data!!
                        adapter.addData(response.data?.reportGraphData!!)
                    }
                })
        } else {
            // When isGpsEnabled returns false, no request is made and clearSession runs instead.
            clearSession()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it outlasts any single activity, and entries from an earlier
         * screen stay until getItem or instantiateItem overwrite them.
         */
        val alFragment = ArrayList<EngineTemperatureGraphDetailFragment>()
        /**
         * Set in init before the pager adapter is attached, since getCount reads its size.
         */
        private lateinit var tabTitleGraph: Array<String>
    }

    private fun applyHeaders(headers: ArrayList<Header>) {
        // Keeps only showable headers, ordered by index; for example, showable indexes 3 and 1
        // give columns in the order 1, 3.
        val visibleHeaders =
            headers.filter { it.showable }.sortedWith(compareBy(Header::index))
        val layout = findViewById<FixTableLayout>(R.id.fixTableLayout)
        val titles = EngineTemperatureDetailModel.ReportGraphData.getTitleItems(
            this,
            visibleHeaders
        )
        adapter = TableAdapter<EngineTemperatureDetailModel.ReportGraphData>(
            layout, titles, arrayListOf(),
            getString(R.string.time)
        )
        // Makes onCreateOptionsMenu run again, so updateDownloadMenuVisibility is applied with the
        // new adapter in place.
        invalidateOptionsMenu()
        setClickAction()
    }

    private fun observeViewModel() {
        hideLoading()
        // Each Success rebuilds the adapter and reloads the rows, and each Failure goes to
        // ErrorHandler; any other result is ignored.
        mCustomizedReportViewModel.headerList.observe(this, Observer<Any> {
            if (it is ApiResult.Success<*>) {
                applyHeaders(it.data as ArrayList<Header>)
                loadData()
            } else if (it is ApiResult.Failure<*>) {
                ErrorHandler.handle(it, this)
            }
        })
    }


    private fun setClickAction() {
        // Tapping a column title sorts the table by that column, and keyItem picks the field to
        // compare.
        adapter.setTitleClickCallback { index, _, keyItem, _ ->
            adapter.sortByColumn(index, GraphDataComparator(keyItem))
        }
    }

    private class GraphDataComparator(val keyItem: String) :
        Comparator<EngineTemperatureDetailModel.ReportGraphData> {
        override fun compare(
            left: EngineTemperatureDetailModel.ReportGraphData,
            right: EngineTemperatureDetailModel.ReportGraphData
        ): Int {
            // Any key other than the three handled ones returns 0 for every pair, so such columns
            // put no order on the rows.
            return when (keyItem) {
                "time" -> {
                    val leftTime = left.timeMilli
                    val rightTime = right.timeMilli
                    // Ascending by timeMilli: 1000 against 2000 gives -1, and equal times give 0.
                    when {
                        leftTime < rightTime -> {
                            -1
                        }
                        leftTime == rightTime -> {
                            0
                        }
                        else -> 1
                    }
                }
                "engine_load" -> {
                    left.load.compareTo(right.load)
                }
                "engine_temperature" -> {
                    left.temperature.compareTo(right.temperature)
                }
                else -> 0
            }
        }
    }

    private fun init() {
        mCustomizedReportViewModel = ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // Header data for these fixed arguments comes back later through headerList, which is
        // observed below.
        mCustomizedReportViewModel.getCustomizedReportData("2679","Detail")

        hideProgress()
        observeViewModel()

        initToolbar()
        enableHomeButton()

        intent?.apply {
            (getSerializableExtra("EngineTemperatureData") as EngineTempretureSummaryModel).also {
                vehicleId = it.vehicleId
                objectNumber = it.objectNumber
                redirectScreenId = it.redirectScreenId
            }
            // A missing extra defaults to 0, which puts that end of the range at the epoch start.
            fromCalendar.timeInMillis = getLongExtra("from", 0)
            toCalendar.timeInMillis = getLongExtra("to", 0)
            val datePosition = getIntExtra("datePosition", 1)

            // Requires the summary model to carry an objectNumber.
            setTitleText(objectNumber!!)
        }

        // This order fixes the page indexes: 0 is temperature vs load and 1 is temperature vs
        // time, and each page's fragment receives its own index.
        tabTitleGraph = arrayOf(
            "${getString(R.string.temperature_vs_load)}",
            "${getString(R.string.temperature_vs_time)}"
        )

        pagerAdapter = GraphPagerAdapter(supportFragmentManager)
        findViewById<CustomViewPager>(R.id.viewPagerGraph).adapter = pagerAdapter
        // A limit of 4 is above the two pages, so both fragments stay alive and their alFragment
        // entries stay attached.
        findViewById<CustomViewPager>(R.id.viewPagerGraph).offscreenPageLimit = 4
        findViewById<CustomViewPager>(R.id.viewPagerGraph).addOnPageChangeListener(pageChangeListener)


    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Stored before drawing, so the post in onComplete later redraws this same page.
            currentPage = position
            alFragment[position].showEngineTemperatureGraph(
                model,
                tabTitleGraph[position],
                position
            )
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_obd_detail)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.let { updateDownloadMenuVisibility(it) }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Title line for both exports: the object number followed by the from and to dates as
        // dd-MM-yyyy.
        val header =
            "" +
                    objectNumber + " " + getString(R.string.from) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                fromCalendar.time
            ) + " " +
                    getString(R.string.to) + " " + DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)

        when (item.itemId) {
            R.id.menu_excel -> {
                // Exports the rows currently held by the adapter, with column titles from
                // getAlTitleItem.
                ExcelExporter<EngineTemperatureDetailModel.ReportGraphData>(this).export(
                    getString(R.string.engine_temperature_detail),
                    header,
                    "engine_temperature_detail",
                    EngineTemperatureDetailModel.ReportGraphData.getAlTitleItem(),
                    adapter.getData()
                )

            }
            R.id.menu_pdf -> {
                PdfExporter<EngineTemperatureDetailModel.ReportGraphData>(this).export(
                    getString(R.string.engine_temperature_detail),
                    header,
                    "engine_temperature_detail",
                    EngineTemperatureDetailModel.ReportGraphData.getAlTitleItem(),
                    adapter.getData()
                )
            }
        }

        // The superclass result is returned for every item, including the exports, so other items
        // such as home still reach the base handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for 1015 is applied; missing extras default to the current
        // time, and a null data intent throws at `!!`.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            val datePosition = data.getIntExtra("datePosition", 1)
            invalidateOptionsMenu()
            // Set before loadData so that this request and every later one carry "Filter".
            filterMode = "Filter"

            loadData()

        }
    }
}
