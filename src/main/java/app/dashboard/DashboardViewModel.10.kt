package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean
import java.util.Calendar

/**
 * Loads the dashboard widgets. Each widget has its own LiveData holding an ApiResult, so one
 * failed request leaves the others untouched. All requests share the user, company, branch and
 * selectedVehicleId scope.
 */
class DashboardViewModel : ReportViewModel() {

    private val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val speedWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val alarmWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    private val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val distanceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val geofenceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()

    private val alarmWidget3 = MutableLiveData<ApiResult<WidgetBean>>()

    private val alertWidgetLiveData = MutableLiveData<ApiResult<WidgetBean>>()

    private val alertsWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val alertTextLiveData = MutableLiveData<ApiResult<String>>()

    private val applicationUsageData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val fleetExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val idleWidgetData = MutableLiveData<ApiResult<WidgetBean>>()

    private val inactiveDeviceData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val placeWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val fuelWidgetResult = MutableLiveData<ApiResult<WidgetBean>>()

    private val dataLoaded = MutableLiveData<ApiResult<Boolean>>()

    /**
     * Starts as "0", and every request below sends this value as company_id until it is
     * reassigned. branchId follows the same rule.
     */
    private var companyId: String = "0"
    private var branchId: String = "0"

    /**
     * Returns the mutable holder itself, so callers can also write to it; observers see every
     * value posted here.
     */
    fun getApplicationUsageData() : MutableLiveData<ApiResult<ObjectModeBean>> = applicationUsageData

    /**
     * Fetches fuel widget data for the calFrom to calTo range. Both calendars are formatted by
     * DateRangeHelper before sending. The result, or a Failure, lands in fuelWidgetResult.
     */
    fun getFuelWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Launched in viewModelScope, which runs on the main dispatcher, so assigning
        // LiveData.value directly is allowed here. Every request is cancelled with the ViewModel.
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getFuelWidgetData(params)
                val data = response.data
                // A reply counts as success only when the flag is set and data is present. A
                // success flag with null data still becomes a Failure that carries the server
                // message.
                if (response.isSuccess() && data != null) {
                    fuelWidgetResult.value = ApiResult.Success(data)
                } else {
                    fuelWidgetResult.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                // Any exception from building the body, the network call or parsing is reported as
                // a Failure. Observers then always get a terminal state instead of waiting
                // forever.
                e.printStackTrace()
                fuelWidgetResult.value = ApiResult.Failure(e)
            }
        }
    }

    fun getCompanyObjectMode() : MutableLiveData<ApiResult<ObjectModeBean>> = companyObjectMode

    /**
     * Same request shape as the fuel widget, sent to the idle endpoint. Results land in
     * idleWidgetData.
     */
    fun getIdleWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getIdleWidgetData(params)
                // let only binds response.data to it; it can still be null, and the null check
                // inside decides between Success and Failure.
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        idleWidgetData.value = ApiResult.Success(it)
                    } else {
                        idleWidgetData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                idleWidgetData.value = ApiResult.Failure(e)
            }
        }
    }

    fun getFleetExpenseData() : MutableLiveData<ApiResult<ObjectModeBean>> = fleetExpenseData

    /**
     * Unlike the filtered widgets, this request sends no filter_type; only the date range and the
     * company, branch and vehicle scope apply.
     */
    fun getInactiveDeviceData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getInactiveDeviceWidgetData(params)
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        inactiveDeviceData.value = ApiResult.Success(it)
                    } else {
                        inactiveDeviceData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                inactiveDeviceData.value = ApiResult.Failure(e)
            }
        }
    }

    fun getAlertsWidget() : MutableLiveData<ApiResult<WidgetBean>> = alertsWidget

    /**
     * Same request shape as the idle widget, sent to the job endpoint.
     */
    fun getJobWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getJobWidgetData(params)
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        // The job endpoint's result is published through speedWidget, so whoever
                        // observes speedWidget receives job widget data.
                        speedWidget.value = ApiResult.Success(it)
                    } else {
                        speedWidget.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                speedWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends no filter_type, like the inactive-device request.
     */
    fun getModelWiseDeviceWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getModelWiseDeviceWidgetData(params)
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        // The model-wise device result is published through placeWidget, so
                        // observers of placeWidget receive this endpoint's data.
                        placeWidget.value = ApiResult.Success(it)
                    } else {
                        placeWidget.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                placeWidget.value = ApiResult.Failure(e)
            }
        }
    }

}
