/*
 * Builds a user-arranged dashboard out of widget views and keeps each widget fed with data from
 * DashboardViewModel. onViewReady creates the widget instances, loads the saved date filters from
 * prefs and calls observeViewModel. observeViewModel first lays out the widgets through
 * restoreWidgetOrder and then registers one LiveData observer per data stream. restoreWidgetOrder
 * reads the saved arrangement JSON and hands each enabled entry to applyWidget. applyWidget
 * resolves that widget's date range in ExtraState, adds its view, and either rebinds the data the
 * widget already holds or requests a load whose result arrives in an observer.
 */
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
import app.base.ApiResult
import com.prosoftek.prosoftektrackingpro.R
import java.util.ArrayList
import androidx.navigation.fragment.NavHostFragment
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.WidgetBean
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dashboard.MainViewModel
import com.welratec.report.detail.widget.CustomToolbar
import welratec.trakzee.main.DashboardWidgetEditActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import android.app.Activity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.dashboard.feedback.DashboardFeedback

/**
 * Serves as the FilterDialog listener, receiving company, branch and vehicle ids in
 * onFilterApplied, and as the PositionCallback whose onPositionSelected receives a widget id and
 * opens the date picker for it. Every lateinit widget below must be assigned in onViewReady before
 * observeViewModel runs, because both the observers and applyWidget read them and an unassigned
 * lateinit throws on access.
 */
class DashboardFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, PositionCallback {

    /**
     * Widget id 2 in category 1. It is filled by the getDashboardFleetUsage observer and loaded
     * through getFleetUsagesWidgetData with the resolved filter position and range.
     */
    private lateinit var fleetUsageDashboardWidget: FleetUsageWidget

    /**
     * Widget id 3 in category 1. It is filled by the getWidgetData2 observer and loaded through
     * getIdleWidgetData; its date chip is set with updateDateFilter.
     */
    private lateinit var fleetIdleDashboardWidget: FleetIdleWidget

    /**
     * Widget id 1 in category 1, bound by the getDashboardStatus observer. applyWidget only
     * rebinds data it already holds; the load itself is started from the refresh timer observer
     * while isInitialLoad is true. It is created only in onViewReady, so initWidgets keeps the
     * same instance.
     */
    private lateinit var statusDashboardWidget:FleetStatusWidget

    /**
     * The category 3 container for several sub-widgets. Twelve observers in observeViewModel pass
     * their data to its setData, and applyWidget checks its htWidgetData by sub-widget id before
     * asking for a load.
     */
    private lateinit var alertDashboardWidget:SubWidgetContainer

    /**
     * The category 2 list holding sub-widgets 11 and 12. It is fed by the getOverSpeedWidget and
     * getSummaryWidget observers.
     */
    private lateinit var reminderDashboardWidget:SubWidgetListWidget

    /**
     * Widget id 4. It is fed by the getSpeedWidget observer and loaded through getJobWidgetData; a
     * reload after a date change uses showJobProgress.
     */
    private lateinit var jobInformationWidget:JobInformationWidget

    /**
     * Widget id 13. It is fed by the getFleetFuelWidget observer and loaded through
     * getFuelWidgetData; its date label is set with applyFilter.
     */
    private lateinit var fleetFuelWidget: FleetFuelWidget


    /**
     * Widget id 16. It is fed by the getDistanceClassification observer and loaded through the
     * getDistanceClassification overload that takes a filter and a range.
     */
    private lateinit var distanceClassificationWidget: DistanceClassificationWidget

    /**
     * Widget id 19. It is fed by getObjectModeData2 and loaded by fetchObjectMode, which takes no
     * date range.
     */
    private lateinit var objectModeWidget:ObjectModeWidget

    /**
     * Widget id 18, bound with bind(data, 18) from the getOverStayWidget observer. It shares its
     * type with moreDriverAlertWidget, objectTypeWidget and modelWiseDeviceWidget; the four are
     * told apart by the id passed to bind.
     */
    private lateinit var moreVehicleAlertWidget: MoreAlertChartWidget2

    /**
     * Widget id 17. It is bound from the getZoneWidget observer and loaded through
     * getMoreDriverAlertData.
     */
    private lateinit var moreDriverAlertWidget:MoreAlertChartWidget2

    /**
     * Bound by the getNightDrivingWidget observer through setData.
     */
    private lateinit var averageDriveTimeWidget:AverageDrivingTimeWidget

    /**
     * Widget id 28. It is fed by the getWidgetData observer and loaded through
     * getDriverBehaviorWidgetData.
     */
    private lateinit var driverBehaviourWidget:DriverBehaviourWidget

    /**
     * Widget id 32, fed by getObjectModeSummary and loaded through loadSmsLog. This field, the
     * next three and faultyDeviceWidget and fleetWorkLoadWidget all share the DashboardLogWidget
     * type; they differ in the widgetId handed to bindObjectMode.
     */
    private lateinit var smsLogWidget:DashboardLogWidget

    /**
     * Widget id 33. It is fed by getObjectModeData and loaded through loadEmailLog.
     */
    private lateinit var emailLogWidget:DashboardLogWidget

    /**
     * Widget id 34. It is fed by getFuelObjectModeLiveData and loaded through getViolationLogData.
     */
    private lateinit var violationLogWidget:DashboardLogWidget

    /**
     * Widget id 36. It is fed by getObjectModeStatus2 and loaded through getDataFrequencyDataData.
     */
    private lateinit var dataFrequencyWidget:DashboardLogWidget

    /**
     * Widget id 30 in category 4, fed by getInactiveDevicesData. Its load uses today's bounds, and
     * it shows no date chip.
     */
    private lateinit var inactiveDevicesWidgets:MoreAlertChartWidget

    /**
     * Widget id 39, fed by getObjectModeCategories. It loads with today's bounds regardless of any
     * stored date filter.
     */
    private lateinit var deviceVsProjectWidgets:MoreAlertChartWidget

    /**
     * Widget id 37, fed by getIdleObjectModeLiveData and drawn with the WebVsMobile color array.
     */
    private lateinit var webMobileUsageWidget: UsageWidget

    /**
     * Widget id 38, fed by getVehicleModes and drawn with the ApplicationUsage color array.
     */
    private lateinit var applicationUsageWidget: UsageWidget

