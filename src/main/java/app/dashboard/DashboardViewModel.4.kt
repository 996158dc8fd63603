package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import java.util.Calendar
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

/**
 * This class holds one LiveData of ApiResult per dashboard widget. Each loader writes both success
 * and failure into one holder, so an observer gets either state from a single subscription.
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
    private val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alertWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    private val alertTextLiveData = MutableLiveData<ApiResult<String>>()

    private val activeElockStatusData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val fuelReportData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val faultyDevice = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val vehicleObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val fixExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val webVsMobileWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Loads the stay-away-zone widget data for the given date range.
     */
    fun getStayAwayZoneWidgetData(calFrom: Calendar, calTo: Calendar) {
        // The work runs in viewModelScope, so it is cancelled when the view model is cleared. Each
        // call starts an independent request, and concurrent calls may finish in any order. The
        // last one to finish determines the value observers see.
        viewModelScope.launch {
            try {
                // The request carries the user, the formatted range bounds, and the current
                // company, branch and vehicle selection. These are read when the coroutine runs,
                // so a selection change made before launch is included.
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to getSelectedVehicleId()
                )

                val response = vtsService.getStayAwayZoneWidget(params)
                // Success is emitted only when the response reports success and also carries data.
                // A successful response with null data takes the failure branch, so observers
                // never receive a Success holding null.
                if (response.isSuccess() && response.data != null) {
                    // The stay-away-zone result goes to the holder returned by getAlertWidget().
                    getAlertWidget().m(ApiResult.Success(response.data))
                } else {
                    // The server message becomes the exception message. If the message is null,
                    // the failure still goes to the same holder, with no message.
                    getAlertWidget().m(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are caught here rather than cancelling the
                // coroutine. The same holder then receives a Failure, so its observers see an
                // outcome for every request.
                e.printStackTrace()
                getAlertWidget().m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Loads the stay-in-zone widget data for the given date range.
     */
    fun getStayInZoneWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to getSelectedVehicleId()
                )

                val response = vtsService.getStayInZoneWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    // The stay-in-zone result goes to the holder returned by
                    // getRenewalReminderWidget(). Code observing stay-in-zone data must observe
                    // that holder.
                    getRenewalReminderWidget().m(ApiResult.Success(response.data))
                } else {
                    getRenewalReminderWidget().m(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getRenewalReminderWidget().m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Loads the temperature widget data for the given date range.
     */
    fun getTemperatureWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to getSelectedVehicleId()
                )

                val response = vtsService.getTemperatureWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    // The temperature result goes to the holder returned by
                    // getFleetStatusWidget(). Observers of temperature data subscribe there.
                    getFleetStatusWidget().m(ApiResult.Success(response.data))
                } else {
                    getFleetStatusWidget().m(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getFleetStatusWidget().m(ApiResult.Failure(e))
            }
        }
    }

    fun getFuelReportData() = fuelReportData

    /**
     * The distance widget accessor returns alarmWidget2, not distanceWidget.
     */
    fun getDistanceWidgetData() = alarmWidget2

    /**
     * This overload takes no arguments and returns vehicleObjectMode. The loading overload below
     * takes a filter type and a date range.
     */
    fun getViolationLogData() = vehicleObjectMode

    fun getMaintenanceWidget() = maintenanceWidget

    /**
     * Loads the violation log data for the given filter type and date range.
     */
    fun getViolationLogData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // filter_type is passed through unchanged. The server decides which violation
                // subset it selects.
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to getSelectedVehicleId()
                )

                val response = vtsService.getViolationLogWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    // The violation log result goes to getFuelObjectModeLiveData(), not to
                    // vehicleObjectMode. That means getViolationLogData() with no arguments does
                    // not return the holder this method fills.
                    getFuelObjectModeLiveData().m(ApiResult.Success(response.data))
                } else {
                    getFuelObjectModeLiveData().m(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelObjectModeLiveData().m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Loads the web versus mobile users widget data for the given date range.
     */
    fun getWebVsMobileUsersWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to getSelectedVehicleId()
                )

                val response = vtsService.getWebVsMobileUsersWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    // The web-versus-mobile result goes to getIdleObjectModeLiveData(). The
                    // webVsMobileWidget field in this class is not written by this method.
                    getIdleObjectModeLiveData().m(ApiResult.Success(response.data))
                } else {
                    getIdleObjectModeLiveData().m(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getIdleObjectModeLiveData().m(ApiResult.Failure(e))
            }
        }
    }
}
