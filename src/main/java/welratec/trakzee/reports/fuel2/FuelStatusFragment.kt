/*
 * Shows a fuel status report as a sortable, searchable table inside a screen fragment. onViewReady
 * sets up the toolbar, hides the date filter views, and calls setupViews, which builds the table
 * adapter and then either fetches at once or opens the filter dialog. Every fetch goes through
 * loadFuelStatus, which reads the fromCalendar/toCalendar range, the chosen vehicle ids and
 * reportMode, then replaces the table rows on success. The filter dialog callback and the
 * date-picker result both set reportMode to "Filter" and refetch, while the options menu handles
 * search, filtering, Excel/PDF export and scheduling.
 */
package welratec.trakzee.reports.fuel2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import app.adapter.FuelStatusAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelStatusItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class FuelStatusFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    private var searchView: MySearchView? = null
    private var tableAdapter: FuelStatusAdapter? = null
    /**
     * Passed to the date dialog and to formatDateRange; 1 is also the fallback when a date result
     * carries no position.
     */
    private var datePosition: Int = 1
    /**
     * Sent with every request; stays "Open" until a filter or date result is applied, after which
     * each later request sends "Filter".
     */
    private var reportMode: String = "Open"
    private var filterDialog: FilterDialog? = null
    /**
     * Null until onFilterApplied runs, so an auto-load at startup requests with no vehicle ids.
     */
    private var vehicleIds: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main

    override fun getScreenName(): String = "fuel_status"

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = requireActivity().getString(R.string.FUEL_STATUS)
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        setupToolbar(title, toolbar)

        // Date filter views are hidden on this report
        requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).isVisible = false
        requireView().findViewById<AppCompatImageButton>(R.id.btnDateFilter).isVisible = false

        setupViews()
    }

    /**
     * When offline, only the no-internet dialog is shown and no request is made; otherwise the
     * call runs on the io scheduler and delivers its result on the main thread.
     */
    private fun loadFuelStatus(vehicleIds: String?) {
        if (!AppHelper.isOnline()) {
            welratec.trakzee.extra.NetworkUtils.instance.showNoInternetDialog(requireActivity())
            return
        }
        setProgressVisible(true)
        vtsService.getFuelStatus(
            prefs.getUserId(),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
            vehicleIds,
            reportMode,
            prefs.getLanguage()
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<FuelStatusItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<FuelStatusItem>>) {
                    // Clears the rows before adding, so a response with null data leaves an empty
                    // table rather than the previous rows.
                    tableAdapter?.clearData()
                    // Resets the stored search text because the rows it filtered have just been
                    // replaced.
                    prefs.setSearchText("")
                    response.data?.let { list ->
                        tableAdapter?.addData(list)
                    }
                }
            })
    }

    private fun setupViews() {
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val tv = requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle)
        // The range text is set here even though onViewReady hides this view afterwards.
        tv.text = formatDateRange(datePosition, fromCalendar, toCalendar)

        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this)

        val tabLayout = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)
        tableAdapter = FuelStatusAdapter(
            tabLayout,
            FuelStatusItem.getTitleItems(requireActivity()),
            arrayListOf(),
            requireActivity().getString(R.string.master_object)
        )
        tableAdapter?.addFilters(SortListener())
        // A header tap sorts by that column's index. For example, tapping column 7 orders rows by
        // fuelLevel through ColumnComparator.
        tableAdapter?.setHeaderCallback { columnIndex, _, _ ->
            tableAdapter?.sortByColumn(columnIndex, ColumnComparator(columnIndex))
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnDateFilter).setOnClickListener {
            val i = Intent(requireActivity(), ReportDateDialogFilter::class.java)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
            // Request code 1015 must match the check in onActivityResult, or the picked range is
            // ignored.
            startActivityForResult(i, 1015)
        }

        // With auto-load off, nothing is fetched until the user applies a filter from the dialog.
        if (AppHelper.utils.isAutoLoadEnabled()) {
            loadFuelStatus(vehicleIds)
        } else {
            filterDialog?.show()
        }
    }

    /**
     * Uses searchView without a null check, so this callback depends on onCreateOptionsMenu having
     * run first. The search is cleared and collapsed so the new rows are not shown under an old
     * query.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        searchView!!.setQuery("", false)
        searchView!!.clearFocus()
        if (!searchView!!.isIconified) {
            searchView!!.isIconified = true
        }
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        reportMode = "Filter"
        loadFuelStatus(this.vehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // If an extra is missing, the bound falls back to the current time; data is asserted
            // non-null on a successful result.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            // Rebuilds the options menu so it matches the new filter state.
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            reportMode = "Filter"
            loadFuelStatus(vehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        searchView = searchItem.actionView as MySearchView
        searchView?.setAdapter(tableAdapter)
        // Uses the same report id, "1443", as the schedule action in onOptionsItemSelected.
        updateScheduleMenu(menu, "1443")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class SortListener : TableAdapter.FilterConsumer<FuelStatusItem>

    /**
     * Indices 0–8 map to the table columns, and any other index returns 0, which leaves rows in
     * place as equal. Text columns compare without regard to case, so "ab" and "AB" are equal at
     * column 0; tankNumber, tankCapacity, fuelLevel and approxFuel use their natural ordering.
     */
    private class ColumnComparator(private val columnIndex: Int) : java.util.Comparator<FuelStatusItem> {
        override fun compare(o1: FuelStatusItem, o2: FuelStatusItem): Int {
            return when (columnIndex) {
                0 -> o1.vehicleNumber.compareTo(o2.vehicleNumber, true)
                1 -> o1.status.compareTo(o2.status, true)
                2 -> o1.location.compareTo(o2.location, true)
                3 -> o1.port.compareTo(o2.port, true)
                4 -> o1.tankNumber.compareTo(o2.tankNumber)
                5 -> o1.tankCapacity.compareTo(o2.tankCapacity)
                6 -> o1.lastDataTime.compareTo(o2.lastDataTime, true)
                7 -> o1.fuelLevel.compareTo(o2.fuelLevel)
                8 -> o1.approxFuel.compareTo(o2.approxFuel)
                else -> 0
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Excel export, like the PDF one below, writes the adapter's current rows under
            // the same column titles the table uses.
            R.id.menu_excel ->
                ExcelExporter<FuelStatusItem>(requireActivity()).export(
                    requireActivity().getString(R.string.FUEL_STATUS), "", "fuel_status",
                    FuelStatusItem.getTitleItems(requireActivity()), tableAdapter?.getData())
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(requireActivity(),
                    view?.findViewById<CustomToolbar>(R.id.toolbar))
                filterDialog?.show()
            }
            R.id.menu_pdf ->
                PdfExporter<FuelStatusItem>(requireActivity()).export(
                    requireActivity().getString(R.string.FUEL_STATUS), "", "fuel_status",
                    FuelStatusItem.getTitleItems(requireActivity()), tableAdapter?.getData())
            R.id.menu_schedule -> {
                openScheduleReportDetail("1443", isHideReportType = true)
                saveFeature("report_schedule", getScreenName())

            }
        }
        // Always returns the superclass result, even for the items handled above.
        return super.onOptionsItemSelected(item)
    }
}
