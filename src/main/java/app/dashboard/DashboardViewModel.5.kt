package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ActiveElockStatusBean
import welratec.trakzee.models.DashboardFleetUsageBean
import welratec.trakzee.models.DashboardStatusBean
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ElockBatteryStatusBean
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean
import java.util.Calendar

class DashboardViewModel : ReportViewModel() {

    /**
     * Each widget has its own LiveData so a failure in one request leaves the others' last values
     * untouched; requests run independently and may finish in any order.
     */
    val dashboardStatus = MutableLiveData<ApiResult<DashboardStatusBean>>()
    val fleetUsage = MutableLiveData<ApiResult<DashboardFleetUsageBean>>()
    val firstWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val secondWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val alertWidgetLiveData = MutableLiveData<ApiResult<WidgetBean>>()
    val distanceWidgetData = MutableLiveData<ApiResult<WidgetBean>>()
    val thirdWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val fourthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val fifthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val sixthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val seventhWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    val eighthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val ninthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val tenthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val eleventhWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val twelfthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val firstObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val secondObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val thirteenthWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val thirdObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val fourthObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    val dateFilterWidget = MutableLiveData<ApiResult<WidgetBean>>()
    val dataLoaded = MutableLiveData<ApiResult<Boolean>>()
    val activeElockStatus = MutableLiveData<ApiResult<ActiveElockStatusBean>>()
    val elockBatteryStatus = MutableLiveData<ApiResult<ElockBatteryStatusBean>>()
    val elockViolation = MutableLiveData<ApiResult<ElockViolationBean>>()

    /**
     * These ids default to "0" and are sent as they are with every widget and feedback request
     * until a caller changes them.
     */
    var companyId: String = "0"
    var branchId: String = "0"
    var selectedFilter: String = "0"

    /**
     * Publishes to distanceWidgetData, not to a field named after zone overstay; the range ends
     * are formatted by DateRangeHelper before sending.
     */
    fun getZoneOverStayViolationWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.d0(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val result = vtsService.getZoneOverStayViolationWidgetData(body)
                if (result.isSuccess) {
                    // A successful result with null data is still reported as a Failure, so
                    // observers never receive Success without a WidgetBean.
                    result.data?.let {
                        // Assigning value is only valid on the main thread; viewModelScope
                        // dispatches on the main thread, so these assignments do not need
                        // postValue.
                        distanceWidgetData.value = ApiResult.Success(it)
                    } ?: run {
                        distanceWidgetData.value = ApiResult.Failure(IllegalStateException(result.message))
                    }
                } else {
                    distanceWidgetData.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                distanceWidgetData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * The result goes to the shared message LiveData, so any other request that also uses message
     * can overwrite this feedback outcome.
     */
    fun saveUserFeedBack(rating: Int, screenId: Int, comment: String, feedBackFor: String, features: String) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.d0(),
                    "project_id" to preferences.O(),
                    "rating" to rating,
                    "screen_id" to screenId,
                    "comment" to comment,
                    "feedback_for" to feedBackFor,
                    "features" to features,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val result = vtsService.saveUserFeedBack(body)
                if (result.isSuccess) {
                    // A missing message becomes an empty string so Success always wraps a non-null
                    // String.
                    message.value = ApiResult.Success(result.message ?: "")
                } else {
                    message.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                message.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Publishes to alertWidgetLiveData; it uses the same body fields as the zone overstay request
     * and differs only in the service call.
     */
    fun getZoneOverSpeedWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.d0(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )

                val result = vtsService.getZoneOverSpeedWidgetData(body)
                if (result.isSuccess) {
                    // As with the zone overstay call, success without data is turned into a
                    // Failure carrying the server message.
                    result.data?.let {
                        alertWidgetLiveData.value = ApiResult.Success(it)
                    } ?: run {
                        alertWidgetLiveData.value = ApiResult.Failure(IllegalStateException(result.message))
                    }
                } else {
                    alertWidgetLiveData.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                alertWidgetLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Unlike the widget requests, this body carries no user, company, branch or vehicle ids, and
     * the times are sent as raw Long values rather than formatted dates.
     */
    fun saveUserDashboardDateFilter(dashboardWidgetId: Int, startTime: Long, endTime: Long, isLive: Int) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "widget_id" to dashboardWidgetId,
                    "start_date_time" to startTime,
                    "end_date_time" to endTime,
                    "date_filter_type" to isLive
                )
                val result = vtsService.saveUserDashboardDateFilter(body)
                if (result.isSuccess) {
                    // Only the success flag is published; the response carries no data used here,
                    // so observers learn that the filter was saved, not its stored values.
                    dataLoaded.value = ApiResult.Success(true)
                } else {
                    dataLoaded.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A thrown exception is posted to dateFilterWidget, while a success or an
                // unsuccessful result is posted to dataLoaded, so an observer of only one of them
                // sees only part of the outcomes.
                dateFilterWidget.value = ApiResult.Failure(e)
            }
        }
    }

}
