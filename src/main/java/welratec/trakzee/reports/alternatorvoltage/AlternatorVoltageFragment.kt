/*
 * Shows a table of per-vehicle alternator voltage summaries for a date range, with filtering,
 * column sorting, search, a detail screen and Excel/PDF export. The column headers for report 2680
 * are requested through the view model first. When they arrive, buildTable creates the
 * TableAdapter. Then the rows are either fetched at once for a single-vehicle list, or the filter
 * dialog opens and onFilterApplied triggers the fetch. Changing the filter or the date range sets
 * reportMode to "Filter" and refetches using the shared fromCalendar, toCalendar, datePosition and
 * vehicleIds.
 */
package welratec.trakzee.reports.alternatorvoltage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.base.ApiResult
import app.base.BasePresenter
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AlternatorVoltageSummaryModel
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class AlternatorVoltageFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    companion object {
        /**
         * Picks out the date dialog's result in onActivityResult.
         */
        private const val REQUEST_CODE_DATE = 1015
    }

    /**
     * Assigned only in onCreateOptionsMenu, and the row click callback uses it, so it must be set
     * before any row is clicked.
     */
    private lateinit var searchView: MySearchView
    private var adapter: TableAdapter<AlternatorVoltageSummaryModel>? = null
    /**
     * Stays null until onFilterApplied runs, so a single-vehicle load, or a date change made
     * before any filter, sends null.
     */
    private var vehicleIds: String? = null
    private var filterDialog: FilterDialog? = null
    /**
     * Preset index passed to the date dialog, read back from its result and used by
     * formatDateRange for the title. It falls back to 1 both here and when the result lacks it.
     */
    private var datePosition = 1
    private lateinit var reportViewModel: CustomizedReportViewModel
    /**
     * Sent with every summary request: "Open" for the automatic first load, switched to "Filter"
     * by a filter or date change and never reset.
     */
    private var reportMode: String = "Open"
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(requireActivity().getString(R.string.ALTERNATOR_VOLTAGE), requireView().findViewById<CustomToolbar>(ViewIds.toolbar))
        initViews()
    }

    override fun getLayoutId() = R.layout.fragment_master_report_main

    override fun getScreenName() = "battery_voltage_summary"

    private fun initViews() {
        // Shows the range held in the base fragment's calendars before anything loads.
        requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text = formatDateRange(datePosition, fromCalendar, toCalendar)
        // The same report id 2680 also keys the header request, the schedule menu and the schedule
        // screen.
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this, "2680".toInt())
        reportViewModel = ViewModelProvider(this)[CustomizedReportViewModel::class.java]
        // Runs asynchronously; the result comes back through headerList, which drives the first
        // load.
        reportViewModel.getCustomizedReportData("2680","Overview")
        dismissProgress()
        observeViewModel()

        // Opens the date dialog preset with the current range and preset index; its result returns
        // under REQUEST_CODE_DATE.
        requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.timeInMillis).putExtra("to", toCalendar.timeInMillis).putExtra("datePosition", datePosition),
                REQUEST_CODE_DATE
            )
        }
    }

    private fun observeViewModel() {
        hideLoading()
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        reportViewModel.headerList.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    // Built before fetching so that clearData and addData in fetchSummary reach a
                    // real adapter rather than a null one.
                    buildTable(result.data)
                    // A single-vehicle list loads immediately with vehicleIds still null.
                    // Otherwise the user picks vehicles in the filter dialog.
                    if (AppHelper.utils.isSingleVehicleList()) {
                        fetchSummary(vehicleIds)
                    } else {
                        filterDialog?.show()
                    }
                }
                is ApiResult.Failure -> {
                    // No table is built on failure, so later adapter calls do nothing.
                    ErrorHandler.handleError(result, requireActivity() as BaseActivity)
                }

                else -> {}
            }
        })

    }

    private fun buildTable(list: ArrayList<Header>) {
        // Keeps showable headers in ascending index order, e.g. indexes 3, 1, 2 become columns 1,
        // 2, 3. The table starts with no rows.
        val filteredList = list.filter { it.showable }.sortedWith(HeaderIndexComparator())
        adapter = TableAdapter(
            requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout),
            AlternatorVoltageSummaryModel.getTitleItems(requireActivity(),filteredList),
            ArrayList(),
            requireActivity().getString(R.string.master_object)
        )
        // Recreates the options menu so onCreateOptionsMenu hands the new adapter to the search
        // view.
        requireActivity().invalidateOptionsMenu()
        attachRowCallback()
        attachSortComparator()
        attachRowClickListener()
    }

    private fun attachRowClickListener() {
        // Passes the clicked row under "EngineTemperatureDetailData" with the same range extras
        // the date dialog gets. It then clears the saved search text, restyles the toolbar and
        // drops search focus.
        adapter?.setRowClickCallback { i, item ->
            startActivity(
                Intent(activity, AlternatorVoltageDetailActivity::class.java)
                    .putExtra("EngineTemperatureDetailData", item)
                    .putExtra("from", fromCalendar.timeInMillis).putExtra("to", toCalendar.timeInMillis).putExtra("datePosition", datePosition)
            )
            prefs.searchText = ""
            AppHelper.utils.applyToolbarStyle(activity, requireView().findViewById<CustomToolbar>(ViewIds.toolbar))
            searchView.clearFocus()
        }
    }

    private fun attachRowCallback() {
        // Registers a FilterConsumer that overrides nothing, relying on the interface's defaults.
        adapter?.addFilters(object : TableAdapter.FilterConsumer<AlternatorVoltageSummaryModel> {})
    }

    private fun attachSortComparator() {
        // A click on title column i sorts by that column's key; keys SummaryKeyComparator does not
        // know compare every row as equal.
        adapter?.setTitleClickCallback { i, _, keyItem, _ -> adapter?.sortByColumn(i, SummaryKeyComparator(keyItem)) }
    }

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // Kept so that later date changes reuse this selection.
        this.vehicleIds=vehicleIds
        requireActivity().invalidateOptionsMenu()
        reportMode = "Filter"
        fetchSummary(this.vehicleIds)
        saveFeature("report_filter",getScreenName())
    }

    private fun fetchSummary(vehicleIds: String?) {
        // When the feature is not allowed, no request is made and the current rows stay.
        if (isFeatureAllowed()) {
            dismissProgress()
            // Cleared before the request so rows from the previous range or filter are not shown.
            adapter?.clearData()
            // Sends both bounds as "dd-MM-yyyy HH:mm:ss" text, works on the IO scheduler and
            // delivers on the main thread, where the adapter is updated.
            vtsService
                .getAlternateVoltageSummary(
                    prefs.userId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
                    vehicleIds, reportMode,
                    prefs.companyId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<AlternatorVoltageSummaryModel>>>(this) {
                    override fun onSuccess(res: ApiResponse<ArrayList<AlternatorVoltageSummaryModel>>) {
                        prefs.searchText = ""
                        // A null data field leaves the cleared table empty.
                        res.data?.let { adapter?.addData(it) }
                    }
                })
        } else {
            clearFeatureCache()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result applies the range; a cancel leaves it unchanged.
        if (requestCode == REQUEST_CODE_DATE && resultCode == Activity.RESULT_OK) {
            // Missing extras make both ends default to the current time.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition",1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text = formatDateRange(datePosition, fromCalendar, toCalendar)
            reportMode = "Filter"
            // Refetches with the last vehicle selection, which may still be null.
            fetchSummary(vehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val myActionMenuItem = menu.findItem(R.id.menu_search)
        searchView = myActionMenuItem?.actionView as MySearchView
        // Null until headers load; buildTable re-runs this through invalidateOptionsMenu.
        searchView.adapter = adapter
        updateScheduleMenu(menu,"2680")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Export subtitle built from localized words, e.g. "Duration: From <from> To <to>", with
        // dates only and no time.
        val tile =
            requireActivity().getString(R.string.duration) + ": " + requireActivity().getString(R.string.from) + " " + DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time) + " " + requireActivity().getString(R.string.to) + " " + DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            // Both exports use the full column set from getAlTitleItem rather than the showable
            // headers, plus the adapter's current rows, which are null if no table was built.
            R.id.menu_excel -> {
                ExcelExporter<AlternatorVoltageSummaryModel>(requireActivity()).export(requireActivity().getString(R.string.alternator_voltage_summary),tile,getScreenName(), AlternatorVoltageSummaryModel.getAlTitleItem(),adapter?.getData())
            }
            R.id.menu_pdf -> {
                PdfExporter<AlternatorVoltageSummaryModel>(requireActivity()).export(requireActivity().getString(R.string.alternator_voltage_summary),tile,getScreenName(), AlternatorVoltageSummaryModel.getAlTitleItem(),adapter?.getData())
            }
            R.id.menu_filter -> {
                AppHelper.utils.applyToolbarStyle(requireActivity(), requireView().findViewById<CustomToolbar>(ViewIds.toolbar))
                filterDialog?.show()
            }
            R.id.menu_schedule->{
                // Also records the schedule action under this screen's name.
                openScheduleReportDetail("2680","2681")
                saveFeature("report_schedule",getScreenName())
            }
        }
        // Always returns the base result, even for items handled above.
        return super.onOptionsItemSelected(item)
    }
}
