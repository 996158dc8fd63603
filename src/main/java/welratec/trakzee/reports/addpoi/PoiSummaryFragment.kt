/*
 * Shows the user's POIs in a sortable, searchable table and lets them filter, add, edit and export
 * them. setupViews builds the table adapter and the filter dialog, loads POI types into the dialog
 * and then fetches the POI list. Both requests run on the io scheduler and deliver on the main
 * thread. Choosing filters in the dialog stores the ids, marks a reload pending and fetches again,
 * while returning from the add/edit screen with RESULT_OK fetches again with the same ids. The
 * search text is kept across a fetch and reapplied to the new rows.
 */
package welratec.trakzee.reports.addpoi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.base.BasePresenter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_master_object_main.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.POIItem
import welratec.trakzee.models.POITypeBean
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.PoiFilterDialog

class AddPoiFragment : BaseScreenFragment(),
    PoiFilterDialog.OnSelectionListener {
    /**
     * Set in onCreateOptionsMenu; the row-click and add handlers read its query, so they rely on
     * the menu having been created first.
     */
    private lateinit var searchView: MySearchView
    private lateinit var adapter: TableAdapter<POIItem>
    private lateinit var filterDialog: PoiFilterDialog
    /**
     * Id lists sent with every POI request; they start as branch "0" with empty company and type
     * ids and are replaced only by onSelected.
     */
    private var branchIds = "0"
    private var companyIds = ""
    private var typeIds: String = ""
    /**
     * Search text saved before opening the add/edit screen and reapplied to the rows of the next
     * successful load; an empty value means no filter is run.
     */
    private var searchQuery: String = ""
    /**
     * Sent as the first overview parameter: "Open" until the user picks filters, then "Filter".
     */
    private var filterLabel: String = "Open"
    /**
     * Starts true and is cleared by each successful load, so only the first load and the load
     * after onSelected carry the overview values. For example, the first request sends "Open" and
     * "1200", while the reload after an edit sends null for both.
     */
    private var needsReload = true

    /**
     * Empties the table before requesting, so the old rows are gone until the response arrives;
     * nothing is requested when the feature check fails.
     */
    private fun loadPoiList() {
        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }
        dismissProgress()
        adapter.clearData()
        // The overview parameters are only sent while a reload is pending
        vtsService
            .getPoiSummary(
                prefs.getUserId(), companyIds, branchIds, typeIds,
                filterLabel.takeIf { needsReload },
                "1200".takeIf { needsReload },
                "Overview".takeIf { needsReload },
                prefs.getLanguage().takeIf { needsReload },
                "0".takeIf { needsReload }
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BasePresenter<ApiResponse<ArrayList<POIItem>>>(this@AddPoiFragment) {
                override fun onSuccess(response: ApiResponse<ArrayList<POIItem>>) {
                    try {
                        // Cleared before anything else, so any later reload omits the overview
                        // parameters even if filling the table throws.
                        needsReload = false
                        prefs.setSearchText("")
                        // A null data field leaves the table empty.
                        response.data?.let {
                            adapter.addData(it)
                            // Re-runs the saved search so the refreshed rows show the same
                            // filtered view, for example a query kept while a POI was being
                            // edited.
                            if (searchQuery.equals("", true).not()) {
                                adapter.getFilter().filter(searchQuery)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Fills the filter dialog's type list; filterDialog must already be built because the success
     * handler writes to it.
     */
    private fun loadPoiTypes() {
        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }
        vtsService
            .getPoiTypes(prefs.getUserId())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                BasePresenter<ApiResponse<ArrayList<POITypeBean>>>(this@AddPoiFragment) {
                override fun onSuccess(response: ApiResponse<ArrayList<POITypeBean>>) {
                    try {
                        response.data?.let {
                            filterDialog.setPoiTypes(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun setupViews() {
        val title = requireActivity().getString(R.string.drawer_1200)
        setupToolbar(title, toolbar)
        val cv = fixTableLayout
        // Starts with an empty row list; rows arrive only through loadPoiList.
        adapter = TableAdapter(
            cv, POIItem.getTitleItems(requireActivity()),
            arrayListOf(),
            requireActivity().getString(R.string.master_name)
        )
        // Built before loadPoiTypes, whose success handler fills this dialog.
        filterDialog = PoiFilterDialog(requireActivity() as BaseActivity, this)
        loadPoiTypes()
        adapter.addFilters(DefaultPoiAdapterListener())
        // Clicking a header sorts by that column: 0 by place name, 1 by POI type, while other
        // columns get a comparator that always returns 0.
        adapter.setHeaderCallback { columnIndex, _, headerItem ->
            adapter.sortByColumn(
                columnIndex,
                PoiFieldComparator(columnIndex)
            )
        }
        // Opens the tapped POI in update mode, passing its id; the search text is saved first so
        // the next load can reapply it.
        adapter.setRowClickCallback { position, _ ->
            AppHelper.utils.hideKeyboard(requireActivity(), fixTableLayout)
            val data = adapter.getItem(position)
            if (!isFeatureAllowed()) {
                clearFeatureCache()
                return@setRowClickCallback
            }
            searchQuery = searchView.query.toString()
            startActivityForResult(
                Intent(
                    requireActivity(),
                    AddPOIActivity::class.java
                )
                    .putExtra("poiNumber", data.poiId)
                    .putExtra("poiDataIU", "update"), 8008
            )
            prefs.setSearchText("")
            AppHelper.utils.hideKeyboard(activity, toolbar)
            searchView.clearFocus()
        }
        // Runs after the callbacks are set and while needsReload is still true, so the first
        // request includes the overview parameters.
        loadPoiList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_object_main
    }

    override fun getScreenName(): String {
        return "address_summary"
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    /**
     * Stores the dialog's id lists and forces a full reload: the pending flag and the "Filter"
     * label make the overview parameters go out, and the saved search is dropped so no old query
     * is reapplied.
     */
    override fun onSelected(companyIds: String, branchIds: String, typeIds: String) {
        this.companyIds = companyIds
        this.branchIds = branchIds
        this.typeIds = typeIds
        needsReload = true
        requireActivity().invalidateOptionsMenu()
        searchQuery = ""
        filterLabel = "Filter"
        loadPoiList()
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 8008 is shared by the add and update launches, so either one ending with
        // RESULT_OK reloads the list with the current ids.
        if (requestCode == 8008 && resultCode == Activity.RESULT_OK)
            loadPoiList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_fliter_add_and_download, menu)
        // The search view is bound to the table adapter here, so it can only filter rows once this
        // menu exists.
        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(adapter)
        val addPoi = menu.findItem(R.id.menu_add)
        addPoi.title = resources.getString(R.string.add_poi)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Subtitle for both exports: the duration from the From calendar to the To calendar, each
        // formatted as day-month-year.
        val filterTitle = "${requireActivity().getString(R.string.duration)}: ${requireActivity().getString(R.string.from)} ${
            DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                getFromCalendar().time
            )
        } ${requireActivity().getString(R.string.to)} ${
            DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                getToCalendar().time
            )
        }"
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(requireActivity(), toolbar)
                // The user's filter choices come back through onSelected.
                filterDialog.show()
            }
            R.id.menu_add -> {
                // Opens an empty editor in insert mode under the same request code used for
                // editing.
                if (isFeatureAllowed()) {
                    searchQuery = searchView.query.toString()
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            AddPOIActivity::class.java
                        ).putExtra("poiDataIU", "insert"), 8008
                    )
                } else {
                    clearFeatureCache()
                }
            }
            R.id.menu_excel -> {
                // Exports the adapter's current rows with the POI column titles; the PDF branch
                // below does the same through PdfExporter.
                ExcelExporter<POIItem>(requireActivity()).export(
                    requireActivity().getString(R.string.poi_summary),
                    filterTitle,
                    "address_summary",
                    POIItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
            R.id.menu_pdf -> {
                PdfExporter<POIItem>(requireActivity()).export(
                    requireActivity().getString(R.string.poi_summary),
                    filterTitle,
                    "address_summary",
                    POIItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
        }
        // Every item, handled here or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }
}
