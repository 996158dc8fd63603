/*
 * Shows a rent summary report as a sortable table for a chosen date range and set of filters.
 * onViewReady sets up the toolbar, then initFilterAndTable builds the filter dialog and the table
 * adapter and opens the dialog straight away. Data is requested only from onFilterApplied or from
 * onActivityResult after the date picker returns. Both of those set reportType to "Filter" before
 * calling loadReportData, which fetches on the io scheduler and appends rows on the main thread.
 * The same adapter feeds sorting, the search view, row clicks and the PDF and Excel exports.
 */
package welratec.trakzee.vor.reports.rentsummary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.prosoftek.prosoftektrackingpro.R

import com.welratec.report.overview.table.TableAdapter

import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.report.model.RentSummaryItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_master_report_main.*

import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.FilterDialog
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class RentSummaryFragment : BaseScreenFragment(), FilterDialog.FilterListener {
    /**
     * Stays null until initFilterAndTable runs, so every use goes through a safe call.
     */
    private var tableAdapter: TableAdapter<RentSummaryItem>? = null
    /**
     * These three values are passed unchanged to getRentSummary and stay null until the filter
     * dialog first reports back.
     */
    private var searchQuery: String? = null
    private var branchIds: String? = null
    private var vehicleModelIds: String? = null
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(getString(R.string.RENT_SUMMARY), toolbar)
        initFilterAndTable()
    }

    private var filterDialog: FilterDialog? = null
    /**
     * The date preset index, sent to the date picker and the detail screen; 1 is also the fallback
     * when the picker returns no index.
     */
    private var datePosition: Int = 1
    private fun initFilterAndTable() {
        // Uses the base class calendars, so the title shows the range before any data is loaded.
        tvDateFilterTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)
        // The cast requires the host activity to be a BaseActivity.
        filterDialog = FilterDialog(requireActivity() as BaseActivity, R.style.FullScreenDialogFilter).apply {
            setFilterListener(this@RentSummaryFragment)
        }
        tableAdapter = TableAdapter<RentSummaryItem>(
            fixTableLayout,
            RentSummaryItem.FACTORY.buildColumns(requireActivity()),
            ArrayList(),
            requireActivity().getString(R.string.company)
        ).apply {
            addFilters(RentTableListener())
            // Sorts the rows by the tapped header column
            setHeaderCallback { columnIndex, _, _ ->
                tableAdapter?.sortByColumn(columnIndex) { lhs, rhs ->
                    when (columnIndex) {
                        // Columns 0 to 3 compare text ignoring case, so "alpha" sorts before
                        // "Beta"; an unknown index returns 0 and leaves that pair unordered.
                        0 -> {
                            lhs.companyName.compareTo(rhs.companyName, true)
                        }
                        1 -> {
                            lhs.branchName.compareTo(rhs.branchName, true)
                        }
                        2 -> {
                            lhs.vehicleModel.compareTo(rhs.vehicleModel, true)
                        }
                        3 -> {
                            lhs.vehicle.compareTo(rhs.vehicle, true)
                        }
                        4 -> {
                            // Compared as numbers, so 9 comes before 10, where text order would
                            // put "10" first.
                            lhs.noOfTimeRented.compareTo(rhs.noOfTimeRented)
                        }
                        else -> {
                            0
                        }
                    }
                }
            }
            // Passes the tapped row and the current range and preset, so the detail screen covers
            // the same period.
            setRowClickCallback { rowIndex, packet ->
                startActivity(Intent(activity, RentDetailActivity::class.java)
                    .putExtra("rentSummaryData", packet)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition))
                prefs.setSearchText("")
            }
        }
        btnDateFilter.setOnClickListener {
            // 1015 is the request code handled in onActivityResult
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition), 1015
            )
        }
        // Opened at once, so the first fetch waits until the user applies filters.
        filterDialog?.show()
    }

    /**
     * Sent as the last request argument; both callers set it to "Filter" before loading.
     */
    private var reportType: String = "Open"
    private fun loadReportData() {
        // When the feature is not allowed, no request is made and the feature cache is cleared
        // instead.
        if (isFeatureAllowed()) {
            dismissProgress()
            // onSuccess appends with addData, so the old rows must be cleared first or they would
            // mix with the new ones.
            tableAdapter?.clearData()
            // Both bounds are sent as local date-time text in the same pattern, taken from the
            // base class calendars.
            vtsService.getRentSummary(
                prefs.getUserId(),
                DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time),
                DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time),
                searchQuery,
                branchIds,
                vehicleModelIds,
                reportType
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<RentSummaryItem>>(this@RentSummaryFragment) {
                    override fun onSuccess(response: ApiResponse<RentSummaryItem>) {
                        prefs.setSearchText("")
                        // With null data the table stays empty, because it was cleared before the
                        // request.
                        response.data?.let {
                            tableAdapter?.addData(it.getRentSummary())
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    override fun getScreenName(): String = "rent_summary"
    /**
     * Stores the dialog's choices before reloading, because loadReportData reads these fields
     * directly.
     */
    override fun onFilterApplied(query: String?, sBranchIds: String, sVehicleModelIds: String) {
        this.searchQuery = query
        this.branchIds = sBranchIds
        this.vehicleModelIds = sVehicleModelIds
        // Rebuilds the menu so onCreateOptionsMenu binds the search view to the adapter again.
        requireActivity().invalidateOptionsMenu()
        reportType = "Filter"
        loadReportData()
        saveFeature("report_filter", getScreenName())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_report_main
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to the current time for that bound.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            tvDateFilterTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)
            reportType = "Filter"
            // Reloads with the new range while keeping the last search and id filters.
            loadReportData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        (menu.findItem(R.id.menu_search)?.actionView as MySearchView).setAdapter(tableAdapter)
        updateScheduleMenu(menu, "2738")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // One header line shared by both exports, with both dates in day-month-year form.
        val duration =
            "${requireActivity().getString(R.string.duration)}: ${requireActivity().getString(R.string.from)} ${
                DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)
            } ${
                requireActivity().getString(R.string.to)
            } ${
                DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
            }"
        when (item.itemId) {
            R.id.menu_pdf -> {
                // Exports whatever rows the adapter currently holds, using the same column set as
                // the table.
                PdfExporter<RentSummaryItem>(requireActivity()).export(
                    getString(R.string.rent_summary), duration, "rent_summary",
                    RentSummaryItem.FACTORY.buildColumns(requireActivity()), tableAdapter?.data
                )
            }
            R.id.menu_excel -> {
                ExcelExporter<RentSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.rent_summary), duration, "rent_summary",
                    RentSummaryItem.FACTORY.buildColumns(requireActivity()), tableAdapter?.data
                )
            }
            R.id.menu_filter -> {
                // Hides the keyboard from the search field so it does not cover the full-screen
                // dialog.
                AppHelper.utils.hideKeyboard(requireActivity(), toolbar)
                filterDialog?.show()
            }
            R.id.menu_schedule -> {
                openScheduleReportDetail("2741", "2742")
                saveFeature("report_schedule", getScreenName())
            }
        }
        // Always defers to the base class, whether or not an item matched above.
        return super.onOptionsItemSelected(item)
    }
}
