/*
 * Shows an event-wise fuel usage summary as a sortable, searchable table for a chosen date range
 * and optional vehicle selection. setupViews builds the table adapter and the filter dialog, then
 * either loads at once or opens the filter dialog first. loadReport fetches rows on an IO thread
 * and adds them to the table on the main thread. The date picker activity and the filter dialog
 * both update the shared range, vehicle ids and reportMode before reloading, and menu actions
 * export the table rows with a subtitle built from that same range.
 */
package welratec.trakzee.reports.eventwisefuelusage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.EventWiseFuelUsageSummaryModel
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

/**
 * Implements FilterApplyListener so the FilterDialog created in setupViews can call
 * onFilterApplied on this fragment.
 */
class EventWiseFuelUsageFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener {

    /**
     * Assigned only in onCreateOptionsMenu, so the row click callback's clearFocus call needs the
     * options menu to have been created first.
     */
    private lateinit var searchView: MySearchView
    /**
     * Every use goes through a safe call, so calls made before setupViews assigns it do nothing.
     */
    private var reportTable: TableAdapter<EventWiseFuelUsageSummaryModel>? = null
    /**
     * Stays null until a filter is applied, so an immediate first load sends null vehicle ids to
     * the service.
     */
    private var selectedVehicleIds: String? = null
    private var filterDialog: FilterDialog? = null
    /**
     * Defaults to 1, the same fallback onActivityResult uses, and travels with from/to to the date
     * dialog and the detail screen.
     */
    private var datePosition = 1

    // "Open" for the first load, "Filter" once the user has applied a filter
    private var reportMode = "Open"

    override fun getLayoutId(): Int = R.layout.fragment_master_report_main
    override fun getScreenName(): String = "event_wise_fuel_usage_summary"

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val title = requireActivity().getString(R.string.EVENT_WISE_FUEL_USAGE)
        setupToolbar(title, requireView().findViewById<CustomToolbar>(R.id.toolbar))
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
            formatDateRange(datePosition, fromCalendar, toCalendar)
        val baseActivity = requireActivity() as BaseActivity;
         filterDialog = FilterDialog(baseActivity, this, "2576".toInt())
        val entityList = ArrayList<TitleItem>()
        // Starts with an empty list; rows arrive later through addData in loadReport.
        reportTable = TableAdapter(
            requireView().findViewById<FixTableLayout>(R.id.fixTableLayout),
            EventWiseFuelUsageSummaryModel.getTitleItems(requireActivity()),
            entityList,
            requireActivity().getString(R.string.master_object)
        )
        reportTable?.addFilters(HeaderSortListener())
        // A header tap sorts by that column's index, so ColumnComparator's index-to-field mapping
        // has to follow the column order from getTitleItems.
        reportTable?.setHeaderCallback { columnPosition, _, _ ->
            reportTable?.sortByColumn(columnPosition, ColumnComparator(columnPosition))
        }

