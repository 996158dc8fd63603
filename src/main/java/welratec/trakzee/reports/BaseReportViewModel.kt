/*
 * Loads report data for the vehicle-tracking report screens and publishes each result through its
 * own LiveData holder. Every fetch method launches a coroutine in viewModelScope, builds request
 * arguments from its parameters plus values read from preferences, awaits a call on the inherited
 * service, and stores either response.toApiResult() or ApiResult.Failure wrapping the caught
 * exception. A screen observes a getter, which returns the same MutableLiveData instance each
 * time, and then calls the matching fetch method; the holder keeps its previous value until the
 * new result arrives. No fetch depends on another having run, and a repeated call does not cancel
 * an earlier one, so whichever response finishes last sets the value.
 */
package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.ParkingRequestBuilder
import app.base.toApiResult
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AcMisusedSummaryItem
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.AnalogDataDetailItem
import welratec.trakzee.models.AnalogDataSummaryItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.DriverAlertDetailModel
import welratec.trakzee.models.DriverAlertSummaryModel
import welratec.trakzee.models.EcoDrivingDetailItem
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.models.EfficiencySummaryItem
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.FuelConsumptionItem
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.GeofenceReportDetailItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.Header
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.IdleSummaryItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.models.ObjectEfficiencyDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.models.SMSEmailDetailModel
import welratec.trakzee.models.SMSEmailSummayModel
import welratec.trakzee.models.SpeedVsDistanceItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TireEventsModel
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripListItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.VehicleCostSummaryItem
import welratec.trakzee.models.VehicleItem
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.models.ViolationSummaryItem
import java.util.ArrayList
import java.util.Calendar
import com.google.gson.Gson
import com.google.gson.JsonArray
import welratec.trakzee.roomdatabase.reportview.ReportViewMode
import java.util.Locale

/**
 * Keeps one private MutableLiveData per report and relies on the base class for preferences,
 * vtsService or getVtsService(), database and buildRequestBody; getters expose the holders typed
 * as MutableLiveData, so any observer can also write into them.
 */
class BaseReportViewModel : BaseViewModel() {

    /**
     * Filled only by getCustomizedReportData, from the header list in the customization response.
     */
    private val headers = MutableLiveData<ApiResult<ArrayList<Header>>>()
    /**
     * Filled only by loadFilterVehicle; holds Failure when the server reports no success or
     * returns no data.
     */
    private val vehicleList = MutableLiveData<ApiResult<ArrayList<VehicleItem>>>()
    /**
     * Set only by updateReportMode, and only to Failure when the server rejects the upload;
     * nothing here posts Success, so a successful save leaves the current value unchanged.
     */
    private val status = MutableLiveData<ApiResult<Boolean>>()
    private val travelAndStopSummary =
        MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    /**
     * Holds a single item rather than a list, unlike most neighbouring holders, so observers
     * unwrap an object directly.
     */
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    /**
     * Filled by getFuelTripSummary(calFrom, calTo, deviceIDs, action) and returned by the
     * no-argument overload of the same name.
     */
    private val tripList = MutableLiveData<ApiResult<ArrayList<TripListItem>>>()
    private val fuelTripSummary =
        MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>>()
    /**
     * Filled by getFuelTripDetail, which writes its per-vehicle result here.
     */
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    /**
     * Filled by fetchStoppageDetail and read through getStoppageDetail.
     */
    private val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val acMisusedSummary =
        MutableLiveData<ApiResult<ArrayList<AcMisusedSummaryItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummary =
        MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val ignitionDetail =
        MutableLiveData<ApiResult<ArrayList<IgnitionDetailItem>>>()
    private val acMisusedDetail =
        MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail =
        MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val tireEventDetail = MutableLiveData<ApiResult<ArrayList<TireEventDetailItem>>>()
    private val expenseSummary =
        MutableLiveData<ApiResult<ArrayList<ExpenseSummaryItem>>>()
    private val idleSummary = MutableLiveData<ApiResult<ArrayList<IdleSummaryItem>>>()
    private val idleDetail = MutableLiveData<ApiResult<ArrayList<IdleDetailItem>>>()

