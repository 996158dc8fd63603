package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.toApiResult
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.FuelConsumptionItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripListItem
import welratec.trakzee.models.TripSummaryItem
import welratec.trakzee.models.VehicleItem
import java.util.Calendar

// Loads report data from the service and exposes each result as live data.
class ReportViewModel : BaseViewModel() {

    private val vehicleList = MutableLiveData<ApiResult<ArrayList<VehicleItem>>>()
    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val tripList = MutableLiveData<ApiResult<ArrayList<TripListItem>>>()
    private val fuelTripSummary = MutableLiveData<ApiResult<ArrayList<FuelTripSummaryItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    private val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val expenseSummary = MutableLiveData<ApiResult<ArrayList<ExpenseSummaryItem>>>()
    private val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val poiDetail = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    private val fuelConsumption = MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>>()
    private val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()

    /**
     * These getters hand out the mutable holder itself, so an observer can also write to it.
     */
    fun getExpenseSummary(): MutableLiveData<ApiResult<ArrayList<ExpenseSummaryItem>>> = expenseSummary
    fun getVehicleList(): MutableLiveData<ApiResult<ArrayList<VehicleItem>>> = vehicleList
    fun getFuelConsumption(): MutableLiveData<ApiResult<ArrayList<FuelConsumptionItem>>> = fuelConsumption
    /**
     * Both ends of the range are sent as day-first text on a 24-hour clock with seconds. The zone
     * is sent separately, so both calendars are formatted as they stand, with no conversion.
     */
    fun loadTripSummary(calFrom: Calendar, calTo: Calendar, filter: String?, action: String) {
        // viewModelScope runs on the main thread, so each result can be set with value rather than
        // postValue. Two overlapping loads of the same report both write here, and whichever
        // finishes last wins, even if it was started first.
        viewModelScope.launch {
            val update = getTripSummary()
            try {
                // The service and the preferences are read on every call, so a changed user id or
                // time zone applies from the next load onward.
                val service = getService()
                val resp = service.getTripSummary(
                    getPreferences().getUserId(),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calFrom.time),
                    DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", calTo.time),
                    filter,
                    action,
                    getPreferences().getTimeZone()
                )
                // Any prior result in this holder is replaced, and only the newest result stays
                // visible to observers.
                update.value = resp.toApiResult()
            } catch (e: Exception) {
                // Any exception from the request or the conversion becomes a Failure, so observers
                // always get a result rather than a crash.
                e.printStackTrace()
                update.value = ApiResult.Failure(e)
            }
        }
    }
    /**
     * This fills the travel-and-stop holder, and takes the same arguments and range format as the
     * trip summary.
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
     * The detail calls are scoped to one vehicleId and send no time zone or filter. Only the
     * summaries pass the stored zone.
     */
    fun loadTripDetail(vehicleId: Int, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {
            val update = getTripList()
            try {
                val service = getService()
                // The order matches the service call: user, vehicle, from, to, action. Swapping
                // from and to changes the range sent.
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
     * This follows the same pattern as the trip detail, but fills the AC-misuse detail holder.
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
     * This takes the same arguments as the other summaries. A null filter is passed through
     * unchanged.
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
     * Misuse summary and plain AC summary go to separate holders, so loading one never overwrites
     * the other.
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
}
