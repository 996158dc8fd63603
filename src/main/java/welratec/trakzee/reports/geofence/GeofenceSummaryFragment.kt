/*
 * Lists per-vehicle geofence summaries for a date range and opens GeofenceReportDetailActivity for
 * a tapped row. loadData fetches at once when a filter is already set; otherwise it opens the
 * filter dialog, whose onFilterApplied stores the chosen vehicle ids and then fetches. refreshData
 * empties the table and card adapters before asking the view model, and the observer registered in
 * observeReport fills both from the result. The view cache holds views of the current view
 * hierarchy and is emptied in onDestroyView.
 */
package welratec.trakzee.reports.geofence

import android.content.Intent
import android.view.View
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.GeofenceSummaryAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as FilterDialogBase

class GeofenceSummaryFragment : BaseReportFragment<GeofenceSummaryReportItem>(), FilterDialog.FilterApplyListener {

    /**
     * Vehicle ids from the last applied filter; null until the dialog has been applied, and passed
     * to the view model as is.
     */
    private var vehicleIds: String? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun getScreenName(): String {
        return "geofence_history_summary"
    }

    // Looks a view up once by id in the fragment's root view and keeps it for later calls.
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists or after it is destroyed, null is returned without touching
            // the cache.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; the company and branch ids are not used here.
        this.vehicleIds = vehicleIds
        // Asks the activity to rebuild its options menu after the filter change.
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun onItemClick(item: GeofenceSummaryReportItem) {
        // The extra keys and the millisecond values must match what
        // GeofenceReportDetailActivity.readIntentExtras reads; the item travels as a Serializable
        // extra.
        startActivity(
            Intent(requireActivity(), GeofenceReportDetailActivity::class.java)
                .putExtra("geofenceReportData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }

    override fun createFilterDialog(): FilterDialogBase {
        return FilterDialog(requireActivity() as BaseActivity, this)
    }

    override fun getCornerText(): String {
        return requireActivity().getString(R.string.master_object)
    }

    override fun getReportId(): String = "2317"

    override fun getDetailReportId(): String = "2318"

    override fun getReportType(): String = "Overview"

    override fun getReportTitle(): String = requireActivity().getString(R.string.geofence_history)

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.GEOFENCE_REPORT)
    }

    override fun refreshData() {
        // The old rows are cleared before the request, and the observer fills them when the
        // result arrives.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadGeofenceSummary(
            fromCalendar,
            toCalendar,
            vehicleIds,
            filterLabel
        )
        dismissProgress()
    }

    override fun createAdapter(): FilterableRecyclerAdapter<GeofenceSummaryReportItem> =
        GeofenceSummaryAdapter(requireActivity())

    override fun createTableAdapter(
        layout: FixTableLayout,
        titles: ArrayList<TitleItem>,
        bottomText: ArrayList<TitleItem>,
        firstColumn: String
    ): TableAdapter<GeofenceSummaryReportItem> {
        return TableAdapter(layout, titles, bottomText, firstColumn)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return GeofenceSummaryReportItem.getTitleItems(requireActivity(), headers)
    }

    override fun loadData() {
        // Without a saved filter no request is made here; the dialog's onFilterApplied starts the
        // first fetch.
        if (AppHelper.utils.isFilterSet()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeReport()
    }

    fun observeReport() {
        // Bound to viewLifecycleOwner, so the observer is removed with the fragment's view rather
        // than with the fragment.
        viewModel.getGeofenceSummary().observe(viewLifecycleOwner) {

            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // Clears the stored search text whenever new rows arrive, as onItemClick also
                    // does.
                    prefs.setSearchText("")
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> ErrorHandler.handleError(it, requireActivity() as BaseActivity)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped and looked up again
        // from the next view.
        clearViewCache()
    }
}
