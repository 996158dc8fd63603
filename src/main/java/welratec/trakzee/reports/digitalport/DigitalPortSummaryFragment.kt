/*
 * Lists the digital ports of the vehicles returned for a date range, one row per port, and opens
 * the detail screen for a tapped row. When the device is connected, loadData requests the summary
 * at once; otherwise it opens the vehicle filter dialog. In both cases it registers the summary
 * observer. Applying the filter stores the chosen vehicle ids and calls refreshData, which empties
 * both adapters and asks the view model for the summary. The observer flattens each vehicle's
 * ports into rows. onItemClick sends the row and the range under keys that
 * DigitalPortDetailActivity reads back.
 */
package welratec.trakzee.reports.digitalport

import android.content.Intent
import app.report.cards.DigitalPortSummaryCardAdapter
import app.base.ApiResult
import app.util.handleError
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class DigitalPortSummaryFragment : BaseReportFragment<DigitalPortSummaryItem.Ports>(),
    FilterDialog.FilterApplyListener {
    /**
     * Null until a filter is applied, so a first load while connected requests with null vehicle
     * ids.
     */
    private var vehicleIds: String? = null
    override fun getDetailReportId(): String = "1286"
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return DigitalPortSummaryItem.Ports.getTitleItems(requireActivity(), headers)
    }
    
    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<DigitalPortSummaryItem.Ports> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }
    
    override fun getReportType(): String = "Overview"

    override fun getReportTitle(): String = requireActivity().getString(R.string.digital_port_summary)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.digital_port_summary)
    override fun getScreenName(): String = "digital_port_summary"

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun getReportId(): String = "1285"

    override fun isDateFilterEnabled(): Boolean = true

    override fun loadData() {
        // When offline, no request is made here. Applying the dialog leads to onFilterApplied,
        // which stores the choice and issues the request.
        if (AppHelper.utils.isConnected)
            refreshData()
        else
            filterDialog?.show()
        observeSummary()
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        // The literal matches getReportId.
        return FilterDialog(
            requireActivity() as BaseActivity,
            this,
            "1285".toInt()
        )
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getDigitalPortSummary(
            fromCalendar,
            toCalendar,
            vehicleIds,
            filterLabel
        )
        dismissProgress()
    }

    /**
     * Only the vehicle ids are kept. The company and branch ids are ignored.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    fun observeSummary() {
        mBaseReportViewModel.getDigitalPortSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when(result) {
                is ApiResult.Success -> {
                    // Clears the stored search text each time a new result arrives.
                    prefs.setSearchText("")
                    // One row per port, carrying its vehicle's number, id and driver
                    val summaryData = ArrayList<DigitalPortSummaryItem.Ports>()
                    result.data.forEach {
                        val vehicleNo = it.vehicleNo
                        val vehicleId = it.vehicleId
                        // Ports are changed in place so that each row carries its owner's data.
                        // For example, vehicles with 2 and 3 ports give 5 rows, and a vehicle with
                        // no ports adds none.
                        it.ports.forEach { port ->
                            port.vehicleNo = vehicleNo
                            port.vehicleId = vehicleId
                            port.driverName = it.driver
                            summaryData.add(port)
                        }
                    }
                    // The table appends rows, which is correct only because refreshData cleared it
                    // first. The card list is replaced.
                    reportAdapter?.addData(summaryData)
                    cardAdapter?.replaceItems(summaryData)
                }
                is ApiResult.Failure -> result.handleError(requireActivity() as BaseActivity)
            }
        }
    }

    override fun createAdapter(): FilterableRecyclerAdapter<DigitalPortSummaryItem.Ports> = DigitalPortSummaryCardAdapter(requireActivity())
    override fun onItemClick(item: DigitalPortSummaryItem.Ports) {
        // The port row itself is sent as the extra. The detail screen reads vehicleId, vehicleNo
        // and portNo from it, so the first two must be set by the observer above.
        startActivity(Intent(activity, DigitalPortDetailActivity::class.java)
            .putExtra("from", fromCalendar.timeInMillis)
            .putExtra("to", toCalendar.timeInMillis)
            .putExtra("digitalPortSummaryData", item)
            .putExtra("datePosition", datePosition))
        // Clears the stored search text again when leaving for the detail screen.
        prefs.setSearchText("")

    }
}
