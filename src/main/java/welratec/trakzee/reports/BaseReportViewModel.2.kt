package welratec.trakzee.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.launch

import app.base.ApiResult
import app.base.ReportViewModel as BaseViewModel
import app.base.toApiResult
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.EfficiencySummaryItem
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.ObjectEfficiencyDetailItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripListItem
import welratec.trakzee.models.TripSummaryItem

class BaseReportViewModel : BaseViewModel() {

    /**
     * Each report has its own LiveData, so separate screens sharing this ViewModel don't overwrite
     * each other's results. Only the latest value is kept, and a new fetch replaces the one
     * before.
     */
    private val travelAndStopSummary = MutableLiveData<ApiResult<ArrayList<TravelAndStopSummaryItem>>>()
    private val travelDetailWithGraph = MutableLiveData<ApiResult<TravelDetailWithGraphItem>>()
    private val tripSummary = MutableLiveData<ApiResult<ArrayList<TripSummaryItem>>>()
    private val tripList = MutableLiveData<ApiResult<ArrayList<TripListItem>>>()
    private val fuelTripList = MutableLiveData<ApiResult<ArrayList<FuelTripListItem>>>()
    private val stopSummary = MutableLiveData<ApiResult<ArrayList<StopSummaryItem>>>()
    private val stoppageDetail = MutableLiveData<ApiResult<ArrayList<StoppageDetailItem>>>()
    private val rfidData = MutableLiveData<ApiResult<ArrayList<RFIDDataItem>>>()
    private val ignitionSummary = MutableLiveData<ApiResult<ArrayList<IgnitionSummaryItem>>>()
    private val acMisusedDetail = MutableLiveData<ApiResult<ArrayList<AcMisusedDetailItem>>>()
    private val dashboardDetail = MutableLiveData<ApiResult<ArrayList<DashboardDetailItem>>>()
    private val tireEventSummary = MutableLiveData<ApiResult<ArrayList<TireEventSummaryItem>>>()
    private val inactiveDetail = MutableLiveData<ApiResult<ArrayList<InactiveDetailItem>>>()
    private val poiSummary = MutableLiveData<ApiResult<ArrayList<POISummaryItem>>>()
    private val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    private val digitalPortDetail = MutableLiveData<ApiResult<ArrayList<DigitalPortDetailItem>>>()
    private val elockStatus = MutableLiveData<ApiResult<ArrayList<ElockStatusItem>>>()
    private val alertSummary = MutableLiveData<ApiResult<ArrayList<AlertSummaryCardItem>>>()
    private val alertDetail = MutableLiveData<ApiResult<ArrayList<AlertDetailCardItem>>>()
    private val efficiencySummary = MutableLiveData<ApiResult<ArrayList<EfficiencySummaryItem>>>()
    private val objectEfficiencyDetail = MutableLiveData<ApiResult<ArrayList<ObjectEfficiencyDetailItem>>>()

    /**
     * Both bounds are sent as "dd-MM-yyyy HH:mm:ss" text: day, month and four-digit year, then
     * 24-hour time with seconds. The Calendar's time zone is not sent, so the range is read as the
     * device's local wall-clock time.
     */
    fun fetchStoppageDetail(calFrom: Calendar, calTo: Calendar, reportType: Int, action: String) {
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, so assigning value directly is
                // allowed here. A value set after the ViewModel is cleared is never reached,
                // because the scope cancels this coroutine first.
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
                // Any exception from the call or from toApiResult ends up as a Failure on the same
                // LiveData, so observers always get a result instead of waiting forever.
                getStoppageDetail().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * The LiveData is returned itself, so callers can observe it and also set its value.
     */
    fun getObjectEfficiencyDetail() = objectEfficiencyDetail

    /**
     * objectIds may be null and is passed on unchanged, along with the user's language preference
     * for localized summary text.
     */
    fun fetchStoppageSummary(
        calFrom: Calendar,
        calTo: Calendar,
        objectIds: String?,
        action: String
    ) {
        viewModelScope.launch {
            try {
                // Two overlapping calls can finish in either order. The one that finishes last
                // sets the value, not necessarily the one started last.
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
                // The stack trace goes only to the log. The screen learns of the failure through
                // the Failure value set next.
                e.printStackTrace()
                getStopSummary().value = ApiResult.Failure(e)
            }
        }
    }

    fun getEfficiencySummary() = efficiencySummary

    /**
     * Unlike the other fetches, this one sends no user id or date range. The object id and action
     * alone choose the data.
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

    fun getElockStatus() = elockStatus

    /**
     * The language preference is read when the coroutine runs, not when this method is called.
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
     * The call order is reportType, then from, then to, which differs from the parameter order
     * here. The arguments must stay in the order the service call expects.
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

    fun getExpenseDetail() = expenseDetail

    /**
     * The result is a single item holding the detail together with its graph data, not a list. A
     * Failure here replaces any graph shown earlier.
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

}
