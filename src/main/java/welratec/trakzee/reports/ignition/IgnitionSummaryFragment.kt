/*
 * Lists an ignition summary per vehicle over a chosen date range, limited to the vehicles chosen
 * in a filter dialog. loadData refreshes at once when a saved filter exists; otherwise it shows
 * the dialog, whose apply callback stores the vehicle ids and refreshes. In both cases it then
 * registers the result observer. refreshData clears both adapters and requests data, and the
 * observer refills them. Tapping a row opens IgnitionDetailActivity with the row, the range and
 * the date position.
 */
package welratec.trakzee.reports.ignition

import android.content.Intent
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.util.handle
import app.report.cards.IgnitionSummaryAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as FilterDialogBase

class IgnitionSummaryFragment : BaseReportFragment<IgnitionSummaryItem>(),
    FilterDialog.FilterApplyListener {

    /**
     * The value is sent as datePosition and is never reassigned here, so the detail screen always
     * receives 1.
     */
    private var selectedDatePosition = 1
    /**
     * This stays null until a filter is applied, and it is passed to the view model as it is.
     */
    private var vehicleIds: String? = null


    fun observeSummary() {
        // Tying the observer to viewLifecycleOwner stops delivery once the fragment's view is
        // destroyed.
        viewModel.ignitionSummary.observe(viewLifecycleOwner, Observer { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The stored search text is cleared before new rows arrive, here and after
                    // opening a detail.
                    prefs.setSearchText("")
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> result.handle(requireActivity() as BaseActivity)
            }
        })
    }

    override fun getScreenName(): String = "ignition_summary"

    override fun getReportId(): String = "1427"

    override fun getReportType(): String = "Overview"

    override fun getDetailReportId(): String = "1428"

    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    override fun getToolbarTitle(): String =
        requireActivity().getString(R.string.ignition_summary)

    override fun getReportTitle(): String = requireActivity().getString(R.string.IGNITION_SUMMARY)

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadIgnitionSummary(fromCalendar, toCalendar,
            vehicleIds, filterLabel)
        dismissProgress()
    }

    override fun onItemClick(item: IgnitionSummaryItem?) {
        // The range travels as epoch millis, which IgnitionDetailActivity reads back with
        // getLongExtra.
        startActivity(
            Intent(activity, IgnitionDetailActivity::class.java)
                .putExtra("ignitionSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", selectedDatePosition)
        )
        prefs.setSearchText("")
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>, cornerText: String
    ): TableAdapter<IgnitionSummaryItem> {
        // Unlike the detail screen's IgnitionTable, no listener is passed to this table.
        return TableAdapter(
            fixTableLayout, titleItems, bottomTextItems, cornerText
        )
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return IgnitionSummaryItem.getTitleItems(requireActivity(),headers)
    }

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // Only the vehicle ids are kept, and the company and branch ids are ignored. The menu is
        // rebuilt before the reload.
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun createAdapter(): FilterableRecyclerAdapter<IgnitionSummaryItem> =
        IgnitionSummaryAdapter(requireActivity())

    override fun createFilterDialog(): FilterDialogBase =
        FilterDialog(requireActivity() as BaseActivity, this, getReportId().toInt())

    override fun isDateFilterEnabled(): Boolean = true

    override fun loadData() {
        // With no saved filter, nothing loads until the dialog's apply calls onFilterApplied.
        if (AppHelper.utils.hasSavedFilter()) {
            refreshData()

        } else {
            filterDialog?.show()
        }
        observeSummary()
    }

}
