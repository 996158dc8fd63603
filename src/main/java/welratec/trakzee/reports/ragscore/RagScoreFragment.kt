/*
 * Shows the RAG score overview report as both a table and a card list, fetched through the view
 * model with the date range and the ids chosen in RagScoreFilterDialog. loadData either refreshes
 * at once when a filter is saved or opens the dialog. The dialog's onFilterSelected callback then
 * stores the ids and refreshes. observeReport feeds each successful result to both adapters.
 * refreshData reads the three id fields, so they must be set before it runs.
 */
package welratec.trakzee.reports.ragscore

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.report.cards.RagScoreCard
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.util.ErrorHandler
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Header
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.RagScoreFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class RagScoreFragment : BaseReportFragment<RagScoreItem>(), RagScoreFilterDialog.Callback {

    /**
     * Empty until the filter dialog reports a selection; it is sent as-is to loadRagScoreSummary
     * together with the company and branch ids, which start at "0".
     */
    private var ragScoreIds = ""
    private var companyIds = "0"
    private var branchIds = "0"

    override fun getReportId() = "2205"
    override fun getReportType(): String = "Overview"
    override fun getReportTitle(): String = requireActivity().getString(R.string.RAG_SCORE)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.RAG_SCORE)
    override fun getScreenName(): String = "rag_score"

    override fun loadData() {
        // Mode 1 reveals the RAG score toolbar and its divider line; in any other mode their
        // visibility is left as the layout sets it.
        if (currentMode == 1) {
            requireView().findViewById<View>(R.id.ragScoreLine).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cvRagScoreToolbar).visibility = View.VISIBLE
        }
        when {
            // With a saved filter the fetch starts immediately using the current field values;
            // otherwise nothing is fetched until the dialog's callback calls refreshData.
            AppHelper.utils.isFilterSaved() -> {
                refreshData()
            }
            else -> {
                filterDialog?.show()
            }
        }
        // The observer is attached after the request may already be made; a LiveData observer
        // still receives the latest value already set, so an early result is not lost.
        observeReport()
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        return RagScoreFilterDialog(requireActivity() as BaseActivity, this)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<RagScoreItem> {
        return RagScoreCard(requireActivity())
    }

    override fun getReportSubtitle(): String {
        return ""
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return RagScoreItem.getTitleItems(requireActivity(), headers)
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<RagScoreItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun onItemClick(item: RagScoreItem) {
        // Passes the item, the range as epoch milliseconds and datePosition, so the detail screen
        // can show the same period; the search text is cleared once the activity is started.
        val intent = Intent(activity, RagScoreDetailActivity::class.java)
            .putExtra("ragSummaryData", item)
            .putExtra("from", fromCalendar.time.time)
            .putExtra("to", toCalendar.time.time)
            .putExtra("datePosition", datePosition)
        startActivity(intent)
        prefs.setSearchText("")
    }

    override fun getCornerText(): String {
        return requireActivity().getString(R.string.master_driver)
    }

    fun observeReport() {
        // Success and failure both hide the loading indicator first. On success the same list is
        // appended to the table adapter and replaces the card adapter's items; refreshData clears
        // both beforehand, so the table does not keep rows from an earlier fetch.
        viewModel.getRagScore().observe(viewLifecycleOwner, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, requireActivity() as BaseActivity)
                }
            }
        })
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The adapters are cleared before the fetch is requested; the old rows disappear while the
        // spinner shows.
        viewModel.loadRagScoreSummary(fromCalendar, toCalendar, ragScoreIds, companyIds, branchIds, filterLabel)
        setProgressVisible(true)
    }

    override fun onFilterSelected(companyIds: String, branchIds: String, ragScoreIds: String) {
        // All three ids are stored before refreshData, which reads them; invalidateOptionsMenu
        // makes the activity rebuild its options menu.
        this.ragScoreIds = ragScoreIds
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        this.companyIds = companyIds
        this.branchIds = branchIds
        refreshData()

        // Records use of the filter under this screen's name after the new fetch is requested.
        saveFeature("report_filter", getScreenName())
    }
}
