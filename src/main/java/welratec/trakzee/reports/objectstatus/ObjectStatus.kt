/*
 * Shows a vehicle status report as both a table and cards, filtered by one status name and an
 * optional vehicle selection. `initView` reads the navigation arguments into `selectedTabPosition`
 * and `selectedVehicleIds`, maps the position to a status name, and starts observing the view
 * model's dashboard detail. `loadData` clears both adapters and asks the view model for that
 * status, those vehicles and the current filter label. Results arrive through the observer, which
 * marks each row as suspended or expired from `ExtraState`'s device map before filling both
 * adapters. Choosing a tab in the filter dialog updates the same state and reloads.
 */
package welratec.trakzee.reports.objectstatus

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter

import app.adapter.DashboardTableAdapter
import app.report.cards.ObjectStatusCard
import app.base.ApiResult
import app.util.ErrorHandler

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.main.SingleVehicleActivity
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.Header
import welratec.trakzee.models.LiveTrackingModel
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.FilterDialog3
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class ObjectStatus : BaseReportFragment<DashboardDetailItem>(), FilterDialog3.SelectionListener {

    /**
     * Shared index into `statusNames` and into `R.array.object_status`, so position 0 means
     * "TOTAL" and the first label of that array.
     */
    private var selectedTabPosition = 0
    private var isEmbedded = false
    private var statusTabView: FilterDialog3? = null
    /**
     * Stays empty unless the arguments carry a `vehicleId` other than "0" or the filter dialog
     * reports one.
     */
    private var selectedVehicleIds: String = ""
    private var selectedStatus: String = "TOTAL"
    /**
     * Positions from the arguments and from the filter dialog index straight into this array, so
     * its order must line up with theirs; for example, position 3 selects "STOP".
     */
    private val statusNames = arrayOf(
        "TOTAL",
        "RUNNING",
        "IDLE",
        "STOP",
        "INACTIVE",
        "NODATA"
    )

    override fun getReportId(): String = "2347"
    override fun getReportType(): String = "Overview"
    override fun getReportTitle(): String = requireActivity().getString(R.string.OBJECT_STATUS)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.OBJECT_STATUS)
    override fun getScreenName(): String = "status_dashboard"

    override fun getDetailReportId(): String = ""

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return DashboardDetailItem.getTitleItems(requireActivity(), headers)
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<DashboardDetailItem> {
        return DashboardTableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun createAdapter(): ObjectStatusCard =
        ObjectStatusCard(requireActivity())

    override fun getCornerText(): String = requireActivity().getString(R.string.object_name)

    /**
     * Checks run in priority order: expiry, then suspension, then live tracking for any status but
     * "NODATA". A null item does nothing.
     */
    override fun onItemClick(item: DashboardDetailItem?) {
        item?.let {
            if (it.isExpire) {
                AppHelper.showObjectExpiryDialog(
                    requireActivity(),
                    requireActivity().getString(R.string.OBJECT_EXPIRY_SUMMARY),
                    it.vehicleNumber,
                    it.expireDate
                )
            } else if (it.isVehicleSuspend) {
                AppHelper.showObjectSuspendDialog(
                    requireActivity(),
                    getString(R.string.object_suspend),
                    it.vehicleNumber
                )
            } else if (!it.vehiclestatus.equals("NODATA")) {
                // Copies the row's identity, position, time and status into the model that
                // `SingleVehicleActivity` receives as "openTooltipModel"; `lat` and `lon` are
                // parsed from the row's values.
                val model = LiveTrackingModel()
                model.vehicleNumber = it.vehicleNumber
                model.vehicleId = it.vehicleId
                model.lat = it.lat.toDouble()
                model.lon = it.lon.toDouble()
                model.insertedTime = it.dataReceivedTime
                model.setVehicletype(it.vehicletype)
                model.setVehiclestatus(it.vehiclestatus)
                startActivity(
                    Intent(requireActivity(), SingleVehicleActivity::class.java)
                        .putExtra("openTooltipModel", model)
                )
            } else {
                showToast(getString(R.string.no_data))
            }
        }
    }

    override fun createFilterDialog(): VehicleFilterDialog {
        // The reference is kept so `initView` can preselect the dialog's label for the starting
        // tab.
        statusTabView = FilterDialog3(requireActivity() as BaseActivity, this)
        return statusTabView
            ?: FilterDialog3(requireActivity() as BaseActivity, this)
    }

    /**
     * `companyIds` and `branchIds` are not used here; only the vehicle ids and the tab position
     * feed the next request.
     */
    override fun onSelected(companyIds: String, branchIds: String, vehicleIds: String, position: Int) {
        selectedTabPosition = position
        selectedVehicleIds = vehicleIds
        selectedStatus = statusNames[position]
        setFilterLabel("Filter")
        loadData()
        saveFeature("report_filter", getScreenName())
    }

    /**
     * Both adapters are emptied first, so rows from the previous filter are not shown next to the
     * new results delivered by `observeDashboardData`.
     */
    override fun loadData() {
        ApiLogUtility.addLogData("mobileservice?method=getDashboardData")
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadObjectStatusSummary(selectedStatus, selectedVehicleIds, filterLabel)
        dismissProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        super.onViewReady(rootView, savedInstanceState)
        initView()
    }

    fun initView() {
        setSwipeEnabled(true)

        arguments?.let {
            val args = ObjectStatusArgs.fromBundle(it)
            selectedTabPosition = args.vehicleStatus
            isEmbedded = args.isFromDashboard
            // "0" counts as no vehicle, so the current selection is left as it is.
            if (args.vehicleId != "0") {
                selectedVehicleIds = args.vehicleId
            }
        }

        // Uses the same index as `statusNames`, so the label shown and the status requested stay
        // in step.
        statusTabView?.setSelected(
            requireContext().resources.getStringArray(R.array.object_status)[selectedTabPosition]
        )
        selectedStatus = statusNames[selectedTabPosition]
        // Embedded (opened from the dashboard) hides the filter menu; standalone shows the filter
        // menu and removes the toolbar's navigation icon.
        filterMenuItem?.isVisible = !isEmbedded
        if (!isEmbedded) {
            requireView().findViewById<CustomToolbar>(R.id.toolbar).navigationIcon = null
        }
        setDateFilterVisible(false)
        updateDateFilterVisibility()

        // The list is loaded once the report's headers are bound (BaseReportFragment)
        observeDashboardData()
    }

    /**
     * Bound to `viewLifecycleOwner`, so the observer is removed with the view and is added again
     * on each `onViewReady`.
     */
    fun observeDashboardData() {
        viewModel.getDashboardDetail().observe(
            viewLifecycleOwner,
            Observer {
                // Loading is hidden for both success and failure, before the result is handled.
                hideLoading()
                when (it) {
                    is ApiResult.Success -> {
                        // A vehicle missing from the device map counts as neither suspended nor
                        // expired. Expiry is only checked for rows that are not suspended, where
                        // an `expiryStatus` of 0 marks the row expired and copies its `expiryDate`
                        // for the expiry dialog.
                        it.data.forEach { item ->
                            item.isVehicleSuspend =
                                if (ExtraState.instance.deviceMap.containsKey(item.vehicleId))
                                    ExtraState.instance.deviceMap[item.vehicleId]!!.isVehicleSuspended
                                else
                                    false

                            if (!item.isVehicleSuspend) {
                                item.isExpire =
                                    if (ExtraState.instance.deviceMap.containsKey(item.vehicleId))
                                        ExtraState.instance.deviceMap[item.vehicleId]!!.expiryStatus == 0
                                    else
                                        false

                                if (item.isExpire)
                                    item.expireDate =
                                        ExtraState.instance.deviceMap[item.vehicleId]!!.expiryDate
                            }
                        }
                        // The saved search text is cleared so the new rows are not held back by an
                        // earlier search.
                        prefs.searchText = ""
                        reportAdapter?.addData(it.data)
                        cardAdapter?.replaceItems(it.data)

                    }
                    is ApiResult.Failure -> {
                        // Failures go to `ErrorHandler`; the adapters keep whatever `loadData`
                        // left them with, which is empty.
                        ErrorHandler.handle(it, requireActivity() as BaseActivity)
                    }

                }

            }
        )
    }

}
