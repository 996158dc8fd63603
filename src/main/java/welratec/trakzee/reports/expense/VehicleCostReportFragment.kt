/*
 * Shows a vehicle cost report as a fixed table and as cards, loaded through the shared report view
 * model and narrowed by a duration filter dialog. loadData sets a monthly duration, then either
 * loads at once for a single-vehicle list or opens the filter dialog, whose onSelectionMade stores
 * the vehicle IDs and duration and reloads. refreshData resets the titles and clears both adapters
 * before asking the view model for data, and observeVehicleCost fills them again when the result
 * arrives. Headers captured in buildTitleItems are reused by refreshData for the titles, and a
 * view cache holds looked-up views until the view is destroyed.
 */
package welratec.trakzee.reports.expense

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.ViewIds
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.VehicleCostAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.VehicleCostSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.VehicleCostDurationFilter

class VehicleCostReportFragment : BaseReportFragment<VehicleCostSummaryItem>(),
    VehicleCostDurationFilter.SelectionListener {
    /**
     * Sent to the view model as the filter mode; it stays "Open" until the first selection in the
     * filter dialog switches it to "Filter".
     */
    private var filterMode = "Open"
    private var headers: List<Header> = mutableListOf()
    /**
     * Set in loadData and again on each filter selection; because it is lateinit, reading it in
     * onItemClick or refreshData before loadData has run would throw.
     */
    private lateinit var durationType: String
    /**
     * Maps view IDs to found views; it is cleared in onDestroyView so that no view from an old
     * layout is handed out again.
     */
    private var viewCache = mutableMapOf<Int, View?>()
    /**
     * Null until onSelectionMade runs, so a load started directly for a single-vehicle list passes
     * null vehicle IDs.
     */
    private var vehicleIds: String? = null

    override fun getReportId(): String = "3031"

    override fun getDetailReportId(): String = "3031"

    override fun getReportType(): String = "Overview"

    override fun getReportTitle(): String = requireActivity().getString(R.string.vehicle_cost)

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.vehicle_cost)

    override fun getScreenName(): String = "vehicle_cost"

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun createAdapter(): VehicleCostAdapter {
        return VehicleCostAdapter(requireActivity())
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<VehicleCostSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    /**
     * Kept so that refreshData can rebuild the titles; before this runs, headers is an empty list.
     */
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        this.headers = headers
        return VehicleCostSummaryItem.getTitleItems(requireActivity(), headers)
    }

    override fun createFilterDialog(): VehicleCostDurationFilter {
        return VehicleCostDurationFilter(requireActivity() as BaseActivity, this)
    }

    override fun onItemClick(item: VehicleCostSummaryItem) {
        // Handle row click
        if (currentMode == 1) {
            // A click opens the detail screen only when currentMode is 1, and it passes the row
            // and both ends of the range as epoch milliseconds taken from the two calendars.
            startActivity(
                Intent(activity, VehicleCostCardDetail::class.java)
                    .putExtra("vehicleCostDetails", item)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("duration_type", durationType)
                    .putExtra("datePosition", datePosition)
            )
            prefs.searchText = ""
        }
    }

    override fun onSelectionMade(
        companyIds: String,
        branchIds: String,
        vehicleIds: String,
        durationType: String
    ) {
        this.vehicleIds = vehicleIds
        this.durationType = durationType
        // Rebuilds the options menu so that it reflects the new filter state before the reload.
        requireActivity().invalidateOptionsMenu()
        filterMode = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun loadData() {
        durationType = getString(R.string.monthly_id)
        // With a single-vehicle list there is nothing to choose, so data loads at once; otherwise
        // the dialog's selection triggers the first load through onSelectionMade.
        if (AppHelper.utils.isSingleVehicleList()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeVehicleCost()

        (getCachedView(ViewIds.fixTableLayout) as FixTableLayout).apply {
            verticalHeaderBackgroundColor = ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_table_header
                )
            verticalHeaderTextColor = ContextCompat.getColor(
                    requireActivity(),
                    R.color.object_status_color1
                )
        }
    }

    fun observeVehicleCost() {
        mBaseReportViewModel.getVehicleCostSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    prefs.searchText = ""
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> ErrorHandler.handleError(result, requireActivity() as BaseActivity)
            }
        }
    }

    override fun refreshData() {
        // A weekly duration gets the week label and any other value gets the month label; with the
        // monthly_id set in loadData, the title reads month.
        val durationTitle =
            if (durationType == requireActivity().getString(R.string.weekly_id)) requireActivity().getString(
                R.string.week
            ) else requireActivity().getString(R.string.month)
        reportAdapter?.setTitles(
            VehicleCostSummaryItem.getTitles(
                requireActivity(),
                headers,
                durationTitle
            )
        )
        // The old rows and cards are cleared before the load is started. The new data arrives
        // through observeVehicleCost, which adds the rows again.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The time arguments carry the start of the range from fromCalendar and the end from
        // toCalendar.
        mBaseReportViewModel.getVehicleCostData(
            vehicleIds,
            fromCalendar.timeInMillis,
            toCalendar.timeInMillis,
            filterMode,
            prefs.companyKey,
            durationType
        )
        dismissProgress()
    }

    /**
     * Each view is looked up once and then cached; a null lookup is stored as null, so the next
     * call searches again, and when there is no root view nothing is cached.
     */
    private fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(viewId)
            viewCache[viewId] = view
        }
        return view
    }

    private fun clearCachedViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
