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

/**
 * Holds one LiveData per report screen, each wrapping an ApiResult so a screen can tell success
 * from failure. Each loader launches in viewModelScope, so work stops when the ViewModel is
 * cleared, and writes its result into the matching holder.
 */
class BaseReportViewModel : BaseViewModel() {

    /**
     * Holders stay private. Screens reach them only through the accessor functions, so the loaders
     * and the observers share one instance per report.
     */
    private val headers = MutableLiveData<ApiResult<ArrayList<Header>>>()
    private val vehicleList = MutableLiveData<ApiResult<ArrayList<VehicleItem>>>()
    private val status = MutableLiveData<ApiResult<Boolean>>()
    private val travelAndStopSummary =
        MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val tripList = MutableLiveData<ApiResult<ArrayList<TripListItem>>>()
    private val fuelTripSummary =
        MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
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

    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()

    private val fuelConsumption =
        MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>>()

    private val vehicleCostSummary =
        MutableLiveData<ApiResult<ArrayList<VehicleCostSummaryItem>>>()

    private val fuelFillDrainSummary =
        MutableLiveData<ApiResult<ArrayList<FuelFillDrainSummaryItem>>>()

    private val digitalPortSummary = MutableLiveData<ApiResult<ArrayList<DigitalPortSummaryItem>>>()
    private val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()

    private val ragScore = MutableLiveData<ApiResult<ArrayList<RagScoreItem>>>()

    private val violationSummary = MutableLiveData<ApiResult<ArrayList<ViolationSummaryItem>>>()
    private val violationDetail = MutableLiveData<ApiResult<ArrayList<ViolationDetailItem>>>()

    private val lockUnlockSummary = MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>>()
    private val lockUnlockDetail = MutableLiveData<ApiResult<ArrayList<LockUnlockDetailItem>>>()
    private val elockStatus = MutableLiveData<ApiResult<ArrayList<ElockStatusItem>>>()

    private val alertSummaryCard = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()
    private val alertDetailCard = MutableLiveData<ApiResult<ArrayList<AlertDetailCardItem>>>()

    private val efficiencySummary = MutableLiveData<ApiResult<ArrayList<EfficiencySummaryItem>>>()
    private val objectEfficiencyDetail = MutableLiveData<ApiResult<ArrayList<ObjectEfficiencyDetailItem>>>()

    /**
     * Builds a JSON body rather than positional arguments. The key names must match what
     * vtsService.getFillDrain expects, and renaming one changes the request.
     */
    fun getFuelFillDrainSummaryData(
        calFrom: Calendar,
        calTo: Calendar,
        companyId: String,
        branchId: String,
        sVehicleIds: String,
    ) {
        // viewModelScope dispatches on the main thread, which is why the code assigns
        // LiveData.value directly. If this moves to a background dispatcher, the writes must
        // become postValue or switch back to main.
        viewModelScope.launch {
            try {
                // The holder is fetched before the network call so the success path writes to the
                // same instance observers already watch.
                val liveData = getFuelFillDrainSummary()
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
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelFillDrainSummary().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the shared holder itself, not a copy, so callers can both observe it and set values
     * on it.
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
        // The same launch, call, assign and catch shape as the other loaders, so observers of
        // getFuelTripList() see either the mapped response or an Error.
        viewModelScope.launch {
            try {
                val liveData = getFuelTripList()
                // Unlike the fill/drain report, the dates here carry full time to the second
                // ("dd-MM-yyyy HH:mm:ss"). A 10:30 start is sent as 10:30:00, not as midnight.
                val response = vtsService.getFuelTripDetail(
                    preferences.getUserId(),
                    vehicleId,
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    action
                )
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                // The holder is looked up again here instead of reusing liveData, because the
                // exception may come before liveData is assigned. Both paths resolve to the same
                // accessor.
                getFuelTripList().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Shared holder for a Boolean outcome. It is returned as is, so every observer sees the same
     * instance.
     */
    fun getStatus(): MutableLiveData<ApiResult<Boolean>> {
        return status
    }

    /**
     * deviceIDs may be null and is passed through unchanged. The company comes from preferences,
     * not from a parameter, so this report follows the stored company.
     */
    fun getFuelTripSummary(
        calFrom: Calendar,
        calTo: Calendar,
        deviceIDs: String?,
        action: String,
    ) {
        viewModelScope.launch {
            try {
                // The no-argument getFuelTripSummary() resolves to the accessor overload, not to
                // this function. Overload resolution depends on the parameter list, so adding
                // defaults to this function's parameters would make that call ambiguous.
                val liveData = getFuelTripSummary()
                val response = vtsService.getFuelTripSummary(
                    preferences.getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    deviceIDs,
                    action,
                    preferences.getCompanyId()
                )
                liveData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelTripSummary().value = ApiResult.Failure(e)
            }
        }
    }

    fun getSmsEmailDetail(): MutableLiveData<ApiResult<ArrayList<SMSEmailDetailModel>>> {
        return smsEmailDetail
    }

    /**
     * deviceId and alertTypeId are sent as plain Ints with no range check, so any value, including
     * zero, reaches the service.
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
                // Argument order matters here: user, device, alert type, from, to, action, then
                // company. Several are the same type, so a swap would not fail to compile.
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
                getGeofenceReportDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the shared SMS/email summary holder, the same instance on every call.
     */
    fun getSmsEmailSummary(): MutableLiveData<ApiResult<ArrayList<SMSEmailSummayModel>>> {
        return smsEmailSummary
    }
}
