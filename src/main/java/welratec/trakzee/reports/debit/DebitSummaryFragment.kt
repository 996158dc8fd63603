/*
 * Shows debit rows in one TableAdapter, loaded by getDebit with the user id, the range as
 * dd-MM-yyyy HH:mm:ss, a status and the project id. The first load runs at once when AppHelper
 * says to skip the filter; otherwise it waits until the filter dialog is applied. Applying a
 * filter or a new date range sets the status to "Filter", clears the search and reloads. The
 * search view is bound to the same adapter when the menu is built, and tapping a header sorts the
 * loaded rows by that column.
 */
package welratec.trakzee.reports.debit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.base.BasePresenter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DebitSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

/**
 * Debit report (screen 2450): the amounts debited from the wallet per day in the chosen range, the
 * counterpart of the credit report, in one sortable table.
 */
class DebitSummaryFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {
    /**
     * Holds the rows of the last load; each fetch clears it before the request.
     */
    private var adapter: TableAdapter<DebitSummaryItem>? = null
    /**
     * Set only in onCreateOptionsMenu, so it can still be null when a filter is applied before the
     * menu exists.
     */
    private var searchView: MySearchView? = null
    private var filterDialog: FilterDialog? = null
    private var datePosition = 1
    /**
     * Sent with every request; it starts as "Open", becomes "Filter" after a filter or a date
     * range is applied, and never changes back.
     */
    private var status = "Open"

    override fun getLayoutId() = R.layout.fragment_master_report_main

    override fun getScreenName(): String = "debit_report"

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        setupToolbar(requireActivity().getString(R.string.DEBIT_REPORT), toolbar)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
            formatDateRange(datePosition, fromCalendar, toCalendar)
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        adapter = TableAdapter(
            requireView().findViewById<FixTableLayout>(R.id.fixTableLayout),
            DebitSummaryItem.getTitleItems(requireActivity()),
            ArrayList(),
            requireActivity().getString(R.string.master_date)
        )
        // Sorts the rows already loaded with the comparator for the tapped column; no new request
        // is made.
        adapter?.setHeaderCallback { column, _, _ ->
            adapter?.sortByColumn(column, DebitItemComparator(column))
        }
        // The result of this request code 1015 is handled in onActivityResult.
        requireView().findViewById<AppCompatImageButton>(R.id.dateRangeButton).setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
        if (AppHelper.utils.shouldSkipFilter()) fetchDebitReport() else filterDialog?.show()
    }

    /**
     * Clears any search text so it does not carry over to the new rows, rebuilds the menu, and
     * records the filter use after the load starts.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        searchView?.setQuery("", false)
        searchView?.clearFocus()
        requireActivity().invalidateOptionsMenu()
        status = "Filter"
        fetchDebitReport()
        saveFeature("report_filter", getScreenName())
    }

    private fun fetchDebitReport() {
        // When the feature is not allowed, only the feature cache is cleared: no request is sent
        // and the table keeps its current rows.
        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }
        dismissProgress()
        // Old rows are removed before the request is sent, so the table stays empty until a
        // success adds rows.
        adapter?.clearData()
        vtsService.getDebit(
            prefs.getUserId(),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
            status,
            prefs.getProjectId()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<DebitSummaryItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<DebitSummaryItem>>) {
                    // The stored search text is reset on every success; a null data list adds no
                    // rows.
                    prefs.setSearchText("")
                    response.data?.let { adapter?.addData(it) }
                }
            })
    }

    /** Orders rows by one column in the order of DebitSummaryItem.getTitleItems; dates by time. */
    class DebitItemComparator(private val column: Int) : Comparator<DebitSummaryItem> {
        /**
         * Column 0 compares debitMillis as numbers, and text that cannot be parsed counts as 0:
         * "500" against "x" compares 500 with 0, so the "x" row sorts first ascending. Column 4
         * ignores case, and an unknown column returns 0, keeping the current order.
         */
        override fun compare(one: DebitSummaryItem, two: DebitSummaryItem): Int {
            return when (column) {
                0 -> (one.debitMillis.toLongOrNull() ?: 0L).compareTo(two.debitMillis.toLongOrNull() ?: 0L)
                1 -> one.openingBalance.compareTo(two.openingBalance)
                2 -> one.debitAmount.compareTo(two.debitAmount)
                3 -> one.closingBalance.compareTo(two.closingBalance)
                4 -> one.applicationsName.compareTo(two.applicationsName, ignoreCase = true)
                else -> 0
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing time falls back to now; the label is updated, then status becomes "Filter" and
        // the report reloads.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK && data != null) {
            fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            status = "Filter"
            fetchDebitReport()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        searchView = menu.findItem(R.id.menu_search).actionView as MySearchView
        // Binding the table adapter lets typed text filter the table rows.
        searchView?.setAdapter(adapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is closed before the filter dialog opens.
        if (item.itemId == R.id.menu_filter) {
            AppHelper.utils.hideKeyboard(requireActivity(), searchView)
            filterDialog?.show()
        }
        return super.onOptionsItemSelected(item)
    }
}
