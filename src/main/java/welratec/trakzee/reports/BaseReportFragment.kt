/*
 * Base fragment for report screens that shows one report either as a table or as cards, depending
 * on a view mode stored per report. onViewReady requests the report's headers. Their observer runs
 * bindHeaders, which builds the table adapter. It then either fetches the vehicle list first or
 * creates the filter dialog and calls loadData directly. The date range comes back from a dialog
 * activity through onActivityResult, which refreshes the data. The options menu switches the view
 * mode, exports the table rows, opens the vehicle filter and opens scheduling.
 */
package welratec.trakzee.reports

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Filter

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.table.TableAdapter

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_base_report.*

import app.base.ApiResult
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.util.ErrorHandler.handleError
import app.ui.click.setVisible

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.Header
import welratec.trakzee.models.VehicleItem
import welratec.trakzee.roomdatabase.reportview.ReportViewMode
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import welratec.trakzee.widget.filter.base.VehicleFilterDialog
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

/**
 * T is the row type shared by the table adapter, the card adapter and both exporters, so every row
 * is rendered and exported through the same provider.
 */
abstract class BaseReportFragment<T : TableRowProvider> : BaseScreenFragment(), ReportView<T> {

    // ─── ViewModel & UI ───────────────────────────────────────────────────────
    lateinit var mBaseReportViewModel: BaseReportViewModel
        private set
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the menu has been inflated at least
     * once.
     */
    var filterMenuItem: MenuItem? = null
        private set
    private var searchView: MySearchView? = null

    // ─── Core State ───────────────────────────────────────────────────────────
    private var viewMode: ReportViewMode = ReportViewMode()
    /**
     * Holds only showable headers, sorted by index; it stays empty until the header request
     * succeeds, so exports before that get an empty title row.
     */
    private var headers: List<Header> = ArrayList()

    /** View mode last applied to the panels (0 = table, otherwise card). */
    var currentMode = 0
        private set

    /**
     * Read once in onViewReady into dateFilterEnabled; returning true makes bindHeaders fetch the
     * vehicle list before loading when none is cached for this report.
     */
    open fun isDateFilterEnabled(): Boolean = false

    /** Summary screens show no subtitle; detail screens name their vehicle there. */
    override fun getReportSubtitle(): String = ""

    /** A report with no detail screen schedules under "0", the default of openScheduleReportDetail. */
    override fun getDetailReportId(): String = "0"

    // ─── Filter ───────────────────────────────────────────────────────────────
    var filterDialog: VehicleFilterDialog? = null

    // ─── Feature Flags ────────────────────────────────────────────────────────
    private var dateFilterEnabled = false
    /**
     * Applied to the layout only when setupSwipeRefresh runs from bindHeaders, so changing it
     * later has no effect until the headers are bound again.
     */
    private var swipeEnabled = false
    /**
     * Read by updateDateFilterVisibility; false hides both date panels whatever the view mode.
     */
    private var dateFilterVisible = true

    // ─── Adapter ──────────────────────────────────────────────────────────────
    var reportAdapter: TableAdapter<T>? = null
        /**
         * Created in bindHeaders, so search filtering and exports read null until the headers
         * arrive.
         */
        private set
    var cardAdapter: FilterableRecyclerAdapter<T>? = null
        /**
         * Created in onViewReady, before the headers load, so the card list exists even while the
         * table adapter is still null.
         */
        private set

    /** The reports' requests and their results, shared by the summary screens. */
    val viewModel: ReportViewModel by lazy { ViewModelProvider(this).get(ReportViewModel::class.java) }


    // ─── Layout ───────────────────────────────────────────────────────────────
    override fun getLayoutId(): Int = R.layout.fragment_base_report

    /** Selected date preset position. */
    var datePosition = 1
        /**
         * Defaults to 1, which is also the fallback when the date dialog returns no position.
         */
        private set

    /**
     * Starts as "Open" and becomes "Filter" once a date range has been chosen in onActivityResult.
     */
    var filterLabel = "Open"

    val filterLabelValue: String get() = filterLabel

    /**
     * The var filterLabel already generates a JVM setter named setFilterLabel(String), so this
     * function needs a different JVM name to avoid a clashing declaration.
     */
    @JvmName("applyFilterLabel")
    fun setFilterLabel(label: String) {
        filterLabel = label
    }

