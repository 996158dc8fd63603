/*
 * Shows a temperature summary as a sortable, searchable table. The header request through the view
 * model comes first, and its observer builds the table adapter. Only after that do report requests
 * for the chosen date range and vehicles fill the rows. Several methods share the same state: the
 * date range, datePosition, vehicleIds and mode are used by the filter dialog, the date dialog,
 * the report request, the detail screen and the exports. The adapter and the search view can be
 * created in either order, so each creation point binds the search view to the adapter only when
 * the other already exists.
 */
package welratec.trakzee.reports.temperature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.base.BasePresenter
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import app.dashboard.CustomizedReportViewModel
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_master_report_main.*
import java.util.Calendar
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.MasterTemperatureSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class TemperatureSummaryReportFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    /**
     * Built in setupTableFromHeaders each time headers arrive, and replaced on every later
     * arrival.
     */
    private lateinit var adapter: TableAdapter<MasterTemperatureSummaryItem>
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    /**
     * Set only by the filter dialog. Until a filter is applied, report requests send an empty
     * string.
     */
    private var vehicleIds: String = ""
    private lateinit var filterDialog: FilterDialog
    /**
     * Assigned in onCreateOptionsMenu and reassigned each time the menu is rebuilt.
     */
    private lateinit var searchView: MySearchView
    /**
     * Preset index sent to the date dialog and formatDateRange. It is also the fallback when the
     * dialog result carries no preset.
     */
    private var datePosition = 1
    // Sent with the report request; switches to "Filter" once the user applies a filter or date range
    private var mode = "Open"

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_report_main
    }

    override fun getScreenName(): String {
        return "temperature_summary"
    }

    override fun onViewReady(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        setupToolbar(
            requireActivity().getString(R.string.TEMPERATURE_REPORT),
            toolbar
        )
        initViews()
    }

    /**
     * The company and branch selections are not stored. Only the vehicles reach the report
     * request.
     */
    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        this.vehicleIds = vehicleIds
        // Rebuilding the menu runs onCreateOptionsMenu again, which rebinds a fresh search view.
        requireActivity().invalidateOptionsMenu()
        mode = "Filter"
        fetchReport(this.vehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1015 matches the request code used when the date dialog is opened. A cancelled dialog
        // leaves the range untouched.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // If an extra is missing, that end of the range falls back to the current time.
            fromCalendar.timeInMillis = intent!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = intent.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = intent.getIntExtra("datePosition", 1)
            mode = "Filter"
            requireActivity().invalidateOptionsMenu()
            // The title is updated here because fetchReport sets it only after the adapter exists.
            tvDateFilterTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)
            // Reuses the last vehicle selection with the new range.
            fetchReport(vehicleIds)
        }
    }

    private fun initViews() {
        tvDateFilterTitle.text = formatDateRange(
            datePosition,
            fromCalendar,
            toCalendar
        )
        filterDialog =
            FilterDialog(
                requireActivity() as BaseActivity,
                this
            )
        // The view model is scoped to this fragment, and headers arrive through headerList.
        // LiveData replays its latest value, so the observer registered just after the request
        // still gets the result.
        mCustomizedReportViewModel = ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        mCustomizedReportViewModel.getCustomizedReportData("1611", "Overview")
        hideLoading()

        observeViewModel()

        // The date dialog receives the current range and preset, and its result returns through
        // onActivityResult.
        dateFilterButton.setOnClickListener {
            val intentDate = Intent(requireActivity(), ReportDateDialogFilter::class.java)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
            startActivityForResult(intentDate, 1015)
        }
    }

    /**
     * Requires adapter to be initialised; calling this before headers are loaded makes no request,
     * and the header observer loads the report once they arrive.
     */
    private fun fetchReport(vehicles: String) {
        // When the feature is not allowed, no request is sent and the feature cache is cleared.
        if (isFeatureAllowed()) {
            hideLoading()
            if (!::adapter.isInitialized) return
            // Clears rows from the previous request so the new response does not mix with them.
            if (adapter.itemCount > 0) {
                adapter.clearData()
            }

            tvDateFilterTitle.text = formatDateRange(
                datePosition,
                fromCalendar,
                toCalendar
            )

            // Both ends are sent as "dd-MM-yyyy HH:mm:ss" along with the mode ("Open" or
            // "Filter"). The network call runs on the IO scheduler, and results are delivered on
            // the main thread so the adapter is changed on the UI thread.
            vtsService.getTemperatureSummary(
                prefs.getCompanyId(),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    fromCalendar.time
                ),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    toCalendar.time
                ),
                vehicles,
                mode,
                prefs.getTimeZone()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<MasterTemperatureSummaryItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<MasterTemperatureSummaryItem>>) {
                        try {
                            // A null data field leaves the table empty. An exception while adding
                            // rows is printed and swallowed.
                            prefs.setSearchText("")
                            response.data?.let { adapter.addData(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    private fun observeViewModel() {
        setProgressVisible(true)
        mCustomizedReportViewModel.headerList.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    // The table is built before any fetch, so the adapter check in fetchReport
                    // passes. With a single vehicle the report loads at once with the current
                    // vehicleIds. Otherwise the filter dialog opens, and applying it reaches
                    // fetchReport through onFilterApplied.
                    setupTableFromHeaders(result.data)
                    if (AppHelper.isSingleVehicleList()) {
                        fetchReport(vehicleIds)
                    } else {
                        filterDialog.show()
                    }
                }

                is ApiResult.Failure -> ErrorHandler.handleError(
                    result,
                    requireActivity() as BaseActivity
                )
                else -> {}
            }
        })
    }

    private fun setupTableFromHeaders(headers: ArrayList<Header>) {
        // Hidden headers are dropped and the rest are ordered by index. For example, indices 2, 0
        // and 1 with index 1 not showable give columns 0 then 2.
        val tableHeaders = headers
            .filter { it.showable }
            .sortedWith(HeaderIndexComparator())
            .let { MasterTemperatureSummaryItem.getTitleItems(requireActivity(), it) }
        // Start with an empty table, no rows
        val emptyTable = ArrayList<com.welratec.report.overview.model.TitleItem>()

        // The table starts with no rows. Every adapter created here gets its listeners registered
        // again below.
        adapter = TableAdapter(
            fixTableLayout,
            tableHeaders,
            emptyTable,
            requireActivity().getString(R.string.master_object)
        )
        requireActivity().invalidateOptionsMenu()
        // searchView is set in onCreateOptionsMenu, which binds the adapter itself when the menu
        // comes after the headers.
        if (::searchView.isInitialized) searchView.setAdapter(adapter)
        setRowSortListener()
        setColumnSortListener()
        setRowClickListener()
    }

    private fun setRowClickListener() {
        adapter.setRowClickCallback { rowItem, _ ->
            val report = adapter.getItem(rowItem)
            startActivity(Intent(activity, TemperatureDetailActivity::class.java)
                .putExtra("temperatureSummaryData", report)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition))
            prefs.setSearchText("")
            AppHelper.hideKeyboard(activity, toolbar)
            searchView.clearFocus()
        }
    }

    private fun setRowSortListener() {
        adapter.addFilters(TemperatureRowListener())
    }

    private fun setColumnSortListener() {
        // The clicked column supplies its key, which selects the field ColumnSortComparator
        // compares.
        adapter.setTitleClickCallback { position, _, keyItem, _ ->
            adapter.sortByColumn(position, ColumnSortComparator(keyItem))
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchMenuItem = menu.findItem(R.id.menu_search)
        // The cast requires the search item's action view to be a MySearchView.
        searchView =
            searchMenuItem?.actionView as MySearchView
        // Covers the case where headers arrived before the menu was created.
        if (::adapter.isInitialized) searchView.setAdapter(adapter)
        // Uses the same report code as the header request.
        updateScheduleMenu(menu, "1611")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds the export subtitle for every selected item: the duration label, then the from
        // and to dates in "dd-MM-yyyy".
        val from = requireActivity().getString(R.string.duration) + ": " +
                requireActivity().getString(R.string.from) + " " +
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    fromCalendar.time
                ) + " " +
                requireActivity().getString(R.string.to) + " " +
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    toCalendar.time
                )

        when (item.itemId) {
            R.id.menu_excel -> {
                // Exports the adapter's current rows with the full title list from getAlTitleItem,
                // not the showable headers chosen for the table.
                ExcelExporter<MasterTemperatureSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.temperature_summary),
                    from,
                    "temperature_summary",
                    MasterTemperatureSummaryItem.getAlTitleItem(),
                    adapter.getData()
                )
            }
            R.id.menu_filter -> {
                AppHelper.hideKeyboard(requireActivity(), toolbar)
                // Applying the dialog leads to onFilterApplied, which refetches.
                filterDialog.show()
            }
            R.id.menu_pdf -> {
                PdfExporter<MasterTemperatureSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.temperature_summary),
                    from,
                    "temperature_summary",
                    MasterTemperatureSummaryItem.getAlTitleItem(),
                    adapter.getData()
                )
            }
            R.id.menu_schedule -> {
                // Opens scheduling with this report's code and a second code, then logs the
                // scheduling use.
                openScheduleReportDetail(

                    "1611",
                    "1612"
                )
                saveFeature("report_schedule", getScreenName())
            }
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }
}
