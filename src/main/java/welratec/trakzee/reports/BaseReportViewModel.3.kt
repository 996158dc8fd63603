package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import app.base.toApiResult
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.VehicleCostSummaryItem
import java.util.Calendar

// Starts the report loads (alerts, analog sensors, vehicle cost and tire tiers)
// and publishes their results through live data.
class BaseReportViewModel : ReportViewModel() {
    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val fuelTripSummary = MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    private val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val ignitionDetail = MutableLiveData<ApiResult<ArrayList<IgnitionDetailItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val poiDetail = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    private val vehicleCosts = MutableLiveData<ApiResult<ArrayList<VehicleCostSummaryItem>>>()
    private val fuelFillDrainSummary = MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>>()
    private val digitalPortSummary = MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>>()
    private val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()

    fun getAlertDetailData(calFrom: Calendar, calTo: Calendar, alertId:Int, alertType:Int, action:String) {
       // viewModelScope launches on the main thread, so assigning value directly is allowed; if
       // this work moves to another dispatcher, the assignments must switch to postValue.
       viewModelScope.launch {
            // Any exception from formatting or the call is turned into a Failure, so observers
            // always get a result instead of the coroutine ending with nothing published.
            try {
                // Both ends of the range use the same day-first, 24-hour pattern; the server
                // receives these as text, so a pattern change must match on both bounds.
                val fromDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time)
                val toDate = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time)
                // The user id and time zone come from preferences at call time, so a change of
                // user or zone between calls affects only later requests.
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
                // Calls on the same card overwrite each other; the last response to arrive is the
                // one shown.
                getAlertDetailCard().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAlertDetailCard().value = ApiResult.Failure(e)
            }
        }
    }

    fun getFuelFillDrainSummary(): MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>> =
        fuelFillDrainSummary

    /**
     * The range bounds arrive as Long values and go out unformatted, unlike the Calendar-based
     * loads that send formatted strings.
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
                // A null vehicle list is sent as an empty string, so the vehicle_id key is always
                // present in the body.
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
                // Success and failure both land in the vehicle cost summary live data, so one
                // observer handles loading results and errors.
                getVehicleCostSummary().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getVehicleCostSummary().value = ApiResult.Failure(e)
            }
        }
    }


    /**
     * A null alertsProtocol is passed through as it is; no empty-string default is applied here.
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


    fun getFuelTripList(): MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>> =
        fuelTripList


    /**
     * The vehicle id is sent as a number, while the tire summary load below sends vehicle_id as a
     * string.
     */
    fun getVehicleTierDetailData(it: Int) {
        viewModelScope.launch {
            try {
                // Only vehicle_id goes into this body; no user, project or date fields are added.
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
     * Unlike the analog summary, this request sends the user and vehicle id but no time zone.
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

    fun getFuelTripSummary(): MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>> =
        fuelTripSummary

    fun getVehicleTierSummaryData(companyIds: String, branchIds: String) {
        viewModelScope.launch {
            try {
                // Project and user ids are read from preferences; company and branch ids come from
                // the caller, and vehicle_id is always sent empty.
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
     * The protocol may be null and is forwarded unchanged, together with the stored time zone.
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
                // Each new analog summary result replaces the previous one, including replacing an
                // earlier success with a Failure.
                getAnalogDataSummary().value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getAnalogDataSummary().value = ApiResult.Failure(e)
            }
        }
    }

}
