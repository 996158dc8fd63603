/*
 * Shows a vehicle utilization summary table that the user filters by branch, vehicle model and
 * date range, and can export as PDF or Excel. setupViews builds the table adapter, wires header
 * sorting and row taps to a detail screen, and opens the filter dialog at once. Applying filters
 * (onFilterApplied) or picking dates (onActivityResult with request 1015) stores the criteria in
 * fields and calls loadReport. loadReport fetches on an IO thread and fills the adapter on the
 * main thread. The criteria fields, together with fromCalendar and toCalendar, are the shared
 * state that every request, detail launch and export reads.
 */
package welratec.trakzee.vor.reports.vehicleutilization

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.report.model.VehicleUtilizationSummaryItem
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.FilterDialog
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

/**
 * Receives FilterDialog callbacks through onFilterApplied, so the dialog shown from setupViews and
 * from the filter menu routes its selection back here.
 */
class VehicleUtilizationFragment : BaseScreenFragment(), FilterDialog.FilterListener {

    /**
     * Null until setupViews runs; uses go through ?. so calls made before the view is ready do
     * nothing.
     */
    private var adapter: TableAdapter<VehicleUtilizationSummaryItem>? = null
    private var filterDialog: FilterDialog? = null
    /**
     * Set from the branch name the filter dialog returns and sent as the search argument of the
     * summary request.
     */
    private var searchQuery: String? = null
    private var branchIds: String? = null
    private var vehicleModelIds: String? = null
    /**
     * Index of the preset date range; it starts at 1, is passed to the date dialog and is read
     * back from it, falling back to 1 if the result omits it.
     */
    private var datePosition = 1
    /**
     * Sent with each request; it starts as Open and becomes Filter once the user applies filters
     * or picks a date range.
     */
    private var status = "Open"

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun getScreenName(): String = "vehicle_utilization_summary"
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = getString(R.string.VEHICLE_UTILIZATION)
        setupToolbar(title, requireView().findViewById<CustomToolbar>(R.id.toolbar))
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).let {
            // Header shows the range currently held in fromCalendar and toCalendar.
            it.text = formatDateRange(datePosition, fromCalendar, toCalendar)
        }
        val baseActivity = requireActivity() as BaseActivity
        filterDialog = FilterDialog(baseActivity, R.style.FullScreenDialogFilter)
        filterDialog?.setFilterListener(this)
        val columns =
            VehicleUtilizationSummaryItem.FACTORY.buildColumns(requireActivity())
        // Starts with an empty list; rows arrive only through loadReport.
        adapter = TableAdapter(
            requireView().findViewById<FixTableLayout>(R.id.fixTableLayout),
            columns,
            ArrayList(),
            requireActivity().getString(R.string.company)
        )
        adapter?.apply {
            addFilters(EmptyOverviewListener())
            // Tapping a header sorts rows by that column index using SortComparator.
            setHeaderCallback { column, _, _ ->
                adapter?.sortByColumn(column, SortComparator(column))
            }
            // Passes the tapped row plus the current range, as epoch milliseconds, and
            // datePosition so the detail screen opens on the same period.
            setRowClickCallback { _, item ->
                startActivity(
                    Intent(
                        activity, VehicleUtilizationDetailActivity::class.java
                    ).putExtra("vehicleUtilizationData", item).putExtra("from", fromCalendar.time.time)
                        .putExtra("to", toCalendar.time.time).putExtra("datePosition", datePosition)
                )
                prefs.setSearchText("")
            }
        }
        requireView().findViewById<AppCompatImageButton>(R.id.btnDateFilter).setOnClickListener {
            // Request code 1015 is matched in onActivityResult to apply the chosen range.
            startActivityForResult(
                Intent(
                    requireActivity(), ReportDateDialogFilter::class.java
                ).putExtra("from", fromCalendar.time.time).putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition), 1015
            )
        }
        // In this class loadReport runs only from onFilterApplied and onActivityResult, so the
        // first load waits for the user to act on this dialog or the date picker.
        filterDialog?.show()
    }

    /**
     * Replaces the table contents with a fresh summary for the current range and filter fields;
     * when isFeatureAllowed is false no request is made and clearFeatureCache runs instead.
     */
    private fun loadReport() {
        if (isFeatureAllowed()) {
            dismissProgress()
            // Cleared before the request, so the table stays empty until a response arrives.
            adapter?.clearData()
            vtsService.getVehicleUtilizationSummary(
                prefs.userId,
                DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time),
                DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time),
                searchQuery,
                branchIds,
                vehicleModelIds,
                status
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<VehicleUtilizationSummaryItem>>(this) {
                    override fun onSuccess(response: ApiResponse<VehicleUtilizationSummaryItem>) {
                        prefs.setSearchText("")
                        // A null data body leaves the table empty.
                        response.data?.run {
                            adapter?.addData(vehicleUtilizationSummary)
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    // Orders table rows by the tapped header column.
    private class SortComparator(private val column: Int) :
        java.util.Comparator<VehicleUtilizationSummaryItem> {
        override fun compare(
            lhs: VehicleUtilizationSummaryItem, rhs: VehicleUtilizationSummaryItem
        ): Int = when (column) {
            0 -> lhs.company.compareTo(rhs.company, true)
            1 -> lhs.branch.compareTo(rhs.branch, true)
            2 -> lhs.vehicleModel.compareTo(rhs.vehicleModel, true)
            3 -> lhs.noOfVehicle.compareTo(rhs.noOfVehicle)
            4 -> lhs.noOfTimeRent.compareTo(rhs.noOfTimeRent)
            5 -> lhs.longestRentDuration.compareTo(rhs.longestRentDuration, true)
            6 -> lhs.totalRentDuration.compareTo(rhs.totalRentDuration, true)
            7 -> lhs.longestDistance.compareTo(rhs.longestDistance)
            8 -> lhs.totalDistance.compareTo(rhs.totalDistance)
            else -> 0
        }
    }

    /**
     * Stores the dialog's selection before calling loadReport, which reads these fields when
     * building the request.
     */
    override fun onFilterApplied(branchName: String?, sBranchIds: String, sVehicleModelIds: String) {
        searchQuery = branchName
        this.branchIds = sBranchIds
        this.vehicleModelIds = sVehicleModelIds
        requireActivity().invalidateOptionsMenu()
        status = "Filter"
        loadReport()
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the date dialog is handled; a cancelled dialog leaves the
        // range and the table untouched.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to the current time, so when both are absent from and to
            // collapse to now.
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle)
                .let {
                    it.text = formatDateRange(datePosition, fromCalendar, toCalendar)
                }
            status = "Filter"
            loadReport()
        }
    }

    /**
     * Hands the adapter to the search view so typed text can act on the table; 2741 is the same
     * code passed first to openScheduleReportDetail.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val menuItem = menu.findItem(R.id.menu_search)
        val view = menuItem?.actionView as MySearchView
        view.setAdapter(adapter)
        updateScheduleMenu(menu, "2741")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every menu tap, though only the PDF and Excel branches use it; both dates
        // appear as day-month-year.
        val header =
            "${requireActivity().getString(R.string.duration)}: ${requireActivity().getString(R.string.from)} ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy", fromCalendar.time
                )
            } ${requireActivity().getString(R.string.to)} ${DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)}"
        when (item.itemId) {

            R.id.menu_schedule -> {
                openScheduleReportDetail("2741", "2742")
                saveFeature("report_schedule", getScreenName())
            }

            R.id.menu_filter -> {
                AppHelper.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById<CustomToolbar>(R.id.toolbar)
                )
                filterDialog?.show()
            }

            // Exports the rows currently held by the adapter, with columns built fresh from the
            // factory.
            R.id.menu_pdf -> {
                PdfExporter<VehicleUtilizationSummaryItem>(
                    requireActivity()
                ).export(
                    getString(R.string.vehicle_utilization),
                    header,
                    getScreenName(),
                    VehicleUtilizationSummaryItem.FACTORY.buildColumns(requireActivity()),
                    adapter?.data
                )
            }

            R.id.menu_excel -> {
                ExcelExporter<VehicleUtilizationSummaryItem>(
                    requireActivity()
                ).export(
                    requireActivity().getString(R.string.vehicle_utilization),
                    header,
                    getScreenName(),
                    VehicleUtilizationSummaryItem.FACTORY.buildColumns(requireActivity()),
                    adapter?.data
                )
            }
        }
        // Each branch falls through to the superclass call rather than returning true itself.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passed to addFilters in setupViews; it declares no members of its own.
     */
    class EmptyOverviewListener : TableAdapter.FilterConsumer<VehicleUtilizationSummaryItem>
}
