/*
 * Shows the system log report as a sortable, filterable table, with a detail dialog for each row.
 * When the view is ready it requests column headers for report 1288. Once they arrive, the table
 * is built. Rows then load at once for a single-vehicle list; otherwise the filter dialog is shown
 * first. The dialog calls back into onFilterApplied, which reloads rows from the service when the
 * vehicle selection changes and otherwise re-filters the rows kept in allItems. Every load
 * replaces allItems and runs the error-type filter, so the adapter only ever holds a subset of
 * allItems.
 */
package welratec.trakzee.reports.systemlog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds
import app.adapter.SystemLogErrorAdapter
import app.base.ApiResult
import app.base.BasePresenter
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.app.AlertDialog.Builder as CustomDialogBuilder
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.interfaces.SwipeListener
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.SystemLogReportItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.SystemLogFilterDialog as FilterDialog4

class SystemLogFragment: BaseScreenFragment(),
    FilterDialog4.OnFilterApplyListener {


    private val summaryAdapter = SystemLogErrorAdapter()
    private var systemLogList: RecyclerView? = null
    private var dataStringView: TextView? = null
    private var errorCodeView: TextView? = null
    private var bottomPanel: View? = null
    /**
     * Full unfiltered result of the last load; the table shows a filtered copy, so changing the
     * error type needs no network call.
     */
    private var allItems = ArrayList<SystemLogReportItem>()
    private var adapter: TableAdapter<SystemLogReportItem>? = null
    /**
     * Error-type choice from the filter dialog; applyFilter maps it to a filter value.
     */
    private var filterType: Int = 0
    private var filterDialog: FilterDialog4? = null
    private var vehicleIds: String? = null
    /**
     * Vehicle selection of the last filter-driven load; onFilterApplied compares against it to
     * choose between reloading and re-filtering locally.
     */
    private var lastVehicleIds = ""
    /**
     * Mode sent with each load: "Open" at first, "Filter" after a new vehicle selection, "Reset"
     * after a swipe refresh.
     */
    private var filterMode = "Open"
    /**
     * Assigned only in onCreateOptionsMenu, so it is initialized only once the menu exists.
     */
    private lateinit var searchView: MySearchView
    private lateinit var customizedReportViewModel: CustomizedReportViewModel
    /**
     * Built once in createDetailDialog and refilled for each row by showErrorDetail.
     */
    private var detailDialog: AlertDialog? = null

    // Filter type 0 shows everything, 13 shows items with several errors,
    // any other type selects the error id one below it.
    private fun applyFilter() {
        adapter?.clearData()
        // Example: filterType 5 becomes the filter "4".
        val filter = when (filterType) {
            0 -> "all"
            13 -> "n"
            else -> (filterType - 1).toString()
        }
        filterItems(filter)
    }

    private fun filterItems(filter: String) {
        val filteredList: ArrayList<SystemLogReportItem> = ArrayList()
        // Rows with no statuses appear only under "all". An id filter matches only rows holding
        // exactly one status with that id, so a row with statuses 4 and 7 shows only under "n".
        when (filter) {
            "all"   -> filteredList.addAll(allItems)
            "n" -> filteredList.addAll(allItems.filter { it.errorStatuses.size > 1 })
            else  -> filteredList.addAll(allItems.filter { it.errorStatuses.size == 1 && it.errorStatuses.any{ it.errorId == filter }})
        }
        adapter?.addData(filteredList)
    }

    private fun setupTable(it: ArrayList<Header>) {
        // Only showable headers become columns, ordered by ascending index.
        val headerList = it.filter { it.showable }.sortedWith(HeaderIndexComparator())
        val fixTableLayout: FixTableLayout = requireView().findViewById(ViewIds.fixTableLayout)
        val titleItems = SystemLogReportItem.getTitleItems(requireActivity(),headerList)
        adapter = TableAdapter(
            fixTableLayout,
            titleItems,
            ArrayList<com.welratec.report.overview.model.TitleItem>(),
            requireActivity().getString(R.string.master_object)
        )
        // Rebuilds the options menu now that a table exists to bind search to.
        requireActivity().invalidateOptionsMenu()
        // searchView is set in onCreateOptionsMenu, which binds the adapter itself when the menu
        // comes after the header result.
        if (::searchView.isInitialized) searchView.setAdapter(adapter)
        // These handlers attach to the new adapter instance, so they are set again each time the
        // table is rebuilt.
        setSortListener()
        setFilterListener()
        setItemListeners()
    }

    private fun initViewModel() {

        allItems = ArrayList()

        filterDialog = FilterDialog4(requireActivity() as BaseActivity, this)
        customizedReportViewModel = ViewModelProvider(this)[CustomizedReportViewModel::class.java]
        // Requests the headers for report id 1288; the result arrives through headerList in
        // observeReport.
        customizedReportViewModel.getCustomizedReportData("1288", "Overview")
        dismissProgress()
        observeReport()
        createDetailDialog()
    }

    private fun observeReport() {
        hideLoading()
        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        customizedReportViewModel.headerList.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> {
                    setupTable(it.data)
                    // A single-vehicle list needs no vehicle choice, so rows load at once.
                    // Otherwise the user picks vehicles first, and onFilterApplied triggers the
                    // load.
                    if (AppHelper.utils.isSingleVehicleList())
                        loadReport()
                    else
                        filterDialog?.show()
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, requireActivity() as BaseActivity)
                }
            }
        }
    }

    private fun createDetailDialog() {
        try {
            // The dialog and its views are created once, and their references are kept in fields.
            // If creation throws, those fields stay null and the safe calls in showErrorDetail
            // leave the views untouched.
            val builder = CustomDialogBuilder(requireActivity(), R.style.MyDialogStyle)
            val dialogView =
                LayoutInflater.from(requireActivity()).inflate(R.layout.lay_system_log_dialog, null)
            builder.setView(dialogView)
            builder.setTitle(getString(R.string.system_log_detail))
            errorCodeView = dialogView.findViewById<View>(R.id.tvSystemErrorCode) as TextView
            dataStringView = dialogView.findViewById<View>(R.id.tvDataString) as TextView
            bottomPanel = dialogView.findViewById<View>(R.id.panelBottom) as View
            systemLogList = dialogView.findViewById<View>(R.id.rvSystemLog) as RecyclerView
            systemLogList?.adapter = summaryAdapter
            // The close button uses the shared DismissListener.
            builder.setNegativeButton(getString(R.string.close), DismissListener)
            detailDialog = builder.create()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setItemListeners() {
        adapter?.run {
            // Tapping a row opens its detail dialog.
            setRowClickCallback { _, item ->
                showErrorDetail(item)
                searchView.clearFocus()
            }
            setSwipeListener(object : SwipeListener {
                override fun onRefresh(refreshLayout: SwipeRefreshLayout) {
                    // Swipe refresh reloads with the current vehicles. The "Reset" mode stays for
                    // later loads until a new vehicle selection sets "Filter".
                    filterMode = "Reset"
                    loadReport()
                }
            })
        }
    }

    private fun setSortListener() {
        adapter?.run {
            addFilters(ItemListener())
        }
    }

    private fun setFilterListener() {
        adapter?.run {
            // keyItem names the clicked column and selects the comparison in SortComparator.
            setTitleClickCallback { position, _, keyItem, _ ->
                adapter?.sortByColumn(position, SortComparator(keyItem))
            }
        }
    }

    private fun showErrorDetail(item: SystemLogReportItem) {
        // Several statuses show "n". One status with an empty id shows "0" and hides the bottom
        // panel.
        if (item.errorStatuses.size > 1) {
            errorCodeView?.text = "n"
            bottomPanel?.visibility = View.VISIBLE
        } else if (item.errorStatuses.size == 1) {
            if (item.errorStatuses[0].errorId == "") {
                errorCodeView?.text = "0"
                bottomPanel?.visibility = View.GONE
            } else {
                errorCodeView?.text = item.errorStatuses[0].errorId
                bottomPanel?.visibility = View.VISIBLE
            }
        }
        dataStringView?.text = item.dataString
        // The status list is refilled on every open, even when the bottom panel is hidden.
        summaryAdapter.replaceItems(item.errorStatuses)

        detailDialog?.show()
    }

    override fun getScreenName(): String {
        return "system_log_summary"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_object_main
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(
            requireActivity().getString(R.string.system_log),
            rootView.findViewById<CustomToolbar>(ViewIds.toolbar)
        )
        initViewModel()
    }

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String,
        filterType: Int
    ) {
        this.vehicleIds = vehicleIds
        this.filterType = filterType
        requireActivity().invalidateOptionsMenu()
        // With the same vehicles, shown rows are re-filtered locally, while an empty table
        // triggers a reload. An error filter that matched no rows also leaves the table empty, so
        // the next apply reloads.
        if (lastVehicleIds == vehicleIds) {
            if (!adapter?.getData()?.isEmpty()!!) {
                applyFilter()
            } else {
                loadReport()
            }
        } else {
            lastVehicleIds = vehicleIds
            filterMode = "Filter"
            loadReport()
        }
        saveFeature("report_filter", getScreenName())
    }

    fun loadReport() {
        // When the feature is not allowed, no request is made and the feature cache is cleared
        // instead.
        if (isFeatureAllowed()) {
            dismissProgress()
            // The request runs on the IO scheduler, and results are handled on the main thread,
            // where the adapter is updated.
            vtsService.getSystemLogReportData(prefs.getCompanyId(), vehicleIds, filterMode, prefs.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<SystemLogReportItem>>>(this) {
                    override fun onSuccess(t: ApiResponse<ArrayList<SystemLogReportItem>>) {
                        try {
                            // Clears the stored search text for the new result set.
                            prefs.setSearchText("")
                            adapter?.clearData()
                            // Replaces the previous result; a null payload leaves both the table
                            // and allItems empty.
                            allItems = ArrayList()
                            t.data?.let {
                                allItems.addAll(it)
                                applyFilter()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
        else {
            clearFeatureCache()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        searchView = searchItem?.actionView as MySearchView
        // Binds search to the adapter if the headers arrived before the menu; setupTable covers
        // the opposite order.
        adapter?.let { searchView.setAdapter(it) }
        updateScheduleMenu(menu, "1288")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.setupToolbar(
                    requireActivity(),
                    view?.findViewById<CustomToolbar>(ViewIds.toolbar)
                )
                filterDialog?.show()
            }
            R.id.menu_schedule -> {
                openScheduleReportDetail("1288", isHideReportType = true)
                saveFeature("report_schedule", getScreenName())
            }
            // Exports the adapter's current rows, which have been through the error-type filter,
            // rather than allItems.
            R.id.menu_excel -> ExcelExporter<SystemLogReportItem>(requireActivity())
                .export(
                    requireActivity().getString(R.string.system_log_summary),
                    "",
                    "system_log_summary",
                    SystemLogReportItem.getAlTitleItem(),
                    adapter?.getData()
                )
            R.id.menu_pdf -> PdfExporter<SystemLogReportItem>(requireActivity())

                .export(
                    requireActivity().getString(R.string.system_log_summary),
                    "",
                    "system_log_summary",
                    SystemLogReportItem.getAlTitleItem(),
                    adapter?.getData()
                )
        }
        return super.onOptionsItemSelected(item)
    }
}
