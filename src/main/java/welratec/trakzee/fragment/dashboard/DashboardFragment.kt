package welratec.trakzee.fragment.dashboard

import android.view.View
import android.widget.LinearLayout
import app.ViewIds
import app.callbacks.PositionCallback
import app.dashboard.DashboardViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Calendar
import java.util.HashMap
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.WidgetArrangementItem
import welratec.trakzee.models.WidgetRightsItem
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
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.filter.FilterDialog

class DashboardFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, PositionCallback {

    private lateinit var fleetUsageDashboardWidget: FleetUsageWidget
    private lateinit var fleetIdleDashboardWidget: FleetIdleWidget
    private lateinit var statusDashboardWidget:FleetStatusWidget
    private lateinit var alertDashboardWidget:SubWidgetContainer
    private lateinit var reminderDashboardWidget:SubWidgetListWidget
    private lateinit var jobInformationWidget:JobInformationWidget
    private lateinit var fleetFuelWidget: FleetFuelWidget


    private lateinit var distanceClassificationWidget: DistanceClassificationWidget
    private lateinit var objectModeWidget:ObjectModeWidget
    private lateinit var moreVehicleAlertWidget: MoreAlertChartWidget2
    private lateinit var moreDriverAlertWidget:MoreAlertChartWidget2
    private lateinit var averageDriveTimeWidget:AverageDrivingTimeWidget
    private lateinit var driverBehaviourWidget:DriverBehaviourWidget
    private lateinit var smsLogWidget:DashboardLogWidget
    private lateinit var emailLogWidget:DashboardLogWidget
    private lateinit var violationLogWidget:DashboardLogWidget
    private lateinit var dataFrequencyWidget:DashboardLogWidget
    private lateinit var inactiveDevicesWidgets:MoreAlertChartWidget
    private lateinit var deviceVsProjectWidgets:MoreAlertChartWidget
    private lateinit var webMobileUsageWidget: UsageWidget
    private lateinit var applicationUsageWidget: UsageWidget
    private lateinit var scheduleReportStatusWidget:UsageWidget
    private lateinit var objectTypeWidget: MoreAlertChartWidget2
    private lateinit var faultyDeviceWidget:DashboardLogWidget
    private lateinit var moreAlertWidget2:MoreAlertChartWidget2
    private lateinit var fleetWorkLoadWidget:DashboardLogWidget
    private lateinit var socWidget:SocChartWidget
    private lateinit var variableExpenseWidget:UsageWidget
    private lateinit var fixedExpenseWidget:UsageWidget
    private lateinit var costDistributionWidget:MoreAlertHorizontalChartWidget
    private lateinit var fuelVsDistanceWidget:FuelVsDistanceWidget
    private lateinit var activeElockStatusWidget: ActiveElockStatusWidget
    private lateinit var elockBatteryStatusWidget: ElockBatteryStatusWidget
    private lateinit var elockViolationWidget: HorizontalAlertWidget

    /**
     * Starts at zero, meaning no refresh has been recorded yet.
     */
    private var lastRefreshMillis: Long = 0L

    private var firstLoad: Boolean = true


    // ── Shared Date Filter Dialog ─────────────────────────────
    private lateinit var dateFilterDialog: FilterDialog
    private var dateFilters: ArrayList<WidgetRightsItem.WidgetDateFilter> = arrayListOf()



    private var dashboardWidgetId: Int = 0

    private lateinit var apiLogHelper: ElapsedTimerViewModel

    /**
     * Holds views by id so that repeated lookups such as the widget container reuse the same View.
     */
    private val cachedViews = HashMap<Int, View>()


    private lateinit var dashboardViewModel: DashboardViewModel


    // Maps selected filter index → actual Calendar start/end dates
    private fun getDateFilterDates(index: Int): ArrayList<Calendar> {
        // Index 0 is the custom range and has no preset key, so it falls through to the last-month
        // key like any index above 5; callers must supply their own dates for the custom choice.
        val key = when (index) {
            1 -> "today"
            2 -> "yesterday"
            3 -> "thisWeekSunToday"
            4 -> "lastWeekSunSat"
            5 -> "thisMonth"
            else -> "lastMonth"
        }
        // Returns the Calendar bounds for the chosen preset, taken from DateRangeHelper by key.
        return DateRangeHelper.getDateRangeBounds(key)
    }

    /**
     * Labels follow the same index scheme as getDateFilterDates: 0 custom, 1 today, 2 yesterday, 3
     * this week, 4 last week, 5 this month, anything else last month.
     */
    private fun getDateFilterLabel(index: Int): String = when (index) {
        0 -> getString(com.prosoftek.prosoftektrackingpro.R.string.custom)
        1 -> getString(com.prosoftek.prosoftektrackingpro.R.string.today)
        2 -> getString(com.prosoftek.prosoftektrackingpro.R.string.yestrd)
        3 -> getString(com.prosoftek.prosoftektrackingpro.R.string.this_week_sun_today)
        4 -> getString(com.prosoftek.prosoftektrackingpro.R.string.last_week_sun_sat)
        5 -> getString(com.prosoftek.prosoftektrackingpro.R.string.this_month)
        else -> getString(com.prosoftek.prosoftektrackingpro.R.string.last_month)
    }