        // Sends the tapped row together with the current range and datePosition, so the detail
        // screen works on the same period.
        reportTable?.setRowClickCallback { _, item ->
            startActivity(
                Intent(activity, EventWiseFuelUsageDetailActivity::class.java).putExtra(
                    "EventWiseFuelUsage",
                    item
                ).putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition)
            )
            prefs.setSearchText("")
            AppHelper.hideKeyboard(activity, requireView().findViewById<CustomToolbar>(R.id.toolbar))
            searchView.clearFocus()
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnDateFilter).setOnClickListener {
            // The picked range comes back through onActivityResult under request code 1015.
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
             }
        // Decides whether the first load runs right away in "Open" mode or waits until the user
        // applies a filter.
        if (AppHelper.canLoadWithoutFilter()) {
            loadReport(selectedVehicleIds)
        } else {
           filterDialog?.show()
        }
    }

    private fun loadReport(vehicleIds: String?) {
        // When the feature is not allowed, it clears the feature cache and returns before any
        // request, leaving the table as it was.
        if (!isFeatureAllowed()) {
            clearFeatureCache(); return
        }
        dismissProgress()
        // Empties the table before the request so rows from the previous range or filter are not
        // shown next to the new results.
        reportTable?.clearData()
        // Both range ends are sent as day-month-year text with 24-hour time, along with the user
        // id, vehicle ids, mode and selected project.
        vtsService.getEventWiseFuelUsageSummary(
            prefs.getUserId(),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
            vehicleIds, reportMode, prefs.selectedProjectId
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<EventWiseFuelUsageSummaryModel>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<EventWiseFuelUsageSummaryModel>>) {
                    prefs.setSearchText("")
                    // A null data field adds nothing, so the table stays empty after the clearData
                    // above.
                    response.data?.let { reportTable?.addData(it) }
                }
            })
    }

    /**
     * Only the vehicle ids are kept; company and branch ids are ignored. The mode switches to
     * "Filter" before the reload so the request reports it.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        selectedVehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        reportMode = "Filter"
        loadReport(selectedVehicleIds)
        saveFeature("report_filter", getScreenName())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored; missing extras fall back to the
        // current time and position 1.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            // A changed date range is also reported to the service as "Filter" mode.
            reportMode = "Filter"
            loadReport(selectedVehicleIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)

        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        // Gives the search view the table adapter so typed text can act on its rows.
        searchView.setAdapter(reportTable)
        updateScheduleMenu(menu, "2576")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val label = requireActivity().getString(R.string.from)
        val duration = requireActivity().getString(R.string.duration)
        // Built on every item selection, but only the export branches use it; it shows dates
        // without time, unlike the request.
        val subtitle = "$duration: $label ${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)} ${
            requireActivity().getString(R.string.to)
        } ${DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)}"

        // Every branch falls through to the superclass result, whether or not this method handled
        // the item.
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.hideKeyboard(requireActivity(), requireView().findViewById<CustomToolbar>(R.id.toolbar))
                filterDialog?.show()
            }

            // Exports whatever the adapter's getData returns at that moment, with the same column
            // titles as the on-screen table.
            R.id.menu_excel -> ExcelExporter<EventWiseFuelUsageSummaryModel>(requireActivity()).export(
                requireActivity().getString(R.string.event_wise_fuel_usage_summary),
                subtitle,
                "event_wise_fuel_usage_summary",
                EventWiseFuelUsageSummaryModel.getTitleItems(requireActivity()),
                reportTable?.getData()
            )

            R.id.menu_pdf -> PdfExporter<EventWiseFuelUsageSummaryModel>(requireActivity()).export(
                requireActivity().getString(R.string.event_wise_fuel_usage_summary),
                subtitle,
                "event_wise_fuel_usage_summary",
                EventWiseFuelUsageSummaryModel.getTitleItems(requireActivity()),
                reportTable?.getData()
            )

            // Opens the schedule screen and then records the schedule action under this screen's
            // name.
            R.id.menu_schedule -> {
                openScheduleReportDetail("2576", "2580")
                saveFeature("report_schedule", getScreenName())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private class ColumnComparator(private val columnIndex: Int) :
        Comparator<EventWiseFuelUsageSummaryModel> {
        /**
         * Column 0 compares text case-insensitively; columns 1 to 7 use each numeric field's
         * compareTo. Any other index counts as equal, e.g. index 8 returns 0 for every pair.
         */
        override fun compare(o1: EventWiseFuelUsageSummaryModel, o2: EventWiseFuelUsageSummaryModel): Int {
            return when (columnIndex) {
                0 -> o1.objectNumber.compareTo(o2.objectNumber, ignoreCase = true)
                1 -> o1.startFuel.compareTo(o2.startFuel)
                2 -> o1.refillVolume.compareTo(o2.refillVolume)
                3 -> o1.pilfrageVolume.compareTo(o2.pilfrageVolume)
                4 -> o1.endingVolume.compareTo(o2.endingVolume)
                5 -> o1.fuelUsage.compareTo(o2.fuelUsage)
                6 -> o1.distanceCovered.compareTo(o2.distanceCovered)
                7 -> o1.fuelMileage.compareTo(o2.fuelMileage)
                else -> 0
            }
        }
    }

    /**
     * Registered through addFilters in setupViews and declares no members of its own.
     */
    class HeaderSortListener : TableAdapter.FilterConsumer<EventWiseFuelUsageSummaryModel>
}
