package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

/**
 * Loads dashboard widget data. Each loader runs in viewModelScope, so it is cancelled when the
 * view model is cleared, and reports either success or failure through a live data.
 */
class DashboardViewModel : ReportViewModel() {
    private val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val speedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alarmWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    private val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alertWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val distanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val geofenceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    private val objectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val alarmWidget3 = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val routeWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    private val alertWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    private val acMissUsedData = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val activeElockStatusData = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val applicationUsageData = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val fleetExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val cameraWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val fixExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * Posts the result of the AC misuse request for the given range, filtered by the current
     * company, branch and vehicle.
     */
    fun loadAcMissUsedWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getAcMisUsedWidgetData(requestBody)
                // A request that fails on the server and one that succeeds with no data both
                // become a Failure carrying the server message, so observers never receive a null
                // Success.
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // postValue hands the value to the main thread. If two posts land before
                        // it runs, only the later one is delivered.
                        driverAlertWidget.postValue(ApiResult.Success(data))
                    } else {
                        driverAlertWidget.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    driverAlertWidget.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                // Any exception, whether network or parsing, is turned into a Failure, so the
                // coroutine never ends without posting a result.
                e.printStackTrace()
                driverAlertWidget.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Exposes the private objectMode live data under this name.
     */
    val objectModeData2: MutableLiveData<ApiResult<ObjectModeBean>>
        get() = objectMode

    /**
     * Takes no date range: the request is filtered only by user, company, branch and vehicle.
     */
    fun loadActiveElockStatusWidget() {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getElockActiveStatus(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        activeElockStatus.postValue(ApiResult.Success(data))
                    } else {
                        activeElockStatus.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    activeElockStatus.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activeElockStatus.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Exposes the private cameraWidget live data under this name.
     */
    val objectTypeWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = cameraWidget

    /**
     * Same request shape as the AC misuse loader, sent to the application usage endpoint.
     */
    fun loadApplicationUsageWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getApplicationUsageWidgetData(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        vehicleModes.postValue(ApiResult.Success(data))
                    } else {
                        vehicleModes.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    vehicleModes.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                vehicleModes.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Exposes the private speedWidget live data under this name.
     */
    val applicationUsageWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = speedWidget

    /**
     * filterType is sent unchanged, and expenseType selects both the widget_type and the receiving
     * live data: 0 is variable expense, 1 is fix expense and 2 is fleet expense.
     */
    fun loadDashboardExpenseWidget(
        filterType: Int,
        calFrom: Calendar,
        calTo: Calendar,
        expenseType: Int
    ) {
        viewModelScope.launch {
            // The expense type picks both the requested widget and the live data that receives it
            var observer: MutableLiveData<ApiResult<ObjectModeBean>> = MutableLiveData()
            // Stays empty for an unmatched expenseType, and the request still goes out with an
            // empty widget_type.
            var widgetType = ""
            when (expenseType) {
                0 -> {
                    widgetType = "variable_expense"
                    observer = fleetWorkloadMode
                }

                1 -> {
                    widgetType = "fix_expense"
                    observer = violationLogData
                }

                2 -> {
                    widgetType = "fleet_expense"
                    observer = objectModeStatus
                }
            }
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date" to calFrom.timeInMillis,
                    "to_date" to calTo.timeInMillis,
                    "filter_type" to filterType,
                    "widget_type" to widgetType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.dashboardExpense(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // The same branches as the other loaders, but the target live data is the
                        // one chosen by expenseType above.
                        observer.postValue(ApiResult.Success(data))
                    } else {
                        observer.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    observer.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                observer.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns fuelWidget2, not fuelWidget.
     */
    fun getFuelWidget(): MutableLiveData<ApiResult<WidgetBean>> {
        return fuelWidget2
    }
}
