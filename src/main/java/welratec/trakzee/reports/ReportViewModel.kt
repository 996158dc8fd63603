package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.toApiResult
import kotlinx.coroutines.launch
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AnalogDataSummaryItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DriverAlertDetailModel
import welratec.trakzee.models.DriverAlertSummaryModel
import welratec.trakzee.models.EcoDrivingDetailItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.FuelConsumptionItem
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.SpeedVsDistanceItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TireEventsModel
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.VehicleCostSummaryItem
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel

// Loads report data from the server and exposes each result as live data.
class ReportViewModel : BaseViewModel() {

    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    /**
     * The success payload is nullable, so a successful response can still carry no item.
     */
    val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem?>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    val tireEventDetail = MutableLiveData<ApiResult<ArrayList<TireEventDetailItem>>>()
    val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    val speedVsDistance = MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>>()
    private val ecoDrivingDetail =
        MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>>()
    private val vehicleTireAllocation =
        MutableLiveData<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>>()
    private val tireEvents = MutableLiveData<ApiResult<ArrayList<TireEventsModel>>>()
    private val driverAlertSummary = MutableLiveData<ApiResult<ArrayList<DriverAlertSummaryModel>>>()
    private val driverAlertDetail = MutableLiveData<ApiResult<ArrayList<DriverAlertDetailModel>>>()
    private val analogDataSummary = MutableLiveData<ApiResult<ArrayList<AnalogDataSummaryItem>>>()
    val poiSummary = MutableLiveData<ApiResult<ArrayList<POISummaryItem>>>()
    val poiDetail = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem?>>()
    /**
     * The live data's value type is nullable here, so observers must handle a null value alongside
     * Success and Failure.
     */
    val fuelConsumption = MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>?>()
    val vehicleCostSummary = MutableLiveData<ApiResult<ArrayList<VehicleCostSummaryItem>>?>()
    val fuelFillDrainSummary = MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>?>()
    val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>?>()

    fun loadGeofenceSummary(
        calFrom: Calendar,
        calTo: Calendar,
        type: String?,
        action: String
    ) {
        // The launch is tied to viewModelScope, so leaving the screen cancels the request;
        // repeated calls are not deduplicated, and whichever response finishes last overwrites the
        // value.
        viewModelScope.launch {
            try {
                // Both ends of the range are sent as "dd-MM-yyyy HH:mm:ss" strings built from the
                // Calendar's instant, so the server has to parse that exact pattern; the stored
                // time zone travels separately so it can read them.
                geofenceSummary.value = vtsService.getGeofenceSummaryReportData(
                    userId = preferences.getUserId(),
                    fromDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calTo.time
                    ),
                    type = type,
                    operation = action,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from the call or from toApiResult ends up as a Failure on this
                // live data, so observers always get a terminal state and never stay on an earlier
                // value.
                geofenceSummary.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * This returns the same mutable instance as the public speedVsDistance property, so anything
     * posted through either one reaches every observer of both.
     */
    fun getSpeedVsDistanceItems(): MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>> {
        return speedVsDistance
    }

    fun loadIdleDetail(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: Int,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // The single vehicle id goes into a parameter named vehicleIds; it is passed as
                // one Int and never joined into a list.
                idleDetail.value = vtsService.getIdleDetailSummaryReport(
                    userId = preferences.getUserId(),
                    vehicleIds = vehicleId,
                    fromDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calTo.time
                    ),
                    action = action,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                // Failures here are stored without printing a stack trace, so they appear only
                // through the observed Failure value.
                idleDetail.value = ApiResult.Failure(e)
            }
        }
    }

    fun loadIdleSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // The vehicleId argument is passed as the type field, not as a vehicle id, so
                // callers must supply whatever value the summary endpoint expects for type; it may
                // be null.
                idleSummary.value = vtsService.getIdleSummary(
                    userId = preferences.getUserId(),
                    fromDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calTo.time
                    ),
                    type = vehicleId,
                    operation = action,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                idleSummary.value = ApiResult.Failure(e)
            }
        }
    }

    fun loadIgnitionDetail(vehicleIds: Int, fromDate: Calendar, toDate: Calendar, operation: String) {
        viewModelScope.launch {
            try {
                // Unlike the other loaders, this request sends no time zone, so the formatted
                // dates go out without the stored zone alongside them.
                ignitionDetail.value = vtsService.getIgnitionDetail(
                    preferences.getUserId(),
                    vehicleIds,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromDate.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toDate.time),
                    operation
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                ignitionDetail.value = ApiResult.Failure(e)
            }
        }
    }

    fun loadIgnitionSummary(
        fromDate: Calendar,
        toDate: Calendar,
        type: String?,
        operation: String
    ) {
        viewModelScope.launch {
            try {
                ignitionSummary.value = vtsService.getIgnitionSummary(
                    userId = preferences.getUserId(),
                    fromDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromDate.time),
                    toDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toDate.time),
                    type = type,
                    operation = operation,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                ignitionSummary.value = ApiResult.Failure(e)
            }
        }
    }


    fun loadInactiveDetail(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: Int,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // The action argument is sent as type, which differs from the summary loaders that
                // send it as operation.
                inactiveDetail.value = vtsService.getInactiveDetailData(
                    userId = preferences.getUserId(),
                    vehicleId = vehicleId,
                    fromDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        expectedFormat = "dd-MM-yyyy HH:mm:ss",
                        date = calTo.time
                    ),
                    type = action,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                inactiveDetail.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * The live data comes back mutable, so callers can set values on it directly as well as
     * observe it.
     */
    fun getExpenseDetail(): MutableLiveData<ApiResult<ExpenseDetailItem?>> = expenseDetail

    fun getEcoDrivingDetail(): MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>> = ecoDrivingDetail

    fun getVehicleTireAllocation(): MutableLiveData<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>> = vehicleTireAllocation

    /**
     * java.util.ArrayList is the same type that Kotlin's ArrayList aliases on the JVM, so these
     * getters match the fields' declared types.
     */
    fun getTireEvents(): MutableLiveData<ApiResult<java.util.ArrayList<TireEventsModel>>> = tireEvents
    fun getDriverAlertSummary(): MutableLiveData<ApiResult<java.util.ArrayList<DriverAlertSummaryModel>>> = driverAlertSummary
    fun getDriverAlertDetail(): MutableLiveData<ApiResult<java.util.ArrayList<DriverAlertDetailModel>>> = driverAlertDetail
    fun getAnalogDataSummary(): MutableLiveData<ApiResult<ArrayList<AnalogDataSummaryItem>>> = analogDataSummary

    fun getTravelDetailWithGraphItem(): MutableLiveData<ApiResult<TravelDetailWithGraphItem?>> {
        return travelDetailWithGraph
    }

}