    private val inactiveSummary =
        MutableLiveData<ApiResult<ArrayList<InactiveSummaryItem>>>()
    private val inactiveDetail =
        MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val speedVsDistance =
        MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>>()
    private val acSummary = MutableLiveData<ApiResult<ArrayList<AcSummaryItem>>>()
    private val acDetail = MutableLiveData<ApiResult<ArrayList<AcDetailItem>>>()

    private val smsEmailSummary =
        MutableLiveData<ApiResult<ArrayList<SMSEmailSummayModel>>>()
    private val smsEmailDetail =
        MutableLiveData<ApiResult<ArrayList<SMSEmailDetailModel>>>()

    /**
     * Element types are the nested EcoDrivingSummary and EcoDrivingDetail classes, not the outer
     * item classes.
     */
    private val ecoDrivingSummary =
        MutableLiveData<ApiResult<ArrayList<EcoDrivingSummaryItem.EcoDrivingSummary>>>()
    private val ecoDrivingDetail =
        MutableLiveData<ApiResult<ArrayList<EcoDrivingDetailItem.EcoDrivingDetail>>>()

    private val vehicleTireAllocation =
        MutableLiveData<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>>()

    private val tireEvents = MutableLiveData<ApiResult<ArrayList<TireEventsModel>>>()

    private val driverAlertSummary =
        MutableLiveData<ApiResult<ArrayList<DriverAlertSummaryModel>>>()
    private val driverAlertDetail =
        MutableLiveData<ApiResult<ArrayList<DriverAlertDetailModel>>>()

    private val analogDataSummary =
        MutableLiveData<ApiResult<ArrayList<AnalogDataSummaryItem>>>()
    private val analogDataDetail =
        MutableLiveData<ApiResult<ArrayList<AnalogDataDetailItem>>>()

    private val geofenceSummary =
        MutableLiveData<ApiResult<ArrayList<GeofenceSummaryReportItem>>>()
    private val geofenceReportDetail =
        MutableLiveData<ApiResult<ArrayList<GeofenceReportDetailItem>>>()

    private val poiSummary = MutableLiveData<ApiResult<ArrayList<POISummaryItem>>>()
    private val poiDetail = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()

    /**
     * Like travelDetailWithGraph, this holds one object rather than a list.
     */
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()

    private val fuelConsumption =
        MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>>()

    private val vehicleCostSummary =
        MutableLiveData<ApiResult<ArrayList<VehicleCostSummaryItem>>>()

    private val fuelFillDrainSummary =
        MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>>()

    /**
     * The getter on the next line shares its name with the four-argument fetch method, and Kotlin
     * picks between them by argument count.
     */
    private val digitalPortSummary = MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>>()
    fun getDigitalPortSummary() = digitalPortSummary
    /**
     * Filled by getDigitalPortDetailItem; the getter on the next line is the read side.
     */
    private val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()
    fun getDigitalPortDetail() = digitalPortDetail

    private val ragScore = MutableLiveData<ApiResult<ArrayList<RagScoreItem>>>()

    private val violationSummary = MutableLiveData<ApiResult<ArrayList<ViolationSummaryItem>>>()
    private val violationDetail = MutableLiveData<ApiResult<ArrayList<ViolationDetailItem>>>()
    /**
     * Both violation getters pair with getViolationSummaryData and getViolationDetailData.
     */
    fun getViolationSummary() = violationSummary
    fun getViolationDetail() = violationDetail

    private val lockUnlockSummary = MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>>()
    private val lockUnlockDetail = MutableLiveData<ApiResult<ArrayList<LockUnlockDetailItem>>>()
    private val elockStatus = MutableLiveData<ApiResult<ArrayList<ElockStatusItem>>>()

    private val alertSummaryCard = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()
    private val alertDetailCard = MutableLiveData<ApiResult<ArrayList<AlertDetailCardItem>>>()

    private val efficiencySummary = MutableLiveData<ApiResult<ArrayList<EfficiencySummaryItem>>>()
    private val objectEfficiencyDetail = MutableLiveData<ApiResult<ArrayList<ObjectEfficiencyDetailItem>>>()

