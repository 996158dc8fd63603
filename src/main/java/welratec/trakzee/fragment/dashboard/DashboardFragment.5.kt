package welratec.trakzee.fragment.dashboard

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import app.base.ApiResult
import app.callbacks.PositionCallback
import app.dashboard.DashboardViewModel
import com.prosoftek.prosoftektrackingpro.R
import java.util.Calendar
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.WidgetRightsItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.dashboard.DistanceClassificationWidget
import welratec.trakzee.widget.dashboard.DashboardLogWidget
import welratec.trakzee.widget.dashboard.DriverBehaviourWidget
import welratec.trakzee.widget.dashboard.FleetFuelWidget
import welratec.trakzee.widget.dashboard.FleetIdleWidget
import welratec.trakzee.widget.dashboard.FleetStatusWidget
import welratec.trakzee.widget.dashboard.FleetUsageWidget
import welratec.trakzee.widget.dashboard.FuelVsDistanceWidget
import welratec.trakzee.widget.dashboard.HorizontalAlertWidget
import welratec.trakzee.widget.dashboard.JobInformationWidget
import welratec.trakzee.widget.dashboard.MoreAlertChartWidget2
import welratec.trakzee.widget.dashboard.MoreAlertHorizontalChartWidget
import welratec.trakzee.widget.dashboard.SubWidgetContainer
import welratec.trakzee.widget.dashboard.UsageWidget
import welratec.trakzee.widget.filter.FilterDialog

class DashboardFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, PositionCallback {
    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var fleetFuelWidget: FleetFuelWidget
    private lateinit var fleetIdleDashboardWidget: FleetIdleWidget
    private lateinit var fleetUsageDashboardWidget: FleetUsageWidget
    private lateinit var alertDashboardWidget: SubWidgetContainer
    private lateinit var statusDashboardWidget: FleetStatusWidget
    private lateinit var dataFrequencyWidget: DashboardLogWidget
    private lateinit var violationLogWidget: DashboardLogWidget
    private lateinit var jobInformationWidget: JobInformationWidget
    private lateinit var moreVehicleAlertWidget: MoreAlertChartWidget2
    private lateinit var moreDriverAlertWidget: MoreAlertChartWidget2
    private lateinit var distanceClassificationWidget: DistanceClassificationWidget
    private lateinit var driverBehaviourWidget: DriverBehaviourWidget
    private lateinit var smsLogWidget: DashboardLogWidget
    private lateinit var emailLogWidget: DashboardLogWidget
    private lateinit var fleetWorkLoadWidget: DashboardLogWidget
    private lateinit var fuelVsDistanceWidget: FuelVsDistanceWidget
    private lateinit var elockViolationWidget: HorizontalAlertWidget
    private lateinit var variableExpenseWidget: UsageWidget
    private lateinit var fixedExpenseWidget: UsageWidget
    private lateinit var costDistributionWidget: MoreAlertHorizontalChartWidget
    private var dashboardWidgetId = 0
    private var dateFilters = ArrayList<WidgetRightsItem.WidgetDateFilter>()

