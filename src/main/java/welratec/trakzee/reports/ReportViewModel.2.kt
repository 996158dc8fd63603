package welratec.trakzee.reports

import androidx.lifecycle.u
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.toApiResult
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.Calendar

import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AcMisusedSummaryItem
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AnalogDataDetailItem
import welratec.trakzee.models.AnalogDataSummaryItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.FuelConsumptionItem
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.GeofenceReportDetailItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.Header
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.RagScoreItem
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
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.models.ViolationSummaryItem

/**
 * Each report keeps its own result holder, so loading one report never overwrites another report's
 * last result. Every load runs in viewModelScope, so a request still in flight is cancelled when
 * the ViewModel is cleared.
 */
class ReportViewModel : BaseViewModel() {

    fun loadInactiveSummary(
        calFrom: Calendar,
        calTo: Calendar,
        vehicleIds: String?,
        action: String
    ) {
        viewModelScope.launch {
            // The holder is taken before the try block so the catch branch can still post a
            // Failure to the same holder the caller observes.
            val liveData = getInactiveSummary()
            try {
                // This report sends its dates as formatted text (day-month-year, 24-hour clock, to
                // the second), while the lock/unlock reports send epoch milliseconds. Keep each
                // endpoint's format when editing. The action argument is passed on as the timeZone
                // parameter.
                val response = vtsService.getInactiveSummary(
                    userId = preferences.getUserId(),
                    fromDateTime = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    toDateTime = DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    vehicleIds = vehicleIds,
                    timeZone = action,
                    preferenceId = preferences.getPreferenceId()
                )
                liveData.m(response.toApiResult())
            } catch (e: java.lang.Exception) {
                liveData.m(ApiResult.Failure(e))
            }
        }
    }

    fun loadLockUnlockData(calFrom: Calendar, calTo: Calendar, sVehicleIds: String) {
        viewModelScope.launch {
            val liveData = getLockUnlockSummary()
            try {
                // Both bounds go out as raw epoch milliseconds from Calendar.timeInMillis. For
                // example, a range of exactly one hour differs by 3,600,000 between from_date_time
                // and to_date_time.
                val req = createJsonRequest(
                    "vehicle_ids" to sVehicleIds,
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )
                // The request body is built by createJsonRequest from the key/value pairs above,
                // not sent as separate query parameters like the inactive summary.
                val response = vtsService.getElockUnlockSummary(req)

                liveData.m(response.toApiResult())
            } catch (e: Exception) {
                // The stack trace is printed before the Failure is posted, so the error also shows
                // in the log.
                e.printStackTrace()
                liveData.m(ApiResult.Failure(e))
            }
        }
    }

