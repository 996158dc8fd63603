/*
 * Lists idle totals per vehicle for the chosen date range, and the list can be narrowed to
 * selected vehicles through a filter dialog. loadData first registers the LiveData observer and
 * then calls refreshData. refreshData clears both adapters and asks the view model for data, and
 * results come back through the observer. Applying a filter stores the chosen vehicle ids and
 * reloads. Tapping a row opens IdleDetail with that row and the current range.
 */
package welratec.trakzee.reports.idle

import android.content.Intent
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.IdleSummaryAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.IdleSummaryItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog as FilterDialogBase

class IdleSummaryFragment : BaseReportFragment<IdleSummaryItem>(), FilterDialog.FilterApplyListener {
    /**
     * Stays empty until a filter is applied, and is then passed as it is to loadIdleSummary.
     */
    private var vehicleFilter = ""

    override fun getDetailReportId(): String = "1247"
    override fun getReportId(): String = "1246"
    override fun getScreenName(): String = "idle_summary"
    override fun getReportType(): String = "Overview"

    override fun refreshData() {
        // Both adapters are emptied before the request, because the table adapter later appends
        // rows instead of replacing them.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadIdleSummary(
            fromCalendar, toCalendar, vehicleFilter,
            filterLabel
        )
        dismissProgress()
    }

    override fun getCornerText(): String =
        requireActivity().getString(R.string.master_object)

    override fun createAdapter(): FilterableRecyclerAdapter<IdleSummaryItem> =
        IdleSummaryAdapter(requireActivity())

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<IdleSummaryItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return IdleSummaryItem.getTitleItems(requireActivity(), headers)
    }

    override fun onItemClick(item: IdleSummaryItem) {
        startActivity(
            Intent(activity, IdleDetail::class.java)
                .putExtra("idleSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        // The saved search text is cleared when leaving for the detail screen.
        prefs.setSearchText("")
    }

    fun observeSummaryData() {
        // Bound to viewLifecycleOwner, so delivery stops when the fragment's view is destroyed
        // rather than the fragment itself.
        viewModel.idleSummary.observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<IdleSummaryItem>>> {
            override fun onChanged(it: ApiResult<ArrayList<IdleSummaryItem>>) {
                hideLoading()
                when (it) {
                    is ApiResult.Success -> {
                        // Each successful load empties the stored search text before the new rows
                        // are shown.
                        prefs.setSearchText("")
                        reportAdapter?.addData(it.data)
                        cardAdapter?.replaceItems(it.data)
                    }
                    is ApiResult.Failure -> {
                        // This cast requires the host activity to be a BaseActivity, or it throws
                        // ClassCastException.
                        ErrorHandler.handle(it, requireActivity() as BaseActivity)
                    }
                }
            }
        })
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; the company and branch ids are not stored by this
        // fragment.
        vehicleFilter = vehicleIds
        // Rebuilds the options menu, so items that depend on filter state are created again.
        requireActivity().invalidateOptionsMenu()
        // The label changes to "Filter" and is also passed to the view model on the following
        // request.
        filterLabel = "Filter"
        refreshData()
        // Records that the report filter was used on this screen.
        saveFeature("report_filter", getScreenName())
    }

    override fun createFilterDialog(): FilterDialogBase =
        FilterDialog(requireActivity() as BaseActivity, this)

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.idle)

    override fun getReportTitle(): String = requireActivity().getString(R.string.idle_summary)


    override fun loadData() {
        // The observer is registered before the request is issued, so the first result is not
        // missed.
        observeSummaryData()
        refreshData()
    }
}
