/*
 * Shows a fuel usage summary report as a sortable, searchable table for a chosen date range and
 * vehicle selection. When the view is ready it sets the toolbar and date title and builds a
 * TableAdapter over the table layout. It then either loads the report at once or opens the vehicle
 * filter dialog. The filter callback and the date picker result (request code 1015) both update
 * the shared state (vehicleIds, the from and to calendars, datePosition), switch reportMode to
 * "Filter" and reload through loadSummary, whose response replaces the table rows. The options
 * menu links the search view to the adapter and exports the current rows or opens the filter and
 * schedule screens.
 */
package welratec.trakzee.reports.fuelusage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.ViewIds
import app.base.BasePresenter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import java.util.Calendar
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelUsageSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class FuelUsageSummaryFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    /**
     * Set in onCreateOptionsMenu from the search menu item and linked to the adapter, so typed
     * queries narrow the visible rows.
     */
    private var searchView: MySearchView? = null
    private var filterDialog: FilterDialog? = null
    /**
     * Vehicle selection from the last applied filter; null until the filter dialog reports one,
     * and reused when only the date range changes.
     */
    private var vehicleIds: String? = null
    private var adapter: TableAdapter<FuelUsageSummaryItem>? = null
    /**
     * Preset index of the date range, sent to and read back from the date picker and the detail
     * screen; it defaults to 1 here and also when the picker result lacks it.
     */
    private var datePosition = 1
    /**
     * Sent with every request; it starts as "Open" for the first load and becomes "Filter" once a
     * vehicle or date filter is applied.
     */
    private var reportMode = "Open"

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun getScreenName(): String = "fuel_usage_summary"

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(
            requireActivity().getString(R.string.FUEL_USAGE),
            requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
        )
        initViews()
    }

    private fun initViews() {

        requireView().findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // The title is built from the shared fromCalendar and toCalendar plus datePosition, and is
        // rebuilt the same way after the date picker returns.
        requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
            formatDateRange(datePosition, fromCalendar, toCalendar)

        filterDialog = FilterDialog(requireActivity() as BaseActivity, this)

        // The adapter starts with an empty row list; rows are only added by the success handler in
        // loadSummary.
        adapter = TableAdapter(
            requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout),
            FuelUsageSummaryItem.getTitleItems(requireActivity()),
            arrayListOf(),
            requireActivity().getString(R.string.master_object)
        )
        adapter?.addFilters(EmptyItemListener())
        // Only the tapped column position is used; the header and sort arguments are ignored and
        // FuelUsageComparator picks the field to order by.
        adapter?.setHeaderCallback { position, header, sort ->
            adapter?.sortByColumn(
                position,
                FuelUsageComparator<Any>(position)
            )
        }
        // The tapped row, the range as epoch milliseconds and datePosition are passed along, so
        // the detail screen opens on the same period.
        adapter?.setRowClickCallback { position, _ ->
            if (isFeatureAllowed()) {
                try {
                    val data = adapter!!.getItem(position)
                    startActivity(
                        Intent(activity, FuelUsageDetail::class.java)
                            .putExtra("FuelUsageSummaryData", data)
                            .putExtra("from", fromCalendar.time.time)
                            .putExtra("to", toCalendar.time.time)
                            .putExtra(
                                "datePosition",
                                datePosition
                            )
                    )
                    // The saved search text, keyboard and search focus are cleared before leaving
                    // the screen.
                    prefs.setSearchText("")
                    AppHelper.utils.hideKeyboard(
                        activity,
                        requireView().findViewById(ViewIds.toolbar)
                    )
                    searchView?.clearFocus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                clearFeatureCache()
            }

        }
        // filter
        requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).setOnClickListener {
            // The picker is started for a result with request code 1015, which onActivityResult
            // checks before reading the new range.
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
        // When the filter is skipped, the first load runs with vehicleIds still null and
        // reportMode "Open"; otherwise onFilterApplied triggers it.
        if (AppHelper.utils.shouldSkipFilter()) {
            loadSummary(vehicleIds)
        } else {
            filterDialog?.show()
        }

    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // The search view is emptied and collapsed so the new rows are not shown through an old
        // query.
        searchView!!.setQuery("", false)
        searchView!!.clearFocus()
        if (!searchView!!.isIconified()) {
            searchView!!.setIconified(true)
        }
        this.vehicleIds = vehicleIds
        // Invalidating the menu makes Android call onCreateOptionsMenu again, which links a search
        // view to the adapter once more.
        requireActivity().invalidateOptionsMenu()
        reportMode = "Filter"
        loadSummary(this.vehicleIds)
        // Records the filter use under "report_filter" for this screen name.
        saveFeature(
            "report_filter",
            getScreenName()
        )
    }

    @SuppressLint("CheckResult")
    private fun loadSummary(vehicleIds: String?) {
        if (isFeatureAllowed()) {
            dismissProgress()

            // Both ends of the range are sent as "dd-MM-yyyy HH:mm:ss" with the user's time zone;
            // the call runs on the io scheduler and the result is delivered on the main thread,
            // where the adapter can be changed.
            vtsService.getFuelUsageSummary(
                prefs.getUserId(),
                DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
                DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
                vehicleIds,
                reportMode,
                prefs.getTimeZone()
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<FuelUsageSummaryItem>>>(this) {

                    // Rows are cleared first so a reload replaces the table rather than appending;
                    // a null data field leaves it empty.
                    override fun onSuccess(response: ApiResponse<ArrayList<FuelUsageSummaryItem>>) {
                        adapter!!.clearData()
                        prefs.setSearchText("")
                        response.data?.let {
                            adapter?.addData(it)
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1015 is used, so a cancelled picker keeps the old range
        // and rows; missing extras fall back to the current time and position 1.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            reportMode = "Filter"
            // The reload keeps the last vehicle selection and changes only the date range.
            loadSummary(vehicleIds)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        // Runs again on every invalidateOptionsMenu, replacing searchView with the new menu's
        // view.
        searchView =
            menu.findItem(R.id.menu_search).actionView as MySearchView
        searchView?.setAdapter(adapter)
        updateScheduleMenu(menu, "1970")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val duration = requireActivity().getString(R.string.duration)
        val from = requireActivity().getString(R.string.from)
        val to = requireActivity().getString(R.string.to)
        // The header line uses localized labels and both dates in dd-MM-yyyy, without the time of
        // day.
        val durationDate =
            "$duration: $from ${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)} $to ${
                DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
            }"
        when (item.itemId) {
            R.id.menu_excel -> {

                // Both exporters get the same title, header line, file base name, column titles
                // and the adapter's current rows.
                ExcelExporter<FuelUsageSummaryItem>(requireActivity())
                    .export(
                        requireActivity().getString(R.string.fuel_usage_summary),
                        durationDate,
                        "fuel_usage_summary",
                        FuelUsageSummaryItem.getTitleItems(requireActivity()),
                        adapter?.getData()
                    )
            }

            R.id.menu_pdf -> {

                PdfExporter<FuelUsageSummaryItem>(requireActivity())
                    .export(
                        requireActivity().getString(R.string.fuel_usage_summary),
                        durationDate,
                        "fuel_usage_summary",
                        FuelUsageSummaryItem.getTitleItems(requireActivity()),
                        adapter?.getData()
                    )
            }

            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById(ViewIds.toolbar)
                )
                filterDialog?.show()
            }

            // Opens the schedule screen and records the use under "report_schedule".
            R.id.menu_schedule -> {
                openScheduleReportDetail(

                    "1970",
                    "1971"
                )
                saveFeature(
                    "report_schedule",
                    getScreenName()
                )
            }

            else -> {

            }
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each column index maps to one field; vehicleNumber and idle are compared as text ignoring
     * case, and the others use their own compareTo.
     */
    class FuelUsageComparator<T : Any>(private val column: Int) :
        Comparator<FuelUsageSummaryItem> {
        override fun compare(o1: FuelUsageSummaryItem, o2: FuelUsageSummaryItem): Int {
            return when (column) {
                0 -> o1.vehicleNumber.compareTo(o2.vehicleNumber, true)
                1 -> o1.startFuel.compareTo(o2.startFuel)
                2 -> o1.endingFuel.compareTo(o2.endingFuel)
                3 -> o1.fuelUsed.compareTo(o2.fuelUsed)
                4 -> o1.distance.compareTo(o2.distance)
                5 -> o1.idle.compareTo(o2.idle, true)
                6 -> o1.fuelMileage.compareTo(o2.fuelMileage)
                7 -> o1.fuelHour.compareTo(o2.fuelHour)
                else -> -1
            }
        }
    }

    /**
     * Has no body, so every member comes from the FilterConsumer defaults; initViews registers it
     * through addFilters.
     */
    class EmptyItemListener : TableAdapter.FilterConsumer<FuelUsageSummaryItem>
}