    /**
     * Creates every dashboard widget against the hosting activity, so it must run while the
     * fragment is attached; requireActivity throws otherwise. Every lateinit widget field must be
     * set here before any code reads it.
     */
    private fun initWidgets(){

        // Widgets built with this get the fragment as a callback, which this class takes as a
        // FilterDialog.FilterApplyListener and a PositionCallback.
        fleetUsageDashboardWidget = FleetUsageWidget(requireActivity(),this)
        fleetIdleDashboardWidget = FleetIdleWidget(requireActivity(),this)
        alertDashboardWidget = SubWidgetContainer(requireActivity())
        reminderDashboardWidget = SubWidgetListWidget(requireActivity())
        jobInformationWidget = JobInformationWidget(requireActivity(),this)
        fleetFuelWidget = FleetFuelWidget(requireActivity(),this)
        distanceClassificationWidget = DistanceClassificationWidget(requireActivity(),this)
        objectModeWidget = ObjectModeWidget(requireActivity())
        // The vehicle and driver alert widgets are separate instances of the same class, so each
        // keeps its own state.
        moreVehicleAlertWidget = MoreAlertChartWidget2(requireActivity(),this)
        moreDriverAlertWidget = MoreAlertChartWidget2(requireActivity(),this)
        averageDriveTimeWidget = AverageDrivingTimeWidget(requireActivity())
        driverBehaviourWidget = DriverBehaviourWidget(requireActivity(),this)
        // The SMS, email, violation and data frequency logs each get their own DashboardLogWidget
        // instance, so their contents stay independent.
        smsLogWidget = DashboardLogWidget(requireActivity(),this)
        emailLogWidget = DashboardLogWidget(requireActivity(),this)
        violationLogWidget = DashboardLogWidget(requireActivity(),this)
        dataFrequencyWidget = DashboardLogWidget(requireActivity(),this)
        webMobileUsageWidget = UsageWidget(requireActivity(),this)
        inactiveDevicesWidgets = MoreAlertChartWidget(requireActivity())
        deviceVsProjectWidgets = MoreAlertChartWidget(requireActivity())
        objectTypeWidget =  MoreAlertChartWidget2(requireActivity(),this)
        faultyDeviceWidget =  DashboardLogWidget(requireActivity(),this)
        moreAlertWidget2 =  MoreAlertChartWidget2(requireActivity(),this)
        applicationUsageWidget = UsageWidget(requireActivity(),this)
        scheduleReportStatusWidget = UsageWidget(requireActivity(),this)
        fleetWorkLoadWidget =  DashboardLogWidget(requireActivity(),this)
        socWidget = SocChartWidget(requireActivity())
        variableExpenseWidget =  UsageWidget(requireActivity(),this)
        fixedExpenseWidget =  UsageWidget(requireActivity(),this)
        costDistributionWidget =  MoreAlertHorizontalChartWidget(requireActivity())
        fuelVsDistanceWidget =  FuelVsDistanceWidget(requireActivity(),this)
        activeElockStatusWidget = ActiveElockStatusWidget(requireActivity())
        elockBatteryStatusWidget = ElockBatteryStatusWidget(requireActivity())
       elockViolationWidget = HorizontalAlertWidget(requireActivity())


    }

    /**
     * Rebuilds the widget container from the arrangement stored in prefs, adding one widget per
     * permitted and checked entry in ascending position order.
     */
    private fun restoreWidgetOrder(fromSavedOrder: Boolean) {
        when {
            // The saved arrangement is used only when asked for and when stored JSON exists;
            // otherwise nothing in the container is changed.
            fromSavedOrder && prefs.widgetArrangementJson.isNotEmpty() -> {


                val llWidgetContainer: LinearLayout = findCachedView(ViewIds.llWidgetContainer) as LinearLayout
                // Existing children are cleared first so that applying the saved arrangement does
                // not append duplicates of widgets already in the container.
                llWidgetContainer.removeAllViews()
                val json: String = prefs.widgetArrangementJson

                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds WidgetArrangementItem objects instead of untyped maps.
                val type: Type = object : TypeToken<ArrayList<WidgetArrangementItem>>() {}.type
                var arrayList: ArrayList<WidgetArrangementItem> =
                    Gson().fromJson<ArrayList<WidgetArrangementItem>>(json, type)
                if (arrayList.size > 1) {
                    // Sorting happens before filtering, so widgets keep their relative saved
                    // position even when some are dropped; for positions 3, 1, 2 the container
                    // receives them as 1, 2, 3.
                    arrayList.sortWith(compareBy { it.position })
                }
                // The result of filter is cast to ArrayList; this relies on the Kotlin standard
                // library returning an ArrayList from filter. Only items that are both permitted
                // and checked are shown, in the sorted order kept from the line above.
                arrayList = arrayList.filter { it.isRights && it.isCheck } as ArrayList<WidgetArrangementItem>
                for (widget: WidgetArrangementItem in arrayList) {
                    applyWidget(widget)
                }
            }
        }
    }

}
