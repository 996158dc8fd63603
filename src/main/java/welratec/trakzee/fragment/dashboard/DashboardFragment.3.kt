package welratec.trakzee.fragment.dashboard

import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import app.callbacks.PositionCallback
import app.dashboard.DashboardViewModel
import com.prosoftek.prosoftektrackingpro.R
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.WidgetArrangementItem
import welratec.trakzee.models.WidgetBean
import welratec.trakzee.models.WidgetRightsItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.dashboard.ActiveElockStatusWidget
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
import welratec.trakzee.widget.filter.FilterApplyListener

class DashboardFragment : BaseScreenFragment(), FilterApplyListener, PositionCallback {
    private lateinit var mDashboardViewModel: DashboardViewModel

    private lateinit var smsLogWidget: DashboardLogWidget
    private lateinit var emailLogWidget: DashboardLogWidget
    private lateinit var violationLogWidget: DashboardLogWidget
    private lateinit var socWidget: SocChartWidget
    private lateinit var fuelVsDistanceWidget: FuelVsDistanceWidget
    private lateinit var driverBehaviourWidget: DriverBehaviourWidget
    private lateinit var distanceClassificationWidget: DistanceClassificationWidget
    private lateinit var dataFrequencyWidget: DashboardLogWidget
    private lateinit var faultyDeviceWidget: DashboardLogWidget
    private lateinit var inactiveDevicesWidgets: MoreAlertChartWidget
    private lateinit var fleetWorkLoadWidget: DashboardLogWidget
    private lateinit var objectModeWidget: ObjectModeWidget
    private lateinit var moreVehicleAlertWidget: MoreAlertChartWidget2
    private lateinit var moreDriverAlertWidget: MoreAlertChartWidget2
    private lateinit var deviceVsProjectWidgets: MoreAlertChartWidget
    private lateinit var modelWiseDeviceWidget: MoreAlertChartWidget2
    private lateinit var webMobileUsageWidget: UsageWidget
    private lateinit var applicationUsageWidget: UsageWidget
    private lateinit var objectTypeWidget: MoreAlertChartWidget2
    private lateinit var scheduleReportStatusWidget: UsageWidget

    private lateinit var fixedExpenseWidget: UsageWidget
    private lateinit var variableExpenseWidget: UsageWidget
    private lateinit var costDistributionWidget: MoreAlertHorizontalChartWidget
    // E-Lock widgets
    private lateinit var elockViolationWidget: HorizontalAlertWidget
    private lateinit var elockBatteryStatusWidget: ElockBatteryStatusWidget
    private lateinit var activeElockStatusWidget: ActiveElockStatusWidget

    private lateinit var fleetFuelWidget: FleetFuelWidget
    private lateinit var jobInformationWidget: JobInformationWidget
    private lateinit var fleetIdleDashboardWidget: FleetIdleWidget
    private lateinit var fleetUsageDashboardWidget: FleetUsageWidget
    private lateinit var statusDashboardWidget: FleetStatusWidget
    private lateinit var alertDashboardWidget: SubWidgetContainer
    private lateinit var reminderDashboardWidget: SubWidgetListWidget

    private var dateFilters: ArrayList<WidgetRightsItem.WidgetDateFilter> = ArrayList()

