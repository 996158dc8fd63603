package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DashboardSOCBean
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ElockBatteryStatusBean
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean
import java.util.Calendar

/**
 * Holds one LiveData per dashboard widget. Each load function launches in viewModelScope, so the
 * request is dropped when the ViewModel is cleared. The result is posted as Success, or as Failure
 * with the server message or the thrown exception.
 */
class DashboardViewModel : ReportViewModel() {

    // LiveData for each widget
    val mileageWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val panicWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val distanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val geofenceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val objectModeData = MutableLiveData<ApiResult<ObjectModeBean>>()
    val objectModeStatus2 = MutableLiveData<ApiResult<ObjectModeBean>>()
    val socWidget = MutableLiveData<ApiResult<DashboardSOCBean>>()
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    private val elockBatteryStatus = MutableLiveData<ApiResult<ElockBatteryStatusBean>>()
    private val elockViolation = MutableLiveData<ApiResult<ElockViolationBean>>()

    // ---------- Load SMS Log ----------
    fun loadSmsLog(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // viewModelScope runs on the main dispatcher, so assigning value directly inside the
        // coroutine is allowed.
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                // The time range is sent as formatted strings. calFrom and calTo are passed
                // through as given, and their order is not checked here.
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId

                )
                val response = vts.getSmsLogWidgetData(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        // SMS log results are published on objectModeSummary, so observers of the
                        // SMS log widget must watch that field. A successful response with no data
                        // is reported as a Failure carrying the server message.
                        objectModeSummary.value = ApiResult.Success(it)
                    } ?: run {
                        // A success flag without a payload still counts as failure, so observers
                        // never receive a Success with null data.
                        objectModeSummary.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    // Server-side failures are wrapped in IllegalStateException so every error
                    // reaches observers as a Throwable, the same way thrown exceptions do.
                    objectModeSummary.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Network and parsing errors are caught here so they never crash the scope. The UI
                // receives them as a Failure.
                objectModeSummary.value = ApiResult.Failure(e)
            }
        }
    }

    val alertWidget2 = MutableLiveData<ApiResult<WidgetBean>>()
    val alertsWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val cameraWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val fuelReportData = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * objectModeSummary is read in loadSmsLog even though it is declared below. It is initialized
     * during construction, before any load call can run.
     */
    val objectModeSummary = MutableLiveData<ApiResult<ObjectModeBean>>()
    val inactiveObjectModeLiveData = MutableLiveData<ApiResult<ObjectModeBean>>()
    val alarmWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val speedWidget = MutableLiveData<ApiResult<WidgetBean>>()

    fun loadSocWidget() {
        viewModelScope.launch {
            try {
                val vts = getVtsService()

                // The SOC request sends only the company and vehicle, without a user or time
                // range.
                val request = buildRequestBody(
                    "company_id" to companyId,
                    "vehicle_id" to selectedVehicleId
                )

                val response = vts.getSocStatus(request)

                if (response.isSuccess()) {
                    response.getData()?.let {
                        socWidget.value = ApiResult.Success(it)
                    } ?: run {
                        // A missing SOC payload is reported as Failure with the server message.
                        socWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    socWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                socWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the mutable instance, so callers can also post to it. Nothing in this class
     * assigns it.
     */
    fun getDistanceClassification(): MutableLiveData<ApiResult<DistanceClassificationBean>> {
        return distanceClassification
    }
    // ---------- Load schedule Report status ----------
    fun loadScheduleReportStatus() {
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                // Schedule report status takes no date range. The request is scoped by user,
                // company, branch and vehicle only.
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId

                )
                val response = vts.getScheduleReportStatusWidgetData(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        // Schedule report status is published on objectModeStatus2. It shares the
                        // ObjectModeBean shape with the other object mode feeds.
                        objectModeStatus2.value = ApiResult.Success(it)
                    } ?: run {
                        objectModeStatus2.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    objectModeStatus2.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeStatus2.value = ApiResult.Failure(e)
            }
        }
    }


    // ---------- Load SOS Widget ----------
    fun loadSosWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vts.getSosViolationWidget(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        // SOS violation results are published on mileageWidget, so the SOS widget
                        // must observe mileageWidget.
                        mileageWidget.value = ApiResult.Success(it)
                    } ?: run {
                        mileageWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    mileageWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mileageWidget.value = ApiResult.Failure(e)
            }
        }
    }


    // ---------- Load Seat Belt Widget ----------
    fun loadSeatBeltWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vts.getSeatBeltViolationWidgetData(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        // Seat belt violation results are published on panicWidget, so the seat
                        // belt widget must observe panicWidget.
                        panicWidget.value = ApiResult.Success(it)
                    } ?: run {
                        panicWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    panicWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                panicWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * This exposes the private battery status LiveData. Nothing in this class loads it.
     */
    fun getElockBatteryStatus(): MutableLiveData<ApiResult<ElockBatteryStatusBean>> {
        return elockBatteryStatus
    }

    /**
     * This exposes the private violation LiveData. Nothing in this class loads it.
     */
    fun getElockViolation(): MutableLiveData<ApiResult<ElockViolationBean>> {
        return elockViolation
    }

}
