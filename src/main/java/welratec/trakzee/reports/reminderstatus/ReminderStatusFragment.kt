/*
 * Shows a reminder status report as a table. The table's rows come from vtsService for the
 * vehicle, maintenance and status IDs chosen in a filter dialog, plus a date range returned by a
 * separate activity. setupViews builds the filter dialog and the adapter, then either loads the
 * report at once or opens the dialog. onFilterApplied and onActivityResult store the new choices,
 * switch filterLabel to "Filter" and reload. One adapter is shared by header sorting, the search
 * view and the PDF and Excel exports. The menu passes that lateinit adapter to the search view, so
 * it relies on setupViews having run first.
 */
package welratec.trakzee.reports.reminderstatus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SearchView
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import java.util.Calendar
import java.util.Comparator
import app.ViewIds
import app.adapter.ReminderStatusAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ReminderStatusItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.MaintenanceFilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class ReminderStatusFragment : BaseScreenFragment(), MaintenanceFilterDialog.OnFilterApplyListener {

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main
    /**
     * Also passed to saveFeature when the schedule menu item is chosen.
     */
    override fun getScreenName(): String = "reminder_status"

    /**
     * Both lateinit fields are assigned in setupViews and must not be touched before it runs.
     */
    private lateinit var filterDialog: MaintenanceFilterDialog
    private lateinit var adapter: ReminderStatusAdapter
    /**
     * Stays null until onCreateOptionsMenu sets it, and is replaced each time the menu is rebuilt.
     */
    private var searchView: SearchView? = null
    /**
     * Remains null until a filter is applied, so a single-vehicle load sends null vehicle IDs.
     */
    private var vehicleIds: String? = null
    private var statusIds: String? = null
    private var maintenanceIds: String? = null
    /**
     * Sent to the date activity and replaced by whatever position it returns, falling back to 1.
     */
    private var datePosition = 1
    /**
     * Sent with every request: "Open" for the first load, "Filter" after any filter or date
     * change.
     */
    private var filterLabel = "Open"

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val title = getString(R.string.REMINDER_STATUS)
        val toolbar = requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
        setupToolbar(title, toolbar)
        // The date title and button are hidden here, although setupViews still sets the title text
        // and the click handler.
        requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).visibility = View.GONE
        requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).visibility = View.GONE
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).apply {
            // Built from the inherited fromCalendar and toCalendar, which onActivityResult
            // overwrites later.
            text = formatDateRange(datePosition, fromCalendar, toCalendar)
        }
        filterDialog = MaintenanceFilterDialog(requireActivity() as BaseActivity, this)
        adapter = ReminderStatusAdapter(
            requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout),
            ReminderStatusItem.getTitleItems(requireActivity()),
            ArrayList(),
            getString(R.string.master_object)
        ).apply {
            // Registers a ReminderStatusCallback, which declares no members of its own.
            addFilters(ReminderStatusCallback())
        }
        // A header tap sorts the held rows by that column's index.
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, ColumnComparator(column))
        }
        requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).apply {
            setOnClickListener {
                // Request code 1015 is the one onActivityResult checks; both dates travel as epoch
                // milliseconds.
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        ReportDateDialogFilter::class.java
                    ).putExtra(
                        "from",
                        fromCalendar.time.time
                    ).putExtra("to", toCalendar.time.time).putExtra("datePosition", datePosition),
                    1015
                )
            }
        }
        // With a single-vehicle list the report loads straight away; otherwise nothing loads until
        // the dialog is applied.
        if (AppHelper.utils.isSingleVehicleList()) loadReport(vehicleIds) else filterDialog.show()
    }

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String,
        maintenanceIds: String,
        statusIds: String
    ) {
        // The search query is cleared and collapsed so the new rows are not narrowed by an old
        // query.
        searchView?.setQuery("", false)
        searchView?.clearFocus()
        if (!searchView!!.isIconified) searchView?.isIconified = true
        this.vehicleIds = vehicleIds
        this.maintenanceIds = maintenanceIds
        this.statusIds = statusIds
        // Rebuilding the menu reruns onCreateOptionsMenu, which hands the adapter to a fresh
        // search view.
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        loadReport(this.vehicleIds)
    }

    private fun loadReport(vehicleIds: String?) {
        // When the feature is not allowed, no request is made and clearFeatureCache runs instead.
        if (isFeatureAllowed()) {
            dismissProgress()
            // Both bounds are formatted as "dd-MM-yyyy HH:mm:ss", and the request runs on the io
            // scheduler. The response arrives on the main thread because it updates the table.
            vtsService.getReminderStatus(
                prefs.getUserId(),
                statusIds,
                maintenanceIds,
                DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
                DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
                vehicleIds,
                filterLabel,
                prefs.selectedProjectId
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<ReminderStatusItem>>>(this) {
                    override fun onSuccess(data: ApiResponse<ArrayList<ReminderStatusItem>>) {
                        // Old rows are cleared before new ones are added, so a response with null
                        // data leaves the table empty.
                        adapter.clearData()
                        prefs.setSearchText("")
                        data.data?.let { adapter.addData(it) }
                    }
                })
        } else clearFeatureCache()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or differently coded result leaves the range and the table unchanged.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            data!!.apply {
                // Missing extras fall back to the current time, so the range can collapse to a
                // single instant.
                fromCalendar.timeInMillis = getLongExtra("from", Calendar.getInstance().timeInMillis)
                toCalendar.timeInMillis = getLongExtra("to", Calendar.getInstance().timeInMillis)
                datePosition = getIntExtra("datePosition", 1)
                requireActivity().invalidateOptionsMenu()
                requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).apply {
                    text = formatDateRange(datePosition, fromCalendar, toCalendar)
                }
                filterLabel = "Filter"
                // Reloads with the vehicle IDs stored by the last applied filter.
                loadReport(vehicleIds)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val item = menu.findItem(R.id.menu_search)
        // The search view is cast to MySearchView so that setAdapter can let typed text filter the
        // adapter's rows.
        searchView = item.actionView as MySearchView
        (searchView as? MySearchView)?.setAdapter(adapter)
        // "2055" is the same report code that the schedule menu item opens.
        updateScheduleMenu(menu, "2055")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch falls through to the super call, so its result is returned whatever was
        // handled.
        when (item.itemId) {
            R.id.menu_schedule -> {
                openScheduleReportDetail("2055", isHideReportType = true)
                saveFeature("report_schedule", getScreenName())
            }
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
                )
                // The keyboard is hidden first so it does not stay over the reopened filter
                // dialog.
                filterDialog.show()
            }
            R.id.menu_pdf -> {
                // The export uses adapter.getData(), so it covers the rows the adapter currently holds.
                PdfExporter<ReminderStatusItem>(requireActivity()).export(
                    getString(R.string.REMINDER_STATUS),
                    "",
                    "reminder_status",
                    ReminderStatusItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
            R.id.menu_excel -> {
                // Uses the same title row and adapter data as the PDF export, so both files hold
                // the same rows.
                ExcelExporter<ReminderStatusItem>(requireActivity()).export(
                    getString(R.string.REMINDER_STATUS),
                    "",
                    "reminder_status",
                    ReminderStatusItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Orders table rows by the tapped header column, text columns ignoring case.
    private class ColumnComparator(
        private val column: Int
    ) : Comparator<ReminderStatusItem> {
        /**
         * Every column except 5 is compared as text ignoring case, character by character, so "10"
         * sorts before "9". Column 5 uses its own type's natural ordering. An unknown column
         * returns -1 for every pair, which gives no consistent order.
         */
        override fun compare(o1: ReminderStatusItem, o2: ReminderStatusItem): Int {
            return when (column) {
                0 -> o1.vehicleNumber.compareTo(o2.vehicleNumber, ignoreCase = true)
                1 -> o1.maintenanceType.compareTo(o2.maintenanceType, ignoreCase = true)
                2 -> o1.statusName.compareTo(o2.statusName, ignoreCase = true)
                3 -> o1.description.compareTo(o2.description, ignoreCase = true)
                4 -> o1.lastMaintenanceDate.compareTo(o2.lastMaintenanceDate, ignoreCase = true)
                5 -> o1.lastMaintenanceMileage.compareTo(o2.lastMaintenanceMileage)
                6 -> o1.lastMaintenanceWorkHour.compareTo(o2.lastMaintenanceWorkHour, ignoreCase = true)
                7 -> o1.remainingMileage.compareTo(o2.remainingMileage, ignoreCase = true)
                8 -> o1.remainingDays.compareTo(o2.remainingDays, ignoreCase = true)
                9 -> o1.remainingWorkHour.compareTo(o2.remainingWorkHour, ignoreCase = true)
                10 -> o1.notification.compareTo(o2.notification, ignoreCase = true)
                else -> -1
            }
        }
    }

    /**
     * Passed to the adapter's addFilters in setupViews and has no body of its own.
     */
    class ReminderStatusCallback : TableAdapter.FilterConsumer<ReminderStatusItem>
}
