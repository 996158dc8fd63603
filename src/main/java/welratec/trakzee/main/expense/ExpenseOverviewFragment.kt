/*
 * Drives the expense overview screen by building the expense table and wiring the date,
 * company/branch/vehicle, search, row and header controls. Every reload builds an `AddExpenseItem`
 * from the current ids and date range and passes it to `insertUpdateExpense`. The observed
 * LiveData then replaces the table rows with the result. The date dialog (request 1015) and the
 * detail/add screen (2020) report back through `onActivityResult`, and an OK result from either
 * reloads the list. Filter ids start at "0" until the filter dialog supplies others.
 */
package welratec.trakzee.main.expense

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.adapter.ExpenseTableAdapter
import app.base.ApiResult
import app.dashboard.MainViewModel
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.AddExpenseItem
import welratec.trakzee.models.ExpenseOverViewItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class ExpenseOverviewFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, ExpenseTableAdapter.Listener {

    private lateinit var mExpenseDetailModel: ExpenseDetailViewModel
    lateinit var adapter: ExpenseTableAdapter
    private lateinit var filterDialog: FilterDialog
    /**
     * Set from each successful result, so it must hold a value before a row click passes it to the
     * detail screen.
     */
    private lateinit var dateFormat: String
    /**
     * "0" is sent in the request until `onFilterApplied` replaces it.
     */
    private var companyId: String = "0"
    private var branchId: String = "0"
    private var vehicleId: String = "0"
    override fun getScreenName() = "expense_overview"
    override fun getLayoutId() = R.layout.fragment_expense_overview

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = getString(R.string.expense)
        val toolbar = requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
        setupToolbar(title, toolbar)
        val filterText = requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle)
        // `datePosition` is declared further down, but its initializer runs at construction, so it
        // already holds 1 here.
        filterText.text = formatDateRange(datePosition, fromCalendar, toCalendar)

        mExpenseDetailModel = ViewModelProvider(this).get(ExpenseDetailViewModel::class.java)

        val tableLayout = requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout)
        val titles = ExpenseOverViewItem.Expense.getTitleItems(requireActivity())
        // The adapter starts with an empty mutable list; rows only come from the observer below.
        adapter = ExpenseTableAdapter(
            tableLayout,
            titles,
            mutableListOf(),
            requireActivity().getString(R.string.vehicle),
            this
        )

        val mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        mainViewModel.fetchCompanyData()
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this).apply {
            setReady(false)
        }
        val btnDate = requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter)
        btnDate.setOnClickListener {
            // Request code 1015 routes the result to the date branch of `onActivityResult`. The
            // extras pass the current range in epoch milliseconds and the selection position, so
            // the dialog can open on them.
            startActivityForResult(Intent(requireActivity(), ReportDateDialogFilter::class.java)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition), 1015)
        }
        // Request code 2020 makes an OK return from the detail screen reload the list; the row
        // index is not used.
        adapter.setRowClickCallback { rowIndex, rowData ->
            startActivityForResult(
                Intent(requireActivity(), ExpenseDetailActivity::class.java)
                    .putExtra("dataItem", rowData)
                    .putExtra("dateFormat", dateFormat),
                2020
            )
        }
        // Each header tap sorts by the tapped column with a comparator built for that index.
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, ExpenseComparator(column))
        }

        mExpenseDetailModel.expenseOverViewLiveData.observe(viewLifecycleOwner, object :
            Observer<ApiResult<ExpenseOverViewItem>> {
            override fun onChanged(it: ApiResult<ExpenseOverViewItem>) {
                // The loader is hidden for both outcomes, so a failure does not leave it showing.
                hideLoading()
                when (it) {
                    is ApiResult.Success -> {
                        val data = it.data
                        adapter.setDateFormat(data.dateFormat)
                        dateFormat = (data.dateFormat)
                        // Each result is a full list, so the adapter is cleared before the rows
                        // are added and a repeated delivery does not duplicate rows.
                        adapter.clearData()
                        adapter.addData(data.expense)
                    }
                    is ApiResult.Failure -> ErrorHandler.handle(
                        it,
                        requireActivity() as BaseActivity
                    )
                }
            }
        })

        // The filter consumer is registered before the first request is made.
        adapter.addFilters(ExpenseItemClickListener())
        reloadExpenses()
    }

    private fun reloadExpenses() {
        // The rows are cleared first, so stale rows do not stay visible while the new request
        // runs.
        adapter.clearData()
        val filter = AddExpenseItem()
        filter.userId = prefs.userId
        filter.companyId = companyId
        filter.branchId = branchId
        filter.objectId = vehicleId
        filter.fromDate = fromCalendar.timeInMillis
        filter.toDate = toCalendar.timeInMillis
        filter.projectId = prefs.projectId
        // The rows come back asynchronously through `expenseOverViewLiveData`, not from this call.
        mExpenseDetailModel.insertUpdateExpense(requireActivity(), 3, filter)
        // The progress indicator is dismissed as soon as the request is issued; `hideLoading` in
        // the observer handles the result side.
        dismissProgress()
    }

    override fun onAttachmentClick(item: ExpenseOverViewItem.Expense) {
        AppHelper.downloadFile(requireActivity(), item.attachment)
    }

    /**
     * All ids are kept as the strings the dialog gives, and they are sent unchanged on the next
     * reload.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.vehicleId = vehicleIds
        this.companyId = companyIds
        this.branchId = branchIds
        // This rebuilds the options menu, which runs `onCreateOptionsMenu` again and reattaches
        // the adapter to the search view.
        requireActivity().invalidateOptionsMenu()
        reloadExpenses()
    }

    /**
     * The default 1 is also the fallback when the date dialog returns no position.
     */
    private var datePosition = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results fall through without reloading.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1015 -> {
                    if (data == null) return
                    // A missing extra falls back to the current time, so an incomplete result
                    // gives a range ending at now.
                    fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
                    toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
                    datePosition = data.getIntExtra("datePosition", 1)
                    requireActivity().invalidateOptionsMenu()
                    val filterText = requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle)
                    filterText.text = formatDateRange(datePosition, fromCalendar, toCalendar)
                    reloadExpenses()
                }
                // Both a row click and the add menu use 2020, so any OK return from the detail
                // screen refreshes the table.
                2020 -> {
                    reloadExpenses()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_fliter_and_plus, menu)
        val myActionMenuItem = menu.findItem(R.id.menu_search)
        // The search view gets the same adapter, so search works on the rows the table holds.
        val searchView: MySearchView = myActionMenuItem.getActionView() as MySearchView
        searchView.setAdapter(adapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                filterDialog.show()
            }
            R.id.menu_add -> {
                startActivityForResult(
                    Intent(requireActivity(), ExpenseDetailActivity::class.java),
                    2020
                )
            }
            else -> {
            }
        }
        // The result of `super` is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

}
