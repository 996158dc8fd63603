/*
 * Shows a fuel consumption summary as a fixed table and as cards, filtered by company, branch and
 * vehicle IDs. loadData starts the first load with every ID at its "0" default, registers
 * observeFuelConsumption and colours the table cells' text. A selection in the vehicle filter
 * dialog stores the new IDs, labels the filter and calls refreshData again. refreshData clears
 * both adapters and asks the view model for the summary over the fromCalendar to toCalendar range.
 * On success the observer adds the rows and cards back, and on failure it hands the result to
 * ErrorHandler.
 */
package welratec.trakzee.reports.fuel

import androidx.core.content.ContextCompat
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.FuelConsumptionCard
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.FuelConsumptionItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.VehicleFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as BaseDialog

/**
 * Fuel consumption summary report.
 */
class FuelConsumptionReportFragment : BaseReportFragment<FuelConsumptionItem>(), 
    VehicleFilterDialog.SelectionListener {
    
    // Filter parameters
    private var companyIds: String = "0"
    /**
     * These "0" defaults stay in use for every load until onSelect replaces them with the dialog's
     * choices.
     */
    private var branchIds: String = "0" 
    private var vehicleIds: String = "0"
    
    // Create card adapter - implemented by each specific report
    override fun createAdapter(): FilterableRecyclerAdapter<FuelConsumptionItem> {
        return FuelConsumptionCard(requireActivity())
    }
    
    // Screen identification
    override fun getScreenName(): String = "fuel_consumption_summary"
    
    // Table configuration
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        // The titles are derived directly from the headers each time the table is built; unlike
        // the vehicle cost report, nothing is kept for later refreshes.
        return FuelConsumptionItem.getTitleItems(requireActivity(), headers)
    }

    
    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<FuelConsumptionItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }
    
    // Filter dialog configuration
    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)
    
    override fun createFilterDialog(): BaseDialog {
        return VehicleFilterDialog(requireActivity() as BaseActivity, this)
    }
    
    // Click handling
    override fun onItemClick(item: FuelConsumptionItem) {
        // Nothing to do
    }
    
    // Data refresh
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The adapters are cleared before the load starts. Rows come back only through
        // observeFuelConsumption, which adds them again.
        viewModel.getFuelConsumptionSummary(
            fromCalendar,
            toCalendar,
            companyIds,
            branchIds,
            vehicleIds
        )
        
        dismissProgress()
    }
    
    // Setup and observers
    override fun loadData() {
        // The first load uses the "0" defaults for all three IDs, because no filter selection has
        // been made at this point.
        refreshData()
        observeFuelConsumption()

        // Setup cell callback for fuel consumption specific styling
        reportAdapter?.setCellCallback { _, textView, _, _ ->
            textView.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.object_status_color1
                )
            )
        }
    }
    
    // Observer for fuel consumption data
    fun observeFuelConsumption() {
        // On success the rows are added to the table and the cards are replaced with the same
        // list, and searchText is reset to an empty value each time.
        viewModel.getFuelConsumption().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    prefs.searchText = ""
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handleError(result, requireActivity() as BaseActivity)
                }
            }
        }
    }
    
    // Handle filter selection
    override fun onSelect(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        this.companyIds = companyIds
        this.branchIds = branchIds
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        // The label changes to "Filter" only here; refreshData itself leaves the label untouched.
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())
    }
    
    // Getter methods for BaseReportFragment
    override fun getReportId(): String = "2703"
    override fun getDetailReportId(): String = ""
    override fun getReportTitle(): String = requireActivity().getString(R.string.consumption_summary)
    /**
     * The toolbar uses a different string resource from the report title, so the two texts can
     * differ.
     */
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.CONSUMPTION_SUMMARY)
    override fun getReportType(): String = "Overview"
}
