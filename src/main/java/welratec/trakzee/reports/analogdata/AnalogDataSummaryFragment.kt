/*
 * Lists analog readings across vehicles for a date range, with an optional vehicle filter.
 * loadData sends the summary request through the shared view model and then attaches an observer
 * on the view lifecycle. The observer fills the table and card adapters. Applying the filter
 * dialog stores the chosen vehicle ids, sets the label and reloads. Tapping a row opens
 * AnalogDataDetailActivity with that row and the current date range as extras.
 */
package welratec.trakzee.reports.analogdata

import android.content.Intent
import app.report.cards.AnalogDataSummaryCardAdapter
import app.base.ApiResult
import app.util.handleError
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.AnalogDataSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as BaseFilterDialog

class AnalogDataSummaryFragment : BaseReportFragment<AnalogDataSummaryItem>(), FilterDialog.FilterApplyListener {

    /**
     * Clears both adapters and issues the request with the current range, vehicle filter and
     * label; the results arrive through the observer registered in observeData, not here.
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getAnalogSummary(fromCalendar, toCalendar, vehicleIds, filterLabel)
        dismissProgress()
    }

    /**
     * On success the stored search text is set to an empty string before the new rows are added to
     * the table and replace the card list; failures go to handleError on the hosting BaseActivity.
     */
    fun observeData() {
        mBaseReportViewModel.getAnalogDataSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> result.handleError(requireActivity() as BaseActivity)
            }
        }
    }

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.ANALOG_SUMMARY)
    override fun getCornerText(): String = requireActivity().getString(R.string.`object`)
    override fun getReportType(): String = "Overview"
    override fun getReportTitle(): String = requireActivity().getString(R.string.analog_summary)
    override fun isDateFilterEnabled(): Boolean = true
    override fun getScreenName(): String = "analog_summary"
    /**
     * The request goes out first, and the observer is attached right after it.
     */
    override fun loadData() { refreshData(); observeData() }
    override fun createAdapter(): FilterableRecyclerAdapter<AnalogDataSummaryItem> = AnalogDataSummaryCardAdapter(requireActivity())
    override fun getDetailReportId(): String = "1398"
    override fun getReportId(): String = "1397"
    /**
     * Null until a filter is applied; of the dialog's three id lists, only the vehicle ids are
     * kept.
     */
    private var vehicleIds: String? = null
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.vehicleIds = vehicleIds
        // The menu is rebuilt and the label set before refreshData, so the new request carries the
        // filter label.
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    /**
     * The dialog gets 1397, the same numeric id that getReportId returns as a string.
     */
    override fun createFilterDialog(): BaseFilterDialog = FilterDialog(requireActivity() as BaseActivity, this, "1397".toInt())

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AnalogDataSummaryItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> = AnalogDataSummaryItem.getTitleItems(requireActivity(), headers)

    override fun onItemClick(item: AnalogDataSummaryItem) {
        // Extra keys and types must stay in line with AnalogDataDetailActivity.readIntentExtras;
        // the dates travel as epoch milliseconds and are read back with getLongExtra.
        startActivity(Intent(activity, AnalogDataDetailActivity::class.java)
            .putExtra("AnalogDataSummaryData", item)
            .putExtra("from", fromCalendar.time.time)
            .putExtra("to", toCalendar.time.time)
            .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }
}