    /**
     * Requests fill and drain totals for the given company, branch and vehicle ids; dates use the
     * dd-MM-yyyy pattern, which carries only day, month and year.
     */
    fun getFuelFillDrainSummaryData(
        calFrom: Calendar,
        calTo: Calendar,
        companyId: String,
        branchId: String,
        sVehicleIds: String,
    ) {
        // viewModelScope runs on the main dispatcher, which lets the code below assign
        // LiveData.value directly; the coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                val liveData = getFuelFillDrainSummary()
                // Parameters go out as a JSON body via ParkingRequestBuilder, with user and
                // project ids from preferences and the caller's ids passed through unchanged.
                val params = ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.getUserId(),
                    "project_id" to preferences.getProjectId(),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to sVehicleIds,
                    "from_date" to DateRangeHelper.formatMillis("dd-MM-yyyy", calFrom.timeInMillis),
                    "to_date" to DateRangeHelper.formatMillis("dd-MM-yyyy", calTo.timeInMillis)
                )
                val response = vtsService.getFillDrain(params)
                // toApiResult turns the service response into the ApiResult that observers
                // receive.
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                // The getter returns the same holder captured as liveData above, so the failure
                // lands where a success would have.
                getFuelFillDrainSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the ragScore holder.
     */
    fun getRagScore(): MutableLiveData<ApiResult<ArrayList<RagScoreItem>>> {
        return ragScore
    }

    // ── Fuel Trip Report ─────────────────────────────────────────────────────

