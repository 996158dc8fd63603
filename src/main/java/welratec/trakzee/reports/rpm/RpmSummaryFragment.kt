/*
 * Shows the RPM summary report as a sortable, searchable table and drives its loading. Once the
 * view is ready a header request is sent, and when headers arrive the table is built from the
 * showable columns. Rows are then fetched at once when AppHelper reports a single-vehicle list, or
 * only after the user picks vehicles in the filter dialog. Results come back through the
 * activity-scoped RpmViewModel and are appended to the table. The date range in fromCalendar and
 * toCalendar, datePosition, selectedVehicleIds and reportTable are shared by the date picker,
 * filter, row click, search and export paths.
 */
package welratec.trakzee.reports.rpm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter

import app.ViewIds
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.base.ApiResult
import app.dashboard.CustomizedReportViewModel

import java.util.Calendar

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.RPMSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class RpmSummaryFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {
    /**
     * Starts as "0" and is replaced by the vehicle ids given to onFilterApplied; date changes
     * reload with whatever value it holds.
     */
    private var selectedVehicleIds = "0"
    private lateinit var viewModel: RpmViewModel

    private lateinit var customizedReportViewModel: CustomizedReportViewModel
    /**
     * Null until headers arrive and buildTable runs, so every use goes through a safe call.
     */
    private var reportTable: TableAdapter<RPMSummaryItem>? = null
    /**
     * Set only in onCreateOptionsMenu, so the row click callback relies on the menu having been
     * created first.
     */
    private lateinit var searchView: MySearchView
    private var filterDialog: FilterDialog? = null


    /**
     * Date preset handed to the date picker and to formatDateRange; the picker's result replaces
     * it.
     */
    private var datePosition: Int = 1

    private val tag = "RPMSummary"

    override fun getScreenName() = "rpm_summary"

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(
            requireActivity().getString(R.string.rpm_summary), requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
        )
        // Scoped to the activity rather than this fragment, so the summary LiveData outlives the
        // fragment's view.
        viewModel = ViewModelProvider(requireActivity())[RpmViewModel::class.java]
        initViews()
    }

    private fun loadSummary(vehicleIds: String) {
        // When isFeatureAllowed is false no request is made and clearFeatureCache runs instead.
        if (isFeatureAllowed()) {
            // Results are appended with addData, so emptying the table first keeps rows from an
            // earlier range or vehicle set out of the new list.
            reportTable?.clearData()
            viewModel.fetchSummary(vehicleIds, fromCalendar.timeInMillis, toCalendar.timeInMillis)
            dismissProgress()
            reportTable?.clearData()
        } else {
            clearFeatureCache()
        }
    }

    private fun initViews() {
        view?.findViewById<CustomToolbar>(ViewIds.toolbar)?.setNavigationOnClickListener { requireActivity().onBackPressed() }

        requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text = formatDateRange(datePosition, fromCalendar, toCalendar)

        filterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        // Fetch header api
        customizedReportViewModel = ViewModelProvider(this)[CustomizedReportViewModel::class.java]

        // Requests the column headers for report id "1865"; the same id drives the schedule menu
        // and the schedule screen.
        customizedReportViewModel.getCustomizedReportData("1865", "Overview")

        dismissProgress()

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.summaryLiveData.observe(viewLifecycleOwner) { result ->
            handleSummaryResult(result)
        }

        observeHeaders()

        requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).setOnClickListener {
            // Request code 1015 is the one onActivityResult checks; the current range and preset
            // are passed so the picker opens on them.
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java).putExtra("from", fromCalendar.time.time).putExtra("to", toCalendar.time.time).putExtra("datePosition", datePosition), 1015
            )
        }
    }

    private fun buildTable(list: ArrayList<Header>) {
        // Only showable headers become columns, ordered by HeaderIndexComparator.
        val headers = list.filter { it.showable }.sortedWith(HeaderIndexComparator())

        val titles = RPMSummaryItem.getTitleItems(requireActivity(), headers)
        val table = requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout)
        // Each call creates a new adapter with an empty list, so rows and listeners on a previous
        // adapter are left behind and the listeners below must be attached again.
        reportTable = TableAdapter(table, titles, ArrayList(), requireActivity().getString(R.string.master_object))

        setupSortListener()
        setupColumnSortListener()
        setupRowClickListener()
        // Rebuilds the options menu so onCreateOptionsMenu hands the new adapter to the search
        // view.
        requireActivity().invalidateOptionsMenu()
    }

    private fun handleSummaryResult(result: ApiResult<ArrayList<RPMSummaryItem>>) {
        hideLoading()
        when (result) {
            is ApiResult.Success -> {
                val response = result.data
                // Appended rather than replaced; loadSummary clears the table before each fetch.
                reportTable?.addData(response)
            }

            is ApiResult.Failure -> {
                Log.e(tag, "observeSummaryResponse: ${result.exception}")
                // After logging, the raw exception text is shown to the user as a long toast.
                Toast.makeText(requireActivity(), "${result.exception}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun observeHeaders() {
        hideLoading()

        customizedReportViewModel.headerList.observe(
viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    buildTable(result.data)
                    // A single-vehicle list loads straight away with the current
                    // selectedVehicleIds; otherwise the user chooses vehicles first and
                    // onFilterApplied starts the load.
                    if (AppHelper.utils.isSingleVehicleList()) {
                        loadSummary(selectedVehicleIds)
                    } else {
                        filterDialog?.show()
                    }
                }

                is ApiResult.Failure -> ErrorHandler.handle(result, requireActivity() as BaseActivity)
            }
        }
    }

    private fun setupRowClickListener() {
        // item can be null, in which case both vehicle extras are null.
        reportTable?.setRowClickCallback { _: Int, item: RPMSummaryItem? ->
            startActivity(
                Intent(activity, RPMSummaryDetailActivity::class.java).putExtra("from", fromCalendar.time.time).putExtra("to", toCalendar.time.time).putExtra("vehicle_number", item?.vehicle).putExtra("vehicle_id", item?.vehicleId)
            )
            // Clears the saved search text and drops keyboard and search focus before the detail
            // screen takes over.
            prefs.setSearchText("")
            AppHelper.utils.hideKeyboard(activity, requireView().findViewById(ViewIds.toolbar))
            searchView.clearFocus()
        }
    }

    private fun setupSortListener() {
        reportTable?.addFilters(RpmSummaryRowListener())
    }

    private fun setupColumnSortListener() {
        reportTable?.setTitleClickCallback { position: Int, _: String, keyItem: String, _: TextView? ->
            reportTable?.sortByColumn(position, SortByKeyComparator(keyItem))
        }
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only vehicleIds is kept; company and branch ids are not used by this screen.
        this.selectedVehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        loadSummary(selectedVehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // data must be non-null on RESULT_OK; a missing extra falls back to the current time,
            // so a result with neither extra sets both ends of the range to now.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            // A missing preset falls back to 1, the same value the field starts with.
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text = formatDateRange(datePosition, fromCalendar, toCalendar)
            loadSummary(selectedVehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        updateScheduleMenu(menu, "1865")
        val item = menu.findItem(R.id.menu_search)
        // The cast throws if menu_search is missing or its action view is not a MySearchView.
        searchView = item?.actionView as MySearchView
        // reportTable is still null if headers have not arrived; buildTable's
        // invalidateOptionsMenu rebuilds the menu later with the real adapter.
        searchView.setAdapter(reportTable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Rebuilt on every menu click; gives the current range as dd-MM-yyyy dates for the export
        // subtitle.
        val subTitle = "${requireActivity().getString(R.string.duration)}: " + "${requireActivity().getString(R.string.from)} " + "${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)} " + "${requireActivity().getString(R.string.to)} " + DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            R.id.menu_excel -> {
                // Exports the rows the table holds now, passing null if the table was never built.
                ExcelExporter<RPMSummaryItem>(
                    requireActivity()
                ).export(
                    requireActivity().getString(R.string.rpm_summary),
                    subTitle,
                    "rpm_summary",
                    RPMSummaryItem.getAlTitleItem(),
                    reportTable?.getData()
                )
            }

            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(requireActivity(), requireView().findViewById(ViewIds.toolbar))
                filterDialog?.show()
            }

            R.id.menu_pdf -> {
                PdfExporter<RPMSummaryItem>(
                    requireActivity()
                ).export(
                    requireActivity().getString(R.string.rpm_summary),
                    subTitle,
                    "rpm_summary",
                    RPMSummaryItem.getAlTitleItem(),
                    reportTable?.getData()
                )
            }

            R.id.menu_schedule -> {
                openScheduleReportDetail("1865")
                saveFeature("report_schedule", getScreenName())
            }
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item)
    }


}