    /*
     * Handles the widget order result and the date filter result: for the latter it stores the
     * new range, reloads the matching dashboard widget and replaces the updated filter in the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 carries the widget order result; the reload flag defaults to false
        // when the intent or extra is absent.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            restoreWidgetOrder(data?.getBooleanExtra("isReloadWidget", false) ?: false)
        } else if (requestCode == 1015 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing "from" or "to" extra falls back to the current time, which yields an empty
            // range ending now rather than keeping the previous calendar value.
            fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            // Position 1 is the default when no preset position comes back with the result.
            val datePos = data.getIntExtra("datePosition", 1)
            // The non-null assertion ties this branch to the date filter stored in ExtraState for
            // the widget id last set on this fragment; the same object is mutated below and then
            // written back into the local dateFilters list, so both views stay in step.
            val filter = ExtraState.instance.dateFilters[dashboardWidgetId]!!
            // The preset position and both timestamps are copied into the filter before the
            // reload, because each branch below reads defaultDateFilter from this object.
            filter.defaultDateFilter = datePos
            filter.startDateTime = fromCalendar.timeInMillis
            filter.endDateTime = toCalendar.timeInMillis
            // The chosen range and preset position are persisted per widget id before any widget
            // reload starts, so the reload and the saved filter use the same values.
            dashboardViewModel.saveUserDashboardDateFilter(dashboardWidgetId, fromCalendar.timeInMillis, toCalendar.timeInMillis, datePos)
            // The progress dialog is dismissed right after the save request is issued, while each
            // widget then shows its own progress indicator for the reload.
            dismissProgress()
            // A new observer is attached to statusFlag each time a date result arrives, all bound
            // to the view lifecycle; each one hides the loading state and reports a failed save.
            dashboardViewModel.statusFlag.observe(viewLifecycleOwner) { result ->
                hideLoading()
                if (result is ApiResult.Failure) showServerError()
            }
            var featureName = ""
            var dateFilterValue = ""
            // Each numeric id maps to one widget: the branch requests fresh data for the new
            // range, switches that widget to its loading state, updates its date label and names
            // the feature for usage tracking.
            when (dashboardWidgetId) {
                2 -> {
                    dashboardViewModel.loadFleetUsages(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetUsageDashboardWidget.showProgress()
                    // The last flag tells the widget whether this filter has any date filter
                    // options, so an empty option list hides that choice.
                    fleetUsageDashboardWidget.showDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_usage"
                    // The label for tracking is taken from the returned position, which equals
                    // defaultDateFilter after the assignment above.
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                3 -> {
                    dashboardViewModel.loadFleetIdle(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetIdleDashboardWidget.showProgress()
                    fleetIdleDashboardWidget.updateDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_idle"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                4 -> {
                    dashboardViewModel.loadJobInformation(filter.defaultDateFilter, fromCalendar, toCalendar)
                    jobInformationWidget.showJobProgress()
                    jobInformationWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_job_information"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                13 -> {
                    dashboardViewModel.loadFleetFuel(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetFuelWidget.showProgress()
                    fleetFuelWidget.applyFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_fuel"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                15 -> {
                    dashboardViewModel.loadFleetWorkload(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetWorkLoadWidget.showProgress()
                    fleetWorkLoadWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_workload"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                16 -> {
                    dashboardViewModel.loadDistanceClassification(filter.defaultDateFilter, fromCalendar, toCalendar)
                    distanceClassificationWidget.showProgress()
                    distanceClassificationWidget.showDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_distance_classification"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                17 -> {
                    dashboardViewModel.getMoreDriverAlertData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    moreDriverAlertWidget.showProgress()
                    moreDriverAlertWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_driver_with_more_alerts"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                18 -> {
                    dashboardViewModel.getMoreVehicleAlertData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    moreVehicleAlertWidget.showProgress()
                    moreVehicleAlertWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_object_with_more_alerts"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                28 -> {
                    dashboardViewModel.loadDriverBehavior(filter.defaultDateFilter, fromCalendar, toCalendar)
                    driverBehaviourWidget.showProgress()
                    driverBehaviourWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_driving_behavior"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                32 -> {
                    dashboardViewModel.loadSmsLog(filter.defaultDateFilter, fromCalendar, toCalendar)
                    smsLogWidget.showProgress()
                    smsLogWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_sms_log"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                33 -> {
                    dashboardViewModel.loadEmailLog(filter.defaultDateFilter, fromCalendar, toCalendar)
                    emailLogWidget.showProgress()
                    emailLogWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_email_log"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                34 -> {
                    dashboardViewModel.loadViolationLogData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    violationLogWidget.showProgress()
                    violationLogWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_violation_log"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                36 -> {
                    dashboardViewModel.loadDataFrequency(filter.defaultDateFilter, fromCalendar, toCalendar)
                    dataFrequencyWidget.showProgress()
                    dataFrequencyWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_data_frequency"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                40 -> {
                    // The three expense widgets share one loader; the trailing argument selects
                    // the dataset, 0 here, 1 for the fixed expense widget and 2 for cost
                    // distribution.
                    dashboardViewModel.loadDashboardExpenseWidget(filter.defaultDateFilter, fromCalendar, toCalendar, 0)
                    variableExpenseWidget.showUsageProgress()
                    variableExpenseWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_variable_expense"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                41 -> {
                    dashboardViewModel.loadDashboardExpenseWidget(filter.defaultDateFilter, fromCalendar, toCalendar, 1)
                    fixedExpenseWidget.showUsageProgress()
                    fixedExpenseWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fixed_expense"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                42 -> {
                    dashboardViewModel.loadDashboardExpenseWidget(filter.defaultDateFilter, fromCalendar, toCalendar, 2)
                    costDistributionWidget.showProgress()
                    costDistributionWidget.updateDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_cost_distribution"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                89 -> {
                    dashboardViewModel.loadFuelVsDistance(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fuelVsDistanceWidget.showProgress()
                    fuelVsDistanceWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fuel_vs_distance"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                102 -> {
                    dashboardViewModel.loadElockViolation(filter.defaultDateFilter, fromCalendar, toCalendar)
                    elockViolationWidget.showProgress()
                    elockViolationWidget.applyFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                }
            }
            // An empty feature name means no widget branch set one, as for id 102 or any id
            // outside the when, so no feature usage is recorded for that selection.
            if (featureName.isNotEmpty()) {
                saveFeature(featureName, dateFilterValue)
            }
            // Replace the first stored filter of the same widget with the updated one
            val index = dateFilters.indexOfFirst { it.widgetId == filter.widgetId }
            // The write goes to the first entry whose widgetId matches, so only one entry per
            // widget is replaced even if duplicates exist; the ids compared come from the filter,
            // not from dashboardWidgetId.
            dateFilters[index] = filter
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_dashbord, menu)
        // The dashboard menu is inflated before the superclass call, so items it adds come after
        // the dashboard entries.
        super.onCreateOptionsMenu(menu, inflater)
    }
}