    fun getFuelTripDetail(
        vehicleId: Int,
        calFrom: Calendar,
        calTo: Calendar,
        action: String,
    ) {
        // Sends user id, vehicle id, both ends of the range formatted as dd-MM-yyyy HH:mm:ss, and
        // the action string as separate arguments.
        viewModelScope.launch {
            try {
                val liveData = getFuelTripList()
                val response = vtsService.getFuelTripDetail(
                    preferences.getUserId(),
                    vehicleId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    action
                )
                // The result goes into fuelTripList, so screens observe getFuelTripList for this
                // detail call.
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelTripList().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Observers of this holder only ever see a Failure from updateReportMode.
     */
    fun getStatus(): MutableLiveData<ApiResult<Boolean>> {
        return status
    }

    /**
     * The header list set by getCustomizedReportData.
     */
    fun getHeaders() = headers

    /**
     * Filled by fetchAcDetail.
     */
    fun getAcDetail() = acDetail

    /**
     * Filled by getAlertDetailData.
     */
    fun getAlertDetailCard() = alertDetailCard

    /**
     * Filled by getAlertSummaryData.
     */
    fun getAlertSummaryCard() = alertSummaryCard

    /**
     * Filled by getAnalogDetail.
     */
    fun getAnalogDataDetail() = analogDataDetail

    /**
     * Filled by getAnalogSummary.
     */
    fun getAnalogDataSummary() = analogDataSummary

    fun getStopSummary() = stopSummary

    fun getStoppageDetail() = stoppageDetail

    /**
     * Filled by fetchTireEventDetail.
     */
    fun getTireEventDetail() = tireEventDetail

    /**
     * Filled by fetchTireEventSummary.
     */
    fun getTireEventSummary() = tireEventSummary

    /**
     * Filled by getVehicleTierDetailData.
     */
    fun getTireEventsModel() = tireEvents

    /**
     * Filled by fetchTravelDetail.
     */
    fun getTravelDetailWithGraph() = travelDetailWithGraph

    /**
     * Filled by getVehicleCostData.
     */
    fun getVehicleCostSummary() = vehicleCostSummary

    /**
     * Filled by getVehicleTierSummaryData.
     */
    fun getVehicleTireAllocationTireSummary() = vehicleTireAllocation

    /**
     * Filled by loadFilterVehicle.
     */
    fun getVehicleList() = vehicleList

    /** Loads the vehicles a report may be filtered by (getReportVehicle) into the vehicle list. */
    fun loadFilterVehicle(screenId: String) {
        // The screen id is sent with user and project ids, so the vehicle set returned depends on
        // which report screen asks.
        viewModelScope.launch {
            try {
                val response = vtsService.getReportVehicle(ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.projectId,
                    "screen_id" to screenId
                ))
                val vehicles = response.data
                // A success flag with null data still counts as Failure, so observers never get
                // Success wrapping null; the exception carries the server's message, which may
                // itself be null.
                vehicleList.value = if (response.isSuccess && vehicles != null) ApiResult.Success(vehicles)
                else ApiResult.Failure(IllegalStateException(response.message))
            } catch (e: Exception) {
                e.printStackTrace()
                // Network or parsing errors reach observers as Failure wrapping the original
                // exception.
                vehicleList.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Unlike the fill and drain request, this sends positional arguments with full date and time
     * and adds the company id from preferences; a null deviceIDs is passed to the service as is.
     */
    fun getFuelTripSummary(
        calFrom: Calendar,
        calTo: Calendar,
        deviceIDs: String?,
        action: String,
    ) {
        viewModelScope.launch {
            try {
                val liveData = getFuelTripSummary()
                val response = vtsService.getFuelTripSummary(
                    preferences.getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    deviceIDs,
                    action,
                    preferences.getCompanyId()
                )
                // liveData and the no-argument getFuelTripSummary() are the same holder, so
                // success and failure paths write to one place.
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelTripSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the SMS and email detail holder.
     */
    fun getSmsEmailDetail(): MutableLiveData<ApiResult<ArrayList<SMSEmailDetailModel>>> {
        return smsEmailDetail
    }

    /**
     * Passes device id and alert type id along with the formatted range, the action and the
     * company id from preferences.
     */
    fun getGeofenceDetail(
        calFrom: Calendar,
        calTo: Calendar,
        deviceId: Int,
        alertTypeId: Int,
        action: String,
    ) {
        viewModelScope.launch {
            try {
                val liveData = getGeofenceReportDetail()
                // The service result is written into geofenceReportDetail, which
                // getGeofenceReportDetail returns.
                val response = vtsService.getGeofenceDetailDetail(
                    preferences.getUserId(),
                    deviceId,
                    alertTypeId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    action,
                    preferences.getCompanyId()
                )
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                // This catch sets Failure without printing the stack trace, unlike the other fetch
                // methods.
                getGeofenceReportDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the SMS and email summary holder.
     */
    fun getSmsEmailSummary(): MutableLiveData<ApiResult<ArrayList<SMSEmailSummayModel>>> {
        return smsEmailSummary
    }
    /**
     * These holders are distinct from alertSummaryCard and alertDetailCard; the alert fetch
     * methods in this class write to the Card pair instead.
     */
    private val alertSummary = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()
    private val alertDetail = MutableLiveData<ApiResult<ArrayList<AlertDetailCardItem>>>()

    /**
     * Converts both calendars with dd-MM-yyyy HH:mm:ss and sends the report type and action
     * alongside the user id.
     */
    fun fetchStoppageDetail(calFrom: Calendar, calTo: Calendar, reportType: Int, action: String) {
        viewModelScope.launch {
            try {
                // The call and conversion happen inside one assignment, so the holder changes only
                // after the response has been awaited and converted.
                getStoppageDetail().value =
                    vtsService.getStopPageDetailSummary(
                        preferences.getUserId(),
                        reportType,
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        action
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getStoppageDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the object efficiency detail holder.
     */
    fun getObjectEfficiencyDetail() = objectEfficiencyDetail

    /**
     * Unlike the stoppage detail request, this one also sends the language from preferences, and a
     * null objectIds is passed on unchanged.
     */
    fun fetchStoppageSummary(
        calFrom: Calendar,
        calTo: Calendar,
        objectIds: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                getStopSummary().value =
                    vtsService.getStoppageSummary(
                        preferences.getUserId(),
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        objectIds,
                        action,
                        preferences.getLanguage()
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getStopSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the efficiency summary holder.
     */
    fun getEfficiencySummary() = efficiencySummary

    /**
     * Takes no date range and no user id; only the object id and action reach the service.
     */
    fun fetchTireEventDetail(objectId: Int, action: String) {
        viewModelScope.launch {
            try {
                getTireEventDetail().value =
                    vtsService.getTireEventDetailData(objectId, action).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getTireEventDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the e-lock status holder.
     */
    fun getElockStatus() = elockStatus

    /**
     * Sends ids, brand id, event code and action with the language from preferences; user id and
     * dates are not part of this request.
     */
    fun fetchTireEventSummary(objectIds: String?, brandId: String, event: Int, action: String) {
        viewModelScope.launch {
            try {
                getTireEventSummary().value =
                    vtsService.getTireEventSummaryData(
                        objectIds,
                        brandId,
                        event,
                        action,
                        preferences.getLanguage()
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getTireEventSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Same argument shape as fetchStoppageDetail: user id, report type, formatted range, action.
     */
    fun fetchAcDetail(reportType: Int, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            try {
                getAcDetail().value =
                    vtsService.getAcDetail(
                        preferences.getUserId(),
                        reportType,
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        action
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAcDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side of the single-object expense detail holder.
     */
    fun getExpenseDetail() = expenseDetail

    /**
     * Fills the single-object travelDetailWithGraph holder rather than a list.
     */
    fun fetchTravelDetail(reportType: Int, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            try {
                getTravelDetailWithGraph().value =
                    vtsService.getTravelDetailData(
                        preferences.getUserId(),
                        reportType,
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calFrom.time
                        ),
                        DateRangeHelper.formatDate(
                            "dd-MM-yyyy HH:mm:ss",
                            calTo.time
                        ),
                        action
                    ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getTravelDetailWithGraph().value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * Separate from vehicleCostSummary, which is the holder getVehicleCostData fills and
     * getVehicleCostSummary returns.
     */
    private val vehicleCosts = MutableLiveData<ApiResult<ArrayList<VehicleCostSummaryItem>>>()

    /**
     * Both dates are formatted before the call, so a formatting error is caught and reported as
     * Failure the same way a network error is.
     */
    fun getAlertDetailData(calFrom: Calendar, calTo: Calendar, alertId:Int, alertType:Int, action:String) {
       viewModelScope.launch {
            try {
                val fromDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val toDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                // Passes the alert id and type, a fixed true flag, the action and the time zone
                // from preferences.
                val response = getVtsService().getTrakzeeAlertDataSecondLevel(
                    preferences.userId,
                    fromDate,
                    toDate,
                    alertId,
                    alertType,
                    true,
                    action,
                    preferences.timeZone
                )
                getAlertDetailCard().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAlertDetailCard().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side used both by screens and by getFuelFillDrainSummaryData.
     */
    fun getFuelFillDrainSummary(): MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>> =
        fuelFillDrainSummary

    /**
     * Dates arrive as millisecond values and are sent unformatted, unlike the Calendar-based
     * methods here.
     */
    fun getVehicleCostData(
        vehicles: String?,
        startDatePicker: Long,
        endDatePicker: Long,
        action: String,
        subAction: String,
        durationType: String
    ) {
        viewModelScope.launch {
            try {
                // A null vehicles becomes an empty string, and the screen id and type are fixed
                // values, so only range, actions and time frame vary per call.
                val params = buildRequestBody(
                    "vehicle_id" to (vehicles ?: ""),
                    "Action" to action,
                    "SubAction" to subAction,
                    "from_date" to startDatePicker,
                    "to_date" to endDatePicker,
                    "ScreenId" to "3031",
                    "ScreenType" to "Overview",
                    "time_frame" to durationType
                )
                val response = getVtsService().getVehicleCostReport(params)
                // Written into vehicleCostSummary through its getter.
                getVehicleCostSummary().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getVehicleCostSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * A null alertsProtocol is passed to the service unchanged; the result fills alertSummaryCard.
     */
    fun getAlertSummaryData(calFrom: Calendar, calTo: Calendar, alertsProtocol:String?, action:String) {
        viewModelScope.launch {
            try {
                val fromDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val toDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                val response = getVtsService().getCardViewAlertData(
                    preferences.userId,
                    fromDate,
                    toDate,
                    alertsProtocol,
                    action,
                    preferences.timeZone
                )
                getAlertSummaryCard().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAlertSummaryCard().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Read side for both getFuelTripDetail results and screens observing the fuel trip list.
     */
    fun getFuelTripList(): MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>> =
        fuelTripList

    /**
     * The parameter named it is the vehicle id, sent as the only field of the request body.
     */
    fun getVehicleTierDetailData(it: Int) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody("vehicle_id" to it)
                val response = getVtsService().getObjectTireEventSummaryReport(params)
                getTireEventsModel().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getTireEventsModel().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends user id, vehicle id, formatted range, analog sensor id and action in that order.
     */
    fun getAnalogDetail(vehicleId: Int, calFrom: Calendar, calTo: Calendar,analogSensorId:Int,action:String) {
        viewModelScope.launch {
            try {
                val fromDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val toDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                val response = getVtsService().getAnalogDataDetail(
                    preferences.userId,
                    vehicleId,
                    fromDate,
                    toDate,
                    analogSensorId,
                    action
                )
                getAnalogDataDetail().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAnalogDataDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * No-argument overload; the four-argument getFuelTripSummary triggers the fetch that fills
     * this holder.
     */
    fun getFuelTripSummary(): MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>> =
        fuelTripSummary

    /**
     * vehicle_id is always sent as an empty string, so the request is scoped only by project,
     * user, company and branch ids.
     */
    fun getVehicleTierSummaryData(companyIds: String, branchIds: String) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "project_id" to preferences.projectId,
                    "user_id" to preferences.userId,
                    "company_id" to companyIds,
                    "vehicle_id" to "",
                    "branch_id" to branchIds
                )
                val response = getVtsService().getObjectTireReport(params)
                getVehicleTireAllocationTireSummary().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getVehicleTireAllocationTireSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Same shape as getAlertSummaryData: user id, formatted range, nullable protocol string,
     * action and time zone.
     */
    fun getAnalogSummary(calFrom: Calendar, calTo: Calendar, analogDataProtocol:String?, action:String) {
        viewModelScope.launch {
            try {
                val fromDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val toDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                val response = getVtsService().getAnalogDataSummary(
                    preferences.userId,
                    fromDate,
                    toDate,
                    analogDataProtocol,
                    action,
                preferences.timeZone
                )
                getAnalogDataSummary().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAnalogDataSummary().value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * A null typeName is passed to the service as is; the result fills digitalPortDetail.
     */
    fun getDigitalPortDetailItem(vehicleId: Int, typeName: String?, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            try {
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
                digitalPortDetail.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Adds the search text from preferences to the request, so a stored search narrows the summary
     * without being a parameter here.
     */
    fun getDigitalPortSummary(calFrom: Calendar, calTo: Calendar, reportType: String?, action: String) {
        viewModelScope.launch {
            try {
                digitalPortSummary.value = vtsService.getDigitalPortSummary(
                    preferences.userId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    reportType,
                    action,
                    preferences.searchText
                ).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                digitalPortSummary.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Filled by getGeofenceDetail.
     */
    fun getGeofenceReportDetail() = geofenceReportDetail

    fun getGeofenceSummary() = geofenceSummary

    fun getIdleDetail() = idleDetail

    /**
     * Lowercasing with Locale.ENGLISH keeps the type stable across device languages; for example
     * "Overview" becomes "overview" on every locale, including ones with special casing rules for
     * the letter I.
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
                // Success needs both a success flag and a non-null header list; otherwise headers
                // gets Failure carrying the server message.
                val header = result.data?.header
                if (result.isSuccess() && header != null) {
                    headers.value = ApiResult.Success(header)
                } else {
                    headers.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                headers.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Times are sent as raw milliseconds, and the vehicle id string goes under vehicle_ids
     * unchanged.
     */
    fun getViolationSummaryData(calFrom: Calendar, calTo: Calendar, sVehicleIds: String) {
        viewModelScope.launch {
            try {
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

    /**
     * A single Int vehicle id is sent under the same vehicle_ids key the summary uses for its
     * string.
     */
    fun getViolationDetailData(vehicleId: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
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
        // The local insert runs before the upload, so the stored mode is kept even when the server
        // call fails or throws.
        viewModelScope.launch {
            try {
                database.reportViewModeDao.insert(reportViewMode)
                val data = JsonArray()
                // The selection is wrapped as the single element of a JsonArray before being sent under
                // "data", so the server gets an array rather than a bare object.
                data.add(Gson().toJsonTree(reportViewMode))
                val response = vtsService.setReportViewSelection(ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.projectId,
                    "data" to data
                ))
                // Only an unsuccessful response updates status; the exception carries no message,
                // so observers see just that the upload did not succeed.
                if (!response.isSuccess()) {
                    status.value = ApiResult.Failure(IllegalStateException())
                }
            } catch (e: Exception) {
                // An exception here, from the insert or the network call, is printed and does not
                // change status.
                e.printStackTrace()
            }
        }
    }
}

