package welratec.trakzee.reports.tripsummary

import android.content.Intent
import app.base.ApiResult
import app.report.cards.TripSummaryAdapter
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.models.Header
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

/**
 * Trip summary (screen 1374): trips, distance and driving time per vehicle over the chosen range;
 * a row opens the playback of that vehicle over the same range.
 */
class TripSummaryReportFragment : BaseReportFragment<TripSummaryItem>(), FilterDialog.FilterApplyListener {

    /** Null until a filter is applied, so the first request sends no vehicle selection. */
    private var vehicleIds: String? = null

    override fun getScreenName(): String = "trip_summary"
    override fun getReportId(): String = "1374"
    override fun getDetailReportId(): String = "1375"
    override fun getReportType(): String = "Overview"
    override fun getReportTitle(): String = requireActivity().getString(R.string.trip_summary)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.TRIP_SUMMARY)
    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<TripSummaryItem> = TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        TripSummaryItem.getTitleItems(requireActivity(), headers)

    override fun createAdapter(): FilterableRecyclerAdapter<TripSummaryItem> = TripSummaryAdapter(requireActivity())

    override fun createFilterDialog(): VehicleFilterDialog = FilterDialog(requireActivity() as BaseActivity, this)

    /** Loads at once when the user has a single vehicle, otherwise asks for a filter first. */
    override fun loadData() {
        if (AppHelper.utils.isFilterSet()) refreshData() else filterDialog?.show()
        // LiveData hands its latest value to a newly active observer, so a result that lands
        // before this registration is still shown.
        viewModel.getTripSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // Search text is cleared both when rows arrive and when a row opens playback.
                    prefs.setSearchText("")
                    // Table rows are appended, while the card list is replaced.
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> ErrorHandler.handle(result, requireActivity() as BaseActivity)
                else -> {}
            }
        }
    }

    /** The table appends rows, so both adapters are emptied when a new request starts. */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // vehicleIds is still null until the first filter is applied.
        viewModel.loadTripSummary(fromCalendar, toCalendar, vehicleIds, filterLabel)
        dismissProgress()
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Stored before refreshData so the request uses the new selection.
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        // From here on, this label goes with every loadTripSummary request.
        filterLabel = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    /** Opens the route playback of the row's vehicle with the extras PlaybackActivity reads. */
    override fun onItemClick(item: TripSummaryItem?) {
        // A null row does nothing.
        if (item == null) return
        startActivity(
            Intent(activity, PlaybackActivity::class.java)
                .putExtra("vehicleId", item.vehicleId)
                .putExtra("speedUnit", item.spedUnit)
                .putExtra("vehicleType", item.vehicleType)
                .putExtra("fromTripDetail", true)
                .putExtra("from", fromCalendar.timeInMillis)
                .putExtra("to", toCalendar.timeInMillis)
        )
        prefs.setSearchText("")
    }
}
