/*
 * Shows a vehicle maintenance report in a sortable, searchable table, and lets the user narrow it
 * by vehicle or open the maintenance screen. onViewReady builds the MaintenanceTableAdapter and
 * makes the first request. loadReport clears the table, fetches rows for the current vehicleIds on
 * an IO thread and adds them on the main thread. The filter dialog, the activity result and the
 * menu all lead back into loadReport. The search text is stored in searchQuery before the
 * maintenance screen is launched, then reapplied once the reloaded rows arrive, so the user's
 * search carries over the round trip.
 */
package welratec.trakzee.reports.maintenance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.adapter.MaintenanceTableAdapter
import app.base.BasePresenter
import app.base.ParkingRequestBuilder
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.MaintenanceDetailItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog

class MaintenanceDetailFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    private lateinit var adapter: MaintenanceTableAdapter
    /**
     * Search text captured when the maintenance screen is launched; while it stays empty, no
     * search is reapplied after a reload.
     */
    private var searchQuery: String = ""
    /**
     * Vehicle ids sent with every request; starts as "0" and is replaced by whatever
     * onFilterApplied receives.
     */
    private var vehicleIds = "0"
    private var filterDialog: FilterDialog? = null
    private lateinit var searchView: MySearchView
    /**
     * Both launches of MaintenanceDetailActivity use this one code, so onActivityResult cannot
     * tell them apart and reloads for either.
     */
    private val requestCode = 3003


    override fun getLayoutId(): Int {
        return R.layout.fragment_master_report_main
    }

    override fun getScreenName(): String {
        return "maintenance_detail"
    }


    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu is not called, and that is the only place searchView
        // is assigned.
        setHasOptionsMenu(true)
        val title = requireActivity().getString(R.string.drawer_001110)
        val toolbar: CustomToolbar = requireView().findViewById(R.id.toolbar)
        setupToolbar(title, toolbar)

        val header: CustomTextView = requireView().findViewById(R.id.tvDateFilterTitle)
        // The date header and button from the shared layout are hidden because the request below
        // carries no date range.
        header.visibility = View.GONE
        val dateFilterBtn: AppCompatImageButton = requireView().findViewById(R.id.btnDateFilter)
        dateFilterBtn.visibility = View.GONE


        // Stays null if the fragment has no activity; the menu handler uses a safe call, so the
        // filter item then does nothing.
        filterDialog = activity?.let { activity ->
            FilterDialog(activity as BaseActivity, this)
        }

        val tableLayout: FixTableLayout = requireView().findViewById(R.id.fixTableLayout)
        val titleList = MaintenanceDetailItem.getTitleItems(requireActivity())
        val filterList = arrayListOf<TitleItem>()
        adapter = MaintenanceTableAdapter(tableLayout, titleList, filterList, getString(R.string.vehicle))
        adapter.addFilters(MaintenanceSortListener())
        // Tapping a header sorts the rows by that column with MaintenanceColumnComparator; the row
        // and view arguments are unused.
        adapter.setHeaderCallback { col, row, view ->
            adapter.sortByColumn(col, MaintenanceColumnComparator(col))
        }
        loadReport(vehicleIds)
    }

    private fun loadReport(vehicleId: String) {
        if (isFeatureAllowed()) {
            dismissProgress()
            // Emptying the table first keeps rows for the previous vehicle selection from showing
            // while the new request is in flight.
            adapter.clearData()
            vtsService.getMaintenanceData(
                ParkingRequestBuilder.toJsonParams(
                    "user_id" to prefs.userId,
                    "language_code" to prefs.languageCode,
                    "vehicle_id" to vehicleId,
                    "project_id" to prefs.projectId,
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<MaintenanceDetailItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<MaintenanceDetailItem>>) {
                        prefs.setSearchText("")
                        val list = response.data
                        // A null data field leaves the table empty, because it was already cleared
                        // before the request.
                        list?.let { items ->
                            adapter.addData(items)
                            // Re-apply the search text kept while another screen was open
                            if (!searchQuery.equals("", true)) {
                                adapter.filter.filter(searchQuery)
                            }
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    class MaintenanceSortListener : TableAdapter.FilterConsumer<MaintenanceDetailItem>

    /**
     * Orders rows by the tapped header column. String columns 0, 1, 2, 8 and 9 ignore case,
     * columns 3 and 4 use their fields' own compareTo, and columns 5 to 7 compare millisecond
     * values. Any other column returns 0, so every pair counts as equal.
     */
    class MaintenanceColumnComparator(val column: Int) : Comparator<MaintenanceDetailItem> {
        override fun compare(o1: MaintenanceDetailItem, o2: MaintenanceDetailItem): Int = when (column) {
            0 -> o1.vehicle.compareTo(o2.vehicle, true)
            1 -> o1.company.compareTo(o2.company, true)
            2 -> o1.branch.compareTo(o2.branch, true)
            3 -> o1.isVehicleInMaintenance.compareTo(o2.isVehicleInMaintenance)
            4 -> o1.maintenanceType.compareTo(o2.maintenanceType)
            // For example, maintenanceDateMillies of 1000 against 2000 gives -1, so the earlier
            // date sorts before the later one.
            5 -> {
                when {
                    o1.maintenanceDateMillies < o2.maintenanceDateMillies -> -1
                    o1.maintenanceDateMillies == o2.maintenanceDateMillies -> 0
                    else -> 1
                }
            }
            6 -> {
                when {
                    o1.estimateRecoveryMillies < o2.estimateRecoveryMillies -> -1
                    o1.estimateRecoveryMillies == o2.estimateRecoveryMillies -> 0
                    else -> 1
                }
            }
            7 -> {
                when {
                    o1.recoveryDateMillies < o2.recoveryDateMillies -> -1
                    o1.recoveryDateMillies == o2.recoveryDateMillies -> 0
                    else -> 1
                }
            }
            8 -> o1.timeTaken.compareTo(o2.timeTaken, true)
            9 -> o1.remark.compareTo(o2.remark, true)
            else -> 0
        }
    }

    /**
     * Only the vehicle ids are stored and sent; the company and branch ids from the dialog are not
     * used here.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.vehicleIds = vehicleIds
        loadReport(vehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled return keeps the current rows. Only RESULT_OK for this request code reloads,
        // using the last vehicle selection.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadReport(vehicleIds)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter_and_maintenance, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        searchView = searchItem?.actionView as MySearchView
        searchView.setAdapter(adapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(activity, view?.findViewById<CustomToolbar>(R.id.toolbar))
                filterDialog?.show()
            }
            R.id.menu_maintenance_add -> {
                // searchView is assigned only in onCreateOptionsMenu, which inflates this item, so
                // it is set by the time the item is tapped. The query is stored so onSuccess can
                // reapply it after the returning result triggers a reload.
                searchQuery = searchView.getQuery().toString()
                val intent = Intent(requireActivity(), MaintenanceDetailActivity::class.java)
                intent.putExtra("addMaintenance", false)
                startActivityForResult(intent, requestCode)
            }
            R.id.menu_recovery -> {
                searchQuery = searchView.getQuery().toString()
                val intent = Intent(requireActivity(), MaintenanceDetailActivity::class.java)
                // Same screen and request code as the item above; only the addMaintenance extra
                // differs, true here and false there.
                intent.putExtra("addMaintenance", true)
                startActivityForResult(intent, requestCode)
            }
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }
}
