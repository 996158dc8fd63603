/*
 * Shows the RPM status report as a table whose columns come from a header request and whose rows
 * come from RpmViewModel. setupViews asks CustomizedReportViewModel for headers and observes both
 * LiveData sources. When headers arrive, setHeaders builds a fresh TableAdapter and reattaches the
 * sort, title-click and cell callbacks. After that the rows are fetched either at once or after
 * the filter dialog. The filter dialog (onFilterApplied) and the date picker (onActivityResult)
 * both store their choice and fetch again, so selectedVehicleId and the calendars carry over
 * between fetches. The options menu binds search to the current adapter and exports its rows.
 */
package welratec.trakzee.reports.rpm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.base.ApiResult
import app.dashboard.CustomizedReportViewModel
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.RPMStatusItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import welratec.trakzee.widget.filter.FilterDialog
import java.util.Calendar

class RpmStatusFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    private val logTag = "RPMStatus"
    /**
     * Scoped to the hosting activity, so it outlives this fragment's view.
     */
    private lateinit var viewModel: RpmViewModel
    /**
     * Stays null until setHeaders runs, and every use goes through ?., so rows, callbacks and
     * exports before then do nothing.
     */
    private var reportAdapter: TableAdapter<RPMStatusItem>? = null
    /**
     * Starts as "0" and is used as is by a single-vehicle first load or a date change before any
     * filter is applied. After that it holds the vehicleIds from the filter dialog.
     */
    private var selectedVehicleId = "0"
    private var dateFilterDialog: FilterDialog? = null
    private lateinit var searchView: MySearchView
    private lateinit var customizedReportViewModel: CustomizedReportViewModel
    /**
     * Sent to the date picker and read back from it, with 1 when the result has no value.
     */
    private var datePosition = 1
    private lateinit var imageHelper: ImageHelper

    override fun getLayoutId() = R.layout.fragment_master_report_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val screenTitle = requireActivity().getString(R.string.rpm_status)
        setupToolbar(screenTitle, requireView().findViewById<CustomToolbar>(ViewIds.toolbar))
        viewModel = ViewModelProvider(requireActivity()).get(RpmViewModel::class.java)
        setupViews()
    }

    private fun setupViews() {
        val view = requireView();
        val fixTableLayout = view.findViewById<FixTableLayout>(ViewIds.fixTableLayout)
        imageHelper = ImageHelper(fixTableLayout.context)
        val toolbar = view.findViewById<CustomToolbar>(ViewIds.toolbar)
        toolbar?.setNavigationOnClickListener { requireActivity().onBackPressed() }
        val dateTitle = view.findViewById<CustomTextView>(ViewIds.tvDateFilterTitle)
        dateTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)
        // Passing this as the listener routes the dialog's choice into onFilterApplied.
        dateFilterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        customizedReportViewModel =
            ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // The result arrives through headerList, which observeHeaderResponse handles.
        customizedReportViewModel.getCustomizedReportData("1864", "Overview")
        dismissProgress()
        // Registered before any fetch and bound to viewLifecycleOwner, so it detaches when the
        // view is destroyed.
        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            observeStatusResponse(it)
        }
        observeHeaderResponse()
        view.findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).setOnClickListener {
            // Request code 1015 is the one onActivityResult checks. The extras pass the current
            // range in milliseconds so the picker opens on it.
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
        applyCellCallback()
    }

    private fun applyCellCallback() {
        // reportAdapter is still null on first setup because setHeaders runs later, so this
        // status-icon callback is attached again once setHeaders creates the adapter.
        reportAdapter?.setCellCallback { position, tvStatus, ivStatus, _ ->
            val data = reportAdapter?.getItem(position)

            // Looks up the row by position and picks the icon from its vehicleType and
            // vehicleStatus. Either can be null when the row lookup fails.
            reportAdapter?.showIcon(
                imageHelper.getVehicleMapIconResId(
                    data?.vehicleType,
                    data?.vehicleStatus
                ), ivStatus, tvStatus
            )
        }
    }

    private fun observeHeaderResponse() {
        // Runs once when the observer is registered, not each time a result arrives.
        hideLoading()
        customizedReportViewModel.headerList.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> {
                    // The adapter must exist before fetching, or the rows in observeStatusResponse
                    // would be dropped.
                    setHeaders(it.data)
                    // With a single-vehicle list the filter dialog is skipped, and rows load for
                    // selectedVehicleId.
                    if (AppHelper.utils.isSingleVehicleList()) {
                        fetchStatus(vehicleId = selectedVehicleId)
                    } else {
                        dateFilterDialog?.show()
                    }
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handleError(it, requireActivity() as BaseActivity)
                }
            }
        }
    }

    /**
     * Rows are appended. The table starts empty because fetchStatus clears the adapter whenever it
     * issues a request.
     */
    private fun observeStatusResponse(response: ApiResult<java.util.ArrayList<RPMStatusItem>>) {
        hideLoading()
        when (response) {
            is ApiResult.Success -> reportAdapter?.addData(response.data)
            is ApiResult.Failure -> Log.e(logTag, "observeStatusResponse: ${response.exception}")
        }
    }

    override fun getScreenName() = "rpm_status"

    /**
     * Only vehicleIds is kept; companyIds and branchIds are ignored. The kept id is reused by
     * later date changes.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        selectedVehicleId = vehicleIds
        requireActivity().invalidateOptionsMenu()
        fetchStatus(vehicleId = selectedVehicleId)
    }

    /**
     * When the feature is not allowed, nothing is requested and the table keeps its rows.
     */
    private fun fetchStatus(vehicleId: String) {
        if (isFeatureAllowed()) {
            viewModel.fetchStatus(vehicleId)
            dismissProgress()
            reportAdapter?.clearData()
        } else {
            clearFeatureCache()
        }
    }

    fun setHeaders(alHeader: ArrayList<Header>) {
        // Hidden headers are dropped and the rest are ordered by index. For example, indexes 3, 1,
        // 2 with index 2 hidden give the columns 1, 3.
        val headers = alHeader.filter { it.showable }.sortedWith(HeaderIndexComparator())
        // Each call replaces the adapter with one that has no rows, so the old rows and callbacks
        // are lost.
        reportAdapter = TableAdapter(
            requireView().findViewById(ViewIds.fixTableLayout),
            RPMStatusItem.getTitleItems(requireActivity(), headers),
            arrayListOf(),
            getString(R.string.status)
        )
        // Rebuilding the menu reruns onCreateOptionsMenu, which binds the search view to this new
        // adapter.
        requireActivity().invalidateOptionsMenu()
        applySortListener()
        applyFilterListener()
        // Needed because the earlier call in setupViews ran before any adapter existed.
        applyCellCallback()
    }

    private fun applySortListener() {
        reportAdapter?.addFilters(StatusSortListener())
    }

    private fun applyFilterListener() {
        // Tapping a title sorts by that column's key. A key that StatusKeyComparator does not know
        // makes every row compare equal.
        reportAdapter?.setTitleClickCallback { column, _, keyItem, _ ->
            reportAdapter?.sortByColumn(column, StatusKeyComparator(keyItem))
        }
        // Recorded on every setHeaders call, not only when a title is tapped.
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the range and the table unchanged.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to the current time.
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            // Fetches again with the last vehicle chosen, so a date change keeps the vehicle
            // filter.
            fetchStatus(vehicleId = selectedVehicleId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        // Reruns whenever invalidateOptionsMenu is called. Before setHeaders it binds a null
        // adapter.
        searchView =
            menu.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(reportAdapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every menu selection but read only by the two exports. The result is
        // "<duration>: <from> dd-MM-yyyy <to> dd-MM-yyyy", filled from the two calendars.
        val dateTitle =
            "${this.getString(R.string.duration)}: ${this.getString(R.string.from)} ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    fromCalendar.time
                )
            } ${
                this.getString(
                    R.string.to
                )
            } ${DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)}"
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById(ViewIds.toolbar)
                )
                dateFilterDialog?.show()
            }

            // Columns come from getAlTitleItem, not from the filtered headers. Rows are the
            // adapter's current data, or null when there is no adapter.
            R.id.menu_pdf -> PdfExporter<RPMStatusItem>(requireActivity()).export(
                getString(R.string.rpm_status),
                dateTitle,
                "rpm_status",
                RPMStatusItem.getAlTitleItem(),
                reportAdapter?.getData()
            )

            R.id.menu_excel -> ExcelExporter<RPMStatusItem>(requireActivity()).export(
                getString(R.string.rpm_status),
                dateTitle,
                "rpm_status",
                RPMStatusItem.getAlTitleItem(),
                reportAdapter?.getData()
            )

            R.id.menu_schedule -> {
                openScheduleReportDetail("1865")

                saveFeature("report_schedule", getScreenName())
            }
        }
        // Returns the superclass result even for the items handled here.
        return super.onOptionsItemSelected(item)
    }
}
