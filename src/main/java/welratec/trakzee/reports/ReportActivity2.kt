/*
 * Drives a generic report detail screen. onCreate reads the subclass's extras, sets the toolbar
 * and date labels, attaches the card adapter and asks BaseReportViewModel for column headers.
 * bindHeaders builds the table adapter and calls loadData only after the headers arrive, so rows
 * always wait on headers. A Room observer on the report's stored view mode switches between table
 * and card panels, and the menu saves changes through updateReportMode. A new range from the date
 * dialog comes back through onActivityResult and triggers refreshData, and the search box filters
 * whichever adapter the current mode shows.
 */
package welratec.trakzee.reports

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ApiResult
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.Header
import welratec.trakzee.reports.schedule.ScheduleReportDetailActivity
import welratec.trakzee.roomdatabase.reportview.ReportViewMode
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

/**
 * Base of the report detail screens: the rows of one report in a table or as cards (the choice is
 * kept per report in report_view_mode), the column captions from the server, a date range, search,
 * PDF and Excel export and scheduling. It uses the same layout and menu as [BaseReportFragment].
 */
abstract class ReportActivity2<T : TableRowProvider> : BaseActivity(), ReportView<T> {

    /**
     * Assigned first in onCreate, before anything reads it; the private setter keeps subclasses
     * from replacing it.
     */
    lateinit var mBaseReportViewModel: BaseReportViewModel
        private set
    /**
     * Null until bindHeaders runs, so before the headers arrive reportAdapter?.getData() hands
     * null to the exporters and table search does nothing.
     */
    var reportAdapter: TableAdapter<T>? = null
        private set
    /**
     * Created in onCreate before the headers are known; its click listener is attached only in
     * bindHeaders.
     */
    var cardAdapter: FilterableRecyclerAdapter<T>? = null
        private set
    /**
     * Index of the preset range from ReportDateDialogFilter, sent to it and read back, and passed
     * to formatDateRange for the label; a result without it resets to 1.
     */
    var datePosition = 1
    /**
     * A second ViewModel, separate from mBaseReportViewModel and created on first access; both are
     * scoped to this activity.
     */
    val viewModel: ReportViewModel by lazy { ViewModelProvider(this).get(ReportViewModel::class.java) }
    /** The vehicle of the summary row that opened this detail, read by [readIntentExtras]. */
    var vehicleId = 0
    var vehicleNo = ""
    var filterLabel = "Open"
    /**
     * Starts as a fresh object; onCreate sets its reportId and the Room observer either replaces
     * it with the stored row or fills in the default mode.
     */
    private var viewMode = ReportViewMode()
    /**
     * Only showable headers sorted by index; kept so both exports use the same columns as the
     * table.
     */
    private var headers: List<Header> = ArrayList()

    /**
     * Passed to the exporters and recorded by saveFeature for schedule and export use.
     */
    abstract fun getScreenName(): String

    /** Reads the summary row and date range the detail was opened with; runs before the toolbar is set and the table exists. */
    open fun readIntentExtras() {}

    /** A detail reloads the same request after a date change. */
    override fun refreshData() = loadData()

