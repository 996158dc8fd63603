/*
 * Shows a sortable, searchable table of alert definitions and lets the user add, edit, filter and
 * export them. setupViews builds the table adapter and the filter dialog, then starts two Rx
 * requests: one fills the dialog with alert types, the other fills the table. The fields typeIds,
 * companyIds, branchIds, statusFilter and applyFilters carry the filter state into loadOverview.
 * Add and edit both open AddAlertActivity under requestEdit, and an OK result reloads the table.
 * searchQuery holds the search text so it can be applied again after a reload.
 */
package welratec.trakzee.reports.addalert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.adapter.AlertOverviewAdapter
import app.base.BasePresenter
import app.base.MapView2
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomRadioButton
import com.welratec.report.overview.table.TableAdapter
import app.ViewIds
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AddAlertOverViewItem
import welratec.trakzee.models.AlertTypeBean
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.AlertTypeFilterDialog

class AddAlertFragment : BaseScreenFragment(), AlertTypeFilterDialog.OnFilterAppliedListener {

    /**
     * Stays null until onFilterApplied sets it, and is sent to the overview request as it is.
     */
    private var typeIds: String? = null
    /**
     * Both id strings start as "0" and are replaced only by onFilterApplied.
     */
    private var companyIds = "0"
    private var branchIds = "0"

    private var searchQuery = ""

    /**
     * Sent only while applyFilters is true, so a later change to "Reset" reaches the server only
     * once onFilterApplied turns applyFilters back on.
     */
    private var statusFilter: String? = "Open"   // initial load
    private var applyFilters = true

    private lateinit var filterDialog: AlertTypeFilterDialog

    private lateinit var adapter: AlertOverviewAdapter
    private lateinit var searchView: MySearchView
    /**
     * Shared by add and edit, so onActivityResult reloads after either one.
     */
    private val requestEdit = 1252

