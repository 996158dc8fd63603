/*
 * Shows an ADAS event summary report as a table and lets the user filter, sort, search, export and
 * schedule it. The report is built in stages. onViewReady calls setupViews, which creates the
 * filter dialog, asks CustomizedReportViewModel for column headers and starts observing them. When
 * headers arrive, setupTable builds the TableAdapter, then either the summary is loaded or the
 * filter dialog is shown, and drivers are fetched for that dialog. Applying filters or picking
 * dates stores new criteria, sets filterStatus to "Filter" and reloads the summary.
 * loadFilterOptions and loadSummary call the network only when isFeatureAllowed is true and
 * otherwise call clearFeatureCache.
 */
package welratec.trakzee.reports.adas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.table.TableAdapter
import app.base.ApiResult
import app.base.BasePresenter
import app.network.ApiResponse
import app.dashboard.CustomizedReportViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_master_report_main.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ADASSummaryModel
import welratec.trakzee.models.ADASSummaryModel.AdasEventSummary
import welratec.trakzee.models.AdasEventFilterModel
import welratec.trakzee.models.DriverItem
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.AdasEventFilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class AdasEventSummaryFragment:BaseScreenFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_master_report_main
    }


    /**
     * Stays null until the header observer runs setupTable. Every use goes through ?., so anything
     * called earlier does nothing to the table.
     */
    private var summaryAdapter: TableAdapter<AdasEventSummary>?= null
    /**
     * These four ids are null until the filter dialog's apply listener sets them. They are passed
     * unchanged to getADASEventSummary.
     */
    private var companyIds: String?= null
    private var branchIds: String?= null
    private var driverIds: String?= null
    private var vehicleIds: String?= null

    private lateinit var searchView: MySearchView
    private  var filterDialog: AdasEventFilterDialog?= null
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    /**
     * Starts as "Open" and becomes "Filter" after a filter apply or a date pick. It is sent with
     * every summary request.
     */
    private var filterStatus = "Open"
    /**
     * Gives the preset range choice. It is passed to the date dialog and to formatDateRange,
     * defaults to 1, and is replaced by the dialog's result.
     */
    private var datePosition: Int = 1

    /**
     * Fetches the selectable ADAS events for the user on the io scheduler and passes them to
     * filterDialog on the main thread. If the dialog is null or data is null, the result is
     * ignored.
     */
    private fun loadFilterOptions(){
        if (isFeatureAllowed()) {
            vtsService.getAdasEventFilters(prefs.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<AdasEventFilterModel>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<AdasEventFilterModel>>) {
                        response.data?.let { filterDialog?.setAdasEvents(it) }
                    }
                })
        }else{
            clearFeatureCache()
        }
    }
    /**
     * Empties the table before the request, so old rows never stay next to new ones. It then sends
     * the current ids, the from/to range as "dd-MM-yyyy HH:mm:ss", and filterStatus.
     */
    private fun loadSummary() {
        if (isFeatureAllowed()) {
        dismissProgress()
        summaryAdapter?.clearData()
        vtsService.getADASEventSummary(
           prefs.userId,
            companyIds, branchIds, driverIds, vehicleIds,
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss",fromCalendar.time), DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss",toCalendar.time),filterStatus, language = prefs.language
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ADASSummaryModel>>(this) {
                override fun onSuccess(response: ApiResponse<ADASSummaryModel>) {
                    try {
                        prefs.setSearchText("")
                        // Adds the rows from adasEventSummary. Any exception here is printed and
                        // swallowed, which leaves the table empty.
                        response.data?.let { summaryAdapter?.addData(it.adasEventSummary) }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            })
        }else{
            clearFeatureCache()
        }
    }

    /**
     * Feeds driverData into the filter dialog. With no else branch, nothing happens when the
     * feature is not allowed.
     */
    private fun loadDriver() {
        if (isFeatureAllowed()) {
            dismissProgress()

            vtsService.getDriverList(
                prefs.userId, null, null,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<DriverItem>?>(this) {
                    override fun onSuccess(response: ApiResponse<DriverItem>?) {
                        response?.data?.let { filterDialog?.addDrivers(it.driverData) }
                    }
                })
        }
    }

    /**
     * Order matters here. The dialog is created before loadFilterOptions and the later loadDriver
     * call, because both write into it through ?..
     */
    private fun setupViews() {

        tvDateFilterTitle.text =
            formatDateRange(datePosition, fromCalendar, toCalendar)
        filterDialog = AdasEventFilterDialog(requireActivity() as BaseActivity)
        // The apply listener stores the selected ids and marks the request as filtered. It then
        // reloads and records the report_filter feature.
        filterDialog?.setOnApplyListener { companyIds, branchIds, driverIds, vehicleIds ->
            this.companyIds = companyIds
            this.branchIds = branchIds
            this.driverIds = driverIds
            this.vehicleIds = vehicleIds
            // Forces onCreateOptionsMenu to run again, which rebinds searchView to the current
            // adapter.
            requireActivity().invalidateOptionsMenu()
            filterStatus = "Filter"
            loadSummary()
            saveFeature("report_filter",getScreenName())
        }

        mCustomizedReportViewModel = ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // Requests headers for report "2831". The same id is used later for the schedule menu and
        // the schedule screen.
        mCustomizedReportViewModel.getCustomizedReportData("2831", "Overview")
        dismissProgress()
        // For admin roles the header observer then loads the summary once the headers
        // arrive.
        loadFilterOptions()
        observeViewModel()
        btnSelectDate.setOnClickListener {
            // Opens the date dialog with the current range and position. Request code 1015 is the
            // one onActivityResult checks.
            startActivityForResult(
                Intent(
                    requireActivity(),
                    ReportDateDialogFilter::class.java
                )
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
    }



    /**
     * Keeps only showable headers, ordered by index. For example, showable headers with index 3
     * and 1 plus a hidden header with index 2 give columns in the order 1, 3.
     */
    private fun setupTable(collection: ArrayList<Header>) {
        val filterAndSortHeader = collection.filter { it.showable }.sortedBy { it.index }
        summaryAdapter = TableAdapter(
            fixTableLayout,
            AdasEventSummary.getTitleItems(requireActivity(), filterAndSortHeader),
            ArrayList(),
            getString(R.string.company)
        )

        // Rebuilding the menu makes the search view point at this new adapter instead of the
        // previous one.
        requireActivity().invalidateOptionsMenu()
        setupSort()
        setupColumnFilter()
        setupItemClick()
    }
    /**
     * Each Success emission rebuilds the table, so a later header update replaces the adapter and
     * its rows.
     */
    private  fun observeViewModel() {
        hideLoading()
        // Header
        mCustomizedReportViewModel.headerList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            when (it) {
                is ApiResult.Success -> {
                    setupTable(it.data)
                    // Non-admin users get the filter dialog opened at once instead of a summary
                    // load.
                    if (AppHelper.utils.isAdminRole()) {
                        // Admins get the summary loaded straight away using the initial null ids.
                        loadSummary()
                    } else {
                        filterDialog?.show()
                    }
                    // Drivers are loaded for both roles once the table exists.
                    loadDriver()
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, requireActivity() as BaseActivity)
                }

            }
        })


    }

    /**
     * On a row click, the row and the current range go to ADASDetailActivity. searchView is
     * lateinit and set in onCreateOptionsMenu, so the menu must already be created.
     */
    private fun setupItemClick() {
        summaryAdapter?.setRowClickCallback { position, item ->
            if (isFeatureAllowed()){
            startActivity(Intent(activity,  ADASDetailActivity::class.java)
                .putExtra("adasSummaryData", item)
              .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time))
            prefs.setSearchText("")
                AppHelper.utils.hideKeyboard(activity, toolbar)

            searchView.clearFocus()
            } else {
                clearFeatureCache()
            }

        }
    }



    private fun setupSort() {
        summaryAdapter?.addFilters(DefaultSortListener())
    }


    /**
     * Tapping a column title sorts by that column's key. Keys that SummaryKeyComparator does not
     * handle compare as equal.
     */
    private fun setupColumnFilter() {
        summaryAdapter?.setTitleClickCallback { position, _, key, _ ->
            summaryAdapter?.sortByColumn(position,
                SummaryKeyComparator(key)
            )
        }
    }

    override fun getScreenName(): String {
        return "adas_event_wise_summary"
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        setupToolbar(getString(R.string.adas_event), toolbar)
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for code 1015 is used. data!! expects an intent. Missing extras
        // fall back to the current time for both ends and to 1 for the position.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            val tvDate = tvDateFilterTitle
            tvDate.text = formatDateRange(datePosition, fromCalendar, toCalendar)
            filterStatus = "Filter"
           loadSummary()
        }
    }

    /**
     * Runs again after every invalidateOptionsMenu call, each time binding a new search view to
     * whatever summaryAdapter holds at that moment.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        // A null or non-MySearchView action view makes this cast throw.
        searchView = searchItem?.actionView as MySearchView
        searchView.setAdapter(summaryAdapter)
        updateScheduleMenu(menu, "2831")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds the export subtitle from localized words plus both dates in "dd-MM-yyyy", without
        // times.
        val duration =
            getString(R.string.duration) + ": " + getString(R.string.from) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy", fromCalendar.time
            ) + " " + getString(R.string.to) + " " + DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(requireActivity(), toolbar)
                filterDialog?.show()
            }
            R.id.menu_excel -> {
                // Exports the rows the adapter currently holds. If the table has not been built
                // yet, null is passed.
                ExcelExporter<AdasEventSummary>(requireActivity()).export(
                    getString(R.string.adas_summary),
                    duration,
                    "adas_event_wise_summary",
                    AdasEventSummary.getAlTitleItem(),
                    summaryAdapter?.getData(),
                )
            }

            R.id.menu_pdf -> {
                PdfExporter<AdasEventSummary>(requireActivity()).export(
                    getString(R.string.adas_summary),
                    duration,
                    "adas_event_wise_summary",
                    AdasEventSummary.getAlTitleItem(),
                    summaryAdapter?.getData(),)
            }
            R.id.menu_schedule -> {
                // Opens scheduling for report "2831" with the second id "2833", then records the
                // report_schedule feature.
                openScheduleReportDetail(
                    "2831",
                    "2833"
                )
                saveFeature("report_schedule",getScreenName())
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