    // ─── Abstract / Open Methods ──────────────────────────────────────────────
    /**
     * Subclasses build a [VehicleFilterDialog] with report-specific columns.
     */
    abstract fun createFilterDialog(): VehicleFilterDialog


    /**
     * The flag is only passed on to openScheduleReportDetail when the schedule menu item is
     * chosen.
     */
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setDateFilterVisible(visible: Boolean) {
        dateFilterVisible = visible
    }

    // Passed on when opening the schedule screen
    private var initialized = false

    // ─── onViewReady ──────────────────────────────────────────────────────────

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(getToolbarTitle(), toolbar)
        toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // Both panel titles are set before any data loads, so the default range is visible at
        // once.
        tvTableViewDateFilterTitle.text =
            formatDateRange(datePosition, fromCalendar, toCalendar)

        tvCardViewDateFilterTitle.text =
            formatDateRange(datePosition, fromCalendar, toCalendar)

        // Scoped to this fragment, so the header, vehicle and status LiveData survive
        // configuration changes with it.
        mBaseReportViewModel = ViewModelProvider(this).get(BaseReportViewModel::class.java)
        dateFilterEnabled = isDateFilterEnabled()

        cardAdapter = createAdapter()
        rvCardReportData.adapter = cardAdapter

        panelCardViewDateFilter.setOnClickListener { openDateFilter() }
        panelTableViewDateFilter.setOnClickListener { openDateFilter() }

        // Its result arrives through the headers observer registered in observeReportData, which
        // drives the rest of the loading chain.
        mBaseReportViewModel.getCustomizedReportData(getReportId(), getReportType())

