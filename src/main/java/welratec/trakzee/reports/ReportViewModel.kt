/*
 * Loads fleet report data from a remote service and publishes each report's outcome through its
 * own MutableLiveData, which holds an ApiResult that is either a success payload or a Failure
 * wrapping an exception. Each load method starts a coroutine in viewModelScope and turns the
 * Calendar range into either formatted date strings or epoch milliseconds. It then calls one
 * service endpoint and writes the converted response or the caught exception into the matching
 * live data. The getters and public properties hand out those same live data instances, so the
 * screen observes them and then calls the loader. A later result for the same report replaces the
 * earlier one.
 */
package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.toApiResult
import kotlinx.coroutines.launch
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.SMSEmailSummayModel
import welratec.trakzee.models.SMSEmailDetailModel
import welratec.trakzee.models.EfficiencySummaryItem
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
import java.util.ArrayList
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.AcMisusedSummaryItem
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AnalogDataDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.GeofenceReportDetailItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.Header
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.models.TripListItem
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.models.ViolationSummaryItem
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.VehicleItem
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.IdleSummaryItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import app.base.ParkingRequestBuilder
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.ObjectEfficiencyDetailItem

// Loads report data from the server and exposes each result as live data.
class ReportViewModel : BaseViewModel() {

    /**
     * Filled by loadTravelSummary and read through getTravelAndStopSummary.
     */
    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    /**
     * Public and also returned by getTravelDetailWithGraphItem; both give the same instance. The
     * payload is a single nullable item, not a list.
     */
    val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem?>>()
    /**
     * Filled by loadTripSummary through getTripSummary, which returns this same instance.
     */
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    /**
     * Filled by loadRfidData through getRfidData.
     */
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    /**
     * Filled by loadObjectStatusSummary and exposed by getDashboardDetail.
     */
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    val tireEventDetail = MutableLiveData<ApiResult<ArrayList<TireEventDetailItem>>>()
    val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    /**
     * Public, and also returned by getSpeedVsDistanceItems. Both give the same instance, so
     * loadSpeedVsDistance's writes reach observers of either.
     */
    val speedVsDistance = MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>>()
    /**
     * Holds the inner ecoDrivingDetails list that loadEcoDrivingDetail unwraps from the response
     * data, not the response object itself.
     */
    private val ecoDrivingDetail =
        MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>>()
    private val vehicleTireAllocation =
        MutableLiveData<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>>()
    /**
     * Returned by both getTireEvents and getTireEventsModel, so observers of either see the same
     * updates.
     */
    private val tireEvents = MutableLiveData<ApiResult<ArrayList<TireEventsModel>>>()
    private val driverAlertSummary = MutableLiveData<ApiResult<ArrayList<DriverAlertSummaryModel>>>()
    private val driverAlertDetail = MutableLiveData<ApiResult<ArrayList<DriverAlertDetailModel>>>()
    private val analogDataSummary = MutableLiveData<ApiResult<ArrayList<AnalogDataSummaryItem>>>()

    private val poiSummary = MutableLiveData<ApiResult<ArrayList<POISummaryItem>>>()
    private val poiDetail = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()
    /**
     * Unlike most report holders, this one carries a single ExpenseDetailItem rather than a list.
     * It is filled by loadExpenseDetail.
     */
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    private val fuelConsumption = MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>>()

    private val vehicleCostSummary = MutableLiveData<ApiResult<ArrayList<VehicleCostSummaryItem>>>()
    /**
     * The type parameter is nullable, so the held value can be a null ApiResult as well as the
     * usual success or failure.
     */
    val fuelFillDrainSummary = MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>?>()
    private val digitalPortDetail =
        MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()