    /**
     * Widget id 35, fed by getObjectModeStatus. loadScheduleReportStatus takes no date range, and
     * no chip is shown.
     */
    private lateinit var scheduleReportStatusWidget:UsageWidget

    /**
     * Widget id 29. It is fed by getObjectTypeWidget and loaded through fetchObjectTypeWidget for
     * today.
     */
    private lateinit var objectTypeWidget: MoreAlertChartWidget2

    /**
     * Widget id 31. It is fed by getObjectModeOverview and loaded through loadFaultyDevice for
     * today.
     */
    private lateinit var faultyDeviceWidget:DashboardLogWidget


    /**
     * Widget id 15, fed by getActiveElockStatusLiveData. Both the observer and the applyWidget
     * rebind call bindObjectMode(data, true, 15).
     */
    private lateinit var fleetWorkLoadWidget:DashboardLogWidget

    /**
     * Widget id 87, fed by getObjectModeData3. It is loaded by loadSocWidget without a range and
     * bound through bindSocData.
     */
    private lateinit var socWidget:SocChartWidget

    /**
     * Widget id 40. Its load is loadDashboardExpenseWidget with 0 as the last argument, and its
     * data arrives from getFleetWorkloadMode.
     */
    private lateinit var variableExpenseWidget:UsageWidget

    /**
     * Widget id 41. Its load is loadDashboardExpenseWidget with 1 as the last argument, and its
     * data arrives from getFleetExpenseData.
     */
    private lateinit var fixedExpenseWidget:UsageWidget

    /**
     * Widget id 42. Its load is loadDashboardExpenseWidget with 2 as the last argument. It is
     * bound through bindData from getCostDistributionData and labelled with updateDateFilter.
     */
    private lateinit var costDistributionWidget:MoreAlertHorizontalChartWidget

    /**
     * Widget id 89. It is fed by getFuelVsDistanceData and loaded through
     * getFuelVsDistanceWidgetData.
     */
    private lateinit var fuelVsDistanceWidget:FuelVsDistanceWidget

    /**
     * Widget id 100 in category 82. Its observer uses the fragment rather than viewLifecycleOwner
     * as the lifecycle owner.
     */
    private lateinit var activeElockStatusWidget: ActiveElockStatusWidget

    /**
     * Widget id 101 in category 82. It is loaded by loadElockBatteryStatus without a date range.
     */
    private lateinit var elockBatteryStatusWidget: ElockBatteryStatusWidget

    /**
     * Widget id 102 in category 82, and the one widget in that category whose load takes the
     * resolved filter position and range; it is bound through bindWidget.
     */
    private lateinit var elockViolationWidget: HorizontalAlertWidget

    /**
     * Time of the last accepted pull-to-refresh, in epoch milliseconds. Because it starts at 0,
     * the first pull passes the 30000 ms check: the current time minus 0 is far above 30000.
     */
    private var lastRefreshMillis: Long = 0L

    /**
     * Gate for the fleet status request in the timer observer. It starts true, is cleared once
     * that request is made, and is set back to true by every emission of getDashboardStatus. The
     * next non-null timer value therefore requests status again.
     */
    private var isInitialLoad: Boolean = true


    // ── Shared Date Filter Dialog ─────────────────────────────
    private var dateFilterDialog: FilterDialog? = null

    /**
     * Per-widget date filters loaded from prefs in onViewReady. applyWidget copies an entry into
     * ExtraState.instance.dateFilters when that widget id is missing there. onActivityResult
     * writes the edited filter back into this list at the matching position.
     */
    private var dateFilters: ArrayList<WidgetRightsItem.WidgetDateFilter> = arrayListOf()



    /**
     * The widget id whose date range is being edited. It is set in onPositionSelected and read
     * when the 1015 result returns, to pick both the stored filter and the widget to reload.
     */
    private var dashboardWidgetId: Int = 0

    /**
     * Holds elapsedSeconds, which startRefreshTimer observes. The fragment posts 0 to it after
     * refreshes and filter changes to wake that observer.
     */
    private lateinit var mTimerViewModel: ElapsedTimerViewModel

    /**
     * Views looked up by id, kept for the current view hierarchy only and emptied in
     * onDestroyView.
     */
    private val cachedViews = HashMap<Int, View>()

    /**
     * Returns the cached view for an id, finding and storing it on first use. Because it calls
     * requireView(), it throws if called while the fragment has no view.
     */
    private fun findCachedView(id: Int): View = cachedViews.getOrPut(id) { requireView().findViewById(id) }


    /**
     * Fragment-scoped view model created in onViewReady. Every load request and every observed
     * stream in this class goes through it.
     */
    private lateinit var mDashboardViewModel: DashboardViewModel


    // Maps selected filter index → actual Calendar start/end dates
    private fun getDateFilterDates(index: Int): ArrayList<Calendar> {
        // Index 0 (custom) and any value above 5 fall to the else branch and get last month's
        // bounds. applyWidget never passes 0 here, because it handles custom ranges separately and
        // turns negative values into 1. Example: index 3 gives the current week's Sunday-to-today
        // range.
        val key = when (index) {
            1 -> "today"
            2 -> "yesterday"
            3 -> "thisWeekSunToday"
            4 -> "lastWeekSunSat"
            5 -> "thisMonth"
            else -> "lastMonth"
        }
        // applyWidget reads the returned list as element 0 for the start and element 1 for the
        // end.
        return DateRangeHelper.getDateRangeBounds(key)
    }

