/*
 * Shows the RFID summary report (report 1785) as a table and a set of cards, both fed from the
 * same list. loadData either loads at once, when AppHelper reports a single-vehicle list, or opens
 * the filter dialog, and it registers the observer in both cases. Applying a filter stores the
 * chosen vehicle ids and calls refreshData, which clears both views and asks the view model to
 * load for the current date range, ids and filter label. The view model's RFID LiveData then
 * delivers either a Success, which fills both views, or a Failure, which goes to ErrorHandler.
 */
package welratec.trakzee.reports.rfid

import androidx.lifecycle.Observer
import app.base.ApiResult
import app.report.cards.RfidSummaryCard
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.FilterDialog

class RfidSummaryReport : BaseReportFragment<RFIDDataItem>(),
    FilterDialog.FilterApplyListener {

    override fun getReportId(): String {
        return "1785"
    }

    override fun getReportType(): String {
        return "Overview"
    }

    override fun getReportTitle(): String {
        return requireActivity().getString(R.string.rfid_summary)
    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.rfid_summary)
    }

    /**
     * Ids from the last applied filter. It is null until onFilterApplied runs, and it is passed
     * unchanged to loadRfidData.
     */
    private var vehicleIds: String? = null
    override fun getScreenName(): String {
        return "rfid_summary"
    }

    override fun getCornerText(): String {
        return requireActivity().getString(R.string.master_object)
    }

    override fun onItemClick(item: RFIDDataItem?) {

    }

    override fun createFilterDialog(): FilterDialog {
        // The report id is handed to the dialog as an Int, so "1785" is parsed to 1785 here.
        return FilterDialog(requireActivity() as BaseActivity, this, "1785".toInt())
    }

    override fun isDateFilterEnabled(): Boolean = true

    override fun refreshData() {
        // Both views are emptied before the request starts, so old rows are gone while it runs;
        // the new data arrives later through the observer in observeData, not as a return value.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadRfidData(fromCalendar, toCalendar, vehicleIds, filterLabel)
        dismissProgress()
    }

    /**
     * Observes with viewLifecycleOwner, so it must run only once the fragment has a view; each
     * call registers a new anonymous observer.
     */
    fun observeData() {
        viewModel.getRfidData().observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<RFIDDataItem>>> {
            override fun onChanged(result: ApiResult<ArrayList<RFIDDataItem>>) {
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        prefs.searchText = ""
                        // The table appends while the cards replace. The table is cleared first
                        // so it shows only the latest result.
                        reportAdapter?.clearData()
                        reportAdapter?.addData(result.data)
                        cardAdapter?.replaceItems(result.data)
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        })
    }

    override fun createAdapter(): RfidSummaryCard {
        return RfidSummaryCard(requireActivity())
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<RFIDDataItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return RFIDDataItem.getTitleItems(requireActivity(), headers)
    }

    override fun getReportSubtitle(): String {
        return ""
    }

    override fun onFilterApplied(
        companyIds: String, branchIds: String, vehicleIds: String
    ) {
        // The ids are stored before refreshData so that the reload sends the newly chosen
        // vehicles.
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        // The filter use is recorded under this screen's name once the reload has been requested.
        saveFeature("report_filter", getScreenName())
    }

    override fun loadData() {
        // Load right away when possible, otherwise ask for a filter first
        if (AppHelper.isSingleVehicleList()) {
            refreshData()

        } else {
            filterDialog?.show()
        }
        // This runs after either branch, so a load started later from the filter dialog still
        // reaches the views.
        observeData()
    }
}
