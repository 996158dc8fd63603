/*
 * Shows the server's list of objects in a fixed-header table, where the user can sort by a column,
 * search, filter, export, and open a detail or KYC screen for a row. setupViews builds the adapter
 * and the filter dialog, then fires the object and device-type requests. Later loads come from
 * three places: a filter selection in onSelected, a RESULT_OK return from any screen started with
 * request code 6006, and nothing else. The filter ids and the saved search text are shared by
 * every load. The saved text is re-applied to the table once fresh data arrives.
 */
package welratec.trakzee.reports.addobject

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.adapter.ObjectOverviewAdapter
import app.base.BasePresenter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_master_object_main.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.main.KYCVerificationActivity
import welratec.trakzee.models.AddObjectOverview
import welratec.trakzee.models.DeviceTypeItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.DeviceTypeFilterDialog

class AddObjectFragment : BaseScreenFragment(),
    DeviceTypeFilterDialog.SelectionListener, ObjectOverviewAdapter.ObjectClickListener {
    override fun getLayoutId() = R.layout.fragment_master_object_main

    private lateinit var adapter: ObjectOverviewAdapter
    /**
     * The three filter ids are sent unchanged with every object request; type and company stay
     * null until the dialog reports a selection, while branch starts as "0".
     */
    private var typeIds: String? = null
    private var companyIds: String? = null
    private var branchIds: String? = "0"
    private lateinit var searchView: MySearchView
    private lateinit var filterDialog: DeviceTypeFilterDialog
    /**
     * Captured from the search view just before another screen is opened, so the same query can be
     * re-applied to the rows loaded after returning.
     */
    private var searchQuery = ""
    /**
     * Cleared only inside a successful response, so if the first request fails the next one still
     * carries the screen-open values.
     */
    private var firstLoad = true

    override fun getScreenName() = "add_object_overview"

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    private fun setupViews() {
        setActionBarTitle(getString(R.string.drawer_2253))
        setupToolbar(requireActivity().getString(R.string.drawer_2253), toolbar)
        val tableLayout: FixTableLayout = fixTableLayout
        val columnItems = AddObjectOverview.getTitleItems(requireActivity())
        adapter = ObjectOverviewAdapter(
            tableLayout,
            columnItems,
            ArrayList(),
            requireActivity().getString(R.string.object_name),
            this
        )
        // Created empty here and filled by loadDeviceTypes; the user's choice comes back through
        // onSelected.
        filterDialog = DeviceTypeFilterDialog(requireActivity() as BaseActivity, this)
        adapter.addFilters(AddObjectItemListener())
        // Tapping a header sorts by that column's index, using ColumnComparator with the same
        // index.
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, ColumnComparator(column))
        }
        (adapter as com.welratec.report.overview.table.TableAdapter<AddObjectOverview>).setRowClickCallback { _, addObjectOverview ->
            searchQuery = searchView.query.toString()
            val intent = Intent(requireActivity(), AddObjectDetailOverView::class.java)
            intent.putExtra("vehicle_id", addObjectOverview.vehicleId)
            startActivityForResult(intent, 6006)
            prefs.setSearchText("");
            AppHelper.hideKeyboard(activity, toolbar)
            searchView.clearFocus()
        }
        // Both requests are subscribed at once on the io scheduler, so their responses can arrive
        // in either order.
        loadObjects()
        loadDeviceTypes()
    }

    private fun loadObjects() {
        if (isFeatureAllowed()) {
            dismissProgress();
            // The table is emptied before the request, so the rows from the new response are not
            // shown alongside the earlier ones.
            adapter.clearData();
            // The screen-open details are only sent with the first request
            vtsService.getAddObjectOverview(
                prefs.getUserId(),
                companyIds,
                branchIds,
                typeIds,
                if (firstLoad) "Open" else null,
                if (firstLoad) "2253" else null,
                if (firstLoad) "Overview" else null,
                if (firstLoad) prefs.getAuditInfo() else null,
                if (firstLoad) "0" else null
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BasePresenter<ApiResponse<ArrayList<AddObjectOverview>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<AddObjectOverview>>) {
                    try {
                        firstLoad = false;
                        prefs.setSearchText("");
                        // When the response has no data, the table stays empty.
                        response.getData()?.let {
                            adapter!!.addData(it)
                        }
                        // The filter is re-applied only for a non-empty saved query; an empty one
                        // leaves every loaded row visible.
                        if (!searchQuery.equals("", ignoreCase = true)) {
                            adapter!!.getFilter().filter(searchQuery)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else clearFeatureCache()
    }

    private fun loadDeviceTypes() {
        if (isFeatureAllowed()) {
            dismissProgress()
            // Device types are fetched once for each view setup, with fixed "0" arguments that do
            // not depend on the filter selection.
            vtsService.getDeviceTypes(
                prefs.getUserId(),
                "0",
                "0"
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BasePresenter<ApiResponse<ArrayList<DeviceTypeItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<DeviceTypeItem>>) {
                    try {
                        response.getData()?.let { filterDialog.setDeviceTypes(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }) } else clearFeatureCache()
    }

    /**
     * Each selection replaces all three ids, even with blank values, and reloads the table with
     * them.
     */
    override fun onSelected(companyIds: String, branchIds: String, typeIds: String) {
        this.typeIds = typeIds
        this.companyIds = companyIds
        this.branchIds = branchIds
        loadObjects()
        saveFeature("report_filter", getScreenName())
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The header is built on every menu click from fromCalendar and toCalendar in
        // day-month-year form; only the two export branches use it.
        val headerOne =
            requireActivity().getString(R.string.duration) + ": " + requireActivity().getString(R.string.from) + " " +
                    DateRangeHelper.formatDate(
                        "dd-MM-yyyy",
                        fromCalendar.time
                    ) + " " +
                    requireActivity().getString(R.string.to) + " " +
                    DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        val header = headerOne
        when (menuItem.itemId) {
            // Add opens the same detail screen with no vehicle_id extra, under the same request
            // code, so a RESULT_OK return reloads the table.
            R.id.menu_add -> {
                if (isFeatureAllowed()) {
                    searchQuery = searchView.query.toString()
                    startActivityForResult(
                        Intent(requireActivity(), AddObjectDetailOverView::class.java),
                        6006
                    )
                } else clearFeatureCache()
            }

            // Excel and PDF get the same title, header, file name, column titles and
            // adapter.getData() rows; only the exporter class differs.
            R.id.menu_excel -> ExcelExporter<AddObjectOverview>(requireActivity()).export(
                requireActivity().getString(R.string.add_object),
                header,
                "add_object_overview",
                AddObjectOverview.getTitleItems(requireActivity()),
                adapter.getData()
            )

            R.id.menu_pdf -> PdfExporter<AddObjectOverview>(requireActivity()).export(
                requireActivity().getString(R.string.add_object),
                header,
                "add_object_overview",
                AddObjectOverview.getTitleItems(requireActivity()),
                adapter.getData()
            )

            R.id.menu_filter -> {
                AppHelper.hideKeyboard(requireActivity(), toolbar)
                filterDialog.show()
            }
        }
        // Every branch falls through to the superclass result, so this method never reports the
        // item as consumed itself.
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Its body is empty, so it adds only what the FilterConsumer interface itself supplies.
     */
    internal class AddObjectItemListener : TableAdapter.FilterConsumer<AddObjectOverview?> {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_fliter_add_and_download, menu)
        // searchView is first assigned here, so row clicks, status clicks and Add, which all read
        // its query, depend on this menu having been created.
        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(adapter)
        val item = menu.findItem(R.id.menu_add)
        item.setTitle(resources.getString(R.string.add_object))
        // Uses the same "2253" value that the first object request sends.
        updateAddDeleteMenu(menu, "2253")
    }

    /**
     * Opens the KYC screen with the vehicle id converted to Int. isEditMode is added only for a
     * non-zero status, so a status of 0 opens the screen without it.
     */
    override fun onStatusClick(item: AddObjectOverview) {
        if (isFeatureAllowed()) {
            searchQuery = searchView.query.toString()
            val intent = Intent(activity, KYCVerificationActivity::class.java)
            intent.putExtra("vehicle_id", item.vehicleId.toInt())
            intent.putExtra("userId", prefs.getUserId())
            intent.putExtra("kycStatus", item.kycStatus) // Add the KYC status
            if (item.kycStatus != 0) {
                intent.putExtra("isEditMode", true)
            }
            startActivityForResult(intent, 6006)
        } else clearFeatureCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed return leaves the current rows as they are; only RESULT_OK on 6006
        // triggers a reload.
        if (requestCode == 6006 && resultCode == Activity.RESULT_OK) {
            loadObjects()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
