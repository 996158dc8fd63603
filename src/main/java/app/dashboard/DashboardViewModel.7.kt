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

/**
 * Loads the dashboard widgets and exposes each widget's result as live data.
 */
class DashboardViewModel : ReportViewModel() {

    private val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val cameraWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val fuelVsDistanceWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val temperatureWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val alertWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val geofenceAlerts = MutableLiveData<ApiResult<WidgetBean>>()
    private val idleWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    private val overSpeedWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val harshEventWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val nonStopDrivingWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val drivingDurationWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val acMissUsedData = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val fuelReportData = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val objectModeStatus = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val riskScoreWidget = MutableLiveData<ApiResult<WidgetBean>>()
    private val objectModeUsage = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val dashboardSoc = MutableLiveData<ApiResult<DashboardSOCBean>>()

    /**
     * Loads the "Data Frequency" widget for the given filter type and date range.
     */
    fun getDataFrequencyDataData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Each call starts a new coroutine in viewModelScope, so it is cancelled when the
        // ViewModel is cleared; repeated calls are not deduplicated, and whichever response
        // finishes last sets the final value.
        viewModelScope.launch {
            try {
                // The request keys are the ones sent to the service. The dates are formatted by
                // DateRangeHelper, and company, branch and vehicle come from the current selection
                // in ReportViewModel rather than from the parameters.
                val makeServiceCall = vtsService.getDataFrequencyWidgetData(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to this@DashboardViewModel.companyId,
                        "branch_id" to this@DashboardViewModel.branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )
                if (makeServiceCall.isSuccess()) {
                    makeServiceCall.data?.let {
                        // The null check above ensures data is set when this branch runs. A
                        // success flag with a null body is reported through the else branch as a
                        // Failure built from the response message.
                        objectModeOverview.m(ApiResult.Success(makeServiceCall.data!!))
                    } ?: run {
                        objectModeOverview.m(ApiResult.Failure(IllegalStateException(makeServiceCall.message)))
                    }
                } else {
                    // A call that reports no success becomes a Failure carrying the server
                    // message, so observers receive one ApiResult type for every outcome.
                    objectModeOverview.m(ApiResult.Failure(IllegalStateException(makeServiceCall.message)))
                }
            } catch (e: Exception) {
                // Any exception from the request or its parsing is caught, so a network error
                // never escapes the coroutine. It is printed and then delivered to observers as a
                // Failure.
                e.printStackTrace()
                objectModeOverview.m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This getter returns the geofenceAlerts holder, so anything that observes the summary widget
     * shares that live data.
     */
    fun getSummaryWidget(): MutableLiveData<ApiResult<WidgetBean>> = geofenceAlerts
    // ── Devices vs Project ────────────────────────────────────────────────────

    /**
     * Loads the "Devices vs Project" widget for the given date range.
     */
    fun getDevicesVsProjectWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val response = vtsService.getDevicesVsProjectWidgetData(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )
                // There are two failure paths: the call is not successful, or it succeeds with no
                // data. Both produce an IllegalStateException that holds response.message.
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // The result is published on objectModeCategories. The Success and Failure
                        // outcomes go to the same holder, so a later call replaces an earlier
                        // result.
                        objectModeCategories.m(ApiResult.Success(data))
                    } else {
                        objectModeCategories.m(
                            ApiResult.Failure(
                                IllegalStateException(
                                    response.message
                                )
                            )
                        )
                    }
                } else {
                    objectModeCategories.m(
                        ApiResult.Failure(
                            IllegalStateException(
                                response.message
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeCategories.m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This getter exposes acMissUsedData, the same instance that any other user of that field
     * sees.
     */
    fun getObjectModeSummary(): MutableLiveData<ApiResult<ObjectModeBean>> = acMissUsedData

    /**
     * Loads the distance classification widget for the given filter type and date range.
     */
    fun getDistanceClassification(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val response = vtsService.getDistanceClassification(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to this@DashboardViewModel.companyId,
                        "branch_id" to this@DashboardViewModel.branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // Each publish goes through getDistanceClassification() with no arguments,
                        // the accessor for the distance classification live data. Every branch
                        // therefore writes to the one holder that observers hold.
                        getDistanceClassification().m(ApiResult.Success(data))
                    } else {
                        getDistanceClassification().m(
                            ApiResult.Failure(
                                IllegalStateException(
                                    response.message
                                )
                            )
                        )
                    }
                } else {
                    getDistanceClassification().m(
                        ApiResult.Failure(
                            IllegalStateException(
                                response.message
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getDistanceClassification().m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This getter exposes dashboardSoc directly as MutableLiveData, so callers can post values to
     * it as well as observe it.
     */
    fun getSocWidget(): MutableLiveData<ApiResult<DashboardSOCBean>> = dashboardSoc

    /**
     * Loads the driver behavior widget for the given filter type and date range.
     */
    fun getDriverBehaviorWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val response = vtsService.getDriverBehaviorWidgetData(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to this@DashboardViewModel.companyId,
                        "branch_id" to this@DashboardViewModel.branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )

                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // Driver behavior results go to the widgetData holder, so observers of
                        // widgetData see this widget's latest Success or Failure.
                        widgetData.m(ApiResult.Success(data))
                    } else {
                        widgetData.m(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    widgetData.m(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                // Delivering the caught exception as it is lets observers tell transport errors
                // apart from server-reported failures, which arrive wrapped in
                // IllegalStateException.
                e.printStackTrace()
                widgetData.m(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This getter exposes nonStopDrivingWidget without copying it, so every caller shares one
     * instance.
     */
    fun getNonStopDrivingWidget(): MutableLiveData<ApiResult<WidgetBean>> = nonStopDrivingWidget
}
