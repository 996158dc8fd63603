package welratec.trakzee.fragment.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prosoftek.prosoftektrackingpro.R
import app.callbacks.PositionCallback
import app.dashboard.DashboardViewModel
import app.dashboard.MainViewModel
import com.welratec.report.detail.widget.CustomToolbar
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.extra.util.ViewUtils
import welratec.trakzee.main.DashboardWidgetEditActivity
import welratec.trakzee.models.WidgetRightsItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.dashboard.ActiveElockStatusWidget
import welratec.trakzee.widget.dashboard.AverageDrivingTimeWidget
import welratec.trakzee.widget.dashboard.DashboardLogWidget
import welratec.trakzee.widget.dashboard.DistanceClassificationWidget
import welratec.trakzee.widget.dashboard.DriverBehaviourWidget
import welratec.trakzee.widget.dashboard.ElockBatteryStatusWidget
import welratec.trakzee.widget.dashboard.FleetFuelWidget
import welratec.trakzee.widget.dashboard.FleetIdleWidget
import welratec.trakzee.widget.dashboard.FleetStatusWidget
import welratec.trakzee.widget.dashboard.FleetUsageWidget
import welratec.trakzee.widget.dashboard.FuelVsDistanceWidget
import welratec.trakzee.widget.dashboard.HorizontalAlertWidget
import welratec.trakzee.widget.dashboard.JobInformationWidget
import welratec.trakzee.widget.dashboard.MoreAlertChartWidget
import welratec.trakzee.widget.dashboard.MoreAlertChartWidget2
import welratec.trakzee.widget.dashboard.MoreAlertHorizontalChartWidget
import welratec.trakzee.widget.dashboard.ObjectModeWidget
import welratec.trakzee.widget.dashboard.SocChartWidget
import welratec.trakzee.widget.dashboard.SubWidgetContainer
import welratec.trakzee.widget.dashboard.SubWidgetListWidget
import welratec.trakzee.widget.dashboard.UsageWidget
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import welratec.trakzee.widget.filter.FilterDialog

// Dashboard screen: creates the dashboard widgets, wires the refresh
// and filter controls, and handles the date-range picker result.
class DashboardFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, PositionCallback {

    private lateinit var dataFrequencyWidget: DashboardLogWidget
    private lateinit var alertDashboardWidget: SubWidgetContainer
    private lateinit var reminderDashboardWidget: SubWidgetListWidget
    private lateinit var distanceClassificationWidget: DistanceClassificationWidget
    private lateinit var objectModeWidget: ObjectModeWidget
    private lateinit var moreVehicleAlertWidget: MoreAlertChartWidget2
    private lateinit var moreDriverAlertWidget: MoreAlertChartWidget2
    private lateinit var averageDriveTimeWidget: AverageDrivingTimeWidget
    private lateinit var driverBehaviourWidget: DriverBehaviourWidget
    private lateinit var smsLogWidget: DashboardLogWidget
    private lateinit var emailLogWidget: DashboardLogWidget
    private lateinit var violationLogWidget: DashboardLogWidget
    private lateinit var inactiveDevicesWidgets: MoreAlertChartWidget
    private lateinit var deviceVsProjectWidgets: MoreAlertChartWidget
    private lateinit var webMobileUsageWidget: UsageWidget
    private lateinit var applicationUsageWidget: UsageWidget
    private lateinit var scheduleReportStatusWidget: UsageWidget
    private lateinit var objectTypeWidget: MoreAlertChartWidget2
    private lateinit var faultyDeviceWidget: DashboardLogWidget
    private lateinit var modelWiseDeviceWidget: MoreAlertChartWidget2
    private lateinit var fleetWorkLoadWidget: DashboardLogWidget
    private lateinit var socWidget: SocChartWidget
    private lateinit var variableExpenseWidget: UsageWidget
    private lateinit var fixedExpenseWidget: UsageWidget
    private lateinit var costDistributionWidget: MoreAlertHorizontalChartWidget
    private lateinit var fuelVsDistanceWidget: FuelVsDistanceWidget
    private lateinit var activeElockStatusWidget: ActiveElockStatusWidget
    private lateinit var elockBatteryStatusWidget: ElockBatteryStatusWidget
    private lateinit var elockViolationWidget: HorizontalAlertWidget
    private var dateFilterDialog: FilterDialog? = null
    private lateinit var jobInformationWidget: JobInformationWidget
    private lateinit var fleetIdleDashboardWidget: FleetIdleWidget
    private lateinit var fleetUsageDashboardWidget: FleetUsageWidget
    private lateinit var statusDashboardWidget: FleetStatusWidget
    private lateinit var fleetFuelWidget: FleetFuelWidget
    private var dashboardWidgetId: Int = 0
    private var dateFilters: ArrayList<WidgetRightsItem.WidgetDateFilter> = arrayListOf()
    private lateinit var mDashboardViewModel: DashboardViewModel
    private lateinit var mTimerViewModel: ElapsedTimerViewModel
    private var isInitialLoad = true


