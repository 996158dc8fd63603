/*
 * Shows a fuel event summary report as a sortable, searchable table, with rows requested from
 * vtsService for the inherited fromCalendar/toCalendar range, a vehicle selection and a mode
 * string. Setting up the view builds the toolbar, the date title, the filter dialog and the table
 * adapter. It then either loads at once or opens the filter dialog so the user can pick vehicles
 * first. Both the filter dialog callback and the date picker result set mode to "Filter" and
 * reload through loadSummary, which clears the table before the new rows arrive. The options menu
 * links the search view to the same adapter and exports its current rows to Excel or PDF.
 */
package welratec.trakzee.reports.fuelevent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.prosoftek.prosoftektrackingpro.R
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelEventSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class FuelEventSummaryFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    private lateinit var adapter: TableAdapter<FuelEventSummaryItem>
    private lateinit var searchView: MySearchView
    private var filterDialog: FilterDialog? = null
    /**
     * Stays null until onFilterApplied runs, so an immediate load or a date change before any
     * filter is applied sends a null vehicle id.
     */
    private var selectedVehicleIds: String? = null

    /**
     * Sent to the date picker and to the detail screen, and replaced by the picker's result, which
     * also falls back to 1.
     */
    private var datePosition: Int = 1
    /**
     * Passed to every data request; it starts as "Open" and becomes "Filter" after a filter is
     * applied or the date range changes.
     */
    private var mode: String = "Open"

    override fun getScreenName(): String = "fuel_event_summary"

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = requireActivity().getString(R.string.FUEL_EVENT_SUMMARY)
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        setupToolbar(title, toolbar)

        setupViews()
    }

    private fun setupViews() {
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val tvDateFilterTitle = requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle)
        tvDateFilterTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)

        val baseActivity = requireActivity() as BaseActivity
        // The same code appears as the string "1447" in updateScheduleMenu and
        // openScheduleReportDetail.
        filterDialog = FilterDialog(baseActivity, this, "1447".toInt())

        val tablePanel = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)
        val titleItems = FuelEventSummaryItem.getTitleItems(requireActivity())
        // The adapter starts empty and only loadSummary fills it. onCreateOptionsMenu hands it to
        // the search view, so it relies on this assignment having already run.
        adapter = TableAdapter(
            tablePanel,
            titleItems,
            ArrayList(),
            requireActivity().getString(R.string.`object`)
        )
        adapter.addFilters(object : TableAdapter.FilterConsumer<FuelEventSummaryItem> {})

        // Sorts the table by the tapped header column
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, object : Comparator<FuelEventSummaryItem> {
                override fun compare(o1: FuelEventSummaryItem, o2: FuelEventSummaryItem): Int {
                    // Columns 0, 2, 3, 6 and 7 compare as text ignoring case, so a value "10"
                    // orders before "9". Columns 1, 4 and 5 use their own natural ordering. Any
                    // other index returns 0 and leaves rows in the order sortByColumn keeps for
                    // ties.
                    val res = when (column) {
                        0 -> o1.vehicleNo.compareTo(o2.vehicleNo, ignoreCase = true)
                        1 -> o1.endingFuel.compareTo(o2.endingFuel)
                        2 -> o1.refill.compareTo(o2.refill, ignoreCase = true)
                        3 -> o1.pilfrage.compareTo(o2.pilfrage, ignoreCase = true)
                        4 -> o1.distance.compareTo(o2.distance)
                        5 -> o1.fuelMileage.compareTo(o2.fuelMileage)
                        6 -> o1.running.compareTo(o2.running, ignoreCase = true)
                        7 -> o1.idle.compareTo(o2.idle, ignoreCase = true)
                        else -> 0
                    }
                    return res
                }
            })
        }

        adapter.setRowClickCallback { _, item ->
            if (isFeatureAllowed()) {
                // The detail screen gets the tapped row plus the current range as epoch
                // milliseconds and datePosition, so it opens on the same period.
                startActivity(
                    Intent(activity, FuelEventDetail::class.java)
                        .putExtra("fuelEventSummaryData", item)
                        .putExtra("from", fromCalendar.time.time)
                        .putExtra("to", toCalendar.time.time)
                        .putExtra("datePosition", datePosition)
                )
                // The search text and focus are reset here. searchView is only assigned in
                // onCreateOptionsMenu, so this path needs the menu to exist.
                prefs.setSearchText("")

                AppHelper.utils.hideKeyboard(
                    activity,
                    requireView().findViewById<CustomToolbar>(R.id.toolbar)
                )
                searchView.clearFocus()
            } else {
                // When the feature check fails, the cache is cleared instead of navigating.
                clearFeatureCache()
            }
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnDateTimeFilter)
            .setOnClickListener {
                val intent = Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition)
                // Request code 1015 is the one onActivityResult checks to apply the chosen range.
                startActivityForResult(intent, 1015)
            }

        // With a filter already selected the table loads straight away. Otherwise only the
        // dialog's apply callback triggers the first load.
        if (AppHelper.utils.isFilterSelected()) loadSummary(selectedVehicleIds)
        else filterDialog?.show()
    }

    /**
     * When allowed, this hides any progress and empties the table before requesting. Both ends of
     * the range are sent as two-digit day, month, year and 24-hour time, separated as "dd-MM-yyyy
     * HH:mm:ss". The call runs on the io scheduler and delivers on the main thread.
     */
    private fun loadSummary(vehicleId: String?) {
        if (isFeatureAllowed()) {
            dismissProgress()
            adapter.clearData()

            vtsService.getFuelEventSummaryData(
                prefs.getUserId(),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    fromCalendar.time
                ),
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy HH:mm:ss",
                    toCalendar.time
                ),
                vehicleId,
                mode,
                prefs.selectedProjectId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<FuelEventSummaryItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<FuelEventSummaryItem>>) {
                        prefs.setSearchText("")
                        // Rows are appended to the table, which was cleared before the request, so
                        // a null data field leaves the table empty.
                        response.data?.let { adapter.addData(it) }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    /**
     * Only vehicleIds is kept; companyIds and branchIds are not used by this screen.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        selectedVehicleIds = vehicleIds
        // Rebuilds the menu, which reruns onCreateOptionsMenu and reassigns searchView.
        requireActivity().invalidateOptionsMenu()
        mode = "Filter"
        loadSummary(selectedVehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored. A RESULT_OK reply is assumed to
        // carry an Intent because of the non-null assertion. Missing extras fall back to the
        // current time and position 1.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()

            val tvDateFilterTitle = requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle)
            tvDateFilterTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)
            mode = "Filter"
            // Reloads with the last applied vehicles under the new range.
            loadSummary(selectedVehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        // The cast throws if the search item is missing or its action view is of another type.
        searchView = searchItem?.actionView as MySearchView
        searchView.setAdapter(adapter)
        updateScheduleMenu(menu, "1447")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds a line of the form "<duration>: <from> dd-MM-yyyy <to> dd-MM-yyyy" from string
        // resources, used as the subtitle of both exports. It is built on every menu selection.
        var days = requireActivity().getString(R.string.duration) + ": " +
                requireActivity().getString(R.string.from) + " " +
                DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time) + " " +
                requireActivity().getString(R.string.to) + " " +
                DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById<CustomToolbar>(R.id.toolbar)
                )
                filterDialog?.show()
            }
            R.id.menu_excel -> {
                // Exports whatever rows the adapter holds at this moment, under the same column
                // titles as the table.
                ExcelExporter<FuelEventSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.fuel_event_summary),
                    days,
                    "fuel_event_summary",
                    FuelEventSummaryItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
            R.id.menu_pdf -> {
                PdfExporter<FuelEventSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.fuel_event_summary),
                    days,
                    "fuel_event_summary",
                    FuelEventSummaryItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
            R.id.menu_schedule -> {
                // Opens schedule setup with the two report codes and records use of the feature.
                openScheduleReportDetail(
                    "1447",
                    "1448"
                )
                saveFeature("report_schedule", getScreenName())
            }
        }
        // Always returns the superclass result, including for the items handled above.
        return super.onOptionsItemSelected(item)
    }
}
