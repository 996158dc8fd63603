/*
 * Shows the fuel trip summary report as a table and as cards, using data fetched through the
 * shared report view model for the chosen date range and vehicle selection. loadData either
 * fetches at once or opens the filter dialog, and then subscribes to the view model's result.
 * onFilterApplied stores the chosen vehicle ids and triggers a new fetch. Each successful result
 * goes into both the table adapter and the card adapter. Tapping an item opens
 * FuelTripDetailActivity with that item and the current date range.
 */
package welratec.trakzee.reports.fueltripsummary

import android.content.Intent
import androidx.lifecycle.Observer
import app.report.cards.FuelTripSummaryCard
import app.base.ApiResult
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.FilterDialog

class FuelTripSummaryFragment : BaseReportFragment<FuelTripSummaryItem>(), FilterDialog.FilterApplyListener {

    /**
     * Vehicle ids from the last applied filter, passed unchanged to the fuel trip summary request.
     * Until a filter is applied this is null, and the request carries null.
     */
    private var selectedVehicleIds: String? = null

    override fun getScreenName(): String {
        return "fuel_trip_summary"
    }

    override fun getReportType(): String {
        return "Overview"
    }

    override fun getReportTitle(): String {
        return requireActivity().getString(R.string.FUEL_TRIP_SUMMARY)
    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.fuel_trip_summary)
    }

    override fun getDetailReportId(): String = "3288"

    override fun getReportId(): String = "3287"

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // The ids and filterLabel are stored before refreshData, so the new request carries them.
        // invalidateOptionsMenu makes the activity rebuild its menu for the new state.
        selectedVehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun createFilterDialog(): FilterDialog {
        return FilterDialog(requireActivity() as BaseActivity, this)
    }

    override fun createAdapter(): FuelTripSummaryCard {
        return FuelTripSummaryCard(requireActivity())
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<FuelTripSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return FuelTripSummaryItem.getTitleItems(requireActivity(), headers)
    }

    /**
     * Both adapters are emptied first so old rows do not mix with the new result. The rows arrive
     * later through the observer set up in observeReportData2, not as a return value of this call.
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getFuelTripSummary(
            fromCalendar,
            toCalendar,
            selectedVehicleIds,
            filterLabel
        )
        dismissProgress()
    }

    fun observeReportData2() {
        // On Success, the saved search text is reset and the same list is fed to both the table
        // adapter and the card adapter. On Failure, the result and the hosting BaseActivity go to
        // ErrorHandler.
        mBaseReportViewModel.getFuelTripSummary().observe(viewLifecycleOwner, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, requireActivity() as BaseActivity)
                }
            }
        })
    }

    override fun loadData() {
        // Load right away when a selection is already available, otherwise ask for one first
        if (AppHelper.utils.isFilterSelected()) {
            // refreshData runs here before observeReportData2 attaches its observer. On the dialog
            // path, the fetch happens later through onFilterApplied.
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeReportData2()
    }

    override fun onItemClick(item: FuelTripSummaryItem) {
        // Passes the item, both range ends as epoch milliseconds (Calendar.time.time) and
        // datePosition, so the detail screen can open on the same range. The search text is reset
        // after the launch.
        startActivity(
            Intent(
                activity,
                FuelTripDetailActivity::class.java
            ).putExtra("fuelTripSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }


}
