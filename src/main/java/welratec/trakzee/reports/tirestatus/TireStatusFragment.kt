/*
 * Shows tire status rows in a sortable, searchable table, filtered by the company, branch and
 * filter index chosen in TireBrandFilterDialog, with Excel, PDF and schedule actions. setupReport
 * builds the adapter and then either loads at once or opens the dialog first. onSelectionChanged
 * stores the selection, resets the search and reloads. loadReport sends the stored ids,
 * filterIndex and statusFilter on an IO thread and replaces the table contents on the main thread.
 * filterDialog is lateinit and is created in setupReport, so the filter menu item relies on
 * onViewReady having run.
 */
package welratec.trakzee.reports.tirestatus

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
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.TireStatusItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.TireBrandFilterDialog

class TireStatusFragment : BaseScreenFragment(), TireBrandFilterDialog.SelectionListener {

    private var adapter: TableAdapter<TireStatusItem>? = null
    private var searchView: MySearchView? = null

    private lateinit var filterDialog: TireBrandFilterDialog

    /**
     * Together with companyIds and branchIds, this holds the last dialog selection; "0" ids and
     * index 0 are what the first load sends when nothing has been chosen yet.
     */
    private var filterIndex: Int = 0
    private var branchIds: String = "0"
    private var companyIds: String = "0"

    /**
     * "Open" is sent on the first load; after any dialog selection it becomes "Filter" and stays
     * that way.
     */
    private var statusFilter = "Open"

    override fun getLayoutId(): Int {
        return R.layout.activity_master_report_detail_with_toolbar
    }

    override fun getScreenName(): String {
        return "tire_status"
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = requireActivity().getString(R.string.TIRE_STATUS)
        val toolbar: CustomToolbar = requireView().findViewById(R.id.toolbar)
        setupToolbar(title, toolbar)
        setupReport()
    }

    private fun setupReport() {
        filterDialog = TireBrandFilterDialog(requireActivity() as BaseActivity, this)
        val tableLayout: FixTableLayout = requireView().findViewById(R.id.fixTableLayout)
        val titleList = TireStatusItem.getTitleItems(requireActivity())
        val filterList = arrayListOf<com.welratec.report.overview.model.TitleItem>()
        val title = getString(R.string.tire_serial_no)
        adapter = TableAdapter(tableLayout, titleList, filterList, title)
        adapter?.addFilters(TireSortListener())
        // Tapping a header sorts the rows by that column with TireColumnComparator; the row and
        // view arguments are unused.
        adapter?.setHeaderCallback { col, row, view ->
            adapter?.sortByColumn(col, TireColumnComparator(col))
        }

        // Load right away, or ask for a filter selection first
        if (AppHelper.utils.canLoadWithoutFilter()) {
            loadReport()
        } else {
            filterDialog.show()
        }
    }

    private fun loadReport() {
        if (isFeatureAllowed()) {
            dismissProgress()
            // Clearing before the request keeps rows from the previous selection from showing
            // while the new one loads.
            adapter?.clearData()
            vtsService.getTireSatausData(
                companyIds,
                branchIds,
                filterIndex,
                statusFilter,
                prefs.accountId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<TireStatusItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<TireStatusItem>>) {
                        // Any exception while filling the table is caught and only printed, so the
                        // table stays as it was just cleared.
                        try {
                            adapter?.clearData()
                            prefs.setSearchText("")
                            val list = response.data
                            list?.let {
                                adapter?.clearData()
                                adapter?.addData(it)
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


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        searchView = searchItem.actionView as MySearchView
        searchView?.setAdapter(adapter)
        // The same id string is passed to openScheduleReportDetail by the schedule menu item.
        updateScheduleMenu(menu, "1760")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_excel -> {
                val title = requireActivity().getString(R.string.TIRE_STATUS)
                val titleList = TireStatusItem.getTitleItems(requireActivity())
                // Exports the rows the adapter currently holds, with the same column titles the
                // table uses; the data is null if the adapter was never created.
                ExcelExporter<TireStatusItem>(requireActivity()).export(title, "", "tire_status", titleList, adapter?.getData())
            }
            R.id.menu_pdf -> {
                val title = requireActivity().getString(R.string.TIRE_STATUS)
                val titleList = TireStatusItem.getTitleItems(requireActivity())
                PdfExporter<TireStatusItem>(requireActivity()).export(title, "", "tire_status", titleList, adapter?.getData())
            }
            R.id.menu_schedule -> {
                // Uses the same id string as updateScheduleMenu and records the use under this
                // screen's name.
                openScheduleReportDetail("1760", isHideReportType = true)
                saveFeature("report_schedule", getScreenName())
            }
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(requireActivity(), view?.findViewById<CustomToolbar>(R.id.toolbar))
                filterDialog.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onSelectionChanged(companyIds: String, branchIds: String, filterIndex: Int) {
        searchView?.run {
            // The search box is emptied, unfocused and collapsed before reloading, so a query
            // typed for the old selection is not left over the new rows.
            setQuery("", false)
            clearFocus()
        }
        if (!searchView!!.isIconified) {
            searchView?.isIconified = true
        }
        this.companyIds = companyIds
        this.branchIds = branchIds
        this.filterIndex = filterIndex
        adapter?.clearData()
        // Rebuilding the options menu calls onCreateOptionsMenu again, which reassigns searchView
        // and refreshes the schedule item.
        requireActivity().invalidateOptionsMenu()
        statusFilter = "Filter"
        loadReport()
        saveFeature("report_filter", getScreenName())

    }

    class TireSortListener : TableAdapter.FilterConsumer<TireStatusItem>

    /**
     * Orders rows by the tapped header column. Columns 0 to 4 use their fields' own compareTo with
     * no ignore-case flag, unlike the maintenance report. Any other column returns 0, so every
     * pair compares equal.
     */
    class TireColumnComparator(val column: Int) : Comparator<TireStatusItem> {
        override fun compare(o1: TireStatusItem, o2: TireStatusItem): Int = when (column) {
            0 -> o1.serialNo.compareTo(o2.serialNo)
            1 -> o1.tireBrand.compareTo(o2.tireBrand)
            2 -> o1.tireType.compareTo(o2.tireType)
            3 -> o1.tireSize.compareTo(o2.tireSize)
            4 -> o1.status.compareTo(o2.status)
            else -> 0
        }
    }

}
