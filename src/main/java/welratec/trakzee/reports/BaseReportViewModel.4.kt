package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ParkingRequestBuilder
import app.base.ReportViewModel
import app.base.toApiResult
import g.c.c.f_2
import g.c.c.i_2
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.DriverAlertDetailModel
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.GeofenceReportDetailItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TireEventsModel
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripListItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.ViolationSummaryItem
import welratec.trakzee.roomdatabase.reportmode.ReportViewMode
import java.util.Calendar
import java.util.Locale

/**
 * Each report keeps its own LiveData, set from the main dispatcher of viewModelScope, so postValue
 * is not needed.
 */
class BaseReportViewModel : ReportViewModel() {
    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val tripList = MutableLiveData<ApiResult<ArrayList<TripListItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    private val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val ignitionDetail = MutableLiveData<ApiResult<ArrayList<IgnitionDetailItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val idleDetail = MutableLiveData<ApiResult<ArrayList<IdleDetailItem>>>()
    private val inactiveSummary = MutableLiveData<ApiResult<ArrayList<InactiveSummaryItem>>>()
    private val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val tireEvents = MutableLiveData<ApiResult<ArrayList<TireEventsModel>>>()
    private val driverAlertDetail = MutableLiveData<ApiResult<ArrayList<DriverAlertDetailModel>>>()
    private val geofenceSummary = MutableLiveData<ApiResult<ArrayList<GeofenceSummaryReportItem>>>()
    private val geofenceReportDetail = MutableLiveData<ApiResult<ArrayList<GeofenceReportDetailItem>>>()
    private val poiDetail = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    private val digitalPortSummary = MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>>()
    private val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()
    private val ragScore = MutableLiveData<ApiResult<ArrayList<RagScoreItem>>>()
    private val violationSummary = MutableLiveData<ApiResult<ArrayList<ViolationSummaryItem>>>()
    /**
     * Each call launches a new coroutine without cancelling earlier ones, so overlapping requests
     * post in completion order and a slower older response can overwrite a newer one.
     */
    fun getDigitalPortDetailItem(vehicleId: Int, typeName: String?, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            try {
                // The range is formatted from Calendar.time, so the device time zone applies to
                // the sent strings.
                digitalPortDetail.value = vtsService.getDigitalPortDetailItem(
                    preferences.userId,
                    vehicleId,
                    typeName,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    action
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception, network or parsing, is turned into a Failure so observers always
                // receive a terminal value for the request.
                digitalPortDetail.value = ApiResult.Failure(e)
            }
        }
    }

    fun getDigitalPortSummary(calFrom: Calendar, calTo: Calendar, reportType: String?, action: String) {
        viewModelScope.launch {
            try {
                // The stored report filter from preferences is sent as well, so the result depends
                // on it as well as on the arguments.
                digitalPortSummary.value = vtsService.getDigitalPortSummary(
                    preferences.userId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    reportType,
                    action,
                    preferences.reportFilter
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                digitalPortSummary.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * The raw MutableLiveData is returned, so callers can also post values into it.
     */
    fun getGeofenceReportDetail() = geofenceReportDetail

    fun getGeofenceSummary() = geofenceSummary

    fun getIdleDetail() = idleDetail

    /**
     * Results go to the shared headers LiveData, so the latest finishing call wins if several
     * screens request at once.
     */
    fun getCustomizedReportData(screenId: String, screenType: String) {
        viewModelScope.launch {
            try {
                val result = vtsService.getReportCustomization2(
                    ParkingRequestBuilder.toJsonParams(
                        "user_id" to preferences.userId,
                        "project_id" to preferences.projectId,
                        "language_code" to preferences.languageCode,
                        "screen_id" to screenId,
                        "type" to screenType.lowercase(Locale.ENGLISH)
                    )
                )
                val header = result.data?.header
                // A success flag with a null header is still treated as failure, so observers of
                // headers only ever receive a non-null header in Success.
                if (result.isSuccess() && header != null) {
                    headers.value = ApiResult.Success(header)
                } else {
                    // result.message may be null, giving a Failure whose exception has no message.
                    headers.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                headers.value = ApiResult.Failure(e)
            }
        }
    }

    fun getViolationSummaryData(calFrom: Calendar, calTo: Calendar, sVehicleIds: String) {
        viewModelScope.launch {
            try {
                // This endpoint takes epoch milliseconds, unlike the digital port calls, which
                // send "dd-MM-yyyy HH:mm:ss" strings.
                violationSummary.value = vtsService.getElockViolationSummary(buildRequestBody(
                    "vehicle_ids" to sVehicleIds,
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                violationSummary.value = ApiResult.Failure(e)
            }
        }
    }

    fun getViolationDetailData(vehicleId: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // A single vehicle id is sent under the plural "vehicle_ids" key that the summary
                // fills with a list string.
                violationDetail.value = vtsService.getElockViolationDetail(buildRequestBody(
                    "vehicle_ids" to vehicleId,
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                violationDetail.value = ApiResult.Failure(e)
            }
        }
    }

    // Stores the mode locally, then sends it to the server; a failed upload is reported through status.
    fun updateReportMode(reportViewMode: ReportViewMode) {
        viewModelScope.launch {
            try {
                // The local insert runs before the upload and is not rolled back if the upload
                // fails, so the stored mode can differ from the server's until the next successful
                // call.
                database.reportViewModeDao().insert(reportViewMode)
                val data = i_2()
                // The selection is wrapped as the single element of an i_2 before being sent under
                // "data", so the server gets an array rather than a bare object.
                data.I(f_2().x(reportViewMode))
                val response = vtsService.setReportViewSelection(ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.projectId,
                    "data" to data
                ))
                // Only a rejected response is reported through status; a success leaves status
                // unchanged.
                if (!response.isSuccess()) {
                    status.value = ApiResult.Failure(IllegalStateException())
                }
            } catch (e: Exception) {
                // Exceptions here, including from the local insert, are only logged and never
                // reach status, so observers cannot tell a thrown failure from success.
                e.printStackTrace()
            }
        }
    }
}
