/*
 * Shows the vehicle tire allocation overview as a table and as a card list, both filled from one
 * result stream on the shared report view model. loadData either requests data at once or opens
 * the VehicleTireFilter dialog, then subscribes to the summary results. The dialog's callback
 * stores the chosen company and branch ids and requests again. A success clears the stored search
 * text and passes the same list to both adapters, a failure goes to ErrorHandler, and tapping a
 * row opens TireEvents with that row attached.
 */
package welratec.trakzee.reports.vehicletireallocation

import android.content.Intent
import androidx.lifecycle.Observer
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.report.cards.TireAllocationSummaryAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.VehicleTireFilter

class VehicleTireAllocationSummaryFragment :
    BaseReportFragment<VehicleTireAllocationTireSummaryModel>() , VehicleTireFilter.TireSelectionListener{

    override fun createAdapter(): TireAllocationSummaryAdapter {
        return TireAllocationSummaryAdapter(requireActivity())
    }

    override fun getDetailReportId(): String = "2928"

    override fun getReportId(): String = "2927"

    override fun getScreenName(): String = "vehicle_tire_allocation_summary"

    override fun createFilterDialog(): VehicleTireFilter {
        return VehicleTireFilter(
            requireActivity() as BaseActivity,
            this,
        )
    }

    override fun getReportType(): String {
        return "Overview"
    }

    /**
     * Both adapters are emptied before the new request goes out, so rows from an earlier filter
     * never sit beside the new response; dismissProgress runs as soon as the request is sent, not
     * when the result arrives.
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // companyIds and branchIds stay "0" until onTireSelected supplies a choice.
        mBaseReportViewModel.getVehicleTierSummaryData(companyIds, branchIds)
        dismissProgress()
    }
    fun observeSummaryData() {
        // The observer is bound to viewLifecycleOwner, so it stops receiving results once the
        // fragment's view is destroyed.
        mBaseReportViewModel.getVehicleTireAllocationTireSummary().observe(viewLifecycleOwner, Observer { result: ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>? ->
            hideLoading()
            // hideLoading runs for every emission, including a null result, which reaches the else
            // branch and changes nothing else.
            when (result) {
                is ApiResult.Success -> {
                    // The stored search text is reset on each successful load, before the new rows
                    // reach the adapters.
                    prefs.searchText = ""
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }

                else -> null
            }
        })
    }

    override fun getCornerText(): String = requireActivity().getString(R.string.vehicle)

    /**
     * The tapped row is attached under the key "dataItem" exactly as received, even when it is
     * null.
     */
    override fun onItemClick(model: VehicleTireAllocationTireSummaryModel?) {
        startActivity(
            Intent(requireActivity(), TireEvents::class.java)
                .putExtra("dataItem", model)
        )
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<VehicleTireAllocationTireSummaryModel> {
        return com.welratec.report.overview.table.TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        VehicleTireAllocationTireSummaryModel.getTitleItems(requireActivity(), headers)

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.vehicle_tire)

    override fun getReportTitle(): String = requireActivity().getString(R.string.vehicle_tire)

    /**
     * Both ids start at "0" so that an automatic first load has values to send before any filter
     * is chosen.
     */
    private var companyIds: String = "0"
    private var branchIds: String = "0"

    /**
     * The ids are stored first, because refreshData reads them. The menu is then rebuilt and the
     * label set, and the report_filter feature is recorded only after the new request has gone
     * out.
     */
    override fun onTireSelected(companyIds: String, branchIds: String) {
        this.companyIds = companyIds
        this.branchIds = branchIds

        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())
    }
    override fun loadData() {
        setInitialized(true)
        // observeSummaryData is called after the request. A LiveData hands its latest value to a
        // new observer, so a response that arrives early is still shown.
        if (AppHelper.utils.shouldAutoLoad()) refreshData() else filterDialog?.show()
        observeSummaryData()
    }
}
