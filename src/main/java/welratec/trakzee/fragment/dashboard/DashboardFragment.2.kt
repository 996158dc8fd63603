package welratec.trakzee.fragment.dashboard

import app.base.ApiResult
import app.callbacks.PositionCallback
import app.dashboard.DashboardViewModel
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.models.WidgetRightsItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.dashboard.ActiveElockStatusWidget
import welratec.trakzee.widget.dashboard.DashboardLogWidget
import welratec.trakzee.widget.dashboard.DistanceClassificationWidget
import welratec.trakzee.widget.dashboard.ElockBatteryStatusWidget
import welratec.trakzee.widget.dashboard.FuelVsDistanceWidget
import welratec.trakzee.widget.dashboard.HorizontalAlertWidget
import welratec.trakzee.widget.dashboard.MoreAlertChartWidget
import welratec.trakzee.widget.dashboard.MoreAlertChartWidget2
import welratec.trakzee.widget.dashboard.MoreAlertHorizontalChartWidget
import welratec.trakzee.widget.dashboard.ObjectModeWidget
import welratec.trakzee.widget.dashboard.SocChartWidget
import welratec.trakzee.widget.dashboard.UsageWidget
import welratec.trakzee.widget.filter.FilterDialog

import java.util.ArrayList

/**
 * Dashboard screen that pulls each widget's data from DashboardViewModel and pushes it into the
 * matching widget view. It also receives filter-dialog results and position callbacks through the
 * interfaces it implements.
 */
class DashboardFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, PositionCallback {

    private lateinit var mDashboardViewModel: DashboardViewModel
    private lateinit var elockViolationWidget: HorizontalAlertWidget


    /**
     * Filter selections held as plain strings. Null means no selection has been made for that
     * level.
     */
    private var companyIds: String? = null
    private var branchIds: String? = null
    private var vehicleIds: String? = null
    /**
     * Timestamp of the last refresh in milliseconds. Zero means no refresh has been recorded yet.
     */
    private var lastRefreshMillis: Long = 0



    private lateinit var distanceClassificationWidget: DistanceClassificationWidget

    private lateinit var objectModeWidget: ObjectModeWidget
    private lateinit var moreVehicleAlertWidget: MoreAlertChartWidget2
    private lateinit var moreDriverAlertWidget: MoreAlertChartWidget2
    private lateinit var smsLogWidget: DashboardLogWidget
    private lateinit var emailLogWidget: DashboardLogWidget
    private lateinit var violationLogWidget: DashboardLogWidget
    private lateinit var dataFrequencyWidget: DashboardLogWidget
    private lateinit var inactiveDevicesWidgets: MoreAlertChartWidget
    private lateinit var deviceVsProjectWidgets: MoreAlertChartWidget
    private lateinit var webMobileUsageWidget: UsageWidget
    private lateinit var applicationUsageWidget: UsageWidget
    private lateinit var scheduleReportStatusWidget: UsageWidget
    private lateinit var objectTypeWidget: MoreAlertChartWidget2
    private lateinit var faultyDeviceWidget: DashboardLogWidget
    private lateinit var elockAlertWidget: MoreAlertChartWidget2
    private lateinit var fleetWorkLoadWidget: DashboardLogWidget
    private lateinit var socWidget: SocChartWidget
    private lateinit var variableExpenseWidget: UsageWidget
    private lateinit var fixedExpenseWidget: UsageWidget

    private lateinit var costDistributionWidget: MoreAlertHorizontalChartWidget

    private lateinit var fuelVsDistanceWidget: FuelVsDistanceWidget
    private lateinit var activeElockStatusWidget: ActiveElockStatusWidget
    private lateinit var elockBatteryStatusWidget: ElockBatteryStatusWidget

    private lateinit var filterDialog: FilterDialog
    /**
     * Date filter options for the widget the filter dialog is opened for. The list starts empty
     * rather than null, so it can be iterated before any rights are loaded.
     */
    private var dateFilters: ArrayList<WidgetRightsItem.WidgetDateFilter> = arrayListOf()
    /**
     * Id of the widget the current filter targets. Zero until a widget is chosen.
     */
    private var dashboardWidgetId:Int=0
    private lateinit var apiLogHelper: ElapsedTimerViewModel
    /**
     * Set back to true whenever a dashboard status result arrives, not only on first load.
     */
    private var isInitialLoad = true