    /** A detail names the vehicle it was opened for under its title. */
    override fun getReportSubtitle(): String = vehicleNo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_base_report)
        mBaseReportViewModel = ViewModelProvider(this).get(BaseReportViewModel::class.java)
        // Must run before the toolbar is set, so getReportSubtitle can already return the
        // vehicleNo the subclass just read.
        readIntentExtras()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getToolbarTitle()
        supportActionBar?.subtitle = getReportSubtitle()
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Shows whatever range fromCalendar and toCalendar hold at this point, including one
        // readIntentExtras may have set.
        showDateRange()
        findViewById<View>(R.id.panelTableViewDateFilter).setOnClickListener { openDateFilter() }
        findViewById<View>(R.id.panelCardViewDateFilter).setOnClickListener { openDateFilter() }

        cardAdapter = createAdapter()
        findViewById<RecyclerView>(R.id.rvCardReportData).adapter = cardAdapter
        // Loading is hidden on every result. A success builds the table and starts the row load; a
        // failure shows the server error and leaves the table unbuilt, so no rows are loaded.
        mBaseReportViewModel.getHeaders().observe(this) { result ->
            hideLoading()
            if (result is ApiResult.Success) {
                bindHeaders(result.data)
            } else if (result is ApiResult.Failure) {
                showServerError()
            }
        }
        // Starts the headers request whose answer reaches the observer above; the report id and
        // type come from the subclass.
        mBaseReportViewModel.getCustomizedReportData(getReportId(), getReportType())

        viewMode.reportId = getReportId().toInt()
        database.reportViewModeDao.getReportMode(viewMode.reportId).observe(this) { mode ->
            // With no stored mode the preference default is kept in the same object, which
            // updateReportMode later saves.
            if (mode != null) viewMode = mode else viewMode.mode = userPrefs.getDefaultReportView()
            // Runs on every emission, so the panels match the mode as soon as Room delivers a
            // stored row.
            updatePanelVisibility()
        }
    }

    /**
     * The table is built empty, and loadData fills it; table rows and cards share the same
     * onItemClick.
     */
    private fun bindHeaders(data: ArrayList<Header>) {
        headers = data.filter { it.showable }.sortedWith(BaseReportFragment.HeaderIndexComparator())
        reportAdapter = createTableAdapter(
            findViewById<FixTableLayout>(R.id.fixTableLayout), buildTitleItems(headers), ArrayList(), getCornerText()
        )
        reportAdapter?.setRowClickCallback { _, item -> onItemClick(item) }
        cardAdapter?.itemClickListener = { _, item -> onItemClick(item) }
        loadData()
    }

    /** Mode 0 shows the table, any other value the cards. */
    fun updatePanelVisibility() {
        // The card date bar is shown and hidden together with the card panel.
        val isTableMode = viewMode.mode == 0
        findViewById<View>(R.id.panelTableView).visibility = if (isTableMode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.panelCardView).visibility = if (isTableMode) View.GONE else View.VISIBLE
        findViewById<View>(R.id.panelCardViewDateFilter).visibility = if (isTableMode) View.GONE else View.VISIBLE
    }

    /**
     * Both date bars get the same label, so switching layouts never shows an outdated range.
     */
    private fun showDateRange() {
        val label = formatDateRange(datePosition, fromCalendar, toCalendar)
        findViewById<TextView>(R.id.tvTableViewDateFilterTitle).text = label
        findViewById<TextView>(R.id.tvCardViewDateFilterTitle).text = label
    }

    /**
     * Sends the current range and preset so the dialog opens on them; onActivityResult matches the
     * result by request code 1015.
     */
    private fun openDateFilter() {
        startActivityForResult(
            Intent(this, ReportDateDialogFilter::class.java)
                .putExtra("from", fromCalendar.timeInMillis)
                .putExtra("to", toCalendar.timeInMillis)
                .putExtra("datePosition", datePosition),
            1015
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra falls back to the current time instead of keeping the old range.
            fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            showDateRange()
            // The label is updated before refreshData reloads with the new range.
            refreshData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_base_report, menu)
        // The shared menu's filter item is hidden on this screen.
        menu.findItem(R.id.menu_filter)?.isVisible = false
        // Switching between table and cards is offered only when the user preference allows it.
        menu.findItem(R.id.menu_view_as)?.isVisible = userPrefs.isReportViewOption()
        // Project 48 is the lite version: no export and no scheduling there.
        menu.findItem(R.id.menu_schedule)?.isVisible =
            userPrefs.selectedProjectId != 48 && userPrefs.scheduleScreen.contains(getReportId())
        (menu.findItem(R.id.menu_search)?.actionView as? MySearchView)?.let { searchView ->
            searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
                // Submitting adds nothing, because the filter already runs on each change of text.
                override fun onQueryTextSubmit(query: String): Boolean = true

                // Only the adapter of the current mode is filtered; in table mode before the
                // headers arrive the adapter is null and the text is ignored.
                override fun onQueryTextChange(newText: String): Boolean {
                    (if (viewMode.mode == 0) reportAdapter?.filter else cardAdapter?.filter)?.filter(newText)
                    return true
                }
            })
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built for every item, but only the two exports use it: the period line in dd-MM-yyyy
        // taken from the current range.
        val period = getString(R.string.duration) + ": " + getString(R.string.from) + " " +
            DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time) + " " + getString(R.string.to) + " " +
            DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            R.id.menu_card, R.id.menu_table -> {
                // Only a change is saved, so picking the current layout again does nothing; the
                // panels are switched by the Room observer in onCreate, not here.
                val mode = if (item.itemId == R.id.menu_card) 1 else 0
                if (viewMode.mode != mode) {
                    viewMode.mode = mode
                    mBaseReportViewModel.updateReportMode(viewMode)
                }
            }

            // Both exports read rows from the table adapter, whichever layout is shown.
            R.id.menu_pdf -> PdfExporter<T>(this)
                .export(getReportTitle(), period, getScreenName(), buildTitleItems(headers), reportAdapter?.getData())

            R.id.menu_excel -> ExcelExporter<T>(this)
                .export(getReportTitle(), period, getScreenName(), buildTitleItems(headers), reportAdapter?.getData())

            // Project 48 is checked again here and gets a dialog instead of the schedule screen.
            R.id.menu_schedule -> {
                if (userPrefs.selectedProjectId == 48) {
                    DialogUtils.showSingleButtonDialog(
                        this, "", getString(R.string.this_feature_is_not_available_in_lite_version),
                        getString(R.string.ok), true, null
                    )
                } else {
                    // The schedule screen receives both the summary report id and the detail
                    // report id.
                    startActivity(
                        Intent(this, ScheduleReportDetailActivity::class.java)
                            .putExtra("screenId", getReportId())
                            .putExtra("detailScreenId", getDetailReportId())
                    )
                    // The use is recorded only when the schedule screen is actually opened.
                    saveFeature("report_schedule", getScreenName())
                }
            }
        }
        // Always returns the superclass result, including for items handled above.
        return super.onOptionsItemSelected(item)
    }
}