        dismissProgress()
        observeReportData()
        observeVehicles()
        // The report id is a string parsed to Int here; a non-numeric id throws
        // NumberFormatException.
        viewMode.reportId = getReportId().toInt()
        // A null row means no mode has been stored for this report yet, so the preference default
        // is used instead; either way the panels are refreshed.
        database.reportViewModeDao.getReportMode(viewMode.reportId).observe(
            viewLifecycleOwner,
            object : Observer<ReportViewMode?> {
                override fun onChanged(mode: ReportViewMode?) {
                    if (mode != null) {
                        viewMode = mode
                    } else {
                        viewMode.mode = prefs.getDefaultReportView()
                    }
                    updatePanelVisibility()
                }
            }
        )
        // Only failures are acted on; successful status results are ignored.
        mBaseReportViewModel.getStatus().observe(viewLifecycleOwner) { response: ApiResult<Boolean> ->
            if (response is ApiResult.Failure) {
                handleError(response, requireActivity() as BaseActivity)
            }
        }
    }

    // ─── observeReportData ────────────────────────────────────────────────────

    /** Observes the report headers and binds them. */
    private fun observeReportData() {
        // Loading is hidden for every result, and states other than Success and Failure do nothing
        // further.
        mBaseReportViewModel.getHeaders().observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<Header>>> {
            override fun onChanged(r: ApiResult<ArrayList<Header>>) {
                hideLoading()
                when (r) {
                    is ApiResult.Success -> bindHeaders(r.data)
                    is ApiResult.Failure -> handleError(r, requireActivity() as BaseActivity)
                }
            }
        })
    }

    // ─── observeVehicles ──────────────────────────────────────────────────────

    /**
     * Observes vehicle filter list from VM.
     * Caches into [VTSApplication.instance.widgetFilters] and recreates [filterDialog].
     */
    private fun observeVehicles() {
        // This observer is tied to viewLifecycleOwner like the other observers, so it is removed
        // when the view is destroyed.
        mBaseReportViewModel.getVehicleList().observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<VehicleItem>>> {
            // The dialog is built before the result is checked, so a failed fetch still leaves a
            // usable dialog; on success it is rebuilt after the list is cached.
            override fun onChanged(r: ApiResult<ArrayList<VehicleItem>>) {
                hideLoading()
                filterDialog = createFilterDialog()
                // Success and Failure both fall through to loadData, while any other state returns
                // early without loading.
                when (r) {
                    is ApiResult.Success -> {
                        // Each VehicleItem is copied field by field into a VehicleStatusInfo,
                        // keeping the list order.
                        val vehicleInfos = ArrayList<VehicleStatusInfo>()
                        for (item in r.data) {
                            vehicleInfos.add(
                                VehicleStatusInfo(
                                    name = item.vehicleNo,
                                    id = item.vehicleId,
                                    companyId = item.companyId,
                                    branchId = item.branchId,
                                    vehicleStatus = item.vehicleStatus,
                                )
                            )
                        }
                        // Caching under the report id makes later bindHeaders calls for the same
                        // report skip the fetch and load directly.
                        VTSApplication.instance.widgetFilters.put(getReportId().toInt(), vehicleInfos)
                        filterDialog = createFilterDialog()  // re-create with data
                    }

                    is ApiResult.Failure -> handleError(r, requireActivity())

                    else -> return
                }
                loadData()
            }
        })
    }

    // ─── bindHeaders ──────────────────────────────────────────────────────────

    /**
     * Sorts headers, wires the adapters, loads filter, and sets swipe-to-refresh.
     */
    private fun bindHeaders(data: ArrayList<Header>) {
        // Example: showable headers with index 3, 1 and 2 plus one hidden header give three
        // headers ordered 1, 2, 3.
        headers = data.filter { it.showable }.sortedWith(HeaderIndexComparator())

        // The table starts with an empty row list; rows arrive later through loadData.
        reportAdapter = createTableAdapter(
            fixTableLayout,
            buildTitleItems(headers),
            ArrayList(),
            getCornerText(),
        )
        // The vehicle list is fetched only when date filtering is enabled and nothing is cached
        // for this report yet; that fetch's observer then calls loadData, so the report is
        // loaded on exactly one of the two branches.
        if (dateFilterEnabled && VTSApplication.instance.widgetFilters[getReportId().toInt()] == null) {
            mBaseReportViewModel.loadFilterVehicle(getReportId())
            dismissProgress()
        } else {
            // Vehicle list not needed or already cached — create dialog immediately
            filterDialog = createFilterDialog()
            loadData()
        }
        // Swipe is configured only after headers exist, because refreshData depends on the
        // adapters built here.
        setupSwipeRefresh()
        // Table rows and cards both route clicks to the same onItemClick, so the behaviour does
        // not depend on the view mode.
        reportAdapter?.setRowClickCallback { position, item ->
            onItemClick(item)
        }

        cardAdapter?.itemClickListener = { position, item ->
            onItemClick(item)
        }

    }

    // ─── Swipe to refresh ─────────────────────────────────────────────────────
    private var lastRefreshTime = 0L

    private fun setupSwipeRefresh() {
        swipeRefresh.apply {
            isEnabled = swipeEnabled
        }
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val now = System.currentTimeMillis()
                // Throttles refreshes to one per 10 seconds. With lastRefreshTime at 0 the first
                // pull always runs; a pull 5 s after a refresh is ignored, and one 11 s after
                // runs.
                if (now - lastRefreshTime > 10_000) {
                    refreshData()
                    lastRefreshTime = now
                }
                // The spinner is cleared at once, even when the pull was throttled.
                swipeRefresh.isRefreshing = false
            }
        })
    }

    // ─── updatePanelVisibility ────────────────────────────────────────────────

    private fun updatePanelVisibility() {
        // Mode 0 is the table; any other value shows the cards.
        val isTableMode = viewMode.mode == 0
        currentMode = viewMode.mode
        panelCardView.setVisible(!isTableMode)
        panelCardViewDateFilter.setVisible(!isTableMode)
        panelTableView.setVisible(isTableMode)
        // Runs last so that dateFilterVisible can hide the card date panel that the line above may
        // have just shown.
        updateDateFilterVisibility()
    }

    // ─── Date filter ──────────────────────────────────────────────────────────

    private fun openDateFilter() {
        // Both dates are sent as epoch milliseconds; request code 1015 is what onActivityResult
        // matches on.
        startActivityForResult(
            Intent(requireActivity(), ReportDateDialogFilter::class.java)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition),
            1015
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra falls back to the current time, so an incomplete result collapses
            // that end of the range to now.
            fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)

            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            // Rebuilding the menu reruns onCreateOptionsMenu, which re-wires the search view to
            // the current table adapter.
            requireActivity().invalidateOptionsMenu()
            tvTableViewDateFilterTitle.text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            tvCardViewDateFilterTitle.text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            filterLabel = "Filter"
            refreshData()
        }
    }

    // ─── onCreateOptionsMenu ──────────────────────────────────────────────────

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_base_report, menu)

        filterMenuItem = menu.findItem(R.id.menu_filter)

        menu.findItem(R.id.menu_view_as).isVisible = prefs.isReportViewOption()

        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        // Captures the adapter as it is when the menu is built; a menu built before the headers
        // arrive holds null until the menu is rebuilt.
        searchView?.adapter = reportAdapter
        searchView?.setOnQueryTextListener(SearchQueryListener())
        updateScheduleMenu(menu, getReportId())
    }

    private inner class SearchQueryListener : SearchView.OnQueryTextListener {
        /**
         * Filtering already happens on every text change, so submitting only hides the keyboard
         * focus.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            searchView?.clearFocus()
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Filters whichever adapter matches the current mode; if that adapter is still null,
            // the text is accepted and nothing is filtered.
            val filter: Filter = if (viewMode.mode == 0) {
                reportAdapter?.filter ?: return true
            } else {
                cardAdapter?.filter ?: return true
            }
            filter.filter(newText)
            return true
        }
    }

    // ─── onOptionsItemSelected ────────────────────────────────────────────────

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built for every menu selection, from the duration, from and to strings and both calendar
        // dates formatted as dd-MM-yyyy; only the two export items use it.
        val periodString = buildString {
            append(requireActivity().getString(R.string.duration)).append(": ")
            append(requireActivity().getString(R.string.from)).append(" ")
            append(DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)).append(" ")
            append(requireActivity().getString(R.string.to)).append(" ")
            append(DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time))
        }
        when (item.itemId) {
            R.id.menu_card -> {
                // Persists only an actual change, so choosing the current mode neither writes nor
                // rebuilds the menu.
                if (1 != viewMode.mode) {
                    viewMode.mode = 1
                    requireActivity().invalidateOptionsMenu()
                    mBaseReportViewModel.updateReportMode(viewMode)
                }
            }

            R.id.menu_table -> {
                if (viewMode.mode != 0) {
                    viewMode.mode = 0
                    requireActivity().invalidateOptionsMenu()
                    mBaseReportViewModel.updateReportMode(viewMode)
                }
            }

            // Exports the table adapter's rows with the sorted header titles, even when cards are
            // on screen.
            R.id.menu_pdf -> PdfExporter<T>(requireActivity())
                .export(
                    getReportTitle(),
                    periodString,
                    getScreenName(),
                    buildTitleItems(headers),
                    reportAdapter?.getData()
                )

            R.id.menu_excel -> ExcelExporter<T>(requireActivity())
                .export(
                    getReportTitle(),
                    periodString,
                    getScreenName(),
                    buildTitleItems(headers),
                    reportAdapter?.getData()
                )

            R.id.menu_filter -> {
                // The keyboard is hidden first so it does not cover the dialog; nothing is shown
                // while filterDialog is still null.
                AppHelper.hideKeyboard(
                    requireActivity(),
                    toolbar
                )
                filterDialog?.show()
            }

            R.id.menu_schedule -> {
                // Schedules under getDetailReportId, which is "0" unless a subclass overrides it,
                // and then records the feature use under the screen name.
                openScheduleReportDetail(getReportId(), getDetailReportId(), initialized)
                saveFeature("report_schedule", getScreenName())
            }
        }
        // Every item, including those handled above, still returns the superclass's result.
        return super.onOptionsItemSelected(item)
    }

    // ─── updateDateFilterVisibility ───────────────────────────────────────────

    /**
     * Shows the card-view date filter only in card mode while [dateFilterVisible] is set;
     * the table-view date filter follows [dateFilterVisible].
     */
    fun updateDateFilterVisibility() {
        panelCardViewDateFilter
            .setVisible(dateFilterVisible && viewMode.mode != 0)
        panelTableViewDateFilter
            .setVisible(dateFilterVisible)
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onPause() {
        super.onPause()
        // Turns off pull-to-refresh while the fragment is paused; onResume turns it back on.
        swipeRefresh.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        swipeRefresh.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ─── Inner util ───────────────────────────────────────────────────────────

    /**
     * Orders [Header] objects by [Header.index].
     */
    class HeaderIndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both arguments are cast to Header, so comparing any other type throws
            // ClassCastException; compareValues orders the items by ascending index.
            return compareValues((o1 as Header).index, (o2 as Header).index)
        }
    }
}
