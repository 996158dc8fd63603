package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.ParkingRequestBuilder
import app.base.toApiResult
import java.util.Calendar
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.models.ObjectEfficiencyDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.SpeedVsDistanceItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripSummaryItem

/**
 * Each report has its own LiveData, so results from different reports never overwrite each other.
 * A repeated call for the same report replaces the previous result.
 */
class ReportViewModel : BaseViewModel() {
    private val travelAndStopSummaryData = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraphData = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummaryData = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val fuelTripListData = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummaryData = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummaryData = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val acMisusedDetailData = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetailData = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummaryData = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val idleDetailData = MutableLiveData<ApiResult<ArrayList<IdleDetailItem>>>()
    private val inactiveSummaryData = MutableLiveData<ApiResult<ArrayList<InactiveSummaryItem>>>()
    private val inactiveDetailData = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val speedVsDistanceData = MutableLiveData<ApiResult<ArrayList<SpeedVsDistanceItem>>>()
    private val acSummaryData = MutableLiveData<ApiResult<ArrayList<AcSummaryItem>>>()
    private val geofenceSummaryData = MutableLiveData<ApiResult<ArrayList<GeofenceSummaryReportItem>>>()
    private val poiSummaryData = MutableLiveData<ApiResult<ArrayList<POISummaryItem>>>()
    private val poiDetailData = MutableLiveData<ApiResult<ArrayList<POIDetailItem>>>()
    private val expenseDetailData = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    private val digitalPortDetailData = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()
    private val lockUnlockSummaryData = MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>>()
    private val alertSummaryCardData = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()
    private val objectEfficiencyDetailData = MutableLiveData<ApiResult<ArrayList<ObjectEfficiencyDetailItem>>>()

    fun getLockUnlockSummary(): MutableLiveData<ApiResult<ArrayList<LockUnlockSummaryItem>>> = lockUnlockSummaryData

    fun loadElockStatusSummary(vehicleId: String?, calFrom: Calendar, calTo: Calendar, action: String) {
        viewModelScope.launch {

            try {
                val requestBody = buildRequestBody(
                    "vehicle_id" to (vehicleId ?: "0"),
                    "from_date_time" to calFrom.timeInMillis,
                    "to_date_time" to calTo.timeInMillis
                )
                val responseItems = vtsService.getElockStatusSummary(requestBody)

                // viewModelScope runs on the main dispatcher, so setting value directly here is
                // allowed. Using postValue would only add a delay.
                getElockStatus().value = responseItems.toApiResult()

            } catch (e: Exception) {
                e.printStackTrace()
                getElockStatus().value = ApiResult.Failure(e)
            }
        }

    }

    fun getAlertSummaryCard(): MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>> = alertSummaryCardData

    /**
     * The range is taken as raw millisecond values, so the caller decides how the start and end of
     * the range are set.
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

    fun getDashboardDetail(): MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>> = dashboardDetailData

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

    fun getPoiSummary(): MutableLiveData<ApiResult<ArrayList<POISummaryItem>>> = poiSummaryData

    fun loadFilterVehicle(screenId: String) {
        viewModelScope.launch {
            try {
                // Unlike the other loaders, this body adds the user and project ids from
                // preferences. It is built with ParkingRequestBuilder rather than
                // buildRequestBody.
                val requestBody = ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.projectId,
                    "screen_id" to screenId
                )
                val response = vtsService.getReportVehicle(requestBody)
                if (response.isSuccess) {
                    val vehicles = response.data
                    // A successful response can still carry no data; that case is reported as an
                    // error with the server's message, so observers never get a Success wrapping
                    // null.
                    if (vehicles != null) {
                        getVehicleList().value = ApiResult.Success(vehicles)
                    } else {
                        getVehicleList().value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    // A failed response becomes an IllegalStateException holding the server's
                    // message, so the screen handles it the same way as a network failure.
                    getVehicleList().value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getVehicleList().value = ApiResult.Failure(e)
            }

        }
    }

    fun getPoiDetail(): MutableLiveData<ApiResult<ArrayList<POIDetailItem>>> = poiDetailData

    /**
     * Despite the get prefix, this starts a request and publishes the result to
     * getFuelConsumption().
     */
    fun getFuelConsumptionSummary(calFrom: Calendar, calTo: Calendar, companyId: String, branchId: String, sVehicleIds: String) {
        viewModelScope.launch {
            try {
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

    fun getRfidData(): MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>> = rfidData

}