    override fun getLayoutId() = R.layout.fragment_master_object_main

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    // Load alert types for the filter dialog
    private fun loadAlertTypes() {
        dismissProgress()

        // The result is delivered on the main thread to AlertTypeCallback, which hands it to the
        // filter dialog.
        vtsService.getAlertFilterData(prefs.userId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(AlertTypeCallback(this))
    }

    //LOAD OVERVIEW MASTER
    private fun loadOverview() {
        // Clearing before the request means old rows disappear even if the request fails.
        adapter.clearData()

        // User, company, branch and type ids are always sent; the status and the four arguments
        // after it become null once applyFilters is false.
        vtsService.getAddAlertDataOverview(
            prefs.userId,
            companyIds,
            branchIds,
            typeIds,
            if (applyFilters) statusFilter else null,
            if (applyFilters) "2258" else null,
            if (applyFilters) "Overview" else null,
            if (applyFilters) prefs.reportKey else null,
            if (applyFilters) 0.toString() else null
        ).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<AddAlertOverViewItem>>>(this) {

                override fun onSuccess(response: ApiResponse<ArrayList<AddAlertOverViewItem>>) {
                    try {
                        // After this, reloads such as the one after an edit omit the filter
                        // arguments until onFilterApplied sets the flag again.
                        applyFilters = false   // Reset after use
                        prefs.setSearchText("")

                        // If data is null the table stays empty, because it was cleared before the
                        // request.
                        response.data?.let {
                            adapter.addData(it)
                        }

                        // Applies the saved search text again so the reloaded rows match what the
                        // search view showed before.
                        if (!searchQuery.equals("", true)) {
                            adapter.filter.filter(searchQuery)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun setupViews() {
        val title = requireActivity().getString(R.string.drawer_2258)
        setupToolbar(title, requireView().findViewById(ViewIds.toolbar))

        // Needs fixTableLayout from the inflated view, so this must run from onViewReady and not
        // earlier.
        adapter = AlertOverviewAdapter(
            requireView().findViewById(ViewIds.fixTableLayout),
            AddAlertOverViewItem.getTitleItems(requireActivity()),
            java.util.ArrayList(),
            requireActivity().getString(R.string.master_name)
        )

        filterDialog = AlertTypeFilterDialog(
            requireActivity() as BaseActivity,
            this
        )

        // Tapping a header sorts by that column index using AlertItemComparator.
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, AlertItemComparator(column))
        }

        adapter.setRowClickCallback { id: Int, item: AddAlertOverViewItem ->
            if (isFeatureAllowed()) {
                // searchView is set in onCreateOptionsMenu, so the menu must exist before a row is
                // clicked; the query is kept for the reload.
                searchQuery = searchView.query.toString()

                val intent = Intent(requireActivity(), AddAlertActivity::class.java).apply {
                    putExtra("alertId", item.alertId)
                    putExtra("isEditMode", true)
                }

                // The activity opens in edit mode from the alertId and isEditMode extras.
                startActivityForResult(intent, requestEdit)

                statusFilter = "Reset"
                prefs.setSearchText("")

                AppHelper.utils.hideKeyboard(
                    activity,
                    requireView().findViewById(ViewIds.toolbar)
                )

                searchView.clearFocus()
            } else {
                clearFeatureCache()
            }
        }

        adapter.addFilters(AlertItemListener())

        // The two requests do not depend on each other; one fills the dialog and the other fills
        // the table.
        loadAlertTypes()
        loadOverview()
    }

    /**
     * Stores the chosen ids, turns applyFilters on and sets statusFilter to "Filter" so the next
     * load sends them. saveFeature is called whether or not the load ran.
     */
    override fun onFilterApplied(
        typeIds: String,
        companyIds: String,
        branchIds: String
    ) {
        this.typeIds = typeIds
        this.companyIds = companyIds
        this.branchIds = branchIds

        applyFilters = true
        // Rebuilding the menu runs onCreateOptionsMenu again, which assigns searchView anew.
        requireActivity().invalidateOptionsMenu()

        statusFilter = "Filter"
        prefs.setSearchText("")

        if (isFeatureAllowed()) {
            loadOverview()
        } else {
            clearFeatureCache()
        }
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the add or edit screen reloads; a cancelled screen leaves the
        // table as it was.
        if (requestCode == requestEdit &&
            resultCode == Activity.RESULT_OK
        ) {
            loadOverview()
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(
            R.menu.menu_search_fliter_add_and_download,
            menu
        )

        // The cast needs the menu_search item to have a MySearchView as its action view.
        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        // Search text typed here filters the table through the adapter.
        searchView.setAdapter(adapter)

        menu.findItem(R.id.menu_add).title = resources.getString(R.string.add_alert)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every item selection. It joins the duration, from and to labels with the
        // fromCalendar and toCalendar dates in dd-MM-yyyy form, and both exports use it as the
        // filter line.
        val filters = requireActivity().getString(R.string.duration) +
                ": " +
                requireActivity().getString(R.string.from) +
                " " +
                DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time) +
                " " +
                requireActivity().getString(R.string.to) +
                " " +
                DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)

        when (item.itemId) {

            R.id.menu_add -> {
                if (isFeatureAllowed()) {
                    searchQuery = searchView.query.toString()
                    startActivityForResult(
                        Intent(requireActivity(), AddAlertActivity::class.java),
                        requestEdit
                    )
                } else {
                    clearFeatureCache()
                }
            }

            // Exports the title, filter line, file name "alert_overview", column titles and the
            // adapter's current data.
            R.id.menu_excel -> {
                ExcelExporter<AddAlertOverViewItem>(requireActivity()).export(
                    requireActivity().getString(R.string.drawer_2258),
                    filters,
                    "alert_overview",
                    AddAlertOverViewItem.getTitleItems(requireActivity()),
                    adapter.data
                )
            }

            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById(ViewIds.toolbar)
                )

                filterDialog.show()
            }

            // Uses the same arguments as the Excel export, so both files hold the same rows.
            R.id.menu_pdf -> {
                PdfExporter<AddAlertOverViewItem>(requireActivity()).export(
                    requireActivity().getString(R.string.drawer_2258),
                    filters,
                    "alert_overview",
                    AddAlertOverViewItem.getTitleItems(requireActivity()),
                    adapter.data
                )
            }
        }

        // Returns the superclass result, so items not handled here still reach the other handlers.
        return super.onOptionsItemSelected(item)
    }

    // TABLE FILTER CONSUMER
    class AlertItemListener :
        TableAdapter.FilterConsumer<AddAlertOverViewItem>

    // Compares rows by the text of the sorted column, ignoring case
    private class AlertItemComparator(
        private val column: Int
    ) : Comparator<AddAlertOverViewItem> {
        /**
         * Column indexes 0 to 4 map to the text fields and compare them ignoring case, so "Alpha"
         * and "alpha" give 0; any other index also gives 0.
         */
        override fun compare(a: AddAlertOverViewItem, b: AddAlertOverViewItem): Int {
            return when (column) {
                0 -> a.alertName.compareTo(b.alertName, true)
                1 -> a.alertType.compareTo(b.alertType, true)
                2 -> a.sms.compareTo(b.sms, true)
                3 -> a.email.compareTo(b.email, true)
                4 -> a.notification.compareTo(b.notification, true)
                else -> 0
            }
        }
    }

    //LOAD FILTER CALLBACK
    inner class AlertTypeCallback(view: MapView2) : BasePresenter<ApiResponse<ArrayList<AlertTypeBean>>>(view) {

        /**
         * Posting to the radio button defers setAlertTypes to that view's message queue. If
         * findViewById returns null, the !! throws, and the catch prints the exception.
         */
        override fun onSuccess(response: ApiResponse<ArrayList<AlertTypeBean>>) {
            try {
                response.data?.let { alertTypes ->

                    filterDialog.findViewById<CustomRadioButton>(ViewIds.alertTypeRadioButton)!!.post(AlertTypeUpdater(alertTypes))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Holds the list so it can be applied later, inside the posted Runnable.
         */
        inner class AlertTypeUpdater(
            private val list: ArrayList<AlertTypeBean>
        ) : Runnable {
            override fun run() {
                filterDialog.setAlertTypes(list)
            }
        }
    }

    /**
     * Passed to saveFeature and used as the screen name.
     */
    override fun getScreenName() = "alert_overview"
}
