/*
 * Shows an expense summary report as a table and as cards, filtered by date range and by the
 * vehicles picked in the filter dialog. loadData either refreshes at once or opens the filter
 * dialog, depending on the auto-load setting, and then registers the result observer. Both
 * refreshData and onFilterApplied clear the adapters and ask the view model to load. The observer
 * fills both adapters on success and hands failures to ErrorHandler. A table cell with a positive
 * value opens a detail activity, and in mode 1 a row click opens another one; view lookups are
 * cached per id until the view is destroyed.
 */
package welratec.trakzee.reports.expense

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import app.ViewIds
import app.adapter.ExpenseSummaryTableAdapter
import app.report.cards.ExpenseSummaryCard
import app.base.ApiResult
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import app.util.ErrorHandler
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.FilterDialog

class ExpenseSummaryFragment : BaseReportFragment<ExpenseSummaryItem>(),
    FilterDialog.FilterApplyListener {

    override fun createAdapter(): ExpenseSummaryCard = ExpenseSummaryCard(requireActivity())
    override fun getScreenName(): String = "expense_summary"
    /**
     * The dialog gets the same report id, 3030 as an Int, that getReportId returns as a string.
     */
    override fun createFilterDialog(): FilterDialog = FilterDialog(requireActivity() as BaseActivity, this, "3030".toInt())
    override fun isDateFilterEnabled(): Boolean = true
    /**
     * Stays null until the first filter is applied; refreshData passes it to loadExpenseSummary as
     * it is.
     */
    private var vehicleIds: String? = null

    override fun getToolbarTitle(): String = requireActivity().getString(R.string.expense)
    override fun getReportTitle(): String = requireActivity().getString(R.string.expense)
    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)

    /**
     * Maps a view id to the view found for it; a null lookup is stored but gets looked up again
     * next time, because the elvis operator treats it as a miss.
     */
    private var viewCache10: HashMap<Int, View?>? = null

    /**
     * Creates the map lazily; returns null without caching anything while the fragment has no
     * view.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache10 ?: HashMap<Int, View?>().also { viewCache10 = it }
        return cache[id] ?: run {
            val rootView = view ?: return null
            val view = rootView.findViewById<View>(id)
            cache[id] = view
            view
        }
    }

    fun clearCachedViews() {
        viewCache10?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so that views from a destroyed hierarchy are not returned once a new view
        // is created.
        clearCachedViews()
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {

        // Stored before refreshData, which reads it; the company and branch ids are not kept.
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        filterLabel = "Filter"
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun getReportId(): String = "3030"
    override fun getReportType(): String = "Overview"
    override fun getDetailReportId(): String = "3030"

    /**
     * The adapters are cleared, then the load is only started here. Results arrive later through
     * observeData, which adds them again.
     */
    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadExpenseSummary(fromCalendar, toCalendar, vehicleIds, filterLabel)

        dismissProgress()
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): ExpenseSummaryTableAdapter {
        // Passes an empty list in place of the given bottom items, and takes the corner text from
        // getCornerText rather than the parameter.
        return ExpenseSummaryTableAdapter(
            fixTableLayout,
            titleItems,
            ArrayList(),
            getCornerText()
        )
    }

    fun observeData() {
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.getExpenseSummary().observe(viewLifecycleOwner) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // Every successful load resets the saved search text.
                    prefs.setSearchText("")
                    // The table appends while the cards replace, so the table holds one load only
                    // because refreshData clears it first.
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }

                is ApiResult.Failure -> ErrorHandler.handleError(it, requireActivity() as BaseActivity)
            }
        }
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return ExpenseSummaryItem.getTitleItems(requireActivity(), headers)
    }

    override fun onItemClick(item: ExpenseSummaryItem) {
        // Row clicks in any other mode do nothing.
        if (currentMode == 1) {
            startActivity(
                Intent(requireActivity(), ExpenseWiseDetail::class.java)
                    .putExtra("expenseSummaryData", item)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition)
            )
        }
    }

    override fun loadData() {

        // With auto-load off, nothing loads until the user applies the filter, which calls
        // refreshData through onFilterApplied.
        if (AppHelper.isAutoLoadEnabled()){
            refreshData()
        } else {
            filterDialog?.show()
        }

        observeData()

        setupItemClickListener()


        (getCachedView(ViewIds.fixTableLayout) as FixTableLayout).verticalHeaderBackgroundColor = ContextCompat.getColor(
                requireActivity(),
                R.color.color_table_header
            )
        (getCachedView(ViewIds.fixTableLayout) as FixTableLayout).verticalHeaderTextColor = ContextCompat.getColor(
                requireActivity(),
                R.color.object_status_color1
            )
    }

    /**
     * The cast matches the adapter type that createTableAdapter builds.
     */
    private fun setupItemClickListener() {

        (reportAdapter as ExpenseSummaryTableAdapter).setOnCellClick { value, data ->

            if (value.toDouble() > 0) {

                startActivity(
                    Intent(requireActivity(), ExpenseDetailSummaryActivity::class.java)
                        .putExtra("expenseSummaryData", data)
                        .putExtra("from", fromCalendar.time.time)
                        .putExtra("to", toCalendar.time.time)
                        .putExtra("datePosition", datePosition)
                )
            } else
                showActivityMessage(requireActivity().getString(R.string.no_data))
        }


    }
}
