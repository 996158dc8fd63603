package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.models.ActiveElockStatusBean
import welratec.trakzee.models.DashboardFleetUsageBean
import welratec.trakzee.models.DashboardStatusBean
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ElockBatteryStatusBean
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

// This file shows part of the class DashboardViewModel. This part holds the fleet renewal,
// fleet status, fleet usages, fleet workload and fuel versus distance widget loaders and their live data.
// Used here, declared in other parts:
//   val branchId: String
//   val companyId: String
//   val dashboardStatus: MutableLiveData<ApiResult<DashboardStatusBean>>
//   val dashboardFleetUsage: MutableLiveData<ApiResult<DashboardFleetUsageBean>>
//   val dateFilterWidget: MutableLiveData<ApiResult<WidgetBean>>
//   val summaryWidget: MutableLiveData<ApiResult<WidgetBean>>
//   val inactiveObjectModeLiveData: MutableLiveData<ApiResult<ObjectModeBean>>
class DashboardViewModel : ReportViewModel() {

    /* ---------- Raw widget holders ---------- */
    // Widgets
    private val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val speedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alarmWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    private val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alertWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val distanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val geofenceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    private val alarmWidget3 = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val routeWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val harshAlerts = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelVsDistanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alertWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val faultyDevice = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val activeElockStatus = MutableLiveData<ApiResult<ActiveElockStatusBean>>()
    private val elockBatteryStatus = MutableLiveData<ApiResult<ElockBatteryStatusBean>>()
    private val elockViolation2 = MutableLiveData<ApiResult<ElockViolationBean>>()

    /* ---------- Current vehicle selection, sent as vehicle_id ---------- */
    private var selectedFilter = "0"

    /**
     * Every loader reads the selection at request time, so a change made while a request is in
     * flight only affects later requests. The default "0" is sent as-is when nothing has been
     * selected.
     */
    fun getSelectedVehicleId(): String = selectedFilter

    /* ===================== LOADERS ===================== */

    /** Loads the fleet renewal reminder widget into [summaryWidget]. */
    fun getFleetRenewalReminderWidgetData() {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared. Each call starts a new request with no deduplication, and the last one to
        // finish decides the posted value.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val resp = vtsService.getFleetRenewalReminderWidgetData(body)
                // A success flag with null data is treated as a failure, so observers only ever
                // receive Success with non-null data.
                if (resp.isSuccess() && resp.data != null) {
                    // Assigning .value is valid here because viewModelScope launches on the main
                    // dispatcher by default.
                    summaryWidget.value = ApiResult.Success(resp.data)
                } else {
                    // The server message becomes the exception message; if resp.message is null,
                    // the Failure carries an exception with no message.
                    summaryWidget.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                summaryWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * This getter returns distanceWidget, not summaryWidget, which is where
     * getFleetRenewalReminderWidgetData posts its result; observers of this property never see
     * that loader's output.
     */
    val renewalReminderWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = distanceWidget


    /** Loads the fleet status widget into [dashboardStatus]. */
    fun getFleetStatusWidgetData() {
        viewModelScope.launch {
            ApiLogUtility.addLogData("getFleetStatusWidgetData")

            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val resp = vtsService.getFleetStatusWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    dashboardStatus.value = ApiResult.Success(resp.data)
                } else {
                    dashboardStatus.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dashboardStatus.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * This getter returns geofenceWidget, while getFleetStatusWidgetData writes to
     * dashboardStatus, which also holds a different bean type; values posted by the loader never
     * reach this property.
     */
    val fleetStatusWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = geofenceWidget

    /** Loads the fleet usages widget for the given date range into [dashboardFleetUsage]. */
    fun getFleetUsagesWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // Both bounds are formatted by DateRangeHelper, and the range is passed on without
                // checking that calFrom is before calTo.
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                // filterType is passed through unchanged alongside the explicit range, so any
                // mismatch between the two is left for the server to resolve.
                val resp = vtsService.getFleetUsagesWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    dashboardFleetUsage.value = ApiResult.Success(resp.data)
                } else {
                    dashboardFleetUsage.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dashboardFleetUsage.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * This getter returns faultyDevice, while getFleetWorkLoadWidgetData posts to
     * inactiveObjectModeLiveData; the two share a type but are separate holders.
     */
    val fleetWorkloadMode: MutableLiveData<ApiResult<ObjectModeBean>>
        get() = faultyDevice

    /** Loads the fleet workload widget for the given date range into [inactiveObjectModeLiveData]. */
    fun getFleetWorkLoadWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // This loader follows the same request shape as the fleet usages loader; only the endpoint
        // and the target live data differ.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val resp = vtsService.getFleetWorkLoadWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    inactiveObjectModeLiveData.value = ApiResult.Success(resp.data)
                } else {
                    inactiveObjectModeLiveData.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                inactiveObjectModeLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /** Loads the fuel versus distance widget for the given date range into [dateFilterWidget]. */
    fun getFuelVsDistanceWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // The result goes to dateFilterWidget rather than the private fuelVsDistanceWidget holder,
        // which is never written to by this loader.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val resp = vtsService.getFuelVsDistanceWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    dateFilterWidget.value = ApiResult.Success(resp.data)
                } else {
                    dateFilterWidget.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dateFilterWidget.value = ApiResult.Failure(e)
            }
        }
    }

}
