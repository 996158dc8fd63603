/*
 * Lists alerts per driver for a date range and opens the detail screen for a tapped driver.
 * loadData clears both adapters, requests the summary with the current vehicle filter and
 * registers the observer. The observer resets the saved search text and fills the table and cards.
 * Applying a filter only repeats the request and relies on the observer already registered. The
 * tapped model and the date range travel to DriverAlertDetailActivity as intent extras, read back
 * under the same keys.
 */
package welratec.trakzee.reports.driveralert

import android.content.Intent
import android.view.View
import app.report.cards.DriverAlertCard2
import app.base.ApiResult
import app.util.ErrorHandler.handle
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.DriverAlertSummaryModel
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class DriverAlertSummaryFragment : BaseReportFragment<DriverAlertSummaryModel>(), FilterDialog.FilterApplyListener {

    /**
     * Vehicle ids from the last applied filter, passed as is to the summary request. The value is
     * null until onFilterApplied runs.
     */
    private var vehicleFilter: String? = null

    override fun loadData() {
        refreshData()
        observeSummary()
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadDriverAlertSummary(fromCalendar, toCalendar, vehicleFilter, filterLabel)
        // Progress is dismissed right after the request is issued, and the observer ends the
        // loading state when a result arrives.
        dismissProgress()
    }

    fun observeSummary() {
        // The observer is bound to viewLifecycleOwner, so it stops when the fragment's view is
        // destroyed. Each loadData call registers one more observer.
        viewModel.getDriverAlertSummary().observe(viewLifecycleOwner) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    prefs.setSearchText("")
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> handle(it, requireActivity() as BaseActivity)
            }
        }
    }

    override fun getReportId(): String = "2329"

    override fun getReportType(): String = "Overview"

    override fun getReportTitle(): String = requireActivity().getString(R.string.driver_alert_summary)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<DriverAlertSummaryModel> {
        return TableAdapter(
            fixTableLayout,
            titleItems,
            bottomTextItems,
            cornerText,
        )
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return DriverAlertSummaryModel.getTitleItems(requireActivity(), headers)
    }

    override fun onItemClick(model: DriverAlertSummaryModel) {
        // The model goes in as a Serializable extra, and the dates go in as each Calendar's epoch
        // milliseconds, matching what readIntentExtras reads.
        startActivity(
            Intent(activity, DriverAlertDetailActivity::class.java)
                .putExtra("DriverAlertSummaryData", model)
                .putExtra("from", fromCalendar.time.time)
                .putExtra("to", toCalendar.time.time)
                .putExtra("datePosition", datePosition)
        )
        prefs.setSearchText("")
    }

    override fun createAdapter(): FilterableRecyclerAdapter<DriverAlertSummaryModel> {
        return DriverAlertCard2(requireActivity())
    }

    override fun getCornerText(): String {
        return requireActivity().getString(R.string.driver)
    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.DRIVER_ALERT)
    }


    override fun createFilterDialog(): VehicleFilterDialog {
        // The report id string is parsed here, so "2329" becomes 2329. A non-numeric id would
        // throw NumberFormatException.
        return FilterDialog(requireActivity() as BaseActivity, this, getReportId().toInt())
    }

    override fun getDetailReportId(): String = "2333"

    override fun getScreenName(): String = "driver_alert_summary"

    /**
     * Only the vehicle ids are kept, and the company and branch ids are dropped. Calling
     * refreshData instead of loadData avoids adding another observer.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        vehicleFilter = vehicleIds
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    // Looks views up in the fragment's root view once and keeps them for later calls
    fun getCachedView(viewId: Int): View? {
        if (viewCache6 == null) viewCache6 = hashMapOf()
        var view = viewCache6!![viewId]
        if (view == null) {
            // If there is no view yet, or it has been destroyed, this returns null without caching
            // anything.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewCache6!![viewId] = view
        }
        return view
    }

    private var viewCache6: HashMap<Int, View?>? = null

    fun clearCachedViews() {
        viewCache6?.clear()
    }

    /**
     * Clearing the cache drops views from the destroyed hierarchy, so a recreated view is looked
     * up afresh instead of returning old ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}
