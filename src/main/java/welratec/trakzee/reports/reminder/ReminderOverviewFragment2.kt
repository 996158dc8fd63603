/*
 * Shows the reminder status table and keeps it tied to the filter. onViewReady asks for the column
 * setup of report "3026" ("Overview") and observes two streams. When the columns arrive it builds
 * the table adapter, rebuilds the options menu so search gets that adapter, and then either loads
 * at once or opens the filter. Each filter apply stores the vehicle, maintenance and status
 * selections that every later load sends. Each report response replaces the table rows, and
 * tapping a row's acknowledge cell opens the acknowledge screen.
 */
package welratec.trakzee.reports.reminder

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.adapter.ReminderReportAdapter
import app.base.ApiResult
import app.dashboard.CustomizedReportViewModel
import app.dashboard.ReminderViewModel
import app.util.handle
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ReminderStatusReportItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.MaintenanceFilterDialog

/**
 * Reminder status report (screen ids 3025 and 3026): one row per vehicle reminder with its status;
 * the "ack_reminder" cell of a row opens ReminderStatusAcknowledgeActivity for it. The columns come
 * from the report customization, the rows from getReminderReport for the vehicles, reminder types
 * and statuses picked in the filter.
 */
class ReminderOverviewFragment2 : BaseScreenFragment(), MaintenanceFilterDialog.OnFilterApplyListener,
    ReminderReportAdapter.AckClickListener {

    private lateinit var reminderViewModel: ReminderViewModel
    private lateinit var filterDialog: MaintenanceFilterDialog
    /**
     * Null until the column headers arrive, so report results and the search box have no table
     * before then; both reach it through safe calls.
     */
    private var adapter: ReminderReportAdapter? = null
    /**
     * The three selections stay empty until a filter is applied, so the single-vehicle path asks
     * for the report with empty strings.
     */
    private var vehicleIds = ""
    private var maintenanceIds = ""
    private var statusIds = ""

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun getScreenName(): String = "reminder_status_report"

    override fun onViewReady(view: View, state: Bundle?) {
        setupToolbar(getString(R.string.drawer_reminder), requireView().findViewById<CustomToolbar>(R.id.toolbar))
        filterDialog = MaintenanceFilterDialog(requireActivity() as BaseActivity, this)
        reminderViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        val headerModel = ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // Each header answer hides the spinner whether it succeeded or failed.
        headerModel.headerList.observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // Only showable headers become columns, ordered by index; for headers with
                    // index 2 and 0 that are showable and index 1 that is not, the columns are
                    // index 0 then index 2.
                    adapter = ReminderReportAdapter(
                        requireView().findViewById<FixTableLayout>(R.id.fixTableLayout),
                        ReminderStatusReportItem.getTitleItems(requireActivity(), result.data.filter { it.showable }.sortedBy { it.index }),
                        getString(R.string.master_object),
                        this
                    )
                    // Makes onCreateOptionsMenu run again so the search view is bound to the
                    // adapter just created instead of null.
                    requireActivity().invalidateOptionsMenu()
                    // With a single vehicle there is nothing to pick, so the report loads with
                    // empty selections; otherwise nothing loads until onFilterApplied.
                    if (AppHelper.utils.isSingleVehicleList()) loadReport() else filterDialog.show()
                }
                is ApiResult.Failure -> result.handle(requireActivity())
            }
        }
        reminderViewModel.reminderStatusReports.observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The table is cleared first so each response replaces the rows instead of
                    // adding to them.
                    adapter?.clearData()
                    adapter?.addData(result.data)
                }
                is ApiResult.Failure -> result.handle(requireActivity())
            }
        }
        // Everything else waits on this answer: the adapter, the first load and the filter prompt
        // are all started from the header observer.
        headerModel.getCustomizedReportData("3026", "Overview")
    }

    private fun loadReport() {
        reminderViewModel.fetchReminderStateReport(vehicleIds, maintenanceIds, statusIds)
    }

    /**
     * Only the vehicle, maintenance and status values are kept; they stay in the fields so a later
     * load reuses the last choice.
     */
    override fun onFilterApplied(
        companyId: String, branchIds: String, vehicleId: String, maintenanceId: String, selectedStatusId: String
    ) {
        vehicleIds = vehicleId
        maintenanceIds = maintenanceId
        statusIds = selectedStatusId
        loadReport()
        // Records the filter use under this screen's name after the request has been started.
        saveFeature("report_filter", getScreenName())
    }

    override fun onAckClick(item: ReminderStatusReportItem) {
        // The whole row is passed as "reminderData", so the acknowledge screen gets every field of
        // the row.
        startActivity(Intent(requireActivity(), ReminderStatusAcknowledgeActivity::class.java).putExtra("reminderData", item))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        (menu.findItem(R.id.menu_search)?.actionView as? MySearchView)?.setAdapter(adapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item reopens the dialog; the result still comes from the superclass, so other
        // items keep the base handling.
        if (item.itemId == R.id.menu_filter) filterDialog.show()
        return super.onOptionsItemSelected(item)
    }
}
