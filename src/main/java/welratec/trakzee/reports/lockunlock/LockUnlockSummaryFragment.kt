/*
 * Shows a lock/unlock summary for a set of vehicles as a table and a card list, driven by a filter
 * dialog. loadData attaches the observer and opens the dialog. Only when the user applies the
 * filter does onFilterApplied store the chosen vehicle ids and call refreshData, which clears the
 * adapters and requests data for the date range. Successful results fill both adapters, and
 * tapping a row opens the detail activity with that vehicle and the same range. The view cache is
 * tied to the fragment's view and is cleared when that view is destroyed.
 */
package welratec.trakzee.reports.lockunlock

import android.content.Intent
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.LockUnlockSummaryCardAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class LockUnlockSummaryFragment : BaseReportFragment<LockUnlockSummaryItem>(), FilterDialog.FilterApplyListener {
    private var viewCache21: HashMap<Int, View>? = null
    /**
     * Empty until a filter is applied, so calling refreshData before then sends an empty string.
     */
    private var selectedVehicleIds: String = ""

    /**
     * Returns null when the fragment has no view; otherwise a hit is served from the cache, and a
     * miss is looked up in the root view and stored.
     */
    fun getCachedView21(id: Int): View? {
        // Ensure cache is initialized
        val cache = viewCache21 ?: hashMapOf<Int, View>().also { viewCache21 = it }

        // Retrieve from cache, or look it up in the fragment's view while it exists
        cache[id]?.let { return it }
        val root = view ?: return null
        return root.findViewById<View>(id).also { cache[id] = it }
    }

    override fun getReportType(): String = "Overview"

    override fun getDetailReportId(): String = "3232"
    override fun getReportId(): String = "3232"

    override fun getScreenName(): String = "lock_unlock_summary"
    override fun getReportTitle(): String = requireActivity().getString(R.string.lock_unlock_summary)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.lock_unlock_summary)
    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return LockUnlockSummaryItem.getTitleItems(requireActivity(), headers)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<LockUnlockSummaryItem> {
        return LockUnlockSummaryCardAdapter()
    }

    override fun createTableAdapter(fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<LockUnlockSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        return FilterDialog(requireActivity() as BaseActivity, this, getReportId().toInt())
    }

    override fun isDateFilterEnabled(): Boolean = true

    /**
     * Load data - Lock/Unlock specific logic
     */
    override fun loadData() {
        // The observer is registered before the dialog opens, so results triggered by applying the
        // filter are caught; no request is made here.
        observeData()
        filterDialog?.show()
    }

    /**
     * Refresh data
     */
    override fun refreshData() {
        // Clearing first matters because the success handler appends rows to the table adapter.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadLockUnlockData(fromCalendar, toCalendar, selectedVehicleIds)
        setProgressVisible(true)
    }

    /**
     * Handle filter apply
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; the company and branch ids are not passed to the request.
        this.selectedVehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    /**
     * Observe report data
     */
    fun observeData() {
        viewModel.getLockUnlockSummary().observe(viewLifecycleOwner) { result ->
            dismissProgress()
            when (result) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }

                else -> {}
            }
        }
    }

    /**
     * Lock/Unlock detail on item click
     */
    override fun onItemClick(item: LockUnlockSummaryItem?) {
        // These keys match what LockUnlockDetailActivity.readIntentExtras reads, and the dates are
        // sent as epoch milliseconds.
        startActivity(
            Intent(requireActivity(), LockUnlockDetailActivity::class.java)
                .putExtra("lockUnlockData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("vehicleId", item?.vehicleId)
                .putExtra("datePosition", datePosition)
        )
    }

    /**
     * Clear cached views when the view is destroyed
     */
    override fun onDestroyView() {
        // Clearing after the view is gone stops the cache from returning views of a destroyed
        // layout once the fragment's view is recreated.
        super.onDestroyView()

        clearCachedViews()
    }

    /**
     * Clear cached views
     */
    fun clearCachedViews() {
        viewCache21?.clear()
    }
}
