/*
 * Shows an e-lock status summary as both a table and a list of cards, filled from the view model.
 * loadData either refreshes right away when AppHelper reports a single-vehicle list or opens the
 * filter dialog, and then starts observing results. Applying the filter calls onApply, which
 * switches the status filter to "Filter" and refreshes. Each refresh clears both adapters before
 * asking for data by vehicle, date range and status; observeStatus then fills both adapters on
 * success or passes failures to ErrorHandler.
 */
package welratec.trakzee.reports.elockstatus

import android.content.Intent
import android.view.View
import app.adapter.LockStatusTable
import app.report.cards.ElockStatusCardAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.ElockStatusFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class ElockStatusFragment : BaseReportFragment<ElockStatusItem>(), ElockStatusFilterDialog.ApplyListener {
    /**
     * Status value sent with every summary request; it starts as "Open" and becomes "Filter" once
     * onApply runs.
     */
    private  var statusFilter = "Open"
    private var vehicleNo: String? = null
    /**
     * Views cached by id, created on first lookup and emptied in onDestroyView.
     */
    private var viewCache9: MutableMap<Int, View?>? = null
    /**
     * Index passed back by the filter dialog on its last apply.
     */
    private var filterIndex: Int = 0

    override fun getReportType() = "Overview"
    override fun getReportId() = "3229"
    override fun getReportTitle(): String = requireActivity().getString(R.string.elock_status)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.ELOCK_STATUS_SUMMARY)
    override fun getCornerText(): String = ""
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return ElockStatusItem.getTitleItems(requireActivity(), headers)
    }
    override fun getScreenName() = "elock_status_summary"

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps it from holding views of the destroyed hierarchy.
        clearCachedViews()
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        val filterDialog = ElockStatusFilterDialog(requireActivity() as BaseActivity, this)
        return filterDialog
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String,
    ): LockStatusTable =
        LockStatusTable(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun createAdapter(): FilterableRecyclerAdapter<ElockStatusItem> =
        ElockStatusCardAdapter(requireActivity() as BaseActivity)

    override fun refreshData() {
        // Both adapters are cleared first so old rows do not stay on screen while the new request
        // runs.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadElockStatusSummary(vehicleNo, this@ElockStatusFragment.fromCalendar, this@ElockStatusFragment.toCalendar,
            statusFilter)
        dismissProgress()
    }

    override fun onItemClick(item: ElockStatusItem) {
        startActivity(Intent(context, ElockStatusMapActivity::class.java).apply {
            putExtra("vehicleNo", vehicleNo)
            putExtra("elockStatusItem", item)
        })
    }

    fun observeStatus() {
        // Bound to viewLifecycleOwner, so results stop arriving once the fragment's view is
        // destroyed.
        viewModel.elockStatus.observe(viewLifecycleOwner) {
            hideLoading()
            if (it is ApiResult.Success){
                // The stored search text is reset before the new rows are added.
                prefs.setSearchText("")
                reportAdapter?.addData(it.data)
                cardAdapter?.replaceItems(it.data)
            }else if (it is ApiResult.Failure){
                ErrorHandler.handle(it, requireActivity() as BaseActivity)
            }
        }
    }


    override fun loadData() {
        ElockStatusFilterDialog(requireActivity() as BaseActivity, this)
        if (AppHelper.isSingleVehicleList()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        observeStatus()
    }

    fun getCachedView(id: Int): View? {
        val cache = viewCache9 ?: hashMapOf<Int, View?>().also { viewCache9 = it }
        // If the view is gone or the id is not found, null is returned and nothing is cached, so a
        // later call looks again; views that are found are kept for reuse.
        return cache.getOrPut(id) { view?.findViewById<View?>(id) ?: return null }
    }

    fun clearCachedViews() {
        viewCache9?.clear()
    }

    fun getObjectLabel(): String {
        return requireActivity().getString(R.string.master_object)
    }

    override fun onApply(companyIds: String, branchIds: String, index: Int) {
        this.filterIndex = index
        // Makes the activity rebuild its options menu after a filter is applied.
        requireActivity().invalidateOptionsMenu()
        statusFilter = "Filter"
        refreshData()
        // Records that the report filter was used on this screen.
        saveFeature("report_filter", getScreenName())

    }
}
