package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import app.network.VtsService
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ActiveElockStatusBean
import welratec.trakzee.models.DashboardFleetUsageBean
import welratec.trakzee.models.DashboardSOCBean
import welratec.trakzee.models.DashboardStatusBean
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ElockBatteryStatusBean
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean
import java.util.Calendar

/**
 * This holds one LiveData per dashboard widget, each carrying ApiResult, so every widget loads and
 * fails on its own. Fetch methods launch in viewModelScope and are cancelled when the ViewModel is
 * cleared.
 */
class DashboardViewModel(
    preferences: SharePrefs,
    vtsService: VtsService
) : ReportViewModel(preferences, vtsService) {

    /**
     * Each field is exposed only through a getter that returns the mutable instance, so callers
     * can also set values on it.
     */
    private val dashboardStatus = MutableLiveData<ApiResult<DashboardStatusBean>>()
    private val dashboardFleetUsage = MutableLiveData<ApiResult<DashboardFleetUsageBean>>()
    private val summaryWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val speedWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val alarmWidget2 = MutableLiveData<ApiResult<WidgetBean?>>()
    private val tripWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val alertWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val distanceWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val geofenceWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val ignitionAlerts = MutableLiveData<ApiResult<WidgetBean?>>()
    private val geofenceAlerts = MutableLiveData<ApiResult<WidgetBean?>>()
    private val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean?>>()
    private val objectMode = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val alarmWidget3 = MutableLiveData<ApiResult<WidgetBean?>>()
    private val fuelWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val routeWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val harshAlerts = MutableLiveData<ApiResult<WidgetBean?>>()
    private val fuelWidget2 = MutableLiveData<ApiResult<WidgetBean?>>()
    private val maintenanceWidget2 = MutableLiveData<ApiResult<WidgetBean?>>()
    private val fuelVsDistanceWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val alertWidgetLiveData = MutableLiveData<ApiResult<WidgetBean?>>()
    private val alertWidget2 = MutableLiveData<ApiResult<WidgetBean?>>()
    private val alertsWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val alertTextLiveData = MutableLiveData<ApiResult<String?>>()
    private val acMissUsedData = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val activeElockStatusData = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val applicationUsageData = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val ignitionModes = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val fleetExpenseData = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val dataFrequencyObjectMode = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val devicesVsProjectObjectMode = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val cameraWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val fuelReportData = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val alarmWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val elockViolation = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val dashboardSoc = MutableLiveData<ApiResult<DashboardSOCBean?>>()
    private val faultyDevice = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val vehicleObjectMode = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val fixExpenseData = MutableLiveData<ApiResult<ObjectModeBean?>>()
    private val deviceWidget = MutableLiveData<ApiResult<WidgetBean?>>()
    private val dataLoaded = MutableLiveData<ApiResult<Boolean?>>()
    private val activeElockStatus = MutableLiveData<ApiResult<ActiveElockStatusBean?>>()
    private val elockBatteryStatus = MutableLiveData<ApiResult<ElockBatteryStatusBean?>>()
    private val elockViolation2 = MutableLiveData<ApiResult<ElockViolationBean?>>()
    /**
     * Company, branch and vehicle filters default to "0" and are sent as strings. The screen
     * changes them before a fetch to narrow the results.
     */
    var companyId = "0"
    var branchId = "0"
    /**
     * This value is not read by the requests shown here; they send getSelectedVehicleId() instead.
     */
    var vehicleId = "0"

    fun getDriverAlertWidget(): MutableLiveData<ApiResult<WidgetBean?>> {
        return tripWidget
    }

    fun getMoreDriverAlertData(flag: Int, calFrom: Calendar, calTo: Calendar) {
        // Each call starts a new coroutine without cancelling earlier ones. If calls overlap, the
        // last response to arrive sets the value.
        viewModelScope.launch {
            try {
                // Dates are formatted by DateRangeHelper, so the range is passed through exactly
                // as the caller's Calendars give it. The order of calFrom and calTo is not checked
                // here.
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to flag,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val response = vtsService.getDriverWithMoreAlertsWidgetData(body)
                if (response.isSuccess()) {
                    // A successful response with no data is reported as a failure carrying the
                    // server message, so observers never receive Success with a null payload.
                    if (response.data != null) {
                        // setValue is allowed here without postValue because viewModelScope runs
                        // on the main dispatcher, and vtsService calls suspend instead of
                        // blocking.
                        zoneWidget.setValue(ApiResult.Success(response.data))
                    } else {
                        zoneWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    // A non-success response keeps the server message as the failure text, so the
                    // UI can show why the request was rejected.
                    zoneWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                zoneWidget.setValue(ApiResult.Failure(e))
            }
        }
    }

    fun getActiveElockStatusWidget(): MutableLiveData<ApiResult<ActiveElockStatusBean?>> {
        return activeElockStatus
    }

    fun getMoreVehicleAlertData(flag: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to flag,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val response = vtsService.getVehicleWithMoreAlertsWidgetData(body)
                if (response.isSuccess()) {
                    if (response.data != null) {
                        // This applies the same rule as the driver request: Success only when the
                        // server succeeded and returned data, otherwise Failure with the server
                        // message.
                        overStayWidget.setValue(ApiResult.Success(response.data))
                    } else {
                        overStayWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    overStayWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                overStayWidget.setValue(ApiResult.Failure(e))
            }
        }
    }

    fun getVehicleModes(): MutableLiveData<ApiResult<ObjectModeBean?>> {
        return dataFrequencyObjectMode
    }

    /**
     * Unlike the alert requests, this one takes no filter_type and sends only the date range and
     * the selection filters.
     */
    fun getNightDrivingData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to getSelectedVehicleId()
                )
                val response = vtsService.getNightDrivingViolationWidget(body)
                if (response.isSuccess()) {
                    if (response.data != null) {
                        // Night driving results use the same three outcomes: data, empty success
                        // as failure, and server or thrown failure.
                        routeWidget.setValue(ApiResult.Success(response.data))
                    } else {
                        routeWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    routeWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                routeWidget.setValue(ApiResult.Failure(e))
            }
        }
    }

    fun getNightDrivingWidget(): MutableLiveData<ApiResult<WidgetBean?>> {
        return alertWidget2
    }
}
