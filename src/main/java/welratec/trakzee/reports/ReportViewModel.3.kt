package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.toApiResult
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.DriverAlertDetailModel
import welratec.trakzee.models.DriverAlertSummaryModel
import welratec.trakzee.models.EcoDrivingDetailItem
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.models.ViolationSummaryItem
import java.util.Calendar

class ReportViewModel : app.base.ReportViewModel() {

    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    private val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val ecoDrivingSummary = MutableLiveData<ApiResult<ArrayList<EcoDrivingSummaryItem.EcoDrivingSummary>>>()
    private val ecoDrivingDetail =
        MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>>()
    private val driverAlertSummary =
        MutableLiveData<ApiResult<ArrayList<DriverAlertSummaryModel>>>()
    private val driverAlertDetail =
        MutableLiveData<ApiResult<ArrayList<DriverAlertDetailModel>>>()
    private val digitalPortSummary =
        MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>>()
    private val digitalPortDetail =
        MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()
    private val ragScore = MutableLiveData<ApiResult<ArrayList<RagScoreItem>>>()
    private val violationSummary =
        MutableLiveData<ApiResult<ArrayList<ViolationSummaryItem>>>()
    private val violationDetail =
        MutableLiveData<ApiResult<ArrayList<ViolationDetailItem>>>()
    private val lockUnlockSummary =
        MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>>()
    private val lockUnlockDetail =
        MutableLiveData<ApiResult<ArrayList<LockUnlockDetailItem>>>()
    private val elockStatus =
        MutableLiveData<ApiResult<ArrayList<ElockStatusItem>>>()

    fun loadPoiSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        categoryId: Int,
        action: String
    ) {
        // viewModelScope runs on the main dispatcher, so assigning value directly is allowed here;
        // postValue is not needed. The job is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Any exception from the request or from toApiResult is turned into ApiResult.Failure,
            // so observers get a result either way.
            try {
                // Each call starts its own coroutine, and nothing cancels an earlier one. If two
                // loads overlap, whichever response arrives last is what observers see.
                getPoiSummary().value =
                    vtsService.getPOISummaryReport(
                        clientId = preferences.clientId,
                        startDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        endDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        vehicleId = vehicleId,
                        categoryId = categoryId,
                        actionType = action,
                        timeZone = preferences.timeZone
                    ).toApiResult()
            } catch (e: Exception) {
                // The stack trace is printed before the failure is published, so the log shows the
                // cause even if no observer is attached.
                e.printStackTrace()
                getPoiSummary().value =
                    ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the mutable holder itself, so a caller can also set its value.
     */
    fun getDigitalPortDetail(): MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>> {
        return digitalPortDetail
    }

    /**
     * This follows the same flow as loadPoiSummary, with no category filter.
     */
    fun loadRfidData(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // The result, success or failure, lands in the holder returned by getRfidData,
                // replacing whatever it held.
                getRfidData().value =
                    vtsService.getRIFDData(
                        clientId = preferences.clientId,
                        startDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        endDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        vehicleId = vehicleId,
                        actionType = action,
                        timeZone = preferences.timeZone
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getRfidData().value =
                    ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the mutable holder itself, so a caller can also set its value.
     */
    fun getDigitalPortSummary(): MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>> {
        return digitalPortSummary
    }

    /**
     * sRagScore is sent as ragScoreType. Unlike the other loaders, this one is filtered by company
     * and branch, not by vehicle.
     */
    fun loadRagScoreSummary(
        calFrom: Calendar,
        calTo: Calendar,
        sRagScore: String,
        companyId: String,
        branchId: String,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // Nothing here checks that calFrom is before calTo; the range is sent exactly as
                // given.
                getRagScore().value =
                    vtsService.getRagScore(
                        clientId = preferences.clientId,
                        startDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        endDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        companyId = companyId,
                        branchId = branchId,
                        ragScoreType = sRagScore,
                        actionType = action,
                        timeZone = preferences.timeZone
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getRagScore().value =
                    ApiResult.Failure(e)
            }
        }

    }

    /**
     * This returns the mutable holder itself, so a caller can also set its value.
     */
    fun getDriverAlertSummary(): MutableLiveData<ApiResult<ArrayList<DriverAlertSummaryModel>>> {
        return driverAlertSummary
    }

    /**
     * type is forwarded to the service as is. The shown code puts no limit on its range.
     */
    fun loadSmsEmailDetail(
        type: Int,
        calFrom: Calendar,
        calTo: Calendar,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // This has the same error handling as the other loaders: an exception becomes
                // ApiResult.Failure in the same holder.
                getSmsEmailDetail().value =
                    vtsService.getSmsEmailDetail(
                        clientId = preferences.clientId,
                        type = type,
                        startDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        endDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        actionType = action,
                        timeZone = preferences.timeZone
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getSmsEmailDetail().value =
                    ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the mutable holder itself, so a caller can also set its value.
     */
    fun getDriverAlertDetail(): MutableLiveData<ApiResult<ArrayList<DriverAlertDetailModel>>> {
        return driverAlertDetail
    }

    /**
     * This uses the same date pattern and preference values as the other loaders, filtered by an
     * optional vehicle.
     */
    fun loadSmsEmailSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                getSmsEmailSummary().value =
                    vtsService.getSmsEmailSummary(
                        clientId = preferences.clientId,
                        startDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        endDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        vehicleId = vehicleId,
                        actionType = action,
                        timeZone = preferences.timeZone
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getSmsEmailSummary().value =
                    ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the mutable holder itself, so a caller can also set its value.
     */
    fun getEcoDrivingDetail(): MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>> {
        return ecoDrivingDetail
    }

    /**
     * The speed and distance data is fetched for one optional vehicle over the given range.
     */
    fun loadSpeedVsDistance(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                getSpeedVsDistance().value =
                    vtsService.getSpeedVSDistance(
                        clientId = preferences.clientId,
                        startDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        endDate = DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        vehicleId = vehicleId,
                        actionType = action,
                        timeZone = preferences.timeZone
                    ).toApiResult()
            } catch (e: Exception) {
                // Here the failure is published without printing the stack trace first.
                getSpeedVsDistance().value =
                    ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the mutable holder itself, so a caller can also set its value.
     */
    fun getEcoDrivingSummary(): MutableLiveData<ApiResult<ArrayList<EcoDrivingSummaryItem.EcoDrivingSummary>>> {
        return ecoDrivingSummary
    }

}
