package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DashboardSOCBean
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

// View model of the dashboard. Holds the live data for the dashboard widgets and loads
// the battery status, violation, email log, faulty device and fleet maintenance reminder widgets.
class DashboardViewModel : ReportViewModel() {

    // region Widget Data LiveData
    val speedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val geofenceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val alarmWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val alertWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val distanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val degineWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val alarmWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    val maintenanceWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    val alertWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    // endregion

    // region Report Data LiveData
    val devicesVsProjectObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val dashboardSoc = MutableLiveData<ApiResult<DashboardSOCBean>>()
    val acMissUsedData = MutableLiveData<ApiResult<ObjectModeBean>>()
    val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val objectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val branchStatus = MutableLiveData<ApiResult<ObjectModeBean>>()
    val faultyDevice = MutableLiveData<ApiResult<ObjectModeBean>>()
    // endregion

    val dataLoaded = MutableLiveData<ApiResult<Boolean>>()

    // region Report Data Functions
    private var selectedFilter = "0"

    fun loadElockBatteryStatus() {
        // The request runs in viewModelScope, so it is cancelled when the view model is cleared.
        // postValue is used because the result may be delivered off the main thread, and when
        // several values arrive before the main thread runs, only the latest reaches observers.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getElockBatteryStatus(body)
                val data = resp.data
                // Success is posted only when the call reports success and carries a body; a
                // success flag with a null body is posted as a failure carrying the response
                // message.
                if (resp.isSuccess && data != null) {
                    elockBatteryStatus.postValue(ApiResult.Success(data))
                } else {
                    // A failed response still yields an exception so that observers handle both
                    // failure paths through the same ApiResult.Failure branch.
                    elockBatteryStatus.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                elockBatteryStatus.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This returns the same dataLoaded instance, not a copy, so values set through either
     * reference reach the same observers.
     */
    fun statusFlag(): MutableLiveData<ApiResult<Boolean>> {
        return dataLoaded
    }

    /**
     * filterType is sent unchanged, and the dates are formatted by DateRangeHelper. The range from
     * calFrom to calTo is not checked here, so callers must pass it in the expected order.
     */
    fun loadElockViolation(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getElockViolation(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    // The violation data goes to the LiveData returned by getElockViolation, so
                    // this call and the observers must share that same instance.
                    getElockViolation().postValue(ApiResult.Success(data))
                } else {
                    getElockViolation().postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getElockViolation().postValue(ApiResult.Failure(e))
            }
        }
    }

    val alertTextLiveData = MutableLiveData<ApiResult<String>>()

    /**
     * This returns alertTextLiveData itself, so posts made through either name reach the same
     * observers.
     */
    fun message(): MutableLiveData<ApiResult<String>> {
        return alertTextLiveData
    }

    fun loadEmailLog(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getEmailLogWidgetData(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    // The email log result is posted to objectModeData, which is inherited from
                    // ReportViewModel rather than declared here, so observers of that field
                    // receive this widget's data.
                    objectModeData.postValue(ApiResult.Success(data))
                } else {
                    objectModeData.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeData.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This exposes devicesVsProjectObjectMode under a different name; both refer to the same
     * LiveData.
     */
    fun objectModeStatus2(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return devicesVsProjectObjectMode
    }

    /**
     * Unlike the violation and email log loaders, this request sends no filter_type, only the date
     * range.
     */
    fun loadFaultyDevice(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFaultyDeviceWidgetData(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    // The faulty device result is posted to the inherited fuelReportData field, so
                    // whatever observes that field renders this widget.
                    fuelReportData.postValue(ApiResult.Success(data))
                } else {
                    fuelReportData.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fuelReportData.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This returns maintenanceWidget2; callers observing panicWidget and maintenanceWidget2 see
     * the same values.
     */
    fun panicWidget(): MutableLiveData<ApiResult<WidgetBean>> {
        return maintenanceWidget2
    }

    /**
     * This request has no date range; it sends only the user, company, branch and selected vehicle
     * ids.
     */
    fun loadFleetMaintenanceReminder() {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFleetMaintenanceReminderWidget(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    // The fleet maintenance reminder result is posted to the inherited
                    // overSpeedWidget field; observers of that field receive it.
                    overSpeedWidget.postValue(ApiResult.Success(data))
                } else {
                    overSpeedWidget.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                overSpeedWidget.postValue(ApiResult.Failure(e))
            }
        }
    }
    // endregion

    fun alertWidgetData(): MutableLiveData<ApiResult<WidgetBean>> {
        return alertWidget
    }
}