    override fun getScreenName(): String {
        return "dashboard"
    }

    /**
     * The widgets are built before observeViewModel runs, since the observers write into these
     * lateinit fields.
     */
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // This view model is scoped to the activity and shared with other screens; the dashboard
        // and timer view models are scoped to this fragment.
        val sharedViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        mDashboardViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        mTimerViewModel = ViewModelProvider(this).get(ElapsedTimerViewModel::class.java)
        statusDashboardWidget = FleetStatusWidget(requireActivity())
        fleetUsageDashboardWidget = FleetUsageWidget(requireActivity(), this)
        fleetIdleDashboardWidget = FleetIdleWidget(requireActivity(), this)
        alertDashboardWidget = SubWidgetContainer(requireActivity())
        reminderDashboardWidget = SubWidgetListWidget(requireActivity())
        jobInformationWidget = JobInformationWidget(requireActivity(), this)
        fleetFuelWidget = FleetFuelWidget(requireActivity(), this)
        distanceClassificationWidget = DistanceClassificationWidget(requireActivity(), this)
        objectModeWidget = ObjectModeWidget(requireActivity())
        moreVehicleAlertWidget = MoreAlertChartWidget2(requireActivity(), this)
        moreDriverAlertWidget = MoreAlertChartWidget2(requireActivity(), this)
        averageDriveTimeWidget = AverageDrivingTimeWidget(requireActivity())
        driverBehaviourWidget = DriverBehaviourWidget(requireActivity())
        smsLogWidget = DashboardLogWidget(requireActivity(), this)
        emailLogWidget = DashboardLogWidget(requireActivity(), this)
        violationLogWidget = DashboardLogWidget(requireActivity(), this)
        dataFrequencyWidget = DashboardLogWidget(requireActivity(), this)
        webMobileUsageWidget = UsageWidget(requireActivity(), this)
        inactiveDevicesWidgets = MoreAlertChartWidget(requireActivity())
        deviceVsProjectWidgets = MoreAlertChartWidget(requireActivity())
        objectTypeWidget = MoreAlertChartWidget2(requireActivity(), this)
        faultyDeviceWidget = DashboardLogWidget(requireActivity(), this)
        modelWiseDeviceWidget = MoreAlertChartWidget2(requireActivity(), this)
        applicationUsageWidget = UsageWidget(requireActivity(), this)
        scheduleReportStatusWidget = UsageWidget(requireActivity(), this)
        fleetWorkLoadWidget = DashboardLogWidget(requireActivity(), this)
        socWidget = SocChartWidget(requireActivity())
        variableExpenseWidget = UsageWidget(requireActivity(), this)
        fixedExpenseWidget = UsageWidget(requireActivity(), this)
        costDistributionWidget = MoreAlertHorizontalChartWidget(requireActivity())
        fuelVsDistanceWidget = FuelVsDistanceWidget(requireActivity(), this)
        activeElockStatusWidget = ActiveElockStatusWidget(requireActivity())
        elockBatteryStatusWidget = ElockBatteryStatusWidget(requireActivity())
        elockViolationWidget = HorizontalAlertWidget(requireActivity())
        // The saved date filters are read before the observers and timer start, so nothing
        // triggered below runs against the empty default list.
        dateFilters = prefs.getDateFilters()
        observeViewModel()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // Manual refresh is throttled to once every 30 seconds
            if (System.currentTimeMillis() - lastRefreshMillis > 30000) {
                initWidgets()
                lastRefreshMillis = System.currentTimeMillis()
                // Setting the elapsed counter back to 0 restarts the automatic refresh cycle, so a
                // manual refresh is not followed at once by a timer tick.
                mTimerViewModel.elapsedSeconds.postValue(0)
                // The widgets were rebuilt by initWidgets just above, so their order has to be
                // applied again to the new instances.
                restoreWidgetOrder(true)
            }
            // This runs on every pull, including the throttled ones; without it the spinner would
            // stay visible whenever a refresh is skipped.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =  false
        }

        requireView().findViewById<AppCompatImageButton>(R.id.editWidgetBtn).setOnClickListener {
            // Request code 1000 marks the result from the widget edit screen; the result handler
            // has to match this same number.
            startActivityForResult(
                Intent(requireActivity(), DashboardWidgetEditActivity::class.java),
                1000
            )
        }

        requireView().findViewById<AppCompatImageButton>(R.id.filterMenu).setOnClickListener {
            // The keyboard is hidden before the filter dialog opens, so it does not stay over the
            // dialog.
            ViewUtils.hideKeyboard(requireActivity(), requireView().findViewById<CustomToolbar>(R.id.toolBar))
            // dateFilterDialog is nullable, and if it has not been assigned, the tap only records
            // the feature use.
            dateFilterDialog?.show()
            saveFeature("dashboard", "dashboard_filter")
        }
        startRefreshTimer()
    }

    /**
     * Each id argument is a single String handed to the view model as given; after the three
     * filters are set, every widget is rebuilt and reordered.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        mDashboardViewModel.setPrimaryFilter(companyIds)
        mDashboardViewModel.setSecondaryFilter(branchIds)
        mDashboardViewModel.setTertiaryFilter(vehicleIds)
        initWidgets()
        restoreWidgetOrder(true)
        // Restarting the counter at 0 keeps the next automatic refresh a full period after the
        // filter change.
        mTimerViewModel.elapsedSeconds.postValue(0)
    }

    private fun startRefreshTimer() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so this
        // callback cannot touch widgets that no longer exist.
        mTimerViewModel.elapsedSeconds.observe(viewLifecycleOwner, Observer {
            // Null is the counter's idle state: this observer posts null itself after handling a
            // value, so only real ticks reach the block.
            it?.let {
                if (isFeatureAllowed()) {
                    // Fleet status is loaded here only once, on the first allowed tick;
                    // isInitialLoad then stays false for the life of the fragment instance.
                    if (isInitialLoad) {
                        mDashboardViewModel.loadFleetStatus()
                        statusDashboardWidget.showProgress()
                        isInitialLoad = false
                    }
                    // Posting null consumes the tick, so the same value is not handled again when
                    // the observer re-attaches.
                    mTimerViewModel.elapsedSeconds.postValue(null)
                }
            }
        })
        // The timer starts at 0 with a 30000 period, the same 30-second window used by the manual
        // refresh throttle.
        mTimerViewModel.startTimer(0, 30000)
    }

    /**
     * selectedPosition is kept as the key of the widget whose date range is being picked, so the
     * result of request 1015 can be applied to that widget.
     */
    override fun onPositionSelected(selectedPosition: Int) {
        dashboardWidgetId = selectedPosition
        // The picker is opened in date-only mode: no time, no interval, and no playback range.
        startActivityForResult(
            Intent(context, ReportDateDialogFilter::class.java)
                .putExtra("from", calFrom.time.time)
                .putExtra("to", calTo.time.time)
                .putExtra("showTime", false)
                .putExtra("showInterval", false)
                .putExtra("playbackDateRange", false)
                .putExtra("dashboardDateRange", ExtraState.instance.dateFilters[dashboardWidgetId]!!.dateFilter)
                .putExtra("isFromSingleVehicle", false)
                .putExtra("datePosition", ExtraState.instance.dateFilters[dashboardWidgetId]!!.defaultDateFilter),
            1015
        )
    }

}
