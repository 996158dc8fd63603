package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean
import java.util.Calendar

/**
 * Holds one LiveData per dashboard widget so the fetches can run in parallel. Each fetch writes
 * only to its own holder, and one widget's result or error never overwrites another's.
 */
class DashboardViewModel : ReportViewModel() {

    /**
     * Each holder stays empty until its first fetch finishes, so observers must handle having no
     * value yet.
     */
    private val widgetResult1 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult2 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult3 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult4 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult5 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult6 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult7 = MutableLiveData<ApiResult<WidgetBean>>()
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()
    private val widgetResult8 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult9 = MutableLiveData<ApiResult<WidgetBean>>()
    private val widgetResult10 = MutableLiveData<ApiResult<WidgetBean>>()
    private val ignitionModes = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val objectModeResult1 = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val objectModeResult2 = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val objectModeResult3 = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val objectModeResult4 = MutableLiveData<ApiResult<ObjectModeBean>>()
    private val fixExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * Both ids start as "0" and nothing in this class reassigns them, so every request built here
     * sends "0" for company_id and branch_id.
     */
    private var companyId = "0"
    private var branchId = "0"

    /** Loads the non-stop driving widget for the given range. */
    fun fetchNonStopDrivingWidget(calFrom: Calendar, calTo: Calendar) {
        // viewModelScope runs on the main dispatcher, which is why the results below can be
        // assigned through .value rather than postValue. The job is cancelled when the ViewModel
        // is cleared, so no result is posted after that.
        viewModelScope.launch {
            try {
                // The calendars are formatted as passed, with no check that calFrom precedes
                // calTo. Any ordering or range limits are left to the caller and the server.
                val apiResponse = getVtsService().getNonStopDrivingViolationWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to getSelectedVehicleId()
                    )
                )
                val data = apiResponse.data
                // Both the success flag and a non-null payload are required. A response marked
                // successful but carrying no data is posted as a Failure wrapping the server
                // message, so observers never receive Success with null.
                if (apiResponse.isSuccess() && data != null) {
                    getNonStopDrivingWidget().value = ApiResult.Success(data)
                } else {
                    getNonStopDrivingWidget().value =
                        ApiResult.Failure(IllegalStateException(apiResponse.message))
                }
            } catch (e: Exception) {
                // Any exception thrown while building the body, calling the service or reading the
                // response is logged and then posted as a Failure. Observers always get a terminal
                // state instead of a stuck loading view.
                e.printStackTrace()
                getNonStopDrivingWidget().value = ApiResult.Failure(e)
            }
        }
    }

    fun getBranchId(): String {
        return branchId
    }

    /** Loads the object mode widget; failures are posted as an error state. */
    fun fetchObjectMode() {
        viewModelScope.launch {
            try {
                // This widget takes no date range; the body carries only the user, company, branch
                // and vehicle filters.
                val apiResponse = getVtsService().getObjectModeWidget(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to getSelectedVehicleId()
                    )
                )
                val data = apiResponse.data
                if (apiResponse.isSuccess() && data != null) {
                    getObjectModeData2().value = ApiResult.Success(data)
                } else {
                    getObjectModeData2().value =
                        ApiResult.Failure(IllegalStateException(apiResponse.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getObjectModeData2().value = ApiResult.Failure(e)
            }
        }
    }

    fun getCompanyId(): String {
        return companyId
    }

    /** Loads the object-type widget for the given range. */
    fun fetchObjectTypeWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // Runs the same request flow as the other ranged widgets: a success with data, a
                // failure carrying the server message, or a failure carrying the caught exception.
                val apiResponse = getVtsService().getObjectTypeWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to getSelectedVehicleId()
                    )
                )
                val data = apiResponse.data
                if (apiResponse.isSuccess() && data != null) {
                    getObjectTypeWidget().value = ApiResult.Success(data)
                } else {
                    getObjectTypeWidget().value =
                        ApiResult.Failure(IllegalStateException(apiResponse.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getObjectTypeWidget().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the mutable holder itself, so callers can both observe it and set values on it.
     */
    fun getObjectModeStatus(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return fixExpenseData
    }

    /** Loads the over-speed widget for the given range. */
    fun fetchOverSpeedWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // Uses the shared filter set of user, range, company, branch and vehicle, so a
                // change to the selected vehicle applies only to fetches started after it.
                val apiResponse = getVtsService().getOverSpeedWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to getSelectedVehicleId()
                    )
                )
                val data = apiResponse.data
                if (apiResponse.isSuccess() && data != null) {
                    getApplicationUsageWidget().value = ApiResult.Success(data)
                } else {
                    getApplicationUsageWidget().value =
                        ApiResult.Failure(IllegalStateException(apiResponse.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getApplicationUsageWidget().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the mutable holder itself; values set by callers are seen by every observer.
     */
    fun getObjectModeOverview(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return ignitionModes
    }

    /** Loads the POI over-stay count widget for the given range. */
    fun fetchPoiOverStayWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // The address-book over-stay data is requested for the same range and filters as
                // the other ranged widgets.
                val apiResponse = getVtsService().getAddressBookOverStayWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to getSelectedVehicleId()
                    )
                )
                val data = apiResponse.data
                if (apiResponse.isSuccess() && data != null) {
                    getFuelWidget().value = ApiResult.Success(data)
                } else {
                    getFuelWidget().value =
                        ApiResult.Failure(IllegalStateException(apiResponse.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelWidget().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the mutable holder itself rather than a read-only view.
     */
    fun getObjectModeCategories(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return companyObjectMode
    }
}