    fun loadLockUnlockDetailData(vehicleId: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            val liveData = getLockUnlockDetail()
            try {
                // The same vehicle_ids key as the summary request carries a single Int here, not a
                // String list of ids.
                val builder = createJsonRequest(
                    "vehicle_ids" to vehicleId,
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )
                val response = vtsService.getElockUnlockDetail(builder)

                liveData.m(response.toApiResult())
            } catch (e: Exception) {
                e.printStackTrace()
                liveData.m(ApiResult.Failure(e))
            }
        }
    }

    private val tripSummary = u<ApiResult<ArrayList<TripSummaryItem>>>()
    fun getTripSummary() = tripSummary


    private val tripList = u<ApiResult<ArrayList<TripListItem>>>()
    fun getTripList() = tripList

    private val acMisusedSummary = u<ApiResult<ArrayList<AcMisusedSummaryItem>>>()
    fun getAcMisusedSummary() = acMisusedSummary

    private val acSummary = u<ApiResult<ArrayList<AcSummaryItem>>>()
    fun getAcSummary() = acSummary

    private val acDetail = u<ApiResult<ArrayList<AcDetailItem>>>()
    fun getAcDetail() = acDetail

    private val acMisusedDetail = u<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    fun getAcMisusedDetail() = acMisusedDetail

    private val dashboardDetail = u<ApiResult<ArrayList<DashboardDetailItem>>>()

    fun loadObjectStatusSummary(vehicleStatus: String, sVehicleIds: String, action: String) {
        viewModelScope.launch {
            // Results go to dashboardDetail, the holder declared just above, not to a fresh holder
            // for each call.
            val liveData = dashboardDetail
            try {
                // Filtering by vehicleStatus and the vehicle ids happens in this request; the
                // results are posted without further filtering.
                val response = vtsService.getDashboardData(
                    userId = preferences.getUserId(),
                    vehicleStatus = vehicleStatus,
                    vehicleIds = sVehicleIds,
                    timeZone = action,
                    preferenceId = preferences.getPreferenceId()
                )
                liveData.m(response.toApiResult())
            } catch (e: Exception) {
                e.printStackTrace()
                liveData.m(ApiResult.Failure(e))
            }
        }
    }

    private val geofenceSummary = u<ApiResult<ArrayList<GeofenceSummaryReportItem>>>()

    private val geofenceReportDetail = u<ApiResult<ArrayList<GeofenceReportDetailItem>>>()

    private val poiSummary = u<ApiResult<ArrayList<POISummaryItem>>>()

    private val poiDetail = u<ApiResult<ArrayList<POIDetailItem>>>()

    /**
     * The detail view queries exactly one vehicle and one POI, both passed as Int ids, unlike the
     * summaries, which take id strings.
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
                liveData.m(response.toApiResult())
            } catch (e: java.lang.Exception) {
                liveData.m(ApiResult.Failure(e))
            }
        }
    }

    private val analogDataSummary = u<ApiResult<ArrayList<AnalogDataSummaryItem>>>()
    fun getAnalogDataSummary() = analogDataSummary

    private val analogDataDetail = u<ApiResult<ArrayList<AnalogDataDetailItem>>>()
    fun getAnalogDataDetail() = analogDataDetail

    private val fuelTripList = u<ApiResult<ArrayList<FuelTripListItem>>>()

    private val ignitionSummary = u<ApiResult<ArrayList<IgnitionSummaryItem>>>()

    private val stopSummary = u<ApiResult<ArrayList<StopSummaryItem>>>()

    private val stoppageDetail = u<ApiResult<ArrayList<StoppageDetailItem>>>()

    private val digitalPortSummary = u<ApiResult<ArrayList<DigitalPortSummaryItem>>>()

    private val digitalPortDetail = u<ApiResult<ArrayList<DigitalPortDetailItem>>>()

    private val vehicleCostSummary = u<ApiResult<ArrayList<VehicleCostSummaryItem>>>()
    fun getVehicleCostSummary() = vehicleCostSummary

    private val headers = u<ApiResult<ArrayList<Header>>>()
    fun getHeaders() = headers

    private val travelAndStopSummary =
        u<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()

    fun getTravelAndStopSummary() = travelAndStopSummary

    /**
     * This holder carries a single TravelDetailWithGraphItem rather than a list, unlike most
     * report holders.
     */
    private val travelDetailGraph =
        u<ApiResult<TravelDetailWithGraphItem>>()

    private val fuelFillDrainSummary = u<ApiResult<ArrayList<FuelFillDrainSummaryItem>>>()

    private val fuelConsumption = u<ApiResult<ArrayList<FuelConsumptionItem>>>()

    private val tireEventSummary = u<ApiResult<ArrayList<TireEventSummaryItem>>>()

    private val tireEventDetail = u<ApiResult<ArrayList<TireEventDetailItem>>>()

    /**
     * The expense detail result is a single ExpenseDetailItem, not a list.
     */
    private val expenseDetail = u<ApiResult<ExpenseDetailItem>>()

    private val rfidData = u<ApiResult<ArrayList<RFIDDataItem>>>()

    private val inactiveDetail = u<ApiResult<ArrayList<InactiveDetailItem>>>()

    private val ragScore = u<ApiResult<ArrayList<RagScoreItem>>>()

    /**
     * This getter returns the holder itself, so observers read results through it.
     */
    private val vehicleTireAllocationTireSummary = u<ApiResult<ArrayList<VehicleTireAllocationTireSummaryModel>>>()
    fun getVehicleTireAllocationTireSummary() = vehicleTireAllocationTireSummary

    private val tireEvents =
        u<ApiResult<ArrayList<TireEventsModel>>>()

    fun getTireEventsModel() = tireEvents

    private val violationSummary = u<ApiResult<ArrayList<ViolationSummaryItem>>>()
    fun getViolationSummary() = violationSummary

    private val violationDetail = u<ApiResult<ArrayList<ViolationDetailItem>>>()
    fun getViolationDetail() = violationDetail

    private val alertDetailCard = u<ApiResult<ArrayList<AlertDetailCardItem>>>()
    fun getAlertDetailCard() = alertDetailCard
}
