/*
 * Shows expense totals per category, type and subtype in a fixed table, with filtering, a date
 * range, column sorting, search and Excel or PDF export. onViewReady binds the activity-scoped
 * ExpenseViewModel, and setupViews requests the column headers. When the headers arrive,
 * buildTable creates the TableAdapter, loadData requests the rows and the filter dialog opens.
 * Rows come back through the expenseSubtypeSummaries observer and are appended to the adapter. A
 * filter apply or a date dialog result updates the stored ids or calendars and reloads.
 */
package welratec.trakzee.reports.subtype

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.base.ApiResult
import app.dashboard.CustomizedReportViewModel
import app.dashboard.ExpenseViewModel
import app.util.ErrorHandler
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.ExpenseSubtypeSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.ExpenseFilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.ArrayList
import java.util.Calendar

@Suppress("DEPRECATION")
class CategoryWiseExpenseSummaryFragment : BaseScreenFragment(), ExpenseFilterDialog.FilterApplyListener {

    /**
     * Stays null until a header load succeeds and buildTable runs. Every use goes through ?., so
     * sorting, row clicks and export do nothing before then, and the search view receives null.
     */
    private var adapter: TableAdapter<ExpenseSubtypeSummaryItem>? = null
    private lateinit var customizedReportViewModel: CustomizedReportViewModel
    private lateinit var reportViewModel: ExpenseViewModel
    private var filterPanel: ExpenseFilterDialog? = null
    private lateinit var searchView: MySearchView

    private var vehicleId: String = "0"
    /**
     * These three ids must hold whole-number text, because loadData parses them with toInt. The
     * default "0" is sent as 0.
     */
    private var expenseCategoryId: String = "0"
    private var expenseTypeId: String = "0"
    private var subTypeId: String = "0"
    /**
     * Travels to the date dialog and back, and picks the label format in formatDateRange.
     */
    private var datePosition = 1

    private val logTag = "CategoryWiseExpenseSummary"

