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

/**
 * Report screen whose filter adds RAG score ids on top of company and branch ids; results feed
 * both the table and the card list.
 */
class RagScoreFragment : BaseReportFragment<RagScoreItem>(), RagScoreFilterDialog.Callback {

    private var ragScoreIds = ""
    /**
     * Company and branch start at "0" while RAG score ids start empty, so the first fetch sends no
     * RAG score selection.
     */
    private var companyIds = "0"
    private var branchIds = "0"

    override fun getReportId() = "2205"
    override fun getCategory(): String = "Overview"
    override fun getTitle(): String = requireActivity().getString(R.string.RAG_SCORE)
    override fun getReportName(): String = requireActivity().getString(R.string.RAG_SCORE)
    override fun getScreenName(): String = "rag_score"

    override fun onViewReady() {
        // The RAG score line and toolbar are shown only when the record count is exactly one.
        if (getRecordCount() == 1) {
            requireView().findViewById<View>(R.id.ragScoreLine).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cvRagScoreToolbar).visibility = View.VISIBLE
        }
        when {
            AppHelper.utils.isFilterSaved() -> {
                reloadData()
            }
            else -> {
                getFilterDialog()?.show()
            }
        }
        // Observation starts after the first fetch may already be queued, so it relies on the
        // result arriving later through LiveData.
        observeReport()
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        return RagScoreFilterDialog(requireActivity() as BaseActivity, this)
    }

    override fun createListAdapter(): FilterableRecyclerAdapter<RagScoreItem> {
        return RagScoreCard(requireActivity())
    }

    override fun getCornerText(): String {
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

    override fun openDetail(item: RagScoreItem) {
        val intent = Intent(activity, RagScoreDetailActivity::class.java)
            .putExtra("ragSummaryData", item)
            .putExtra("from", calFrom.time.time)
            .putExtra("to", calTo.time.time)
            .putExtra("datePosition", getDatePosition())
        startActivity(intent)
        // The report selection is cleared after launching the detail screen.
        getPrefs().setSearchText("")
    }

    override fun getMasterTitle(): String {
        return requireActivity().getString(R.string.master_driver)
    }

    fun observeReport() {
        getViewModel().getRagScoreResult().observe(viewLifecycleOwner, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // Both adapters receive the same list, so the table and card views stay in
                    // step.
                    getPrefs().setSearchText("")
                    getReportAdapter()?.addData(it.data)
                    getCardAdapter()?.replaceItems(it.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, requireActivity() as BaseActivity)
                }
            }
        })
    }

    override fun reloadData() {
        // The fetch is requested before the adapters are cleared; the old rows disappear while the
        // spinner shows.
        getViewModel().fetchRagScore(calFrom, calTo, ragScoreIds, companyIds, branchIds, getFilterLabel())
        showLoading()
        getReportAdapter()?.clearData()
        getCardAdapter()?.clearItems()
    }

    /**
     * Parameter names shadow the fields, so each assignment needs the explicit this.
     */
    override fun onFilterSelected(companyIds: String, branchIds: String, ragScoreIds: String) {
        this.ragScoreIds = ragScoreIds
        // Rebuilds the options menu so it can reflect the new filter state.
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        this.companyIds = companyIds
        this.branchIds = branchIds
        // Fields are stored before reloadData, which reads them to build the request.
        reloadData()
        saveFeature("report_filter", getScreenName())
    }
}