    /**
     * Loads the geofence summary for a time range. Both ends are formatted as two-digit day,
     * month, four-digit year and 24-hour time, then sent with the user id, filter type, operation
     * and stored time zone.
     */
    fun loadGeofenceSummary(
        calFrom: Calendar,
        calTo: Calendar,
        type: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // The value setter must run on the main thread. viewModelScope's default
                // dispatcher is the main one, so the assignment is valid here; moving the work to
                // another dispatcher would require postValue instead.
                geofenceSummary.value = vtsService.getGeofenceSummaryReportData(
                    userId = preferences.getUserId(),
                    fromDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
                        date = calTo.time
                    ),
                    type = type,
                    operation = action,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from formatting, the request or conversion ends here, so observers
                // always get a Failure rather than no update.
                geofenceSummary.value = ApiResult.Failure(e)
            }
        }
    }

    fun getSpeedVsDistanceItems(): MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>> {
        return speedVsDistance
    }

    /**
     * Loads idle details for a single vehicle. The Int id is passed as the service's vehicleIds
     * argument, together with the formatted range, action and time zone.
     */
    fun loadIdleDetail(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: Int,
        action: String
    ) {
        viewModelScope.launch {
            try {
                idleDetail.value = vtsService.getIdleDetailSummaryReport(
                    userId = preferences.getUserId(),
                    vehicleIds = vehicleId,
                    fromDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
                        date = calTo.time
                    ),
                    action = action,
                    timeZone = preferences.getTimeZone()
                ).toApiResult()
            } catch (e: Exception) {
                idleDetail.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Loads the idle summary. The nullable vehicleId string is sent as the service's type
     * parameter, not as a vehicle id field.
     */
    fun loadIdleSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                idleSummary.value = vtsService.getIdleSummary(
                    userId = preferences.getUserId(),
                    fromDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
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

    /**
     * The arguments are positional, so their order must match the service method's parameters;
     * swapping the two formatted dates would silently reverse the range. No time zone is sent for
     * this detail call.
     */
    fun loadIgnitionDetail(vehicleIds: Int, fromDate: Calendar, toDate: Calendar, operation: String) {
        viewModelScope.launch {
            try {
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

    /**
     * Loads the ignition summary into ignitionSummary, sending the filter type and operation with
     * the stored time zone.
     */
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

    /**
     * Loads inactive details for one vehicle. The action value travels in the service's type
     * parameter.
     */
    fun loadInactiveDetail(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: Int,
        action: String
    ) {
        viewModelScope.launch {
            try {
                inactiveDetail.value = vtsService.getInactiveDetailData(
                    userId = preferences.getUserId(),
                    vehicleId = vehicleId,
                    fromDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
                        date = calFrom.time
                    ),
                    toDate = DateRangeHelper.formatDate(
                        pattern = "dd-MM-yyyy HH:mm:ss",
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
     * Returns the holder that loadExpenseDetail fills.
     */
    fun getExpenseDetail(): MutableLiveData<ApiResult<ExpenseDetailItem>> = expenseDetail

    fun getEcoDrivingDetail(): MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>> = ecoDrivingDetail

    fun getVehicleTireAllocation(): MutableLiveData<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>> = vehicleTireAllocation

    /**
     * Tire events, driver alert summary and driver alert detail are exposed with
     * java.util.ArrayList spelled out. That is the same class as the imported ArrayList.
     */
    fun getTireEvents(): MutableLiveData<ApiResult<java.util.ArrayList<TireEventsModel>>> = tireEvents
    fun getDriverAlertSummary(): MutableLiveData<ApiResult<java.util.ArrayList<DriverAlertSummaryModel>>> = driverAlertSummary
    fun getDriverAlertDetail(): MutableLiveData<ApiResult<java.util.ArrayList<DriverAlertDetailModel>>> = driverAlertDetail
    fun getAnalogDataSummary(): MutableLiveData<ApiResult<ArrayList<AnalogDataSummaryItem>>> = analogDataSummary

    fun getTravelDetailWithGraphItem(): MutableLiveData<ApiResult<TravelDetailWithGraphItem?>> {
        return travelDetailWithGraph
    }

    /**
     * Loads the inactive summary for an optional list of vehicle ids. It sends the stored
     * preference id along with the formatted range.
     */
    fun loadInactiveSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleIds: String?,
        action: String
    ) {
        viewModelScope.launch {
            // The holder is captured once, so the success and failure paths both write to the same
            // live data.
            val liveData = inactiveSummary
            try {
                val response = vtsService.getInactiveSummary(
                    userId = preferences.getUserId(),
                    fromDateTime = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    toDateTime = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    vehicleIds = vehicleIds,
                    timeZone = action,
                    preferenceId = preferences.getPreferenceId()
                )
                liveData.value = response.toApiResult()
            } catch (e: java.lang.Exception) {
                liveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Loads the e-lock lock/unlock summary. The range is sent as epoch milliseconds from
     * timeInMillis, not as formatted strings, and the vehicle ids are a single string.
     */
    fun loadLockUnlockData(calFrom: Calendar, calTo: Calendar, sVehicleIds: String) {
        viewModelScope.launch {
            val liveData = getLockUnlockSummary()
            try {
                val req = buildRequestBody(
                    "vehicle_ids" to sVehicleIds,
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )
                // The request body is built by buildRequestBody from the key/value pairs above,
                // not sent as separate query parameters like the inactive summary.
                val response = vtsService.getElockUnlockSummary(req)

                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                liveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Detail variant of the lock/unlock report. It takes one Int vehicle id but sends it under the
     * same vehicle_ids key as the summary, with millisecond bounds, and writes to
     * lockUnlockDetail.
     */
    fun loadLockUnlockDetailData(vehicleId: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            val liveData = lockUnlockDetail
            try {
                val builder = buildRequestBody(
                    "vehicle_ids" to vehicleId,
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )
                val response = vtsService.getElockUnlockDetail(builder)

                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                liveData.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Returns the same instance loadTripSummary writes to, so observe this before or after calling
     * the loader. LiveData delivers the latest value to new observers.
     */
    fun getTripSummary() = tripSummary
    /**
     * Filled by loadTripDetail.
     */
    private val tripList = MutableLiveData<ApiResult<ArrayList<TripListItem>>>()
    fun getTripList() = tripList

    private val acMisusedSummary = MutableLiveData<ApiResult<ArrayList<AcMisusedSummaryItem>>>()
    fun getAcMisusedSummary() = acMisusedSummary

    private val acSummary = MutableLiveData<ApiResult<ArrayList<AcSummaryItem>>>()
    fun getAcSummary() = acSummary

    private val acDetail = MutableLiveData<ApiResult<ArrayList<AcDetailItem>>>()
    fun getAcDetail() = acDetail
    fun getAcMisusedDetail() = acMisusedDetail

    /**
     * Loads current object status for the dashboard without a date range. It sends the status
     * filter, the vehicle id string and the stored preference id.
     */
    fun loadObjectStatusSummary(vehicleStatus: String, sVehicleIds: String, action: String) {
        viewModelScope.launch {
            val liveData = dashboardDetail
            try {
                val response = vtsService.getDashboardData(
                    userId = preferences.getUserId(),
                    vehicleStatus = vehicleStatus,
                    vehicleIds = sVehicleIds,
                    timeZone = action,
                    preferenceId = preferences.getPreferenceId()
                )
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                liveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Declared after loadGeofenceSummary but initialized during construction in declaration order,
     * like every property here, so it exists before any loader can run.
     */
    private val geofenceSummary = MutableLiveData<ApiResult<ArrayList<GeofenceSummaryReportItem>>>()
    fun getGeofenceSummary() = geofenceSummary

    private val geofenceReportDetail = MutableLiveData<ApiResult<ArrayList<GeofenceReportDetailItem>>>()

    /**
     * Loads POI visit details for one vehicle and one POI within the formatted range, using the
     * stored user and preference ids.
     */
    fun loadPoiDetail(calFrom: Calendar, calTo: Calendar, vehicleId: Int, poiId: Int, action: String) {
        viewModelScope.launch {
            val liveData = poiDetail
            try {
                val response = vtsService.getPOISummaryDetail(
                    userId = preferences.getUserId(),
                    fromDateTime = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    toDateTime = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    vehicleIds = vehicleId,
                    poiIds = poiId,
                    timeZone = action,
                    preferenceId = preferences.getPreferenceId()
                )
                liveData.value = response.toApiResult()
            } catch (e: java.lang.Exception) {
                liveData.value = ApiResult.Failure(e)
            }
        }
    }

    private val analogDataDetail = MutableLiveData<ApiResult<ArrayList<AnalogDataDetailItem>>>()
    fun getAnalogDataDetail() = analogDataDetail
    private val digitalPortSummary =
        MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>>()
    fun getVehicleCostSummary() = vehicleCostSummary

    /**
     * Exposed only through getHeaders.
     */
    private val headers = MutableLiveData<ApiResult<ArrayList<Header>>>()
    fun getHeaders() = headers

    fun getTravelAndStopSummary() = travelAndStopSummary

    private val travelDetailGraph =
        MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val ragScore = MutableLiveData<ApiResult<ArrayList<RagScoreItem>>>()

    private val vehicleTireAllocationTireSummary = MutableLiveData<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>>()
    fun getVehicleTireAllocationTireSummary() = vehicleTireAllocationTireSummary

    /**
     * Second getter for tireEvents; it returns the same instance as getTireEvents.
     */
    fun getTireEventsModel() = tireEvents
    private val violationSummary =
        MutableLiveData<ApiResult<ArrayList<ViolationSummaryItem>>>()
    fun getViolationSummary() = violationSummary
    private val violationDetail =
        MutableLiveData<ApiResult<ArrayList<ViolationDetailItem>>>()
    fun getViolationDetail() = violationDetail

    private val alertDetailCard = MutableLiveData<ApiResult<ArrayList<AlertDetailCardItem>>>()
    fun getAlertDetailCard() = alertDetailCard
    private val ecoDrivingSummary = MutableLiveData<ApiResult<ArrayList<EcoDrivingSummaryItem.EcoDrivingSummary>>>()
    private val lockUnlockSummary =
        MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>>()
    /**
     * Public holder written by loadLockUnlockDetailData.
     */
    val lockUnlockDetail = MutableLiveData<ApiResult<ArrayList<LockUnlockDetailItem>>>()
    /**
     * Public holder written by loadElockStatusSummary.
     */
    val elockStatus = MutableLiveData<ApiResult<ArrayList<ElockStatusItem>>>()

    /**
     * Loads the POI summary filtered by optional vehicle id and category. It identifies the
     * account by the stored client id, not the user id, and reads the time zone as a property.
     */
    fun loadPoiSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        categoryId: Int,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // The result is written through getPoiSummary, which returns poiSummary itself, so
                // writing the field directly would behave the same.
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
                e.printStackTrace()
                getPoiSummary().value =
                    ApiResult.Failure(e)
            }
        }
    }

    fun getDigitalPortDetail(): MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>> {
        return digitalPortDetail
    }

    /**
     * Loads RFID data for the optional vehicle id over the formatted range, keyed by client id,
     * and stores it via getRfidData.
     */
    fun loadRfidData(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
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

    fun getDigitalPortSummary(): MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>> {
        return digitalPortSummary
    }

    /**
     * Loads RAG scores for a company and branch. sRagScore is sent as the score type filter, and
     * the range uses the same day-month-year pattern as the other client-id reports.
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
     * Loads SMS or email detail rows. The Int type selects which kind, and it is passed straight
     * to the service with the formatted range.
     */
    fun loadSmsEmailDetail(
        type: Int,
        calFrom: Calendar,
        calTo: Calendar,
        action: String
    ) {
        viewModelScope.launch {
            try {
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
     * Loads the SMS and email summary for the optional vehicle id and stores it through
     * getSmsEmailSummary.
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
     * Loads speed-versus-distance data into the public speedVsDistance holder, which
     * getSpeedVsDistanceItems also returns.
     */
    fun loadSpeedVsDistance(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleId: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                speedVsDistance.value =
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
                speedVsDistance.value =
                    ApiResult.Failure(e)
            }
        }
    }

    fun getEcoDrivingSummary(): MutableLiveData<ApiResult<ArrayList<EcoDrivingSummaryItem.EcoDrivingSummary>>> {
        return ecoDrivingSummary
    }

    private val vehicleList = MutableLiveData<ApiResult<ArrayList<VehicleItem>>>()
    private val fuelTripSummary = MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>>()
    private val expenseSummary = MutableLiveData<ApiResult<ArrayList<ExpenseSummaryItem>>>()

    fun getExpenseSummary(): MutableLiveData<ApiResult<ArrayList<ExpenseSummaryItem>>> = expenseSummary
    fun getVehicleList(): MutableLiveData<ApiResult<ArrayList<VehicleItem>>> = vehicleList
    fun getFuelConsumption(): MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>> = fuelConsumption
    /**
     * Loads the trip summary. It uses getService() and getPreferences() rather than the vtsService
     * and preferences members used by other loaders.
     */
    fun loadTripSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        viewModelScope.launch {
            val update = getTripSummary()
            try {
                val service = getService()
                // The six positional arguments must stay in the service's order: user id, from,
                // to, filter, action, time zone.
                val resp = service.getTripSummary(
                    getPreferences().getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    filter,
                    action,
                    getPreferences().getTimeZone()
                )
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Same shape as loadTripSummary but calls the travel summary endpoint and writes to
     * travelAndStopSummary.
     */
    fun loadTravelSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        viewModelScope.launch {
            val update = getTravelAndStopSummary()
            try {
                val service = getService()
                val resp = service.getTravelSummary(
                    getPreferences().getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    filter,
                    action,
                    getPreferences().getTimeZone()
                )
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Loads trips for one vehicle into tripList. Unlike the summary, no time zone argument is
     * sent.
     */
    fun loadTripDetail(vehicleId: Int, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            val update = getTripList()
            try {
                val service = getService()
                val resp = service.getTripDetail(
                    getPreferences().getUserId(),
                    vehicleId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    action
                )
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Loads AC misuse details for one vehicle. The positional order is user id, vehicle id, from,
     * to, action.
     */
    fun loadAcMisusedDetail(vehicleId: Int, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            val update = getAcMisusedDetail()
            try {
                val service = getService()
                val resp = service.getAcMisusedDetail(
                    getPreferences().getUserId(),
                    vehicleId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    action
                )
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Loads the AC usage summary with the optional filter and stored time zone into acSummary.
     */
    fun loadAcSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        viewModelScope.launch {
            val update = getAcSummary()
            try {
                val service = getService()
                val resp = service.getAcSummary(
                    getPreferences().getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    filter,
                    action,
                    getPreferences().getTimeZone()
                )
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Loads the AC misuse summary; it mirrors loadAcSummary but uses the misuse endpoint and
     * holder.
     */
    fun loadAcMisusedSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        viewModelScope.launch {
            val update = getAcMisusedSummary()
            try {
                val service = getService()
                val resp = service.getAcMisusedSummary(
                    getPreferences().getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    filter,
                    action,
                    getPreferences().getTimeZone()
                )
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Public holder written by loadIgnitionDetail.
     */
    val ignitionDetail = MutableLiveData<ApiResult<ArrayList<IgnitionDetailItem>>>()

    val idleSummary = MutableLiveData<ApiResult<ArrayList<IdleSummaryItem>>>()
    val inactiveSummary = MutableLiveData<ApiResult<ArrayList<InactiveSummaryItem>>>()

    private val alertSummaryCard = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()

    /**
     * Loads driver alert details for one id, narrowed by alert type and sub-type integers. The
     * result goes to driverAlertDetail.
     */
    fun loadDriverAlertDetail(id: Int, calFrom: Calendar, calTo: Calendar, alertType: Int, alertSubType: Int, action: String) {
        viewModelScope.launch {
            try {
                // Formatting sits inside the try, so a formatting error also becomes a Failure on
                // the holder.
                val from = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val to = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                getDriverAlertDetail().value = getVtsService().getDriverAlertDetail(getPreferences().getUserId(), id, from, to, alertType, alertSubType, action).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getDriverAlertDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Loads the driver alert summary, adding the stored sub-action after the action argument.
     */
    fun loadDriverAlertSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        viewModelScope.launch {
            try {
                val from = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val to = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                getDriverAlertSummary().value = getVtsService().getDriverAlertSummary(getPreferences().getUserId(), from, to, filter, action, getPreferences().getSubAction()).toApiResult()
            } catch (e: Exception) {
                getDriverAlertSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Loads eco-driving details for one record id. It unwraps the response itself instead of using
     * toApiResult, giving three outcomes: success with data yields the inner list, success without
     * data yields a Failure carrying the response message, and an unsuccessful response yields the
     * same kind of Failure.
     */
    fun loadEcoDrivingDetail(pId: String, action: String) {
        viewModelScope.launch {
            try {
                val response = getVtsService().getEcoDrivingDetail(pId, action, getPreferences().getSubAction())
                if (response.isSuccess()) {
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

    /**
     * Loads the eco-driving summary for company, brand, driver ids and rating. The range is
     * formatted year-first, unlike the day-first pattern used by most loaders here.
     */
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
                // formatMillis takes the epoch milliseconds, not a Date, with the pattern
                // year-month-day and 24-hour time.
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
                    // If a successful response has no data, the non-null assertion throws, and the
                    // catch below turns that into a Failure.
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
     * Loads efficiency details starting at calFrom for dayInterval days. It sends the device IMEI
     * and the stored sub-action; a null vehicleId is sent as an empty string.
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
                getObjectEfficiencyDetail().value = getVtsService().getEfficiencyDetailReport(request).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getObjectEfficiencyDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Loads the efficiency summary from calFrom over dayInterval days. A null vehicleId becomes an
     * empty string, and no IMEI or sub-action is sent.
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
    /**
     * Filled by loadIdleDetail and exposed by getIdleDetailData.
     */
    private val idleDetail = MutableLiveData<ApiResult<ArrayList<IdleDetailItem>>>()
    fun getIdleDetailData() = idleDetail
    private val objectEfficiencyDetail = MutableLiveData<ApiResult<ArrayList<ObjectEfficiencyDetailItem>>>()
    private val efficiencySummary = MutableLiveData<ApiResult<ArrayList<EfficiencySummaryItem>>>()
    private val smsEmailDetail = MutableLiveData<ApiResult<ArrayList<SMSEmailDetailModel>>>()
    private val smsEmailSummary = MutableLiveData<ApiResult<ArrayList<SMSEmailSummayModel>>>()

    fun getObjectEfficiencyDetail() = objectEfficiencyDetail
    fun getEfficiencySummary() = efficiencySummary
    fun getSmsEmailDetail() = smsEmailDetail
    fun getSmsEmailSummary() = smsEmailSummary
    fun getRagScore() = ragScore

    fun getLockUnlockSummary(): MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>> = lockUnlockSummary

    /**
     * Loads e-lock status over a millisecond range into the public elockStatus holder.
     */
    fun loadElockStatusSummary(vehicleId: String?, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {

            try {
                // A null vehicleId is sent as "0" here, whereas the efficiency and expense loaders
                // send an empty string.
                val requestBody = buildRequestBody(
                    "vehicle_id" to (vehicleId ?: "0"),
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )
                val responseItems = vtsService.getElockStatusSummary(requestBody)

                elockStatus.value = responseItems.toApiResult()

            } catch (e: Exception) {
                e.printStackTrace()
                elockStatus.value = ApiResult.Failure(e)
            }
        }

    }

    fun getAlertSummaryCard(): MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>> = alertSummaryCard

    /**
     * Loads expense details for one vehicle and category. It takes the range already as
     * milliseconds rather than Calendars, and the result is a single item.
     */
    fun loadExpenseDetail(vehicleId: Int, expenseCategory: Int, fromDate: Long, toDate: Long) {
        viewModelScope.launch {

            try {
                val requestBody = buildRequestBody(
                    "vehicle_id" to vehicleId,
                    "expense_category" to expenseCategory,
                    "from_date" to fromDate,
                    "to_date" to toDate
                )
                val responseItems = vtsService.getNewExpenseDetailReport(requestBody)

                getExpenseDetail().value = responseItems.toApiResult()

            } catch (e: Exception) {
                e.printStackTrace()
                getExpenseDetail().value = ApiResult.Failure(e)
            }
        }

    }

    fun getDashboardDetail(): MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>> = dashboardDetail

    /**
     * Loads the expense summary. The body carries the action, the stored sub-action, millisecond
     * bounds and fixed screen id and type values alongside the vehicle id.
     */
    fun loadExpenseSummary(calFrom: Calendar, calTo: Calendar, vehicleId: String?, action: String) {
        viewModelScope.launch {

            try {
                val requestBody = buildRequestBody(
                    "vehicle_id" to (vehicleId ?: ""),
                    "Action" to action,
                    "SubAction" to preferences.subAction,
                    "from_date" to calFrom.timeInMillis,
                    "to_date" to calTo.timeInMillis,
                    "ScreenId" to "3030",
                    "ScreenType" to "Overview",
                )
                val responseItems = vtsService.getExpenseReport(requestBody)

                getExpenseSummary().value = responseItems.toApiResult()

            } catch (e: Exception) {
                e.printStackTrace()
                getExpenseSummary().value = ApiResult.Failure(e)
            }
        }
    }

    fun getPoiSummary(): MutableLiveData<ApiResult<ArrayList<POISummaryItem>>> = poiSummary

    /**
     * Loads the vehicles offered as a filter for the given screen. The body is built with
     * ParkingRequestBuilder from the stored user and project ids.
     */
    fun loadFilterVehicle(screenId: String) {
        viewModelScope.launch {
            try {
                val requestBody = ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.projectId,
                    "screen_id" to screenId
                )
                val response = vtsService.getReportVehicle(requestBody)
                // Like loadEcoDrivingDetail, a success without data and a failed response both
                // become a Failure carrying the response message.
                if (response.isSuccess) {
                    val vehicles = response.data
                    if (vehicles != null) {
                        getVehicleList().value = ApiResult.Success(vehicles)
                    } else {
                        getVehicleList().value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    getVehicleList().value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getVehicleList().value = ApiResult.Failure(e)
            }

        }
    }

    fun getPoiDetail(): MutableLiveData<ApiResult<ArrayList<POIDetailItem>>> = poiDetail

    /**
     * Despite the get prefix, this launches a load and returns nothing; observe getFuelConsumption
     * for the result.
     */
    fun getFuelConsumptionSummary(calFrom: Calendar, calTo: Calendar, companyId: String, branchId: String, sVehicleIds: String) {
        viewModelScope.launch {
            try {
                // The range is sent as day-month-year only, so the time-of-day parts of calFrom
                // and calTo are not sent.
                val requestBody = ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.projectId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to sVehicleIds,
                    "from_date" to DateRangeHelper.formatMillis("dd-MM-yyyy", calFrom.timeInMillis),
                    "to_date" to DateRangeHelper.formatMillis("dd-MM-yyyy", calTo.timeInMillis)
                )
                val response = vtsService.getFuelConsumption(requestBody)
                getFuelConsumption().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelConsumption().value = ApiResult.Failure(e)
            }

        }
    }

    /**
     * Returns rfidData, which loadRfidData writes through this getter.
     */
    fun getRfidData(): MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>> = rfidData
}