    override fun getScreenName(): String = "category_wise_expense_summary"

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = requireActivity().getString(R.string.category_wise_expense_summary)
        setupToolbar(title, requireView().findViewById(ViewIds.toolbar))
        // Scoped to the activity, so it is shared with other fragments of that activity. It must
        // be assigned before setupViews, which observes it.
        reportViewModel = ViewModelProvider(requireActivity())[ExpenseViewModel::class.java]
        setupViews()
    }

    /**
     * companyIds and branchIds are received but not stored, so only the vehicle, category, type
     * and subtype choices reach the request.
     */
    override fun apply(
        companyIds: String,
        branchIds: String,
        vehicleIds: String,
        expenseCategoryID: String,
        expenseTypeID: String,
        subTypeId: String
    ) {
        Log.e(logTag, "onFilterApply: expense category->$expenseCategoryID")
        Log.e(logTag, "onFilterApply: expense type->$expenseTypeID")
        Log.e(logTag, "onFilterApply: expense subtype->$subTypeId")
        vehicleId = vehicleIds
        this.expenseCategoryId = expenseCategoryID
        this.expenseTypeId = expenseTypeID
        this.subTypeId = subTypeId
        // Invalidating the menu rebuilds it, and onCreateOptionsMenu hands the current adapter to
        // the search view again.
        requireActivity().invalidateOptionsMenu()
        loadData()
        saveFeature("report_filter", getScreenName())
    }

    /**
     * Rows arrive later through the observer and are appended, so clearing the adapter first keeps
     * a reload from duplicating rows. When the feature is not allowed, no request is made and the
     * feature cache is cleared instead.
     */
    private fun loadData() {
        if (isFeatureAllowed()) {
            adapter?.clearData()
            reportViewModel.getExpenseSubTypeSummary(
                vehicleId,
                expenseCategoryId.toInt(),
                expenseTypeId.toInt(),
                subTypeId.toInt(),
                fromCalendar.timeInMillis,
                toCalendar.timeInMillis
            )
            // Runs right after the request is issued, not when the result arrives.
            dismissProgress()
        } else clearFeatureCache()
    }

    /**
     * Order matters here. filterPanel and customizedReportViewModel must exist before
     * observeHeaders, because its success branch shows the panel and reads that view model.
     */
    private fun setupViews() {
        val toolbar = requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
        toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        val dateRange = requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle)
        dateRange.text = formatDateRange(datePosition, fromCalendar, toCalendar)
        val baseActivity = requireActivity() as BaseActivity
        filterPanel = ExpenseFilterDialog(baseActivity, this)
        customizedReportViewModel = ViewModelProvider(this)[CustomizedReportViewModel::class.java]
        customizedReportViewModel.getCustomizedReportData("3213", "Overview")
        dismissProgress()
        reportViewModel.expenseSubtypeSummaries.observe(viewLifecycleOwner) { result ->
            handleSummaryResult(result)
        }
        observeHeaders()
        // At this point the adapter is normally still null, so these callbacks take effect only if
        // a table already exists. buildTable installs the sort and row callbacks again once it
        // creates the adapter.
        setDefaultSortCallback()
        adapter?.setHeaderCallback { position, _, _ ->
            adapter?.sortByColumn(position, SubtypeIndexComparator(position))
        }
        setItemOpenCallback()

        requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter).setOnClickListener {
            val i = Intent(requireActivity(), ReportDateDialogFilter::class.java)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
            // Request code 1015 is the one onActivityResult checks. The current range is sent in
            // milliseconds so the dialog starts from it.
            startActivityForResult(i, 1015)
        }
    }

    /**
     * Keeps only showable headers and orders them by index. For example, headers A (index 2), B
     * (index 0, not showable) and C (index 1) become the columns C then A. A new adapter with no
     * rows replaces any earlier one, so rows must be loaded again afterwards.
     */
    private fun buildTable(list: ArrayList<Header>) {
        val headerList = ArrayList<Header>()
        for (header in list) {
            if (header.showable) headerList.add(header)
        }
        val headerSortedList = headerList.sortedWith(HeaderIndexComparator())
        val tableLayout = requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout)
        adapter = TableAdapter(
            tableLayout,
            ExpenseSubtypeSummaryItem.getTitleItems(requireActivity(), headerSortedList),
            ArrayList(),
            requireActivity().getString(R.string.company)
        )
        requireActivity().invalidateOptionsMenu()
        setDefaultSortCallback()
        setKeyedSortCallback()
        setItemOpenCallback()
    }

    /**
     * compareValues orders a null index before any value.
     */
    class HeaderIndexComparator : Comparator<Header> {
        override fun compare(t: Header, t1: Header) = compareValues(t.index, t1.index)
    }

    /**
     * Maps column positions 0 to 3 to fields, and any other position treats all rows as equal.
     * Total expense is parsed, so "3" comes before "12.5", while a text comparison would put
     * "12.5" first. A total that does not parse becomes null and sorts before every number.
     */
    class SubtypeIndexComparator(private val sortType: Int) : Comparator<ExpenseSubtypeSummaryItem> {
        override fun compare(o1: ExpenseSubtypeSummaryItem, o2: ExpenseSubtypeSummaryItem): Int {
            return when (sortType) {
                0 -> o1.expenseCategory.compareTo(o2.expenseCategory)
                1 -> o1.expenseType.compareTo(o2.expenseType)
                2 -> o1.subType.compareTo(o2.subType)
                // Total expense is compared as a number, so amounts sort by value.
                3 -> compareValues(o1.totalExpense.toDoubleOrNull(), o2.totalExpense.toDoubleOrNull())
                else -> 0
            }
        }
    }

    /**
     * Matches column keys exactly, and an unknown key treats all rows as equal. Total expense is
     * converted with toString and then parsed, with the same null-first ordering as
     * SubtypeIndexComparator.
     */
    class SubtypeKeyComparator(private val sortKey: String) : Comparator<ExpenseSubtypeSummaryItem> {
        override fun compare(o1: ExpenseSubtypeSummaryItem, o2: ExpenseSubtypeSummaryItem): Int {
            return when (sortKey) {
                "sub_type" -> o1.subType.compareTo(o2.subType)
                "expense_category" -> o1.expenseCategory.compareTo(o2.expenseCategory)
                "branch" -> o1.branch.compareTo(o2.branch)
                "company" -> o1.company.compareTo(o2.company)
                "total_expense" -> compareValues(
                    o1.totalExpense.toString().toDoubleOrNull(),
                    o2.totalExpense.toString().toDoubleOrNull()
                )
                "expense_type" -> o1.expenseType.compareTo(o2.expenseType)
                else -> 0
            }
        }
    }

    /**
     * On success, rows are appended, not replaced, which relies on loadData clearing the adapter
     * first. If the adapter is still null, the rows are dropped. On failure, a toast shows the
     * exception text.
     */
    private fun handleSummaryResult(result: ApiResult<ArrayList<ExpenseSubtypeSummaryItem>>) {
        hideLoading()
        when (result) {
            is ApiResult.Success -> adapter?.addData(result.data)
            is ApiResult.Failure -> Toast.makeText(
                requireActivity(),
                "" + result.exception,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * hideLoading runs once, when the observer is attached. Each successful header result rebuilds
     * the table, reloads the rows and opens the filter dialog again.
     */
    private fun observeHeaders() {
        hideLoading()
        customizedReportViewModel.headerList.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    buildTable(result.data)
                    loadData()
                    filterPanel?.show()
                }

                is ApiResult.Failure -> ErrorHandler.handleError(
                    result,
                    requireActivity() as BaseActivity
                )
            }
        }
    }

    private fun setDefaultSortCallback() {
        // Registers a consumer that supplies no members of its own, so it relies on the interface
        // defaults.
        adapter?.addFilters(object : TableAdapter.FilterConsumer<ExpenseSubtypeSummaryItem> {})
    }

    private fun setKeyedSortCallback() {
        adapter?.setTitleClickCallback { position, _, keyItem, _ ->
            adapter?.sortByColumn(position, SubtypeKeyComparator(keyItem))
        }
    }

    private fun setItemOpenCallback() {
        // The clicked item and its expenseCategoryId must be non-null, or the !! throws. The
        // category id is stored in ExtraState before the detail screen opens with the current
        // range, the vehicle filter and the item.
        adapter?.setRowClickCallback { _, item ->
            ExtraState.instance.setSelectedPosition(item?.expenseCategoryId!!)
            val categoryDetailIntent = Intent(activity, CategoryWiseExpenseDetailActivity::class.java)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("vehicle_id", vehicleId)
                .putExtra("serialObject", item)
            startActivity(categoryDetailIntent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the date dialog's OK result is handled. data must be non-null, since the !! throws
        // otherwise. A missing from or to extra falls back to the current time, and a missing
        // position falls back to 1.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            val dateRange = requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle)
            dateRange.text = formatDateRange(datePosition, fromCalendar, toCalendar)
            loadData()
        }
    }

    /**
     * Called again whenever the menu is invalidated, so the search view is rebound to whatever
     * adapter exists at that time.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        updateScheduleMenu(menu, "3213")
        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(adapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every menu selection, although only the export branches use it. Both dates use
        // the day-month-year pattern.
        val title = "${requireActivity().getString(R.string.duration)}: ${requireActivity().getString(R.string.from)} ${DateRangeHelper.formatDate(
            "dd-MM-yyyy",
            fromCalendar.time
        )} ${requireActivity().getString(R.string.to)} ${DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)}"
        when (item.itemId) {
            R.id.menu_excel -> {
                val fileName = "category_wise_expense_summary"
                // Exports the adapter's current rows under the full title list from
                // getAlTitleItem, not the sorted, showable columns on screen. If no table exists,
                // null is passed.
                ExcelExporter<ExpenseSubtypeSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.category_wise_expense_summary),
                    title,
                    fileName,
                    ExpenseSubtypeSummaryItem.getAlTitleItem(),
                    adapter?.getData()
                )
            }

            R.id.menu_pdf -> {
                val fileName = "category_wise_expense_summary"
                PdfExporter<ExpenseSubtypeSummaryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.category_wise_expense_summary),
                    title,
                    fileName,
                    ExpenseSubtypeSummaryItem.getAlTitleItem(),
                    adapter?.getData()
                )
            }

            R.id.menu_filter -> {
                // Hides the keyboard that the search view may have opened before showing the
                // dialog.
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById(ViewIds.toolbar)
                )
                filterPanel?.show()
            }

            R.id.menu_schedule -> {
                // Uses the same report id as the header request and the schedule menu update.
                openScheduleReportDetail("3213")
                saveFeature("report_schedule", getScreenName())
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