    /**
     * Label shown on a widget's date chip. Index 0 maps to the custom label, and every value from
     * 6 up, like any negative value, maps to last month. Example: 2 gives the yestrd string.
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
     * Recreates every widget instance except statusDashboardWidget, discarding the old views
     * together with any data they held. Callers then run restoreWidgetOrder(true) to place the new
     * instances. The observers read these fields only when a value arrives, so later results go to
     * the new instances.
     */
    private fun initWidgets(){

        fleetUsageDashboardWidget = FleetUsageWidget(requireActivity(),this)
        fleetIdleDashboardWidget = FleetIdleWidget(requireActivity(),this)
        alertDashboardWidget = SubWidgetContainer(requireActivity())
        reminderDashboardWidget = SubWidgetListWidget(requireActivity())
        jobInformationWidget = JobInformationWidget(requireActivity(),this)
        fleetFuelWidget = FleetFuelWidget(requireActivity(),this)
        distanceClassificationWidget = DistanceClassificationWidget(requireActivity(),this)
        objectModeWidget = ObjectModeWidget(requireActivity())
        moreVehicleAlertWidget = MoreAlertChartWidget2(requireActivity(),this)
        moreDriverAlertWidget = MoreAlertChartWidget2(requireActivity(),this)
        averageDriveTimeWidget = AverageDrivingTimeWidget(requireActivity())
        driverBehaviourWidget = DriverBehaviourWidget(requireActivity(),this)
        smsLogWidget = DashboardLogWidget(requireActivity(),this)
        emailLogWidget = DashboardLogWidget(requireActivity(),this)
        violationLogWidget = DashboardLogWidget(requireActivity(),this)
        dataFrequencyWidget = DashboardLogWidget(requireActivity(),this)
        webMobileUsageWidget = UsageWidget(requireActivity(),this)
        inactiveDevicesWidgets = MoreAlertChartWidget(requireActivity())
        deviceVsProjectWidgets = MoreAlertChartWidget(requireActivity())
        objectTypeWidget =  MoreAlertChartWidget2(requireActivity(),this)
        faultyDeviceWidget =  DashboardLogWidget(requireActivity(),this)
        modelWiseDeviceWidget =  MoreAlertChartWidget2(requireActivity(),this)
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
     * Acts only when asked to use the saved order and prefs holds a non-empty arrangement. In
     * every other case the container and its widgets stay as they are.
     */
    private fun restoreWidgetOrder(fromSavedOrder: Boolean) {
        when {
            fromSavedOrder && prefs.dashboardWidgetArrangement.isNotEmpty() -> {


                val llWidgetContainer: LinearLayout = findCachedView(R.id.contentContainer) as LinearLayout
                // Clearing first detaches every widget so the same instances can be added again;
                // Android's addView throws for a child that still has a parent.
                llWidgetContainer.removeAllViews()
                val json: String = prefs.dashboardWidgetArrangement

                // The TypeToken keeps the generic element type, so Gson builds
                // WidgetArrangementItem objects rather than untyped maps.
                val type: Type = object : TypeToken<ArrayList<WidgetArrangementItem>>() {}.type
                var arrayList: ArrayList<WidgetArrangementItem> =
                    Gson().fromJson<ArrayList<WidgetArrangementItem>>(json, type)
                // Sorting by index gives the display order. Example: entries with index 2 (widget
                // 3), index 0 (widget 1, unchecked) and index 1 (widget 2) sort to widgets 1, 2,
                // 3. The filter below then drops widget 1, so widget 2 is added above widget 3.
                if (arrayList.size > 1) {
                    arrayList.sortWith(compareBy { it.index })
                }
                // Only entries that the user both has rights to and has checked are shown.
                arrayList = arrayList.filter { it.isRights && it.isCheck } as ArrayList<WidgetArrangementItem>
                for (widget: WidgetArrangementItem in arrayList) {
                    // Each call appends one view to the container, so loop order is on-screen
                    // order.
                    applyWidget(widget)
                }
            }
        }
    }


    private var companyIds: String? = null

    private var branchIds: String? = null

    private var vehicleIds: String? = null

    /**
     * Called once, from onViewReady. The layout is rebuilt first, so loads can start before the
     * observers below exist. LiveData hands an observer the latest value when it becomes active,
     * so a result set in between still reaches its widget.
     */
    private fun observeViewModel() {

        restoreWidgetOrder(true)

        // Each observer follows one pattern: Success binds the data into one widget and Failure
        // calls showServerError. Any other result state passes through the when without effect.
        // Observers registered with viewLifecycleOwner are removed when the view is destroyed.
        mDashboardViewModel.getDashboardStatus().observe(viewLifecycleOwner) { status ->
            isInitialLoad = true
            when (status) {
                is ApiResult.Success -> {
                    statusDashboardWidget.setData(status.data)
                }
                is ApiResult.Failure -> {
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
        // This stream and eleven later ones all end in alertDashboardWidget.setData, so they all
        // target the single category 3 container.
        mDashboardViewModel.getApplicationUsageWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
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
        // This stream and getSummaryWidget both feed the category 2 reminder list.
        mDashboardViewModel.getOverSpeedWidget().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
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
                    // The id passed to bind matches the applyWidget branch that adds the same
                    // widget. A fresh result and a rebind of held data therefore go through
                    // identical calls.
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
        // The widgetId argument is what tells the six DashboardLogWidget instances apart; each is
        // fed from its own stream.
        mDashboardViewModel.getObjectModeSummary().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ApiResult.Success -> {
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
                    // The color array is read from resources on each result. applyWidget uses the
                    // same array when it rebinds held data, so the widget keeps its colors either
                    // way.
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
                    // modelWiseDeviceWidget, widget 27, is fed from this stream and bound with id
                    // 27.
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
                    // Passes true as the second argument, as the applyWidget rebind for widget 15
                    // does.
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
                    // bindSocData takes 87, the same id applyWidget uses for this widget.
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
        // This observer and the next two use the fragment as owner, so their registrations follow
        // the fragment's lifecycle instead of ending with the view.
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
                    elockViolationWidget.bindWidget(status.data)
                }
                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        }

    }

    /**
     * Widget id 27 in category 1. It is created alongside the other widgets in onViewReady and
     * initWidgets.
     */
    private lateinit var modelWiseDeviceWidget: MoreAlertChartWidget2

    /**
     * Adds one arranged widget to the container and fills it. It first resolves the widget's date
     * range into the shared fromCalendar and toCalendar and a WidgetDateFilter, then dispatches on
     * categoryId and widgetId; an id with no branch adds nothing. Each branch either rebinds the
     * data the widget holds or requests a load and shows progress. The result arrives through the
     * matching observer in observeViewModel.
     */
    private fun applyWidget(widgetArrangementItem: WidgetArrangementItem) {
        // Both calendars are reset to today's bounds on each call, so a range resolved for the
        // previous widget does not carry over to this one.
        fromCalendar = DateRangeHelper.startOfToday()
        toCalendar = DateRangeHelper.getEndOfToday()
        // Seeds ExtraState from the fragment's saved list only when it has no entry for this id,
        // so a filter already edited this session is kept. The object stored is the list's own
        // instance, so later in-place edits show up in both places.
        if (ExtraState.instance.dateFilters[widgetArrangementItem.widgetId] == null) {
            val filter =
                dateFilters.firstOrNull { it.widgetId == widgetArrangementItem.widgetId }
            if (filter != null) {
                ExtraState.instance.dateFilters[widgetArrangementItem.widgetId] =
                    filter
            }
        }
        // Starts as a new filter, which is what widgets without a stored entry keep. That branch
        // sets its position to 1, so the load uses Today and the calendars stay at today's bounds.
        var dateFilter: WidgetRightsItem.WidgetDateFilter? = WidgetRightsItem.WidgetDateFilter()
        // Inside apply, dateFilters resolves to ExtraState.instance's map, because the innermost
        // implicit receiver takes precedence over the fragment's dateFilters list.
        ExtraState.instance.apply {
            if (dateFilters[widgetArrangementItem.widgetId] != null) {
                dateFilter = dateFilters[widgetArrangementItem.widgetId]
                // A negative position is rewritten to 1 on the stored object itself, so it stays 1
                // for later calls.
                if ((dateFilter?.defaultDateFilter ?: 0) < 0) {
                    dateFilter?.defaultDateFilter = 1
                }
                // Position 0 is a custom range: the stored start and end millis are used, and
                // today's bounds are kept for whichever of them is null.
                if (dateFilter?.defaultDateFilter == 0) {
                    fromCalendar.timeInMillis = dateFilter?.startDateTime ?: fromCalendar.timeInMillis
                    toCalendar.timeInMillis = dateFilter?.endDateTime ?: toCalendar.timeInMillis
                } else {
                    // Preset positions are recomputed on each call and written back to the stored
                    // filter. Example: position 2 gives yesterday's bounds, which become both the
                    // calendars used for the load and the filter's startDateTime and endDateTime.
                    val n: Int = dateFilter?.defaultDateFilter!!
                    val dateFilterDates: ArrayList<Calendar> = getDateFilterDates(n)
                    fromCalendar = dateFilterDates[0]
                    toCalendar = dateFilterDates[1]
                    dateFilter?.startDateTime = fromCalendar.timeInMillis
                    dateFilter?.endDateTime = toCalendar.timeInMillis
                }
            } else {
                dateFilter?.defaultDateFilter = 1
            }
        }

        // Sub-widget entries, read only by the list categories 2 and 3.
        val items = widgetArrangementItem.subWidget
        when (widgetArrangementItem.categoryId) {
            // None of the category 82 widgets gets a date chip here. Only widget 102 passes the
            // filter position and range to its load.
            82 -> {
                when (widgetArrangementItem.widgetId) {
                    101 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        // The view is added before data is bound or requested, so the container
                        // order matches the arrangement order even though results come back later.
                        contentContainer.addView(elockBatteryStatusWidget)
                        elockBatteryStatusWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                mDashboardViewModel.loadElockBatteryStatus()
                                it.showProgress()
                            }
                        }
                        // The retry callback is replaced with an empty lambda, as in the other
                        // branches.
                        elockBatteryStatusWidget.onRetryClick = {}
                    }
                    102 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(elockViolationWidget)
                        elockViolationWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindWidget(widgetData)
                            } else {
                                // dateFilter is non-null at this point: it is either the stored
                                // filter or the new default created above.
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadElockViolation(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        elockViolationWidget.onRetryClick = {}
                    }
                    100 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(activeElockStatusWidget)
                        activeElockStatusWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                mDashboardViewModel.loadActiveElockStatusWidget()
                                it.showProgress()
                            }
                        }
                        activeElockStatusWidget.onRetryClick = {}
                        // Taps on a status in this widget are given an empty handler.
                        activeElockStatusWidget.onStatusClick = {}
                    }
                }
            }

            1 -> {
                when (widgetArrangementItem.widgetId) {
                    // Widget 1 only rebinds held data here and shows no progress; its data request
                    // comes from the refresh timer observer.
                    1 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(statusDashboardWidget)
                        statusDashboardWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            }
                        }
                        statusDashboardWidget.onRetryClick = {}
                        // Tapping a status navigates to the object status destination with true,
                        // the view model's selectedVehicleId and the tapped status.
                        statusDashboardWidget.onStatusClick = { status ->
                            val action =
                                DashboardFragmentDirections.Companion
                                    .actionToObjectStatus(
                                        true,
                                        mDashboardViewModel.selectedVehicleId,
                                        status
                                    )
                            NavHostFragment.findNavController(this).navigate(action)
                        }
                    }

                    2 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(fleetUsageDashboardWidget)
                        fleetUsageDashboardWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                // The load gets the resolved filter position together with the
                                // calendars set during resolution.
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getFleetUsagesWidgetData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        // The chip gets the filter's widgetId, the label for its position (for
                        // example 5 gives this_month) and true when the filter's dateFilter list
                        // is non-empty.
                        if (dateFilter != null) {
                            fleetUsageDashboardWidget.showDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        fleetUsageDashboardWidget.onRetryClick = {}
                    }

                    3 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(fleetIdleDashboardWidget)
                        fleetIdleDashboardWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getIdleWidgetData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            // Same chip data as widget 2, set through updateDateFilter.
                            fleetIdleDashboardWidget.updateDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter),
                                !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        fleetIdleDashboardWidget.onRetryClick = {}
                    }

                    4 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(jobInformationWidget)
                        jobInformationWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                // Loads with the resolved position and range; the chip is then set
                                // through setDateFilter.
                                mDashboardViewModel.getJobWidgetData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            jobInformationWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        jobInformationWidget.onRetryClick = {}
                    }

                    13 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(fleetFuelWidget)
                        fleetFuelWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getFuelWidgetData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            // Fuel uses applyFilter for the same chip data.
                            fleetFuelWidget.applyFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter),
                                !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        fleetFuelWidget.onRetryClick = {}
                    }

                    15 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(fleetWorkLoadWidget)
                        fleetWorkLoadWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                // A rebind uses the same arguments as the
                                // getActiveElockStatusLiveData observer.
                                it.bindObjectMode(widgetData, true, 15)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getFleetWorkLoadWidgetData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            fleetWorkLoadWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        fleetWorkLoadWidget.onRetryClick = {}
                    }

                    87 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(socWidget)
                        socWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindSocData(widgetData, 87)
                            } else {
                                // The SoC widget loads without any date range and gets no chip.
                                mDashboardViewModel.loadSocWidget()
                                it.showProgress()
                            }
                        }
                        socWidget.onRetryClick = {}
                    }

                    16 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(distanceClassificationWidget)
                        distanceClassificationWidget.let {
                            // This widget exposes its held data through getWidgetData() rather
                            // than a widgetData property.
                            val widgetData = it.getWidgetData()
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getDistanceClassification(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            distanceClassificationWidget.showDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        distanceClassificationWidget.onRetryClick = {}
                    }

                    89 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(fuelVsDistanceWidget)
                        fuelVsDistanceWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                // Loads with the resolved range; the same call is repeated from
                                // onActivityResult when widget 89's date changes.
                                mDashboardViewModel.getFuelVsDistanceWidgetData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            fuelVsDistanceWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        fuelVsDistanceWidget.onRetryClick = {}
                    }

                    28 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(driverBehaviourWidget)
                        driverBehaviourWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getDriverBehaviorWidgetData(filter, fromCalendar, toCalendar)
                                it.hideProgress()
                            }
                        }
                        if (dateFilter != null) {
                            driverBehaviourWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        driverBehaviourWidget.onRetryClick = {}
                    }

                    18 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(moreVehicleAlertWidget)
                        moreVehicleAlertWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bind(widgetData, 18)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                // Loads the data that the getOverStayWidget observer later binds
                                // with id 18.
                                mDashboardViewModel.getMoreVehicleAlertData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            moreVehicleAlertWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        moreVehicleAlertWidget.onRetryClick = {}
                    }

                    19 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(objectModeWidget)
                        objectModeWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                // fetchObjectMode takes no range, and widget 19 has no date chip.
                                mDashboardViewModel.fetchObjectMode()
                                it.showProgress()
                            }
                        }
                        objectModeWidget.onRetryClick = {}
                    }

                    17 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(moreDriverAlertWidget)
                        moreDriverAlertWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bind(widgetData, 17)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                // Loads the data that the getZoneWidget observer later binds with
                                // id 17.
                                mDashboardViewModel.getMoreDriverAlertData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            moreDriverAlertWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        moreDriverAlertWidget.onRetryClick = {}
                    }

                    39 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(deviceVsProjectWidgets)
                        deviceVsProjectWidgets.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindData(widgetData, 39)
                            } else {
                                // Widgets 39, 27, 37, 38 and 29 load with today's bounds even when
                                // a stored filter exists, and they get no date chip.
                                mDashboardViewModel.getDevicesVsProjectWidgetData(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        deviceVsProjectWidgets.onRetryClick = {}
                    }

                    27 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(modelWiseDeviceWidget)
                        modelWiseDeviceWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bind(widgetData, 27)
                            } else {
                                mDashboardViewModel.getModelWiseDeviceWidgetData(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        modelWiseDeviceWidget.onRetryClick = {}
                    }

                    37 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(webMobileUsageWidget)
                        webMobileUsageWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                // The color array is the same one the id 37 observer uses, so
                                // colors do not change between a rebind and a fresh load.
                                val usageColors = resources.getIntArray(R.array.WebVsMobile)
                                it.populate(widgetData, usageColors, 37)
                            } else {
                                mDashboardViewModel.getWebVsMobileUsersWidgetData(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        webMobileUsageWidget.onRetryClick = {}
                    }

                    38 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(applicationUsageWidget)
                        applicationUsageWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                // The ApplicationUsage colors match those used by the
                                // getVehicleModes observer.
                                val usageColors = resources.getIntArray(R.array.ApplicationUsage)
                                it.populate(widgetData, usageColors, 38)
                            } else {
                                mDashboardViewModel.loadApplicationUsageWidget(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        applicationUsageWidget.onRetryClick = {}
                    }

                    29 -> {
                        val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(objectTypeWidget)
                        objectTypeWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bind(widgetData, 29)
                            } else {
                                mDashboardViewModel.fetchObjectTypeWidget(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        objectTypeWidget.onRetryClick = {}
                    }
                }
            }

            // Category 2 is a single list widget whose content is driven by its sub-widget entries
            // rather than by widgetId.
            2 -> {
                val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                contentContainer.addView(reminderDashboardWidget)

                if (items.size > 1) {
                    // Sorts the entry's own subWidget list in place. WidgetOrderComparator puts 11
                    // before 12 and any other id after both.
                    items.sortWith(WidgetOrderComparator())
                }
                val itemList = items.filter { item -> item.isCheck && item.isRights }
                // The list is told which sub-widget ids are active before any data is bound or
                // requested.
                reminderDashboardWidget.updateSubWidgetStatuses(itemList.map { item -> item.widgetId })
                itemList.forEach { item ->
                    when (item.widgetId) {
                        11 -> {
                            // Held data is looked up per sub-widget id in the list's htWidgetData.
                            // When there is none, a load is requested; no progress call is made in
                            // this category.
                            val existingData: WidgetBean? = reminderDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                reminderDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.loadFleetMaintenanceReminder()
                            }
                        }

                        12 -> {
                            val existingData: WidgetBean? = reminderDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                reminderDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getFleetRenewalReminderWidgetData()
                            }
                        }
                    }
                    reminderDashboardWidget.onRetryClick = {}
                }
            }

            // Category 3 works like category 2 but on the alert container, with its own ordering
            // and twelve sub-widget ids, each loaded for today's bounds.
            3 -> {
                val contentContainer =
                    requireView().findViewById<LinearLayout>(R.id.contentContainer)
                contentContainer.addView(alertDashboardWidget)

                if (items.size > 1) {
                    // Example: sub-widgets 5, 21 and 6 have WidgetIndexComparator ranks 7, 1 and
                    // 0, so they sort to 6, 21, 5.
                    items.sortWith(WidgetIndexComparator())
                }
                val itemList = items.filter { item -> item.isCheck && item.isRights }
                // setSubWidgets receives a new ArrayList holding the checked, permitted ids in
                // sorted order.
                alertDashboardWidget.setSubWidgets(ArrayList(itemList.map { item -> item.widgetId }))
                itemList.forEach { item ->
                    when (item.widgetId) {
                        5 -> {
                            // As in category 2, the container's htWidgetData is checked first, so
                            // a sub-widget that already has data is rebound without a request.
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getTemperatureWidgetData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        6 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.fetchOverSpeedWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        7 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getZoneOverSpeedWidgetData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        8 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getZoneOverStayViolationWidgetData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        9 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.fetchPoiOverStayWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        10 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.loadAcMissUsedWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        21 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.loadSeatBeltWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        22 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.loadSosWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        23 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getStayInZoneWidgetData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        24 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getStayAwayZoneWidgetData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        25 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.getNightDrivingData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        26 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.fetchNonStopDrivingWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }
                    }
                }
                // Assigned once after the loop, whereas category 2 assigns its retry callback
                // inside the loop.
                alertDashboardWidget.onRetryClick = {}
            }

            // Category 4 holds device and log widgets. Widgets 32, 33, 34 and 36 use the resolved
            // date filter and show a chip; 30, 31 and 35 do neither.
            4 -> {
                when (widgetArrangementItem.widgetId) {
                    30 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(inactiveDevicesWidgets)
                        inactiveDevicesWidgets.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindData(widgetData, 30)
                            } else {
                                mDashboardViewModel.getInactiveDeviceData(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        inactiveDevicesWidgets.onRetryClick = {}
                    }

                    31 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(faultyDeviceWidget)
                        faultyDeviceWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                // Rebinds with widgetId 31, the same id the getObjectModeOverview
                                // observer uses.
                                it.bindObjectMode(widgetData, widgetId = 31)
                            } else {
                                mDashboardViewModel.loadFaultyDevice(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showProgress()
                            }
                        }
                        faultyDeviceWidget.onRetryClick = {}
                    }

                    32 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(smsLogWidget)
                        smsLogWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindObjectMode(widgetData, widgetId = 32)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                // Loads with the resolved position and range; onActivityResult
                                // repeats this call for widget 32 when its date changes.
                                mDashboardViewModel.loadSmsLog(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            smsLogWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        smsLogWidget.onRetryClick = {}
                    }

                    33 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(emailLogWidget)
                        emailLogWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindObjectMode(widgetData, widgetId = 33)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadEmailLog(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            emailLogWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        emailLogWidget.onRetryClick = {}
                    }

                    34 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(violationLogWidget)
                        violationLogWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindObjectMode(widgetData, widgetId = 34)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getViolationLogData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            violationLogWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        violationLogWidget.onRetryClick = {}
                    }

                    35 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(scheduleReportStatusWidget)
                        scheduleReportStatusWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                val usageColors = resources.getIntArray(R.array.ScheduleReportStatus)
                                it.populate(widgetData, usageColors, 35)
                            } else {
                                // Schedule report status loads without a range.
                                mDashboardViewModel.loadScheduleReportStatus()
                                it.showProgress()
                            }
                        }
                        scheduleReportStatusWidget.onRetryClick = {}
                    }

                    36 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(dataFrequencyWidget)
                        dataFrequencyWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindObjectMode(widgetData, widgetId = 36)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.getDataFrequencyDataData(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            dataFrequencyWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        dataFrequencyWidget.onRetryClick = {}
                    }

                }
            }

            // Category 5 holds the expense widgets. All three call loadDashboardExpenseWidget with
            // the resolved filter and differ only in the last argument: 0, 1 or 2.
            5 -> {
                when (widgetArrangementItem.widgetId) {
                    40 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(variableExpenseWidget)
                        variableExpenseWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                val usageColors = resources.getIntArray(R.array.VariableExpense)
                                it.populate(widgetData, usageColors, 40)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadDashboardExpenseWidget(filter, fromCalendar, toCalendar, 0)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            variableExpenseWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        variableExpenseWidget.onRetryClick = {}
                    }

                    41 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(fixedExpenseWidget)
                        fixedExpenseWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                val usageColors = resources.getIntArray(R.array.FixedExpense)
                                it.populate(widgetData, usageColors, 41)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadDashboardExpenseWidget(filter, fromCalendar, toCalendar, 1)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            fixedExpenseWidget.setDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        fixedExpenseWidget.onRetryClick = {}
                    }

                    42 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(costDistributionWidget)
                        costDistributionWidget.let {
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.bindData(widgetData, 42)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadDashboardExpenseWidget(filter, fromCalendar, toCalendar, 2)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            // Cost distribution labels its chip through updateDateFilter, unlike
                            // the two UsageWidget expense widgets, which use setDateFilter.
                            costDistributionWidget.updateDateFilter(
                                dateFilter!!.widgetId,
                                getDateFilterLabel(dateFilter!!.defaultDateFilter), !dateFilter!!.dateFilter.isEmpty()
                            )
                        }
                        costDistributionWidget.onRetryClick = {}
                    }
                }
            }

        }
    }

    /**
     * Fixed display rank for the category 3 sub-widgets. Ids missing from the map, and null items,
     * rank Int.MAX_VALUE and sort after every known id. Two unknown ids compare as equal, so the
     * stable list sort keeps their input order.
     */
    class WidgetIndexComparator : Comparator<WidgetArrangementItem> {
        override fun compare(o1: WidgetArrangementItem?, o2: WidgetArrangementItem?): Int {
            // The rank map is rebuilt on every comparison.
            val widgetOrder = mapOf(
                6 to 0,
                21 to 1,
                7 to 2,
                8 to 3,
                9 to 4,
                10 to 5,
                22 to 6,
                5 to 7,
                25 to 8,
                26 to 9,
                23 to 10,
                24 to 11,
            )
            val widgetOrder1 = widgetOrder.get(o1?.widgetId)
            val widgetOrder2 = widgetOrder.get(o2?.widgetId)
            // Both ranks lie between 0 and Int.MAX_VALUE, so the difference cannot overflow.
            // Example: ids 6 and 21 give 0 - 1 = -1, so 6 comes first; id 5 against an unknown id
            // gives 7 - Int.MAX_VALUE, so 5 comes first.
            return (widgetOrder1 ?: Int.MAX_VALUE) - (widgetOrder2 ?: Int.MAX_VALUE)
        }

    }

    /**
     * The same scheme for the category 2 list: 11 ranks 0, 12 ranks 1, and every other id ranks
     * Int.MAX_VALUE.
     */
    class WidgetOrderComparator : Comparator<WidgetArrangementItem> {
        override fun compare(o1: WidgetArrangementItem?, o2: WidgetArrangementItem?): Int {
            val widgetOrder = mapOf(
                11 to 0,
                12 to 1
            )
            val widgetOrder1 = widgetOrder.get(o1?.widgetId)
            val widgetOrder2 = widgetOrder.get(o2?.widgetId)
            // Example: comparing 12 with 11 gives 1 - 0 = 1, so 11 is placed first.
            return (widgetOrder1 ?: Int.MAX_VALUE) - (widgetOrder2 ?: Int.MAX_VALUE)
        }

    }


    override fun getScreenName(): String {
        // The fixed name this fragment reports as its screen name.
        return "dashboard"
    }

    /**
     * Setup order matters: first the view models, then every widget, then the saved date filters,
     * and only then observeViewModel, which both lays out the widgets and registers the observers
     * that read them.
     */
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val sharedViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Scoped to this fragment rather than the activity, so the dashboard's LiveData belongs to
        // this screen.
        mDashboardViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        mTimerViewModel = ViewModelProvider(this).get(ElapsedTimerViewModel::class.java)
        // statusDashboardWidget is created only here.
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
        // Must be loaded before observeViewModel, because applyWidget seeds ExtraState from this
        // list.
        dateFilters = prefs.widgetDateFilters
        observeViewModel()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // Manual refresh is throttled to once every 30 seconds
            if (System.currentTimeMillis() - lastRefreshMillis > 30000) {
                // New widget instances replace the old ones before the container is rebuilt.
                // Posting 0 then wakes the timer observer, which requests fleet status if
                // isInitialLoad is set.
                initWidgets()
                lastRefreshMillis = System.currentTimeMillis()
                mTimerViewModel.elapsedSeconds.postValue(0)
                restoreWidgetOrder(true)
            }
            // The spinner is stopped on every pull, whether or not the refresh ran.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =  false
        }

        requireView().findViewById<AppCompatImageButton>(R.id.editWidgetBtn).setOnClickListener {
            // Request code 1000 is handled in onActivityResult, which rebuilds the layout when the
            // edit screen returns isReloadWidget true.
            startActivityForResult(
                Intent(requireActivity(), DashboardWidgetEditActivity::class.java),
                1000
            )
        }

        requireView().findViewById<AppCompatImageButton>(R.id.filterMenu).setOnClickListener {
            // Hides the keyboard against the toolbar before the dialog opens.
            AppHelper.hideKeyboard(requireActivity(), requireView().findViewById<CustomToolbar>(R.id.toolBar))
            // dateFilterDialog is created in onResume; until then this ?. call does nothing.
            dateFilterDialog?.show()
            // Records the use of the dashboard filter through saveFeature.
            saveFeature("dashboard", "dashboard_filter")
        }
        // Started last, after observeViewModel has prepared the widgets the timer observer
        // touches.
        startRefreshTimer()
    }

    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        // The three id strings go to the view model as primary, secondary and tertiary filters
        // before the widgets are rebuilt and reloaded.
        mDashboardViewModel.setPrimaryFilter(companyIds)
        mDashboardViewModel.setSecondaryFilter(branchIds)
        mDashboardViewModel.setTertiaryFilter(vehicleIds)
        initWidgets()
        restoreWidgetOrder(true)
        // Posting 0 wakes the timer observer, which requests fleet status only if isInitialLoad is
        // true.
        mTimerViewModel.elapsedSeconds.postValue(0)
    }

    private fun startRefreshTimer() {
        // Reacts to each non-null elapsedSeconds value while isFeatureAllowed() holds. It requests
        // fleet status once per isInitialLoad cycle, then posts null. The resulting null emission
        // is skipped by the let.
        mTimerViewModel.elapsedSeconds.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (isFeatureAllowed()) {
                    if (isInitialLoad) {
                        mDashboardViewModel.getFleetStatusWidgetData()
                        statusDashboardWidget.showProgress()
                        isInitialLoad = false
                    }
                    // Posting null replaces the stored value, so an observer attached later
                    // receives null rather than the number just handled.
                    mTimerViewModel.elapsedSeconds.postValue(null)
                }
            }
        })
        // Called with 0 and 30000; the values it posts to elapsedSeconds drive the observer above.
        mTimerViewModel.startTimer(0, 30000)
    }

    override fun onPositionSelected(selectedPosition: Int) {
        // Receives the id of the widget whose date chip was chosen, and the 1015 result handler
        // reads it back.
        dashboardWidgetId = selectedPosition
        // Opens ReportDateDialogFilter with request code 1015, starting from calFrom and calTo and
        // from the stored filter's list and position. ExtraState must hold a filter for this id;
        // applyWidget adds one when the saved list has an entry for the widget.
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

    /*
     * Handles the widget order result and the date filter result: for the latter it stores the
     * new range, reloads the matching dashboard widget and replaces the updated filter in the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // A missing or false isReloadWidget extra, or a null intent, passes false, and
            // restoreWidgetOrder then leaves the layout untouched.
            restoreWidgetOrder(data?.getBooleanExtra("isReloadWidget", false) ?: false)
        } else if (requestCode == 1015 && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras fall back to the current time, and a missing datePosition falls back
            // to 1.
            fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            val datePos = data.getIntExtra("datePosition", 1)
            // The ExtraState filter is changed in place, so the next applyWidget for this widget
            // sees the new position and range. For a preset position, applyWidget recomputes the
            // range from the position.
            val filter = ExtraState.instance.dateFilters[dashboardWidgetId]!!
            filter.defaultDateFilter = datePos
            filter.startDateTime = fromCalendar.timeInMillis
            filter.endDateTime = toCalendar.timeInMillis
            // Persists the choice through the view model; statusFlag reports the outcome below.
            mDashboardViewModel.saveUserDashboardDateFilter(dashboardWidgetId, fromCalendar.timeInMillis, toCalendar.timeInMillis, datePos)
            dismissProgress()
            // On each statusFlag value the loading indicator is hidden, and a Failure shows the
            // server error.
            mDashboardViewModel.statusFlag.observe(viewLifecycleOwner) { result ->
                hideLoading()
                if (result is ApiResult.Failure) showServerError()
            }
            // Filled by the matching branch below and passed to saveFeature only when a name was
            // set.
            var featureName = ""
            var dateFilterValue = ""
            // Reloads only the edited widget with the new position and range, shows its progress
            // and refreshes its chip. Example: datePos 4 for widget 2 requests fleet usage for
            // last week and labels the chip with last_week_sun_sat. An id with no branch is
            // persisted but not reloaded.
            when (dashboardWidgetId) {
                2 -> {
                    mDashboardViewModel.getFleetUsagesWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetUsageDashboardWidget.showProgress()
                    fleetUsageDashboardWidget.showDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_usage"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                3 -> {
                    mDashboardViewModel.getIdleWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetIdleDashboardWidget.showProgress()
                    fleetIdleDashboardWidget.updateDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_idle"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                4 -> {
                    mDashboardViewModel.getJobWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    // The job widget uses showJobProgress rather than showProgress.
                    jobInformationWidget.showJobProgress()
                    jobInformationWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_job_information"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                13 -> {
                    mDashboardViewModel.getFuelWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetFuelWidget.showProgress()
                    fleetFuelWidget.applyFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_fuel"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                15 -> {
                    mDashboardViewModel.getFleetWorkLoadWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fleetWorkLoadWidget.showProgress()
                    fleetWorkLoadWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fleet_workload"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                16 -> {
                    mDashboardViewModel.getDistanceClassification(filter.defaultDateFilter, fromCalendar, toCalendar)
                    distanceClassificationWidget.showProgress()
                    distanceClassificationWidget.showDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_distance_classification"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                17 -> {
                    mDashboardViewModel.getMoreDriverAlertData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    moreDriverAlertWidget.showProgress()
                    moreDriverAlertWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_driver_with_more_alerts"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                18 -> {
                    mDashboardViewModel.getMoreVehicleAlertData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    moreVehicleAlertWidget.showProgress()
                    moreVehicleAlertWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_object_with_more_alerts"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                28 -> {
                    mDashboardViewModel.getDriverBehaviorWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    driverBehaviourWidget.showProgress()
                    driverBehaviourWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_driving_behavior"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                32 -> {
                    mDashboardViewModel.loadSmsLog(filter.defaultDateFilter, fromCalendar, toCalendar)
                    smsLogWidget.showProgress()
                    smsLogWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_sms_log"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                33 -> {
                    mDashboardViewModel.loadEmailLog(filter.defaultDateFilter, fromCalendar, toCalendar)
                    emailLogWidget.showProgress()
                    emailLogWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_email_log"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                34 -> {
                    mDashboardViewModel.getViolationLogData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    violationLogWidget.showProgress()
                    violationLogWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_violation_log"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                36 -> {
                    mDashboardViewModel.getDataFrequencyDataData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    dataFrequencyWidget.showProgress()
                    dataFrequencyWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_data_frequency"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                40 -> {
                    // The expense widgets repeat the same last argument as in applyWidget: 0, 1
                    // and 2.
                    mDashboardViewModel.loadDashboardExpenseWidget(filter.defaultDateFilter, fromCalendar, toCalendar, 0)
                    variableExpenseWidget.showProgress()
                    variableExpenseWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_variable_expense"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                41 -> {
                    mDashboardViewModel.loadDashboardExpenseWidget(filter.defaultDateFilter, fromCalendar, toCalendar, 1)
                    fixedExpenseWidget.showProgress()
                    fixedExpenseWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fixed_expense"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                42 -> {
                    mDashboardViewModel.loadDashboardExpenseWidget(filter.defaultDateFilter, fromCalendar, toCalendar, 2)
                    costDistributionWidget.showProgress()
                    costDistributionWidget.updateDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_cost_distribution"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                89 -> {
                    mDashboardViewModel.getFuelVsDistanceWidgetData(filter.defaultDateFilter, fromCalendar, toCalendar)
                    fuelVsDistanceWidget.showProgress()
                    fuelVsDistanceWidget.setDateFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                    featureName = "dashboard_fuel_vs_distance"
                    dateFilterValue = getDateFilterLabel(datePos)
                }
                // Widget 102 reloads and updates its chip through applyFilter but sets no
                // featureName, so saveFeature is skipped for it.
                102 -> {
                    mDashboardViewModel.loadElockViolation(filter.defaultDateFilter, fromCalendar, toCalendar)
                    elockViolationWidget.showProgress()
                    elockViolationWidget.applyFilter(dashboardWidgetId, getDateFilterLabel(filter.defaultDateFilter), !filter.dateFilter.isEmpty())
                }
            }
            if (featureName.isNotEmpty()) {
                saveFeature(featureName, dateFilterValue)
            }
            // Replace the first stored filter of the same widget with the updated one
            val index = dateFilters.indexOfFirst { it.widgetId == filter.widgetId }
            // When the list entry is the same instance that applyWidget placed in ExtraState, this
            // writes back the object that was already edited.
            dateFilters[index] = filter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates the dashboard menu whose items onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_dashbord, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The same code as the edit button's request, so both routes reach the same onActivityResult
     * branch.
     */
    private val REQUEST_DASHBOARD_OPTIONS = 1000

    override fun getLayoutId(): Int {
        // Layout that must contain contentContainer, swipeRefresh, editWidgetBtn, filterMenu and
        // toolBar, all of which are looked up by id in this class.
        return R.layout.fragment_dashboard_customize
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the edit, filter and feedback items; the superclass result is returned for every
        // item.
        when (item.itemId) {
            R.id.menu_edit -> {
                startActivityForResult(Intent(requireActivity(), DashboardWidgetEditActivity::class.java), REQUEST_DASHBOARD_OPTIONS)
            }
            R.id.menu_filter -> {
                // Sets up the toolbar, then shows the dialog if onResume has already created it.
                AppHelper.utils.setupToolbar(requireActivity(), requireView().findViewById<CustomToolbar>(ViewIds.toolbar))
                dateFilterDialog?.show()
            }
            R.id.menu_feedback -> {
                // Feedback is launched without expecting a result.
                startActivity(Intent(requireActivity(), DashboardFeedback::class.java))
            }
        }
	return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy; clearing stops findCachedView from
        // returning them after a new view is created.
        cachedViews.clear()
    }

    override fun onPause() {
        super.onPause()
        // Disabled while paused and re-enabled in onResume, so a pull cannot start a refresh while
        // the fragment is not resumed.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // A new FilterDialog is built on each resume and preloaded with the company, branch and
        // vehicle ids the view model holds, so it opens with the current selection.
        dateFilterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        dateFilterDialog?.setSelectedIds(
            mDashboardViewModel.getCompanyId(),
            mDashboardViewModel.getBranchId(),
            mDashboardViewModel.selectedVehicleId
        )
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
    }
}
