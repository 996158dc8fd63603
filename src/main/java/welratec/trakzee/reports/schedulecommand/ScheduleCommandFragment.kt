/*
 * Shows a sortable, searchable table of scheduled commands, loaded from the service using the
 * current company, device type and status values. initViews builds the filter dialog and the table
 * adapter, then starts the first load. The dialog's callback overwrites those shared filter fields
 * and reloads. Row clicks and the add menu item open the detail screen with request code 2002, and
 * an OK result for that code reloads the list. The options menu connects search to the adapter and
 * exports the adapter's current rows to Excel or PDF.
 */
package welratec.trakzee.reports.schedulecommand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import app.adapter.ScheduleCommandTableAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ScheduleCommandItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.DeviceTypeFilterDialog2

class ScheduleCommandFragment : BaseScreenFragment(), ScheduleCommandTableAdapter.CommandActionListener {

    /**
     * Assigned only in initViews; loading, searching and exporting all read it, so they depend on
     * that call having run first.
     */
    private lateinit var adapter: ScheduleCommandTableAdapter
    private lateinit var filterDialog: DeviceTypeFilterDialog2
    private var searchText = ""

    /**
     * These defaults go to the service until the filter dialog supplies new ids.
     */
    private var companyIds: String = "0"
    private var deviceTypeIds: String = "-1"
    /**
     * Starts as "Open" and becomes "Filter" after the first dialog selection; nothing in this
     * class sets it back.
     */
    private var status: String = "Open"

    override fun getScreenName(): String = "send_command"

    override fun getLayoutId(): Int = R.layout.fragment_master_object_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        filterDialog = DeviceTypeFilterDialog2(requireActivity() as BaseActivity)
        // The dialog's ids replace the fields before the reload, so the new request carries them.
        filterDialog.setSelectionCallback { companyIds, deviceTypeIds ->
            this.companyIds = companyIds
            this.deviceTypeIds = deviceTypeIds
            // Rebuilds the options menu, so onCreateOptionsMenu runs again and re-attaches the
            // search view.
            requireActivity().invalidateOptionsMenu()
            // Set before loadScheduleCommands reads it, so the request sends the "Filter" status.
            status = "Filter"
            loadScheduleCommands()
            saveFeature(
                "report_filter",
                getScreenName()
            )
        }

        setupToolbar(
            getString(R.string.send_command),
            requireView().findViewById(R.id.toolbar)
        )

        val fixTable = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)
        val titles = ScheduleCommandItem.getTitleItems(requireActivity())
        adapter = ScheduleCommandTableAdapter(
            fixTable,
            titles,
            arrayListOf(),
            getString(R.string.company),
            this
        )
        // The header index both selects the column and builds its comparator, so sorting always
        // follows the tapped column.
        adapter.setHeaderCallback { index, _, _ ->
            adapter.sortByColumn(index, CommandColumnComparator(index))
        }
        (adapter as com.welratec.report.overview.table.TableAdapter<ScheduleCommandItem>).setRowClickCallback { _, data ->
            startActivityForResult(
                Intent(requireActivity(), ScheduleCommandDetailActivity::class.java)
                    .putExtra("scheduleCommandId", data.scheduleId)
                    .putExtra("isEditMode", true),
                2002
            )
            prefs.searchText = ""
        }
        adapter.addFilters(ScheduleCommandCallback())
        loadScheduleCommands()
    }

    private fun loadScheduleCommands() {
        // addData appends, so old rows are cleared first; otherwise results from the previous
        // filter would stay mixed with the new ones.
        adapter.clearData()
        dismissProgress()
        // The request runs on the io scheduler, and the result comes back on the main thread,
        // where the adapter is updated.
        vtsService.getScheduleCommandSummaryData(
            prefs.screenAccessElementId, companyIds, deviceTypeIds, status, prefs.userId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<ScheduleCommandItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<ScheduleCommandItem>>) {
                    prefs.searchText = ""
                    // A null data field leaves the table empty, because it was already cleared.
                    response.data?.let { adapter.addData(it) }
                    // Reapplies a non-empty search term to the fresh rows so the visible list
                    // stays filtered.
                    if (!searchText.equals("", ignoreCase = true))
                        adapter.filter.filter(searchText)
                }
            })
    }

    override fun onHistoryClick(item: ScheduleCommandItem) {
        // When the feature check fails, the history screen is not opened and the feature cache is
        // cleared.
        if (isFeatureAllowed()) {
            startActivity(
                Intent(requireActivity(), ScheduleCommandHistoryActivity::class.java)
                    .putExtra("scheduleCommandId", item.scheduleId)
            )
            prefs.searchText = ""
        } else {
            clearFeatureCache()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2002) {
            // Only an OK reply reloads; a cancelled detail screen leaves the current rows as they
            // are.
            if (resultCode == Activity.RESULT_OK) {
                loadScheduleCommands()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_fliter_add_and_download, menu)
        val searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        // The search view filters through the adapter, so searching narrows the table rows.
        searchView.setAdapter(adapter)

        menu.findItem(R.id.menu_add)
            .setTitle(resources.getString(R.string.add_command))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every menu selection from the from and to calendars in dd-MM-yyyy form; only
        // the two export branches use it, as the report's duration line.
        val filter = "${getString(R.string.duration)}: ${getString(R.string.from)} " +
                "${DateRangeHelper.formatDate("dd-MM-yyyy", getFromCalendar().time)} " +
                "${getString(R.string.to)} ${DateRangeHelper.formatDate("dd-MM-yyyy", getToCalendar().time)}"
        when (item.itemId) {
            R.id.menu_add -> {
                startActivityForResult(
                    Intent(requireActivity(), ScheduleCommandDetailActivity::class.java),
                    2002
                )
            }

            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    view?.findViewById<CustomToolbar>(R.id.toolbar)
                )
                filterDialog.show()
            }

            R.id.menu_excel -> {
                // Exports the adapter's data with the same title row the table uses.
                ExcelExporter<ScheduleCommandItem>(requireActivity())
                    .export(
                        getString(R.string.send_command),
                        filter,
                        "send_command",
                        ScheduleCommandItem.getTitleItems(requireActivity()),
                        adapter.data
                    )
            }

            R.id.menu_pdf -> {
                PdfExporter<ScheduleCommandItem>(requireActivity())
                    .export(
                        getString(R.string.send_command),
                        filter,
                        "send_command",
                        ScheduleCommandItem.getTitleItems(requireActivity()),
                        adapter.data
                    )
            }
        }
        // Every branch falls through to the superclass result, so this method never returns true
        // itself.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
