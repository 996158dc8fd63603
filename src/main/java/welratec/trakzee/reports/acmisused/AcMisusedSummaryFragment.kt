/*
 * Lists AC misuse totals per vehicle for a date range as a table and cards, and opens the detail
 * screen for a tapped vehicle. loadData either fetches at once or first shows the filter dialog,
 * and in both cases it registers observeSummary. Applying the filter stores the chosen vehicle ids
 * and fetches again through refreshData. Results from the view model's summary LiveData fill both
 * adapters, and errors go to ErrorHandler.
 */
package welratec.trakzee.reports.acmisused

import android.content.Intent
import app.base.ApiResult
import app.report.cards.AcMisusedSummaryAdapter
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.AcMisusedSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.FilterDialog

class AcMisusedSummaryFragment : BaseReportFragment<AcMisusedSummaryItem>(),
    FilterDialog.FilterApplyListener {

    override fun getReportTitle() =
        requireActivity().getString(R.string.ac_misused_summary)

    override fun getToolbarTitle() =
        requireActivity().getString(R.string.AC_MISUSED_SUMMARY)

    override fun getDetailReportId() = "1363"
    override fun getReportId() = "1361"
    override fun getCornerText() = requireActivity().getString(R.string.master_object)
    override fun getReportType() = "Overview"

    override fun getScreenName(): String = "ac_misused_summary"

    override fun createFilterDialog() =
        FilterDialog(requireActivity() as BaseActivity, this, "1361".toInt())

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AcMisusedSummaryItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>) =
        AcMisusedSummaryItem.getTitleItems(requireActivity(), headers)

    override fun createAdapter(): AcMisusedSummaryAdapter =
        AcMisusedSummaryAdapter(requireActivity())

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // vehicleIds stays null until a filter is applied, so an unfiltered load passes null here.
        viewModel.loadAcMisusedSummary(fromCalendar, toCalendar, vehicleIds, filterLabel)
        dismissProgress()
    }

    fun observeSummary() {
        viewModel.getAcMisusedSummary().observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // A successful load clears the stored search text, as a tap on a row does.
                    prefs.setSearchText("")
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handleError(result, requireActivity() as BaseActivity)
                }
            }
        }
    }

    override fun onItemClick(item: AcMisusedSummaryItem?) {
        // from and to go out as epoch milliseconds, which the detail activity reads back with
        // getLongExtra. A null item is passed on as it is, and the detail screen then keeps its
        // defaults.
        startActivity(
            Intent(activity, AcMisusedDetailActivity::class.java)
                .putExtra("AcMisusedSummaryData", item)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // Only the vehicle ids are kept; the label switches to Filter and the menu is rebuilt
        // before the reload.
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun isDateFilterEnabled(): Boolean {
        return true
    }

    private var vehicleIds: String? = null

    override fun loadData() {
        // When no filter is required, the data loads now; otherwise nothing is fetched until the
        // dialog is applied and onFilterApplied runs refreshData.
        if (AppHelper.utils.canLoadWithoutFilter()) {
            refreshData()
        } else {
            filterDialog?.show()
        }
        // It is registered after either branch, so results from a later filter apply still reach
        // the adapters.
        observeSummary()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
