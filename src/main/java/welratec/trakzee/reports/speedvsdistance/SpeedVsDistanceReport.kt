/*
 * Shows the speed vs distance report (report 1259) as a table and a set of cards built from one
 * list. loadData sets a callback that colours the text of every table cell, registers the
 * observer, and then calls refreshData straight away without asking for a filter, so the first
 * request goes out with vehicleIds still null. refreshData clears both views and asks the view
 * model to load for the date range, vehicle ids and filter label. Results come back through the
 * speedVsDistance LiveData, and applying a filter stores new ids and reloads along the same path.
 */
package welratec.trakzee.reports.speedvsdistance

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.report.cards.SpeedDistanceCard
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.SpeedVsDistanceItem
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class SpeedVsDistanceReport : BaseReportFragment<SpeedVsDistanceItem>(),
    FilterDialog.FilterApplyListener {

    override fun getReportId(): String {
        return "1259"
    }

    override fun getReportType(): String {
        return "Overview"
    }

    override fun getReportTitle(): String {
        return requireActivity().getString(R.string.SPEED_VS_DISTANCE)
    }

    override fun getToolbarTitle(): String {
        return requireActivity().getString(R.string.SPEED_VS_DISTANCE)
    }

    /**
     * This stays null until a filter is applied, so the initial load from loadData sends null ids.
     */
    private var vehicleIds: String? = null
    override fun getScreenName(): String {
        return "speed_vs_distance"
    }

    override fun getCornerText(): String {
        return requireActivity().getString(R.string.master_object)
    }

    override fun onItemClick(item: SpeedVsDistanceItem?) {

    }

    override fun createFilterDialog(): VehicleFilterDialog {
        // The dialog is built with this fragment as its listener, so applying it calls
        // onFilterApplied.
        return FilterDialog(requireActivity() as BaseActivity, this)
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadSpeedVsDistance(fromCalendar, toCalendar, vehicleIds, filterLabel)
        dismissProgress()
    }

    fun observeData() {
        viewModel.speedVsDistance.observe(
            viewLifecycleOwner,
            object : Observer<ApiResult<ArrayList<SpeedVsDistanceItem>>> {
                override fun onChanged(result: ApiResult<ArrayList<SpeedVsDistanceItem>>) {
                    hideLoading()
                    when (result) {
                        is ApiResult.Success -> {
                            prefs.searchText = ""
                            // addData appends to whatever the table already holds, while
                            // replaceItems swaps out the whole card list, so the table depends on
                            // refreshData having cleared it before each request.
                            reportAdapter?.addData(result.data)
                            cardAdapter?.replaceItems(result.data)
                        }

                        is ApiResult.Failure -> {
                            // On failure the result goes to ErrorHandler and neither view is
                            // changed here.
                            ErrorHandler.handle(result, requireActivity() as BaseActivity)
                        }
                    }
                }
            })
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<SpeedVsDistanceItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return SpeedVsDistanceItem.getTitleItems(requireActivity(), headers)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<SpeedVsDistanceItem> {
        return SpeedDistanceCard(requireActivity())
    }

    override fun getReportSubtitle(): String {
        return ""
    }

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String
    ) {
        // The ids are set before refreshData, so the reload uses the newly chosen vehicles.
        this.vehicleIds = vehicleIds
        requireActivity().invalidateOptionsMenu()
        setFilterLabel("Filter")
        refreshData()
        saveFeature("report_filter", getScreenName())
    }

    override fun loadData() {
        // Colour the text of every table cell
        reportAdapter?.setCellCallback { _, textView, _, _ ->
            textView.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.object_status_color1
                )
            )
        }
        // The observer is registered before refreshData starts the first request, so that result
        // has somewhere to go.
        observeData()
        refreshData()

    }
}