    /**
     * Adds the widget described by widgetArrangementItem to contentContainer and either binds the
     * data it already holds or asks mDashboardViewModel to load it. Dispatch is by categoryId
     * first, then by widgetId. Unknown category or widget ids fall through every when branch, and
     * nothing is added for them. The date range that filtered loads use is worked out first and is
     * shared by every branch below.
     */
    private fun applyWidget(widgetArrangementItem: WidgetArrangementItem) {
        // Every call starts from today's range. A widget with no stored filter, or one whose
        // filter is never read below, gets start-of-today to end-of-today. For example, a call at
        // 15:00 gives 00:00 to the end of the same day.
        fromCalendar = DateRangeHelper.startOfToday()
        toCalendar = DateRangeHelper.getEndOfToday()
        // ExtraState.dateFilters is seeded from the local dateFilters list only when it has no
        // entry for this widget id yet. So a filter that ExtraState already holds, such as one the
        // user picked earlier, is never overwritten by the list entry.
        if (ExtraState.instance.dateFilters[widgetArrangementItem.widgetId] == null) {
            val filter =
                dateFilters.firstOrNull { it.widgetId == widgetArrangementItem.widgetId }
            // If the list has no entry for this id either, ExtraState stays empty for it, and the
            // else branch below falls back to the default filter.
            if (filter != null) {
                ExtraState.instance.dateFilters[widgetArrangementItem.widgetId] =
                    filter
            }
        }
        // This starts as a fresh filter so the branches below can always read defaultDateFilter.
        // It is replaced by the stored instance when ExtraState has one.
        var dateFilter: WidgetRightsItem.WidgetDateFilter? = WidgetRightsItem.WidgetDateFilter()
        ExtraState.instance.apply {
            if (dateFilters[widgetArrangementItem.widgetId] != null) {
                // This is the same object that ExtraState holds, not a copy. The clamping and the
                // start/end writes below therefore change the stored filter too, and later calls
                // for this widget see the updated values.
                dateFilter = dateFilters[widgetArrangementItem.widgetId]
                // A negative defaultDateFilter is clamped to 1 before use, so getDateFilterDates
                // is never called with a negative value. A null defaultDateFilter compares as 0
                // here and is left unchanged.
                if ((dateFilter?.defaultDateFilter ?: 0) < 0) {
                    dateFilter?.defaultDateFilter = 1
                }
                // A defaultDateFilter of 0 means an explicit range: the stored startDateTime and
                // endDateTime are applied. A missing bound keeps today's value, so only one end of
                // the range may move.
                if (dateFilter?.defaultDateFilter == 0) {
                    fromCalendar.timeInMillis = dateFilter?.startDateTime ?: fromCalendar.timeInMillis
                    toCalendar.timeInMillis = dateFilter?.endDateTime ?: toCalendar.timeInMillis
                } else {
                    // Every value other than 0 is resolved to a range by getDateFilterDates. The
                    // !! assumes defaultDateFilter is set at this point. A negative value has
                    // already been turned into 1 above.
                    val n: Int = dateFilter?.defaultDateFilter!!
                    // getDateFilterDates(n) is read as a two-element list: index 0 is the start
                    // and index 1 is the end of the range.
                    val dateFilterDates: ArrayList<Calendar> = getDateFilterDates(n)
                    fromCalendar = dateFilterDates[0]
                    toCalendar = dateFilterDates[1]
                    // The resolved range is written back into the filter. A later switch to the
                    // explicit-range mode (0) then starts from the last preset range, not from
                    // unset times.
                    dateFilter?.startDateTime = fromCalendar.timeInMillis
                    dateFilter?.endDateTime = toCalendar.timeInMillis
                }
            } else {
                // With no stored filter, the fresh object is marked with preset 1. Its start and
                // end times stay unset, while fromCalendar and toCalendar remain today's range.
                dateFilter?.defaultDateFilter = 1
            }
        }

        // subWidget is only used by the grouped categories 2 and 3, which sort it in place and
        // then show the entries that are both checked and permitted.
        val items = widgetArrangementItem.subWidget
        when (widgetArrangementItem.categoryId) {
            // E-Lock category. None of these three loads take the date filter, so their date label
            // is never shown.
            82 -> {
                when (widgetArrangementItem.widgetId) {
                    // Each widget branch below follows the same order. The view is added first,
                    // and then cached data is bound; only when the widget holds no data is a load
                    // started and progress shown. Returning to the dashboard therefore reuses
                    // cached data without a new request.
                    101 -> {
                        // requireView() throws if the fragment has no view, so this must only run
                        // between view creation and destruction.
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        // addView throws if the widget already has a parent. The widget must be
                        // detached from any earlier container before this runs again.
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
                                // The !! relies on dateFilter never being null here. It starts
                                // non-null, and it can only become the non-null value stored in
                                // ExtraState.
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
                        activeElockStatusWidget.onStatusClick = {}
                    }
                }
            }

            // Fleet category. Most widgets here load with the resolved filter range and show the
            // date label. Ids 87 and 19 load without a range, and ids 39, 27, 37, 38 and 29 always
            // use today's range, whatever filter is stored.
            1 -> {
                when (widgetArrangementItem.widgetId) {
                    1 -> {
                        val contentContainer =
                            requireView().findViewById<LinearLayout>(R.id.contentContainer)
                        contentContainer.addView(statusDashboardWidget)
                        statusDashboardWidget.let {
                            val widgetData = it.widgetData
                            // The fleet status widget has no load call in this branch. Without
                            // cached data it is added empty and shows no progress.
                            if (widgetData != null) {
                                it.setData(widgetData)
                            }
                        }
                        statusDashboardWidget.onRetryClick = {}
                        // The selected status is passed to the vehicle list together with the
                        // selected vehicle id. The leading true is the first navigation argument.
                        statusDashboardWidget.onStatusClick = { status ->
                            val action =
                                DashboardFragmentDirections
                                    .actionDashboardFragmentToVehicleListFragment(
                                        true,
                                        mDashboardViewModel.selectedVehicleId,
                                        status
                                    )
                            findNavController().navigate(action)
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
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadFleetUsages(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        // dateFilter is a captured var, so it is read with !! again inside the
                        // block. The third argument is true when the filter's dateFilter
                        // collection is not empty.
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
                                mDashboardViewModel.loadFleetIdle(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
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
                                mDashboardViewModel.loadJobInformation(filter, fromCalendar, toCalendar)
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
                                mDashboardViewModel.loadFleetFuel(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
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
                                // The second argument is a flag and 15 is this widget's own id,
                                // passed so the shared DashboardLogWidget type can tell its
                                // instances apart.
                                it.bindObjectMode(widgetData, true, 15)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadFleetWorkload(filter, fromCalendar, toCalendar)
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
                                // The widget id is passed with the data because the chart widget
                                // types here serve more than one widget id.
                                it.bindSocData(widgetData, 87)
                            } else {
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
                            val widgetData = it.widgetData
                            if (widgetData != null) {
                                it.setData(widgetData)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
                                mDashboardViewModel.loadDistanceClassification(filter, fromCalendar, toCalendar)
                                it.showProgress()
                            }
                        }
                        if (dateFilter != null) {
                            distanceClassificationWidget.setDateFilter(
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
                                mDashboardViewModel.loadFuelVsDistance(filter, fromCalendar, toCalendar)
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
                                mDashboardViewModel.loadDriverBehavior(filter, fromCalendar, toCalendar)
                                // In this branch the widget calls hideProgress after the load is
                                // started, unlike the other branches.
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
                                // MoreAlertChartWidget2 is shared by ids 18, 17, 27 and 29, so
                                // each branch passes its own id to bind.
                                it.bind(widgetData, 18)
                            } else {
                                val filter = dateFilter!!.defaultDateFilter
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
                                // A new today's range is built here instead of
                                // fromCalendar/toCalendar, so a stored date filter never reaches
                                // this load.
                                mDashboardViewModel.loadDevicesVsProject(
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
                                mDashboardViewModel.loadModelWiseDevice(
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
                                // The colour array is chosen per widget, because UsageWidget is
                                // shared by ids 35, 37, 38, 40 and 41, and each one is given its
                                // own palette together with its id.
                                val usageColors = resources.getIntArray(R.array.WebVsMobile)
                                it.populate(widgetData, usageColors, 37)
                            } else {
                                mDashboardViewModel.loadWebVsMobileUsersData(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                // Usage widgets use showUsageProgress rather than showProgress.
                                it.showUsageProgress()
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
                                val usageColors = resources.getIntArray(R.array.ApplicationUsage)
                                it.populate(widgetData, usageColors, 38)
                            } else {
                                mDashboardViewModel.loadApplicationUsageWidget(
                                    DateRangeHelper.startOfToday(),
                                    DateRangeHelper.getEndOfToday()
                                )
                                it.showUsageProgress()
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

            // Reminder group. One container hosts sub-widgets 11 and 12, listed in the order
            // WidgetOrderComparator gives.
            2 -> {
                val contentContainer = requireView().findViewById<LinearLayout>(R.id.contentContainer)
                contentContainer.addView(reminderDashboardWidget)

                // Sorting a single item is skipped. sortWith reorders the subWidget list in place,
                // so the arrangement item keeps that order.
                if (items.size > 1) {
                    items.sortWith(WidgetOrderComparator())
                }
                // Only checked and permitted entries are shown. An empty result passes an empty id
                // list and starts no load.
                val itemList = items.filter { item -> item.isCheck && item.isRights }
                // The status list is set before any data binding, so setData calls below find
                // their sub-widget already registered.
                reminderDashboardWidget.updateSubWidgetStatuses(itemList.map { item -> item.widgetId })
                itemList.forEach { item ->
                    when (item.widgetId) {
                        11 -> {
                            // Cached data is looked up per sub-widget id in htWidgetData. A
                            // missing entry triggers that sub-widget's own load.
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
                                mDashboardViewModel.loadFleetRenewalReminder()
                            }
                        }
                    }
                    // This is reassigned on every loop pass; only the last assignment remains.
                    reminderDashboardWidget.onRetryClick = {}
                }
            }

            // Alert group. One container hosts sub-widgets 5–10 and 21–26, ordered by
            // WidgetIndexComparator. Every alert load uses today's range, never the stored filter.
            3 -> {
                val contentContainer =
                    requireView().findViewById<LinearLayout>(R.id.contentContainer)
                contentContainer.addView(alertDashboardWidget)

                if (items.size > 1) {
                    // The sort is done in place on subWidget, as in the reminder group.
                    items.sortWith(WidgetIndexComparator())
                }
                val itemList = items.filter { item -> item.isCheck && item.isRights }
                // The sub-widget ids are registered first, in sorted order, so later setData calls
                // and load results have a slot to fill.
                alertDashboardWidget.setSubWidgets(itemList.map { item -> item.widgetId })
                itemList.forEach { item ->
                    when (item.widgetId) {
                        5 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.loadTemperatureData(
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
                                mDashboardViewModel.fetchZoneOverSpeedWidget(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        8 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.fetchZoneOverStayViolationWidget(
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
                                mDashboardViewModel.loadStayInZoneData(
                                    DateRangeHelper.startOfToday(), DateRangeHelper.getEndOfToday()
                                )
                            }
                        }

                        24 -> {
                            val existingData: WidgetBean? = alertDashboardWidget.htWidgetData[item.widgetId]
                            if (existingData != null) {
                                alertDashboardWidget.setData(existingData)
                            } else {
                                mDashboardViewModel.loadStayAwayZoneData(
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
                alertDashboardWidget.onRetryClick = {}
            }

            // Device and log category. Ids 30 and 31 always use today's range, 35 takes no range,
            // and 32, 33, 34 and 36 use the resolved filter.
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
                                mDashboardViewModel.loadInactiveDevices(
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
                                // DashboardLogWidget is shared by ids 15, 31, 32, 33, 34 and 36,
                                // so each passes its own widgetId.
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
                                mDashboardViewModel.loadViolationLogData(filter, fromCalendar, toCalendar)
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
                                mDashboardViewModel.loadScheduleReportStatus()
                                it.showUsageProgress()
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
                                mDashboardViewModel.loadDataFrequency(filter, fromCalendar, toCalendar)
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

            // Expense category. All three widgets use the same loadDashboardExpenseWidget call,
            // told apart by the last argument: 0 for variable, 1 for fixed and 2 for cost
            // distribution.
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
                                // The trailing 0 selects the variable expense data. Changing it
                                // would fill this widget with another expense kind.
                                mDashboardViewModel.loadDashboardExpenseWidget(filter, fromCalendar, toCalendar, 0)
                                it.showUsageProgress()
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
                                it.showUsageProgress()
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
     * Orders alert sub-widgets by a fixed rank: 6, 21, 7, 8, 9, 10, 22, 5, 25, 26, 23, 24. Ids not
     * in the map rank as Int.MAX_VALUE and sort after all known ids. Two unknown ids compare
     * equal.
     */
    class WidgetIndexComparator : Comparator<WidgetArrangementItem> {
        override fun compare(o1: WidgetArrangementItem?, o2: WidgetArrangementItem?): Int {
            // The map is rebuilt on every compare call. A rank changed here moves the sub-widget
            // in the alert container.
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
            // Both ranks are between 0 and Int.MAX_VALUE, so the difference cannot overflow. For
            // example, id 6 against id 5 gives 0 - 7 = -7, so 6 comes first. A known id against an
            // unknown one gives rank - Int.MAX_VALUE, which is negative. A null item also looks up
            // a null id and ranks last.
            return (widgetOrder1 ?: Int.MAX_VALUE) - (widgetOrder2 ?: Int.MAX_VALUE)
        }

    }

    /**
     * Orders reminder sub-widgets so that 11 comes before 12. Any other id ranks as Int.MAX_VALUE
     * and goes last.
     */
    class WidgetOrderComparator : Comparator<WidgetArrangementItem> {
        override fun compare(o1: WidgetArrangementItem?, o2: WidgetArrangementItem?): Int {
            val widgetOrder = mapOf(
                11 to 0,
                12 to 1
            )
            val widgetOrder1 = widgetOrder.get(o1?.widgetId)
            val widgetOrder2 = widgetOrder.get(o2?.widgetId)
            // For example, 11 against 12 gives 0 - 1 = -1, so 11 comes first. The operands are
            // never negative, so the subtraction stays in range.
            return (widgetOrder1 ?: Int.MAX_VALUE) - (widgetOrder2 ?: Int.MAX_VALUE)
        }

    }
}