    /**
     * Registers one observer per view-model stream. Each one sends a success payload to its widget
     * and shows a server error on failure. All of these, except the last three, are bound to
     * viewLifecycleOwner, so they are dropped when the view is destroyed. Call this again only
     * after the view is recreated, or duplicate observers will stack.
     */
    private fun observeViewModel() {

        // Widget order is restored before any observer is attached. Data that arrives afterwards
        // then lands in widgets that are already laid out.
        restoreWidgetOrder(true)

        mDashboardViewModel.getDashboardStatus().observe(viewLifecycleOwner) { status ->
            isInitialLoad = true
            // Only Success and Failure are handled. Any other ApiResult state, such as loading,
            // leaves the widget unchanged.
            when (status) {
                is ApiResult.Success -> {
                    statusDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    // Each failed stream shows its own server error, so several failing streams
                    // raise several errors.
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getDashboardFleetUsage().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    fleetUsageDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getWidgetData2().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    fleetIdleDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getSpeedWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    jobInformationWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getApplicationUsageWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // Many separate streams below write to alertDashboardWidget. Whichever result
                    // arrives last decides what it shows.
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getDistanceWidgetData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getDriverAlertWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getAlertWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getRenewalReminderWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getFleetStatusWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getOverSpeedWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // The overspeed and summary streams both feed reminderDashboardWidget. The
                    // later result replaces the earlier one.
                    reminderDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getSummaryWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    reminderDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getFleetFuelWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    fleetFuelWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getDistanceClassification().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    distanceClassificationWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getObjectModeData2().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    objectModeWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getOverStayWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // The second argument is the numeric widget id the bind call uses for this
                    // widget. Each widget keeps its own id: for example, 18 here and 17 for the
                    // zone stream.
                    moreVehicleAlertWidget.bind(status.data, 18);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getZoneWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    moreDriverAlertWidget.bind(status.data, 17);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getRouteWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getNonStopDrivingWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getFuelWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getPanicWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getMileageWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getAlertWidgetLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    alertDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getNightDrivingWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    averageDriveTimeWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getWidgetData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    driverBehaviourWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getObjectModeSummary().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // Four DashboardLogWidget instances share bindObjectMode and are told apart
                    // only by widgetId (32, 33, 34, 36). Each id must stay paired with its own
                    // view.
                    smsLogWidget.bindObjectMode(status.data, widgetId = 32);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getObjectModeData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    emailLogWidget.bindObjectMode(status.data, widgetId = 33);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getFuelObjectModeLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    violationLogWidget.bindObjectMode(status.data, widgetId = 34);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

        mDashboardViewModel.getObjectModeStatus2().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    dataFrequencyWidget.bindObjectMode(status.data, widgetId = 36);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getIdleObjectModeLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // The colour array from resources is passed together with the widget id 37.
                    // The array supplies the segment colours for this usage chart.
                    webMobileUsageWidget.populate(status.data, resources.getIntArray(R.array.WebVsMobile),37);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getInactiveDevicesData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // Inactive devices and device-vs-project both use MoreAlertChartWidget, told
                    // apart by the ids 30 and 39.
                    inactiveDevicesWidgets.bindData(status.data,30)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getObjectModeCategories().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    deviceVsProjectWidgets.bindData(status.data,39);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

        mDashboardViewModel.getObjectTypeWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    objectTypeWidget.bind(status.data, 29);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

        mDashboardViewModel.getObjectModeOverview().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    faultyDeviceWidget.bindObjectMode(status.data, widgetId = 31);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getElockViolationWidgetLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    modelWiseDeviceWidget.bind(status.data, 27);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

        mDashboardViewModel.getObjectModeStatus().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // Each UsageWidget gets its own colour array and id: 35 for schedule report
                    // status, 38 for application usage, 40 for variable expense and 41 for fixed
                    // expense.
                    scheduleReportStatusWidget.populate(status.data, resources.getIntArray(R.array.ScheduleReportStatus),35);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getVehicleModes().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    applicationUsageWidget.populate(status.data, resources.getIntArray(R.array.ApplicationUsage),38);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getActiveElockStatusLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // The boolean argument is passed as true together with id 15. This is the only
                    // bindObjectMode call here that supplies it.
                    fleetWorkLoadWidget.bindObjectMode(status.data,true,15);

                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getObjectModeData3().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // The SOC widget is bound with id 87.
                    socWidget.bindSocData(status.data,87);

                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getFleetWorkloadMode().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    variableExpenseWidget.populate(status.data, resources.getIntArray(R.array.VariableExpense),40);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

        mDashboardViewModel.getFleetExpenseData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    fixedExpenseWidget.populate(status.data, resources.getIntArray(R.array.FixedExpense),41);
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getCostDistributionData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // Cost distribution uses the horizontal chart widget with id 42.
                    costDistributionWidget.bindData(status.data,42)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getFuelVsDistanceData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
                    fuelVsDistanceWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        // This observer and the next two use the fragment itself as the lifecycle owner instead of
        // viewLifecycleOwner. They stay registered for the fragment's lifetime, across view
        // recreation.
        mDashboardViewModel.getActiveElockStatus().observe(this) { status ->
            when (status) {
                is ApiResult.Success -> {
                    activeElockStatusWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getElockBatteryStatus().observe(this) { status ->
            when (status) {
                is ApiResult.Success -> {
                    elockBatteryStatusWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }
        mDashboardViewModel.getElockViolation().observe(this) { status ->
            when (status) {
                is ApiResult.Success -> {
                    // elockViolationWidget receives data through bindWidget rather than setData or
                    // bind.
                    elockViolationWidget.bindWidget(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

    }
}
