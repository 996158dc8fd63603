/*
 * Shows a table of expense detail rows for one summary item passed in by intent, and exports those
 * rows to Excel or PDF from the menu. init reads the filter ids and time range from the intent,
 * then observes two view models. The column headers must arrive first: only a successful header
 * list builds the table adapter and then sends the detail request. Detail results from
 * ExpenseViewModel are appended to that adapter, and taps on column titles re-sort it by column
 * key. Because detailAdapter is lateinit and set only in setupTable, detail results and the export
 * actions rely on the headers having loaded.
 */
package welratec.trakzee.reports.subtype

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem

import app.adapter.ExpenseSubtypeSummaryAdapter
import app.base.ApiResult
import app.dashboard.CustomizedReportViewModel
import app.dashboard.ExpenseViewModel
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.util.ErrorHandler.handleError

import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ExpenseSubTypeSummaryDetail
import welratec.trakzee.models.ExpenseSubtypeSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity

class CategoryWiseExpenseDetailActivity : BaseActivity(), ExpenseSubtypeSummaryAdapter.OnAttachmentClickListener {
    /**
     * Filter ids copied from the selected summary item in init and passed unchanged to the detail
     * request.
     */
    private var expenseCategoryId = 0
    private var expenseTypeId = 0
    private var subTypeId = 0
    private var locationId = 0
    private var companyId = 0
    private var vehicleId = ""
    /**
     * Epoch-millisecond bounds of the report range, used both by the detail request and by the
     * export heading.
     */
    private var fromTimeMillis = 0L
    private var toTimeMillis = 0L
    private var reportTitle = ""
    private var selectedSummaryItem = ExpenseSubtypeSummaryItem()
    private var dateRangeType = 1
    private lateinit var viewModel: ExpenseViewModel
    private lateinit var mCustomizedReportViewModel: CustomizedReportViewModel
    /**
     * Assigned only in setupTable once headers load; showDetailsResult, the export actions and the
     * sort callback all read it.
     */
    private lateinit var detailAdapter: ExpenseSubtypeSummaryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_master_report_main)
        // Hide the date filter panel for this screen
        val panelDateFilter = findViewById<RelativeLayout>(R.id.panelDateFilter)
        panelDateFilter.visibility = View.GONE
        initToolbar()
        enableHomeButton()
        init()
        setTitleText(getString(R.string.category_wise_expense))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        // The menu is nullable in this signature, so the download items are adjusted only when a
        // menu is given.
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds the export heading from reportTitle, the localized "from" word, the start date,
        // the "to" word and the end date, joined by single spaces, with both dates formatted with
        // the dd-MM-yyyy pattern.
        var title = reportTitle.plus(" ")
            .plus(getString(R.string.from)).plus(" ")
            .plus(
                DateRangeHelper.formatMillis(
                    "dd-MM-yyyy", fromTimeMillis
                )
            )
            .plus(" ")
            .plus(getString(R.string.to)).plus(" ")
            .plus(
                DateRangeHelper.formatMillis(
                    "dd-MM-yyyy", toTimeMillis
                )
            )
        when (item.itemId) {
            R.id.menu_excel -> {
                // The Excel and PDF branches differ only in the exporter class; both take titles
                // from getAlTitleItem rather than the header-filtered titles used for the
                // on-screen table.
                val export = ExcelExporter<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem>(this)
                export.export(
                    getString(R.string.category_wise_expense),
                    title,
                    "category_wise_expense_detail",
                    ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem.getAlTitleItem(),
                    detailAdapter.getData()
                )
            }
            R.id.menu_pdf -> {
                val export = PdfExporter<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem>(this)
                export.export(
                    getString(R.string.category_wise_expense),
                    title,
                    "category_wise_expense_detail",
                    ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem.getAlTitleItem(),
                    detailAdapter.getData()
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        viewModel =
            ViewModelProvider(this).get(ExpenseViewModel::class.java)
        
        // Get data from Intent
        val startCal = intent.getLongExtra("from", fromCalendar.timeInMillis)
        // If there is no "from" extra, the start falls back to fromCalendar's time; "to" falls
        // back to toCalendar in the same way.
        this.fromTimeMillis = startCal
        
        val endCal = intent.getLongExtra("to", toCalendar.timeInMillis)
        this.toTimeMillis = endCal
        // Expect a summary item to load details
        selectedSummaryItem = intent.getSerializableExtra("serialObject") as ExpenseSubtypeSummaryItem
        // The cast above throws if "serialObject" is absent or is not an
        // ExpenseSubtypeSummaryItem, so callers must supply it; the five numeric filter ids all
        // come from it.
        this.expenseCategoryId = selectedSummaryItem.expenseCategoryId
        this.expenseTypeId = selectedSummaryItem.expenseTypeId
        this.subTypeId = selectedSummaryItem.subTypeId
        this.locationId = selectedSummaryItem.locationId
        this.companyId = selectedSummaryItem.companyId
        // The !! makes "vehicle_id" a required extra: a missing value throws NullPointerException
        // here.
        vehicleId = intent.getStringExtra("vehicle_id")!!
        
        // Each emitted detail result is handled by showDetailsResult while this activity's
        // lifecycle is active.
        viewModel.expenseSubTypeDetailSummaries.observe(this) { result ->
            showDetailsResult(result)
        }
        
        mCustomizedReportViewModel =
            ViewModelProvider(this).get(CustomizedReportViewModel::class.java)
        // Requests the header configuration with the fixed arguments shown; its answer drives the
        // observer set up in observeHeaders.
        mCustomizedReportViewModel.getCustomizedReportData("3215", "Detail")
        hideProgress()
        observeHeaders()
        
        // Back button
        findViewById<CustomToolbar?>(R.id.toolbar)?.setNavigationOnClickListener { onBackPressed() }
        
        // Date range text
        val tvDateRange = findViewById<CustomTextView>(R.id.tvDateFilterTitle)
        tvDateRange.text = formatDateRange(dateRangeType, fromCalendar, toCalendar)
    }

    private fun fetchDetailsIfOnline() {
        // With no network, the no-internet dialog shows and no details are requested.
        if (isGpsEnabled()) {
            // Details are requested only when isGpsEnabled returns true, and the request carries
            // all eight filters read in init.
            viewModel.getExpenseSubTypeDetailSummary(
                companyId,
                locationId,
                expenseTypeId,
                subTypeId,
                expenseCategoryId,
                vehicleId,
                fromTimeMillis,
                toTimeMillis
            )
            hideProgress()
            detailAdapter.clearData()
        } else {
            // Otherwise no request is made and clearSession is called instead.
            clearSession()
        }
    }

    private fun setupTable(list: java.util.ArrayList<Header>) {
        // Keeps only showable headers and orders them by index; for example, showable headers with
        // indices 3, 1 and 2 become columns in the order 1, 2, 3.
        val displayList: List<Header> = list.filter { it.showable }.sortedWith(HeaderIndexComparator())
        val table = findViewById<FixTableLayout>(R.id.fixTableLayout)
        val titleItems =
            ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem.getTitleItems(this, displayList)
        val excludeList = ArrayList<TitleItem>()
        detailAdapter = ExpenseSubtypeSummaryAdapter(table, titleItems, excludeList, getString(R.string.vehicle), this)
        // Every cell's text gets object_status_color1, whatever its row or column.
        detailAdapter.cellCallback = { _, textView, _, _ ->
            textView.setTextColor(ContextCompat.getColor(this, R.color.object_status_color1))
        }
        // Must run after detailAdapter is assigned, because it sets a callback on that adapter.
        setRowClickListener()
    }

    private fun showDetailsResult(result: ApiResult<ArrayList<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem>>) {
        hideLoading()
        when (result) {
            is ApiResult.Success -> {
                // Success rows are appended to whatever the adapter already holds; a failure only
                // shows the exception message as a long toast.
                detailAdapter.addData(result.data)
            }
            is ApiResult.Failure -> {
                Toast.makeText(this, result.exception.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun observeHeaders() {
        hideLoading()
        mCustomizedReportViewModel.headerList.observe(this) { result ->
            when (result) {
                is ApiResult.Success -> {
                    // Each successful header emission builds a new table adapter and then fetches
                    // details again, so the detail request always follows the table setup.
                    setupTable(result.data)
                    fetchDetailsIfOnline()
                }
                is ApiResult.Failure -> {
                    handleError(result, this)
                }
            }
        }
    }

    private fun setRowClickListener() {
        // Sort the rows by the tapped column's key
        detailAdapter.titleClickCallback = { index, _, keyItem, _ ->
            detailAdapter.sortByColumn(index, object : Comparator<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem> {
                // Amounts compare as numbers, so "9" sorts before "10"; a non-numeric amount
                // becomes null, which compareValues places before any number.
                override fun compare(
                    o1: ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem,
                    o2: ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem
                ): Int {
                    // The comparison is chosen by the tapped column's key. Date, vehicle and text
                    // columns compare as strings, some of them ignoring case, and unknown keys
                    // treat every pair as equal.
                    return when (keyItem) {
                        "expense_date" -> o1.expenseDate.compareTo(o2.expenseDate)
                        "vehicle" -> o1.vehicle.compareTo(o2.vehicle, ignoreCase = true)
                        "expense_by" -> o1.expenseBy.compareTo(o2.expenseBy)
                        "expense_from" -> o1.expenseFrom.compareTo(o2.expenseFrom)
                        "to_date" -> o1.expenseTo.compareTo(o2.expenseTo, ignoreCase = true)
                        "amount" -> compareValues(o1.amount.toDoubleOrNull(), o2.amount.toDoubleOrNull())
                        "bill_attachement" -> o1.billAttachement.compareTo(o2.billAttachement, ignoreCase = true)
                        "reference_number" -> o1.referenceNumber.compareTo(o2.referenceNumber, ignoreCase = true)
                        else -> 0
                    }
                }
            })
        }
    }

    override fun onAttachmentClick(item: ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem) {
        
    }

    /**
     * Both arguments are cast to Header, so this works only on Header elements and throws
     * ClassCastException for any other type.
     */
    class HeaderIndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val h1 = o1 as Header
            val h2 = o2 as Header
            return compareValues(h1.index, h2.index)
        }
    }
}
