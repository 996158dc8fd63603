/*
 * Shows a geofence summary as a sortable, searchable table, mapping each row's numeric type id to
 * a localized type name. Rows come from vtsService for the selected company and branch ids and are
 * kept in geofenceList. They are then narrowed locally by typeFilterId before being shown. The
 * filter dialog changes those ids and triggers a reload. The add menu item and row taps open
 * AddGeofenceActivity under request code 5005, and a successful result reloads the list. The
 * displayed rows can be exported to Excel or PDF.
 */
package welratec.trakzee.reports.addgeofence

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.GeofenceSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.GeofenceFilterDialog

class AddGeofenceFragment : BaseScreenFragment(),
    GeofenceFilterDialog.OnFilterApplyListener {


    override fun getLayoutId(): Int = R.layout.fragment_master_object_main
    override fun getScreenName(): String = "geofence_summary"

    /**
     * Created in setupViews and handed to the search view in onCreateOptionsMenu, so the view must
     * be set up before the menu is built.
     */
    private lateinit var adapter: TableAdapter<GeofenceSummaryItem>
    /**
     * Assigned only in onCreateOptionsMenu, yet row taps and the add item read its query, so they
     * rely on the menu having been built first.
     */
    private lateinit var searchView: MySearchView
    private lateinit var filterDialog: GeofenceFilterDialog

    /**
     * Type id used by filterByType; 0 shows every type.
     */
    private var typeFilterId = 0
    /**
     * Branch and company ids are sent to the service as strings, and stay "0" until the filter
     * dialog supplies others.
     */
    private var branchIds: String = "0"
    private var companyIds: String = "0"
    /**
     * Search text saved before opening AddGeofenceActivity and reapplied to the adapter filter
     * after the next successful load; blank means no search filter.
     */
    private var searchQuery: String = ""
    /**
     * Stays true until a load succeeds, so the extra request arguments are sent up to and
     * including the first successful response; a failed first load sends them again.
     */
    private var firstLoad: Boolean = true
    /**
     * Full, unfiltered result of the last successful load; filterByType narrows from this copy.
     */
    private var geofenceList = ArrayList<GeofenceSummaryItem>()

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    /**
     * Builds the toolbar, table adapter and filter dialog, wires sorting and row taps, and then
     * starts the first load; the adapter must exist before loadGeofenceSummary uses it.
     */
    private fun setupViews() {
        setActionBarTitle(getString(R.string.geofence_summary))
        val title = requireActivity().getString(R.string.drawer_2032)
        val toolbarRoot = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        setupToolbar(title, toolbarRoot)
        val tableLayout = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)
        adapter = TableAdapter(
            tableLayout,
            GeofenceSummaryItem.getTitleItems(requireActivity()),
            ArrayList(),
            requireActivity().getString(R.string.master_name)
        )
        filterDialog = GeofenceFilterDialog(requireActivity() as BaseActivity, this)

        adapter.addFilters(object : TableAdapter.FilterConsumer<GeofenceSummaryItem> {
        })
        // Header taps sort by the tapped column, comparing text case-insensitively so "abc" and
        // "ABC" rank equal; any column past 3 compares every pair as equal.
        adapter.setHeaderCallback { columnIndex, _, _ ->
            adapter.sortByColumn(columnIndex, Comparator { o1, o2 ->
                return@Comparator when (columnIndex) {
                    0 -> o1.name.compareTo(o2.name, true)
                    1 -> o1.geofenceCategory.compareTo(o2.geofenceCategory, true)
                    2 -> o1.geofenceType.compareTo(o2.geofenceType, true)
                    3 -> o1.description.compareTo(o2.description, true)
                    else -> 0
                }
            })
        }

        adapter.setRowClickCallback { _, model ->
            if (model.geofenceTypeId != 4) {
                // Saved so the search survives the reload that follows a successful edit.
                searchQuery = searchView.query.toString()
                val intent = Intent(requireActivity(), AddGeofenceActivity::class.java)
                intent.putExtra("geofenceItem", model)
                intent.putExtra("isEditMode", true)
                startActivityForResult(intent, 5005)
                // Clears the stored search text in prefs while the local searchQuery still holds
                // it for reapplying.
                prefs.setSearchText("")
                AppHelper.utils.hideKeyboard(
                    activity,
                    view?.findViewById<CustomToolbar>(R.id.toolbar)
                )
                searchView.clearFocus()
            }
        }

        loadGeofenceSummary()


    }


    /**
     * Replaces the table contents with a fresh server result when the feature is allowed;
     * otherwise it only clears the feature cache and leaves the table untouched.
     */
    private fun loadGeofenceSummary() {
        if (isFeatureAllowed()) {
            dismissProgress()
            // Clearing first leaves the table empty until a response succeeds.
            adapter.clearData()
            // Subscribes on the io scheduler and delivers on the main thread, so onSuccess may
            // safely touch the adapter and views.
            vtsService.getGeofenceSummaryData(
                prefs.getUserId(), companyIds, branchIds,
                if (firstLoad) "Open" else null,
                if (firstLoad) "1206" else null,
                if (firstLoad) "Overview" else null,
                if (firstLoad) prefs.getSessionKey() else null,
                if (firstLoad) 0.toString() else null
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<GeofenceSummaryItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<GeofenceSummaryItem>>) {
                        try {
                            firstLoad = false
                            prefs.setSearchText("")
                            val data = response.data
                            if (data != null) {
                                // Each item's geofenceTypeId indexes the localized type-name
                                // array, so id 2 takes its third entry; an id outside the array
                                // throws, and the catch below skips the rest of this update.
                                val geofenceType =
                                    resources.getStringArray(R.array.geofence_type_name)
                                data.forEach {
                                    it.geofenceType = geofenceType[it.geofenceTypeId]
                                }
                                // Rows are added here, then filterByType immediately clears the
                                // table and re-adds only the chosen type from the copy in
                                // geofenceList.
                                adapter.addData(data)
                                geofenceList = ArrayList()
                                geofenceList.addAll(data)
                                filterByType(typeFilterId)
                            }
                            // Reapplies the search saved before leaving for AddGeofenceActivity,
                            // on top of the type-filtered rows.
                            if (!searchQuery.equals("", true)) {
                                adapter.filter.filter(searchQuery)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    /**
     * Rebuilds the table from geofenceList without a server call. For example, with rows of types
     * 1, 2, 1, typeId 1 leaves two rows and typeId 0 keeps all three.
     */
    fun filterByType(typeId: Int) {
        val finalList = ArrayList<GeofenceSummaryItem>()
        if (typeId == 0) {
            finalList.addAll(geofenceList)
        } else {
            geofenceList.forEach {
                if (it.geofenceTypeId == typeId) {
                    finalList.add(it)
                }
            }
        }
        adapter.clearData()
        adapter.addData(finalList)
    }

    /**
     * Called by the filter dialog; stores the new ids and type before reloading, since
     * loadGeofenceSummary and filterByType read these fields.
     */
    override fun onFilterApplied(typeId: Int, companyIds: String, branchIds: String) {
        this.companyIds = companyIds
        this.branchIds = branchIds
        requireActivity().invalidateOptionsMenu()
        this.typeFilterId = typeId
        loadGeofenceSummary()
        // Records the filter use under this screen's name.
        saveFeature("report_filter", getScreenName())
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both add and edit use request code 5005, so any successful return from either reloads
        // the list.
        if (requestCode == 5005 && resultCode == Activity.RESULT_OK) {
            loadGeofenceSummary()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_fliter_add_and_download, menu)
        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        // Giving the search view the adapter lets typed text filter the table rows.
        searchView.setAdapter(adapter)
        val addMenu = menu.findItem(R.id.menu_add)
        addMenu.title = resources.getString(R.string.add_geofence)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every menu selection from fromCalendar and toCalendar in dd-MM-yyyy form,
        // though only the two export items use it.
        val duration =
            requireActivity().getString(R.string.duration) + ": ${requireActivity().getString(R.string.from)} ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    fromCalendar.time
                )
            } ${requireActivity().getString(R.string.to)} ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    toCalendar.time
                )
            }"
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(requireActivity(), view?.findViewById<CustomToolbar>(R.id.toolbar))
                filterDialog.show()
            }

            R.id.menu_add -> {
                // Add is gated the same way as loading: without the feature, only the cache is
                // cleared.
                if (isFeatureAllowed()) {
                    searchQuery = searchView.query.toString()
                    startActivityForResult(Intent(requireActivity(), AddGeofenceActivity::class.java), 5005)
                } else {
                    clearFeatureCache()
                }
            }

            // Both exports write adapter.data with the shared title columns, so they cover the
            // rows left in the adapter after filterByType.
            R.id.menu_excel-> ExcelExporter<GeofenceSummaryItem>(requireActivity()).export(
                requireActivity().getString(R.string.geofence_summary),
                duration,
                "geofence_summary",
                GeofenceSummaryItem.getTitleItems(requireActivity()),
                adapter.data
            )
            R.id.menu_pdf -> PdfExporter<GeofenceSummaryItem>(requireActivity()).export(
                requireActivity().getString(R.string.geofence_summary),
                duration,
                "geofence_summary",
                GeofenceSummaryItem.getTitleItems(requireActivity()),
                adapter.data
            )
        }
        // The superclass decides the returned value for every item, including those handled above.
        return super.onOptionsItemSelected(item)
    }


}
