package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.toApiResult
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.IdleSummaryItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.SpeedVsDistanceItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.ViolationDetailItem
import java.util.Calendar

/**
 * Holds one LiveData per report screen; each load function below writes its outcome, success or
 * failure, into a single holder, so observers see either data or an ApiResult.Failure and never a
 * thrown exception.
 */
class ReportViewModel : BaseViewModel() {
    val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()

    val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()

    val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    val ignitionDetail = MutableLiveData<ApiResult<ArrayList<IgnitionDetailItem>>>()

    val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()

    val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()

    val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    val tireEventDetail = MutableLiveData<ApiResult<ArrayList<TireEventDetailItem>>>()

    val expenseSummary = MutableLiveData<ApiResult<ArrayList<ExpenseSummaryItem>>>()

    val idleSummary = MutableLiveData<ApiResult<ArrayList<IdleSummaryItem>>>()
    val inactiveSummary = MutableLiveData<ApiResult<ArrayList<InactiveSummaryItem>>>()
    val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()

    val speedVsDistance = MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>>()

    val acSummary = MutableLiveData<ApiResult<ArrayList<AcSummaryItem>>>()
    val acDetail = MutableLiveData<ApiResult<ArrayList<AcDetailItem>>>()

    val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()
    val violationDetail = MutableLiveData<ApiResult<ArrayList<ViolationDetailItem>>>()

    val lockUnlockSummary = MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>>()
    val lockUnlockDetail = MutableLiveData<ApiResult<ArrayList<LockUnlockDetailItem>>>()
    val elockStatus = MutableLiveData<ApiResult<ArrayList<ElockStatusItem>>>()

    val alertSummaryCard = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()
    val alertDetailCard = MutableLiveData<ApiResult<ArrayList<AlertDetailCardItem>>>()

    fun loadDriverAlertDetail(id: Int, calFrom: Calendar, calTo: Calendar, alertType: Int, alertSubType: Int, action: String) {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared and no
        // later value is posted; setting value here relies on that scope running on the main
        // thread.
        viewModelScope.launch {
            try {
                // Both ends are formatted as day-month-year with seconds, so a range covering 5
                // March at 14:30 goes out as 05-03-2024 14:30:00.
                val from = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val to = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                getDriverAlertDetail().value = getVtsService().getDriverAlertDetail(getPreferences().getUserId(), id, from, to, alertType, alertSubType, action).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getDriverAlertDetail().value = ApiResult.Failure(e)
            }
        }
    }

    fun loadDriverAlertSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        viewModelScope.launch {
            try {
                val from = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val to = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                // The sub-action comes from stored preferences rather than the caller, so the same
                // call can return different data for different saved settings.
                getDriverAlertSummary().value = getVtsService().getDriverAlertSummary(getPreferences().getUserId(), from, to, filter, action, getPreferences().getSubAction()).toApiResult()
            } catch (e: Exception) {
                // Unlike the other loaders, this catch does not print the stack trace; the failure
                // is only visible through the LiveData.
                getDriverAlertSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Writes data.ecoDrivingDetails, a field inside the response, not the whole response, so
     * observers receive only the detail list.
     */
    fun loadEcoDrivingDetail(pId: String, action: String) {
        viewModelScope.launch {
            try {
                val response = getVtsService().getEcoDrivingDetail(pId, action, getPreferences().getSubAction())
                if (response.isSuccess()) {
                    // A successful response with null data is reported as a failure using the
                    // server message, so an empty body never reaches observers as Success.
                    response.data?.let { data ->
                        getEcoDrivingDetail().value = ApiResult.Success(data.ecoDrivingDetails)
                    } ?: run {
                        getEcoDrivingDetail().value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    getEcoDrivingDetail().value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getEcoDrivingDetail().value = ApiResult.Failure(e)
            }
        }
    }

    fun loadEcoDrivingSummary(
        companyId: String,
        brandId: String,
        driverIds: String,
        rating: String,
        calFrom: Calendar,
        calTo: Calendar,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // This report sends dates year-first, for example 2024-03-05 14:30:00, unlike the
                // driver alert calls, which use day-first; the two formats are not interchangeable
                // between endpoints.
                val from = DateRangeHelper.formatMillis("yyyy-MM-dd HH:mm:ss", calFrom.timeInMillis)
                val to = DateRangeHelper.formatMillis("yyyy-MM-dd HH:mm:ss", calTo.timeInMillis)
                val response = getVtsService().getEcoDrivingSummary(
                    getPreferences().getUserId(),
                    companyId,
                    brandId,
                    driverIds,
                    rating,
                    from,
                    to,
                    action,
                    getPreferences().getSubAction()
                )
                if (response.isSuccess()) {
                    // The !! throws when a successful response has no data; the catch below turns
                    // that into ApiResult.Failure carrying a NullPointerException rather than a
                    // message from the server.
                    getEcoDrivingSummary().value = ApiResult.Success(response.data!!.ecoSummary)
                } else {
                    getEcoDrivingSummary().value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getEcoDrivingSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends from_date as raw epoch milliseconds, not a formatted string; dayInterval sets how many
     * days after that start the report covers.
     */
    fun loadEfficiencyDetail(calFrom: Calendar, vehicleId: String?, dayInterval: Int, imei: Long) {
        viewModelScope.launch {
            try {
                val request = buildRequestBody(
                    "vehicle_id" to (vehicleId ?: ""),
                    "from_date" to calFrom.timeInMillis,
                    "day_interval" to dayInterval,
                    "imei_no" to imei,
                    "SubAction" to getPreferences().getSubAction()
                )
                // Any exception from building the body, the call or the conversion is caught below
                // and published as a failure.
                getObjectEfficiencyDetail().value = getVtsService().getEfficiencyDetailReport(request).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getObjectEfficiencyDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Builds the same body as loadEfficiencyDetail minus imei_no and SubAction, so the summary
     * request carries no sub-action.
     */
    fun loadEfficiencySummary(calFrom: Calendar, vehicleId: String?, dayInterval: Int) {
        viewModelScope.launch {
            try {
                val request = buildRequestBody(
                    "vehicle_id" to (vehicleId ?: ""),
                    "from_date" to calFrom.timeInMillis,
                    "day_interval" to dayInterval
                )
                getEfficiencySummary().value = getVtsService().getEfficiencySummary(request).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getEfficiencySummary().value = ApiResult.Failure(e)
            }
        }
    }

}
