/*
 * Shows an engine temperature summary table for vehicles over a chosen date range. On view
 * creation it sets the date title, creates the filter dialog and asks the view model for the
 * column headers of report "2678". Each header result builds a fresh TableAdapter, then either
 * fetches rows at once or opens the filter dialog. Applying a filter or picking a new range sets
 * filterType to "Filter" and refetches through vtsService, which fills the adapter. Row taps open
 * the detail screen, and the menu exports the adapter's rows, opens the filter dialog or schedules
 * the report.
 */
package welratec.trakzee.reports.enginetemperature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.table.TableAdapter

import java.util.Calendar
import java.util.Comparator

import app.ViewIds
import app.base.ApiResult
import app.base.BasePresenter
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.EngineTempretureSummaryModel
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class EngineTemperatureFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    /**
     * Vehicle ids from the filter dialog. They stay null until onFilterApplied runs, so a
     * single-vehicle fetch or a date change before any filter passes null to the service.
     */
    private var vehicleIds: String? = null
    private var summaryAdapter: TableAdapter<EngineTempretureSummaryModel>? = null
    private var filterDialog: FilterDialog? = null
    /**
     * Preset range index, exchanged with the date dialog and the detail screen. A missing extra
     * reads back as 1.
     */
    private var datePosition: Int = 1
    /**
     * Assigned only in onCreateOptionsMenu. The row click handler calls clearFocus on it, so a row
     * tap before the menu exists throws UninitializedPropertyAccessException.
     */
    private lateinit var searchView: MySearchView
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    /**
     * Request type sent to the service. It is "Open" for the first load, becomes "Filter" after a
     * filter or date change, and is never set back.
     */
    private var filterType = "Open"

    override fun onViewReady(rootView: View, savedInstance: Bundle?) {
        setupToolbar(requireActivity().getString(R.string.ENGINE_TEMPERATURE), requireView().findViewById(
            ViewIds.toolbar))
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_report_main
    }

    private fun initViews() {
        requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
            formatDateRange(
                datePosition,
                fromCalendar,
                toCalendar
            )
        // The filter dialog gets the report id as an Int, while the view model call below takes
        // the same id as a string.
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this, "2678".toInt())
        mCustomizedReportViewModel = ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // Headers arrive asynchronously through headerList, which observeViewModel subscribes to
        // next.
        mCustomizedReportViewModel.getCustomizedReportData("2678", "Overview")
        dismissProgress()
        observeViewModel()
        requireView().findViewById<AppCompatImageButton>(ViewIds.dateFilterButton)
            .setOnClickListener { view: View? ->
                startActivityForResult(Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition), 1015)
            }
    }


    private fun observeViewModel() {
        hideLoading()
        // Runs on every headerList emission, and each success rebuilds the table and starts a
        // fetch or shows the dialog again.
        mCustomizedReportViewModel.headerList.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                 // Unchecked cast. A success payload that is not an ArrayList throws
                 // ClassCastException here.
                 val  headerList =result.data as ArrayList<Header>
                    buildTable(headerList)
                    // For a single-vehicle account rows are fetched immediately with the current
                    // vehicleIds. Otherwise the user must pick vehicles first, and onFilterApplied
                    // does the fetch.
                    if (AppHelper.utils.isSingleVehicleList()) fetchReport(vehicleIds) else filterDialog?.show()
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }
            }
        }
    }

    private fun buildTable(alHeader: ArrayList<Header>) {
        // Only showable headers become titles, ordered by their index field. For example, indexes
        // 3, 1, 2 appear as columns 1, 2, 3.
        val alTitleItem = EngineTempretureSummaryModel.getTitleItems(
            requireActivity(), alHeader
                .filter { it.showable }
                .sortedWith(HeaderIndexComparator()))
        // A new adapter starts with no rows, and fetchReport supplies them later.
        summaryAdapter = TableAdapter(
            requireView().findViewById(ViewIds.fixTableLayout),
            alTitleItem,
            arrayListOf(),
            requireActivity().getString(R.string.master_object)
        )
        // Rebuilding the menu lets onCreateOptionsMenu point the search view at this new adapter.
        requireActivity().invalidateOptionsMenu()
        setSortListener()
        setColumnFilterListener()
        setItemClickListener()
    }

    /**
     * Although generic, it casts both arguments to Header, so any other element type throws
     * ClassCastException.
     */
    private class HeaderIndexComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return compareValues((first as Header).index, (second as Header).index)
        }
    }

    private fun setSortListener() {
        summaryAdapter?.addFilters(SortListener())
    }

    /**
     * Registered through addFilters and declares no members of its own.
     */
    private class SortListener : TableAdapter.FilterConsumer<EngineTempretureSummaryModel>

    private fun setColumnFilterListener() {
        /**
         * A tapped title sorts by that column's key, which is mapped below to the matching model
         * getter.
         */
        summaryAdapter?.setTitleClickCallback { col: Int, _: String, keyItem: String, _: TextView? ->
            summaryAdapter?.sortByColumn(col,
                Comparator { o1: EngineTempretureSummaryModel, o2: EngineTempretureSummaryModel ->
                    when (keyItem) {
                        "idle" -> {
                            // Passing true makes text columns compare case-insensitively, so "abc"
                            // and "ABC" compare equal.
                            o1.getIdle().compareTo(o2.getIdle(), true)
                        }
                        "object" -> {
                            o1.getObjectNumber().compareTo(o2.getObjectNumber(), true)
                        }
                        "no_of_times_above_ideal" -> {
                            // Count, distance and temperature columns use the natural compareTo of
                            // their getter's return type.
                            o1.getNoAboveIdeal().compareTo(o2.getNoAboveIdeal())
                        }
                        "no_of_times_below_ideal" -> {
                            o1.getNoBelowIdeal().compareTo(o2.getNoBelowIdeal())
                        }
                        "distance" -> {
                            o1.getDistance().compareTo(o2.getDistance())
                        }
                        "max_temperature" -> {
                            o1.getMaxTemperature().compareTo(o2.getMaxTemperature())
                        }
                        "min_temperature" -> {
                            o1.getMinTemperature().compareTo(o2.getMinTemperature())
                        }
                        "running" -> {
                            o1.getRunning().compareTo(o2.getRunning(), true)
                        }
                        else -> {
                            // Unrecognised keys make every pair compare equal, so the sort imposes
                            // no order.
                            0
                        }
                    }
                })
        }
    }

    private fun setItemClickListener() {
        // Passes the tapped row model and the current range to the detail activity.
        summaryAdapter?.setRowClickCallback { pos: Int, mModel: EngineTempretureSummaryModel ->
            startActivity(Intent(activity, EngineTemperatureDetailActivity::class.java)
                .putExtra("EngineTemperatureData", mModel) // Pass the object
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time).putExtra("datePosition", datePosition))
            // Clears stored search text, restyles the toolbar and drops search focus so the list
            // is reset on return.
            prefs.setSearchText("")
            AppHelper.utils.applyToolbarStyle(activity, requireView().findViewById(ViewIds.toolbar))
            searchView.clearFocus()
        }
    }

    /**
     * Callback from FilterDialog. It stores the chosen vehicle ids, refreshes the menu, marks the
     * request as filtered and reloads.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        filterType = "Filter"
        fetchReport(this.vehicleIds)
        saveFeature("report_filter", getScreenName());
    }

    private fun fetchReport(vehicleId: String?) {
        // If the feature is not allowed, no request is made and the feature cache is cleared
        // instead.
        if (isFeatureAllowed()) {
            dismissProgress()
            // Old rows are dropped first, so the table is empty until onSuccess adds the new ones.
            summaryAdapter?.clearData()
            // Both range ends are sent as "dd-MM-yyyy HH:mm:ss" text. The call runs on the io
            // scheduler and delivers on the main thread, where the adapter touches views.
            vtsService.getEngineTemperaturesSummary(
                prefs.companyId,
                DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
                DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
                vehicleId,
                filterType,
                prefs.loginType
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<EngineTempretureSummaryModel>>>(
                    this@EngineTemperatureFragment) {
                    override fun onSuccess(response: ApiResponse<ArrayList<EngineTempretureSummaryModel>>) {
                        prefs.searchText = ""
                        // Null data leaves the cleared table empty. Otherwise rows are appended to
                        // it.
                        response.data?.let { summaryAdapter?.addData(it) }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picker result with RESULT_OK is handled, so cancelling keeps the old range.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // data!! throws if RESULT_OK arrives without an intent. Missing extras fall back to
            // the current time.
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            filterType = "Filter"
            // Refetches with the last filtered vehicle ids, or null if no filter was applied yet.
            fetchReport(vehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        searchView =
            menu.findItem(R.id.menu_search)?.actionView as MySearchView
        // Search works on the current adapter, which is null until headers have loaded.
        searchView.adapter = summaryAdapter
        updateScheduleMenu(menu, "2678")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Export subtitle built from the range at day precision, "dd-MM-yyyy", for both ends.
        val tmNameDate =
            requireActivity().getString(R.string.duration) + ": " + requireActivity().getString(
                R.string.from
            ) + " " + DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time) + " " + requireActivity().getString(
                R.string.to
            ) + " " + DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)

        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.applyToolbarStyle(requireActivity(), requireView().findViewById(ViewIds.toolbar))
                filterDialog?.show()
            }

            R.id.menu_pdf -> {
                // Exports whatever rows the adapter holds, using the model's own title list rather
                // than the server headers.
                PdfExporter<EngineTempretureSummaryModel>(requireActivity()).export(
                    requireActivity().getString(R.string.engine_temperature_summary),
                    tmNameDate,
                    "engine_temperature_summary",
                    EngineTempretureSummaryModel.getAlTitleItem(),
                    summaryAdapter?.getData()
                )
            }

            R.id.menu_excel -> {
                ExcelExporter<EngineTempretureSummaryModel>(requireActivity()).export(
                    requireActivity().getString(R.string.engine_temperature_summary),
                    tmNameDate,
                    "engine_temperature_summary",
                    EngineTempretureSummaryModel.getAlTitleItem(),
                    summaryAdapter?.getData()
                )
            }

            R.id.menu_schedule -> {
                // overview report id and its detail report id
                openScheduleReportDetail("2678", "2679")
                saveFeature("report_schedule", getScreenName());
            }
        }
        // Always delegates to super and returns its result, even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun getScreenName(): String {
        return "engine_temperature_summary"
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
