/*
 * Shows a credit report as a sortable table for a date range and a vehicle filter. When the view
 * is ready it sets up the toolbar, the table adapter and the date button, then either fetches at
 * once or opens the filter dialog first. Applying the filter, or returning from the date picker
 * with RESULT_OK, updates the shared vehicleIds, the calendars and status, and then refetches.
 * Each fetch clears the table and appends the server's list on the main thread, and the search
 * view from the options menu is bound to the same adapter.
 */
package welratec.trakzee.reports.credit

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
import welratec.trakzee.models.CreditItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.ArrayList
import java.util.Calendar

class CreditReportFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {
    private var adapter: TableAdapter<CreditItem>? = null
    /**
     * Stays null until the filter dialog is applied, so a fetch that skips the filter passes null.
     */
    private var vehicleIds: String? = null
    private var searchView: MySearchView? = null
    private var filterDialog: FilterDialog? = null
    /**
     * Defaults to 1, and the date result restores 1 when its extra is absent; it feeds both the
     * date dialog and the range title.
     */
    private var datePosition = 1
    /**
     * The first fetch sends "Open", while any filter or date change switches this to "Filter" and
     * nothing here sets it back.
     */
    private var status = "Open"

    override fun getLayoutId() = R.layout.fragment_master_report_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupToolbar(
            requireActivity().getString(R.string.CREDIT_REPORT),
            requireView().findViewById<CustomToolbar>(R.id.toolbar)
        )
        initViews()
    }

    override fun getScreenName(): String {
        return "credit_report"
    }

    private fun initViews() {
        requireView().findViewById<CustomToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
            formatDateRange(datePosition, fromCalendar, toCalendar)
        // Must exist before the check below may call show on it.
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        adapter = TableAdapter(
            requireView().findViewById<FixTableLayout>(R.id.fixTableLayout),
            CreditItem.getTitleItems(requireActivity()),
            ArrayList(),
            requireActivity().getString(R.string.master_credit_date)
        )
        // Tapping a column header sorts the table by that column
        adapter?.setHeaderCallback { header, _, _ ->
            adapter?.sortByColumn(header, CreditItemComparator(header))
        }
        // Request code 1015 must match the check in onActivityResult, or the chosen range is
        // ignored.
        requireView().findViewById<AppCompatImageButton>(R.id.dateRangeButton).setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
        // With the filter skipped, the report loads straight away using the current vehicleIds;
        // otherwise loading waits for onFilterApplied.
        if (AppHelper.utils.shouldSkipFilter())
            fetchCreditReport(vehicleIds)
        else
            filterDialog?.show()
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Resets the search box so new rows are not hidden by an old query; this relies on
        // onCreateOptionsMenu having already set searchView.
        searchView!!.setQuery("", false)
        searchView!!.clearFocus()
        if (!searchView!!.isIconified) {
            searchView!!.isIconified = true
        }
        this.vehicleIds = vehicleIds
        // Rebuilding the menu runs onCreateOptionsMenu again, which makes a fresh search view
        // bound to the adapter.
        requireActivity().invalidateOptionsMenu()
        status = "Filter"
        fetchCreditReport(this.vehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    private fun fetchCreditReport(vehicleIds: String?) {
        // When the feature is not allowed, it returns before touching the table or calling the
        // service.
        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }
        dismissProgress()
        // Removes rows from the previous fetch, because onSuccess only appends.
        if (adapter!!.itemCount > 0)
            adapter?.clearData()
        vtsService.getCredit(
            prefs.getUserId(),
            DateRangeHelper.formatDate(
                "dd-MM-yyyy HH:mm:ss",
                fromCalendar.time
            ),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
            status,
            prefs.getProjectId()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BasePresenter<ApiResponse<ArrayList<CreditItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<CreditItem>>) {
                    // Clears the stored search text so it matches the search box reset for the new
                    // results.
                    prefs.setSearchText("")
                    val creditList = response.data
                    // A null list leaves the table empty, since it was already cleared before the
                    // request.
                    if (creditList != null) {
                        adapter?.addData(creditList)
                    }
                }
            })
    }

    // Compares two rows by the given column index; text columns ignore case
    private class CreditItemComparator(val column: Int) : Comparator<CreditItem> {
        /**
         * The column index picks the field, so column 1 compares creditedAmount by its own
         * ordering and column 4 compares names ignoring case ("alice" equals "Alice"). Date
         * columns compare as text, and any index outside 0 to 9 returns -1.
         */
        override fun compare(one: CreditItem, two: CreditItem): Int {
            return when (column) {
                0 -> one.creditDate.compareTo(two.creditDate, ignoreCase = true)
                1 -> one.creditedAmount.compareTo(two.creditedAmount)
                2 -> one.walletAmount.compareTo(two.walletAmount)
                3 -> one.taxDeducted.compareTo(two.taxDeducted)
                4 -> one.name.compareTo(two.name, ignoreCase = true)
                5 -> one.email.compareTo(two.email, ignoreCase = true)
                6 -> one.phoneNumber.compareTo(two.phoneNumber, ignoreCase = true)
                7 -> one.paymentMode.compareTo(two.paymentMode, ignoreCase = true)
                8 -> one.paymentType.compareTo(two.paymentType, ignoreCase = true)
                9 -> one.extendedDate.compareTo(two.extendedDate, ignoreCase = true)
                else -> -1
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or a cancelled picker, leave the range unchanged and do not fetch.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to the current time, so both ends of the range can collapse
            // to the present.
            fromCalendar.timeInMillis =
                data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis =
                data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text = formatDateRange(
                datePosition,
                fromCalendar,
                toCalendar
            )
            // The same status change as a filter apply, so the date refetch uses "Filter" and
            // keeps the last vehicleIds.
            status = "Filter"
            fetchCreditReport(vehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        // Each menu build replaces searchView and binds it to the adapter so typed text can search
        // the table rows.
        searchView = searchItem.getActionView() as MySearchView
        searchView?.setAdapter(adapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            AppHelper.utils.hideKeyboard(requireActivity(), searchView)
            // Hides the keyboard first, then reopens the filter dialog, and the item still goes on
            // to the default handling.
            filterDialog!!.show()
        }
        return super.onOptionsItemSelected(item)
    }
}
