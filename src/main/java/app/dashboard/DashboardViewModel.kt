/*
 * Loads the data for a fleet dashboard screen, one widget at a time. Each loader starts a
 * coroutine in viewModelScope and builds a request body from the user id, an optional date range
 * and filter type, and the shared company, branch and vehicle ids. It then calls one vtsService
 * endpoint and stores the outcome as ApiResult.Success or ApiResult.Failure in a MutableLiveData
 * holder, which the screen observes through a getter or property. The three ids are mutable state
 * set by the setPrimaryFilter, setSecondaryFilter and setTertiaryFilter methods, and they are read
 * only when a body is built. Loaders return nothing, and the names of the getters often differ
 * from the names of the loaders, so trace which holder each loader writes before rewiring a
 * screen. Overlapping calls to one loader share a holder, and the response that arrives last is
 * the one observers keep.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import app.network.VtsService
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ActiveElockStatusBean
import welratec.trakzee.models.DashboardFleetUsageBean
import welratec.trakzee.models.DashboardSOCBean
import welratec.trakzee.models.DashboardStatusBean
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.ElockBatteryStatusBean
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean
import java.util.Calendar
import welratec.trakzee.extra.apilog.ApiLogUtility

/**
 * Every MutableLiveData here is created with no argument, so it starts with a null value. An
 * observer registered before the first load gets no callback until some loader sets a Success or
 * Failure into that holder.
 */
class DashboardViewModel : ReportViewModel() {

    /**
     * Written by getFleetStatusWidgetData and returned by getDashboardStatus.
     */
    private val dashboardStatus = MutableLiveData<ApiResult<DashboardStatusBean>>()

    /**
     * Written by getFleetUsagesWidgetData and returned by getDashboardFleetUsage.
     */
    private val dashboardFleetUsage = MutableLiveData<ApiResult<DashboardFleetUsageBean>>()

    /**
     * Written by getFleetRenewalReminderWidgetData and returned by getSummaryWidget.
     */
    private val summaryWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val acMissUsedWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by getJobWidgetData. It is reachable through getSpeedWidget and also through the
     * applicationUsageWidget property, so both of those see job-widget results.
     */
    private val speedWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val alarmWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * loadAcMissUsedWidget posts into this holder through the alias driverAlertWidget, and
     * getDriverAlertWidget returns it. Both names refer to one instance.
     */
    private val tripWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by getStayAwayZoneWidgetData through getAlertWidget(). The same instance is returned
     * by alertWidgetData().
     */
    private val alertWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Reached through the renewalReminderWidget property, so getStayInZoneWidgetData fills this
     * holder even though neither of their names mentions distance.
     */
    private val distanceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Exposed by the fleetStatusWidget property. That is a different object from the one the
     * getFleetStatusWidget() function returns, which is temperatureWidget.
     */
    private val geofenceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val ignitionAlerts = MutableLiveData<ApiResult<WidgetBean>>()

    private val geofenceAlerts = MutableLiveData<ApiResult<WidgetBean>>()

    private val maintenanceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by the three-argument getDistanceClassification loader and returned by its
     * no-argument overload of the same name.
     */
    private val distanceClassification = MutableLiveData<ApiResult<DistanceClassificationBean>>()

    /**
     * Written by fetchObjectMode. It is exposed both by the objectModeData2 property and by the
     * getObjectModeData2() function, so the two read the same holder.
     */
    private val objectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val alarmWidget3 = MutableLiveData<ApiResult<WidgetBean>>()

    private val fuelWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by getNightDrivingData and returned by both getNightDrivingWidget and
     * getRouteWidget.
     */
    private val routeWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val harshAlerts = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * fetchPoiOverStayWidget writes here through getFuelWidget(). Do not confuse it with
     * fuelWidget or fuelWidgetResult.
     */
    private val fuelWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Returned by the panicWidget() function. This is not the panicWidget holder that
     * loadSeatBeltWidget fills.
     */
    private val maintenanceWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    private val fuelVsDistanceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by getZoneOverSpeedWidgetData and returned by getAlertWidgetLiveData.
     */
    private val alertWidgetLiveData = MutableLiveData<ApiResult<WidgetBean>>()

    private val alertWidget2 = MutableLiveData<ApiResult<WidgetBean>>()

    private val alertsWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Carries the text outcome of saveUserFeedBack. It is exposed both as the message property and
     * through the message() function.
     */
    private val alertTextLiveData = MutableLiveData<ApiResult<String>>()

    private val acMissUsedData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val activeElockStatusData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val applicationUsageData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val ignitionModes = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val branchObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val companyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Receives dashboard expense results for expense type 1, through the alias violationLogData.
     * getFleetExpenseData returns it.
     */
    private val fleetExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Written by loadApplicationUsageWidget through the alias vehicleModes, and returned by
     * getVehicleModes. getDataFrequencyDataData writes objectModeOverview instead, not this
     * holder.
     */
    private val dataFrequencyObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Returned by objectModeStatus2(). getDevicesVsProjectWidgetData posts into companyObjectMode,
     * not into this holder.
     */
    private val devicesVsProjectObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Exposed by the objectTypeWidget property. fetchObjectTypeWidget writes objectTypeWidgetData,
     * a separate holder.
     */
    private val cameraWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by loadFaultyDevice. Both getObjectModeOverview and getFuelReportData return this
     * same instance.
     */
    private val fuelReportData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val alarmWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by loadElockViolation through getElockViolation().
     */
    private val elockViolation = MutableLiveData<ApiResult<ElockViolationBean>>()

    private val dashboardSoc = MutableLiveData<ApiResult<DashboardSOCBean>>()

    /**
     * Receives dashboard expense results for expense type 0, through the fleetWorkloadMode
     * property.
     */
    private val faultyDevice = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Written by the getViolationLogData loader through getFuelObjectModeLiveData(). The
     * no-argument getViolationLogData() returns it.
     */
    private val vehicleObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val fixExpenseData = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val deviceWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Set by saveUserDashboardDateFilter to Success(true) or to a Failure. Observers read it
     * through statusFlag() or the statusFlag property.
     */
    private val dataLoaded = MutableLiveData<ApiResult<Boolean>>()

    /**
     * Written by loadActiveElockStatusWidget. Both getActiveElockStatusWidget and
     * getActiveElockStatus return it, but getActiveElockStatusLiveData returns a different holder.
     */
    private val activeElockStatus = MutableLiveData<ApiResult<ActiveElockStatusBean>>()

    /**
     * Written by loadElockBatteryStatus and returned by getElockBatteryStatus.
     */
    private val elockBatteryStatus = MutableLiveData<ApiResult<ElockBatteryStatusBean>>()

    private val elockViolation2 = MutableLiveData<ApiResult<ElockViolationBean>>()

    /**
     * Stays "0" until setPrimaryFilter changes it. Every loader except saveUserDashboardDateFilter
     * sends it as company_id.
     */
    private var companyId = "0"

    /**
     * Stays "0" until setSecondaryFilter changes it. It is sent as branch_id by every loader
     * except loadSocWidget and saveUserDashboardDateFilter.
     */
    private var branchId = "0"

    /**
     * This value is not read by the requests shown here; they send selectedVehicleId instead.
     */
    var vehicleId = "0"

    /**
     * Returns tripWidget, which loadAcMissUsedWidget fills. getMoreDriverAlertData writes
     * zoneWidget instead, so its results are not visible here.
     */
    fun getDriverAlertWidget(): MutableLiveData<ApiResult<WidgetBean>> {
        return tripWidget
    }

    /**
     * Requests the drivers-with-more-alerts data for the range and puts the outcome in zoneWidget,
     * which getZoneWidget returns. The flag is passed through unchanged as filter_type.
     */
    fun getMoreDriverAlertData(flag: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // Each pair becomes one request field. The ids are read now, so a filter set after
                // this call has no effect on the request already built. For example, after
                // setTertiaryFilter("7"), vehicle_id is "7".
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to flag,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getDriverWithMoreAlertsWidgetData(body)
                // A successful response that carries no data still counts as a failure. It is
                // wrapped as an IllegalStateException with the server's message, so observers only
                // ever receive Success with non-null data.
                if (response.isSuccess()) {
                    if (response.data != null) {
                        zoneWidget.setValue(ApiResult.Success(response.data))
                    } else {
                        zoneWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    zoneWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                zoneWidget.setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns the holder that loadActiveElockStatusWidget posts into.
     */
    fun getActiveElockStatusWidget(): MutableLiveData<ApiResult<ActiveElockStatusBean>> {
        return activeElockStatus
    }

    /**
     * Requests the vehicles-with-more-alerts data for the range and writes it into overStayWidget,
     * which getOverStayWidget returns. The flag goes out as filter_type.
     */
    fun getMoreVehicleAlertData(flag: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to flag,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getVehicleWithMoreAlertsWidgetData(body)
                if (response.isSuccess()) {
                    if (response.data != null) {
                        overStayWidget.setValue(ApiResult.Success(response.data))
                    } else {
                        overStayWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    overStayWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                overStayWidget.setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns dataFrequencyObjectMode, which loadApplicationUsageWidget fills through its alias
     * vehicleModes.
     */
    fun getVehicleModes(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return dataFrequencyObjectMode
    }

    /**
     * Requests the night-driving violations for the range without a filter type, and stores the
     * outcome in routeWidget.
     */
    fun getNightDrivingData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getNightDrivingViolationWidget(body)
                if (response.isSuccess()) {
                    if (response.data != null) {
                        routeWidget.setValue(ApiResult.Success(response.data))
                    } else {
                        routeWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    routeWidget.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                routeWidget.setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns the same instance as getRouteWidget.
     */
    fun getNightDrivingWidget(): MutableLiveData<ApiResult<WidgetBean>> {
        return routeWidget
    }


    /**
     * This holder and the numbered holders below start empty like every other one here. Observers
     * of them are notified only after some code sets a value.
     */
    private val widgetResult1 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult2 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult3 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult4 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult5 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult6 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult7 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult8 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult9 = MutableLiveData<ApiResult<WidgetBean>>()

    private val widgetResult10 = MutableLiveData<ApiResult<WidgetBean>>()

    private val objectModeResult1 = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val objectModeResult2 = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val objectModeResult3 = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val objectModeResult4 = MutableLiveData<ApiResult<ObjectModeBean>>()

    /** Loads the non-stop driving widget for the given range. */
    fun fetchNonStopDrivingWidget(calFrom: Calendar, calTo: Calendar) {
        // Writes to nonStopDrivingWidget through getNonStopDrivingWidget(), so observers must use
        // that getter to see the result.
        viewModelScope.launch {
            try {
                // The body is built inline and passed straight to the endpoint. The company and
                // branch ids come from getCompanyId and getBranchId, which return the same fields
                // the other loaders read directly.
                val apiResponse = getVtsService().getNonStopDrivingViolationWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to selectedVehicleId
                    )
                )
                val data = apiResponse.data
                // A single check covers both failure cases: a failed status, or a success with
                // null data. Either way the result is a Failure carrying the server message.
                if (apiResponse.isSuccess() && data != null) {
                    getNonStopDrivingWidget().value = ApiResult.Success(data)
                } else {
                    getNonStopDrivingWidget().value =
                        ApiResult.Failure(IllegalStateException(apiResponse.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getNonStopDrivingWidget().value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the current branch filter, "0" until setSecondaryFilter is called.
     */
    fun getBranchId(): String {
        return branchId
    }

    /** Loads the object mode widget; failures are posted as an error state. */
    fun fetchObjectMode() {
        // Sends no date range, only the user and filter ids, and stores the outcome in objectMode.
        viewModelScope.launch {
            try {
                val apiResponse = getVtsService().getObjectModeWidget(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to selectedVehicleId
                    )
                )
                val data = apiResponse.data
                if (apiResponse.isSuccess() && data != null) {
                    // The getObjectModeData2() function is compiled under the JVM name
                    // objectModeData2Of and returns objectMode, the same holder the
                    // objectModeData2 property exposes.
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

    /**
     * Returns the current company filter, "0" until setPrimaryFilter is called.
     */
    fun getCompanyId(): String {
        return companyId
    }

    /** Loads the object-type widget for the given range. */
    fun fetchObjectTypeWidget(calFrom: Calendar, calTo: Calendar) {
        // Stores the result in objectTypeWidgetData through the getObjectTypeWidget() function.
        // Code that reads the objectTypeWidget property gets cameraWidget instead and will not see
        // this result.
        viewModelScope.launch {
            try {
                val apiResponse = getVtsService().getObjectTypeWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to selectedVehicleId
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
     * Returns objectModeStatus2, which loadScheduleReportStatus fills. This is a different holder
     * from the one getObjectModeStatus2() returns.
     */
    fun getObjectModeStatus(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return objectModeStatus2
    }

    /** Loads the over-speed widget for the given range. */
    fun fetchOverSpeedWidget(calFrom: Calendar, calTo: Calendar) {
        // Requests the over-speed data for the range and stores it in applicationUsageWidgetData
        // through the getApplicationUsageWidget() function. The applicationUsageWidget property
        // returns speedWidget instead.
        viewModelScope.launch {
            try {
                val apiResponse = getVtsService().getOverSpeedWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to selectedVehicleId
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
     * Returns fuelReportData, which loadFaultyDevice posts into.
     */
    fun getObjectModeOverview(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return fuelReportData
    }

    /** Loads the POI over-stay count widget for the given range. */
    fun fetchPoiOverStayWidget(calFrom: Calendar, calTo: Calendar) {
        // Requests the address-book over-stay data for the range and stores it in fuelWidget2
        // through getFuelWidget().
        viewModelScope.launch {
            try {
                val apiResponse = getVtsService().getAddressBookOverStayWidgetData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to getCompanyId(),
                        "branch_id" to getBranchId(),
                        "vehicle_id" to selectedVehicleId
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
     * Returns companyObjectMode, which getDevicesVsProjectWidgetData fills through the alias
     * objectModeCategories.
     */
    fun getObjectModeCategories(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return companyObjectMode
    }


    // LiveData for each widget
    private val mileageWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by loadSeatBeltWidget and returned by getPanicWidget. The panicWidget() function
     * returns maintenanceWidget2 instead.
     */
    private val panicWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by loadEmailLog and returned by getObjectModeData.
     */
    private val objectModeData = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Written by loadScheduleReportStatus and returned by getObjectModeStatus.
     */
    private val objectModeStatus2 = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Written by loadSocWidget and returned by both getSocWidget and getObjectModeData3.
     */
    private val socWidget = MutableLiveData<ApiResult<DashboardSOCBean>>()

    // ---------- Load SMS Log ----------
    fun loadSmsLog(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Requests the SMS log data for the range and filter type, and stores the outcome in
        // objectModeSummary.
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId

                )
                val response = vts.getSmsLogWidgetData(request)
                if (response.isSuccess()) {
                    // The let block ends in an assignment, so it returns Unit rather than null.
                    // The run branch therefore runs only when getData() itself is null, not after
                    // a Success has been set.
                    response.getData()?.let {
                        objectModeSummary.value = ApiResult.Success(it)
                    } ?: run {
                        objectModeSummary.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    objectModeSummary.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeSummary.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Declared after loadSmsLog, but it is initialized during construction, before any loader can
     * run. The loader always finds it ready.
     */
    private val objectModeSummary = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Public and mutable. getFleetWorkLoadWidgetData writes it, and getActiveElockStatusLiveData
     * also returns this same instance.
     */
    val inactiveObjectModeLiveData = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Sends only company_id and vehicle_id, with no user, branch or date range. The SOC data
     * therefore depends only on the first and third filters.
     */
    fun loadSocWidget() {
        viewModelScope.launch {
            try {
                val vts = getVtsService()

                val request = buildRequestBody(
                    "company_id" to companyId,
                    "vehicle_id" to selectedVehicleId
                )

                val response = vts.getSocStatus(request)

                if (response.isSuccess()) {
                    response.getData()?.let {
                        socWidget.value = ApiResult.Success(it)
                    } ?: run {
                        socWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    socWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                socWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * No-argument overload returning the holder that the three-argument getDistanceClassification
     * loader fills.
     */
    fun getDistanceClassification(): MutableLiveData<ApiResult<DistanceClassificationBean>> {
        return distanceClassification
    }

    // ---------- Load schedule Report status ----------
    fun loadScheduleReportStatus() {
        // Sends no date range. The schedule-report status outcome goes into objectModeStatus2.
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId

                )
                val response = vts.getScheduleReportStatusWidgetData(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        objectModeStatus2.value = ApiResult.Success(it)
                    } ?: run {
                        objectModeStatus2.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    objectModeStatus2.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeStatus2.value = ApiResult.Failure(e)
            }
        }
    }


    // ---------- Load SOS Widget ----------
    fun loadSosWidget(calFrom: Calendar, calTo: Calendar) {
        // Requests the SOS violations for the range and stores them in mileageWidget, which
        // getMileageWidget returns.
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vts.getSosViolationWidget(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        mileageWidget.value = ApiResult.Success(it)
                    } ?: run {
                        mileageWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    mileageWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mileageWidget.value = ApiResult.Failure(e)
            }
        }
    }


    // ---------- Load Seat Belt Widget ----------
    fun loadSeatBeltWidget(calFrom: Calendar, calTo: Calendar) {
        // Requests the seat-belt violations for the range and stores them in panicWidget. Observe
        // getPanicWidget(), not panicWidget(), to see them.
        viewModelScope.launch {
            try {
                val vts = getVtsService()
                val request = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vts.getSeatBeltViolationWidgetData(request)
                if (response.isSuccess()) {
                    response.getData()?.let {
                        panicWidget.value = ApiResult.Success(it)
                    } ?: run {
                        panicWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                    }
                } else {
                    panicWidget.value = ApiResult.Failure(IllegalStateException(response.getMessage()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                panicWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns the holder that loadElockBatteryStatus posts into.
     */
    fun getElockBatteryStatus(): MutableLiveData<ApiResult<ElockBatteryStatusBean>> {
        return elockBatteryStatus
    }

    /**
     * Returns the holder that loadElockViolation posts into through this same getter.
     */
    fun getElockViolation(): MutableLiveData<ApiResult<ElockViolationBean>> {
        return elockViolation
    }

    /**
     * getWebVsMobileUsersWidgetData stores its results in idleObjectModeLiveData, not in this
     * holder.
     */
    private val webVsMobileWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Loads the stay-away-zone widget data for the given date range.
     */
    fun getStayAwayZoneWidgetData(calFrom: Calendar, calTo: Calendar) {
        // Sends the range with the shared filter ids and stores the outcome in alertWidget through
        // getAlertWidget().
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to selectedVehicleId
                )

                val response = vtsService.getStayAwayZoneWidget(params)
                // Success requires both a successful status and non-null data. In every other case
                // the server message becomes an IllegalStateException.
                if (response.isSuccess() && response.data != null) {
                    getAlertWidget().setValue(ApiResult.Success(response.data))
                } else {
                    getAlertWidget().setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getAlertWidget().setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Loads the stay-in-zone widget data for the given date range.
     */
    fun getStayInZoneWidgetData(calFrom: Calendar, calTo: Calendar) {
        // Stores the outcome through getRenewalReminderWidget(). That function returns the
        // renewalReminderWidget property, whose getter is distanceWidget.
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to selectedVehicleId
                )

                val response = vtsService.getStayInZoneWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    // A plain property getter would compile to getRenewalReminderWidget() and
                    // clash with this function. The function's JVM name is therefore changed with
                    // @JvmName, and Kotlin callers here resolve to the function.
                    getRenewalReminderWidget().setValue(ApiResult.Success(response.data))
                } else {
                    getRenewalReminderWidget().setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getRenewalReminderWidget().setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Loads the temperature widget data for the given date range.
     */
    fun getTemperatureWidgetData(calFrom: Calendar, calTo: Calendar) {
        // Stores the outcome through the getFleetStatusWidget() function, which returns
        // temperatureWidget. The fleetStatusWidget property returns geofenceWidget and will not
        // show this result.
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to selectedVehicleId
                )

                val response = vtsService.getTemperatureWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    getFleetStatusWidget().setValue(ApiResult.Success(response.data))
                } else {
                    getFleetStatusWidget().setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getFleetStatusWidget().setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Same instance as getObjectModeOverview, which loadFaultyDevice fills.
     */
    fun getFuelReportData() = fuelReportData

    /**
     * Returns the holder that getZoneOverStayViolationWidgetData fills.
     */
    fun getDistanceWidgetData() = distanceWidgetData

    /**
     * No-argument overload that returns vehicleObjectMode, the holder the four-argument loader of
     * the same name writes through getFuelObjectModeLiveData().
     */
    fun getViolationLogData() = vehicleObjectMode

    fun getMaintenanceWidget() = maintenanceWidget

    /**
     * Loads the violation log data for the given filter type and date range.
     */
    fun getViolationLogData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Sends the filter type and range, and stores the violation log outcome in
        // vehicleObjectMode.
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to selectedVehicleId
                )

                val response = vtsService.getViolationLogWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    getFuelObjectModeLiveData().setValue(ApiResult.Success(response.data))
                } else {
                    getFuelObjectModeLiveData().setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getFuelObjectModeLiveData().setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Loads the web versus mobile users widget data for the given date range.
     */
    fun getWebVsMobileUsersWidgetData(calFrom: Calendar, calTo: Calendar) {
        // Requests the web versus mobile usage for the range and stores it in
        // idleObjectModeLiveData through getIdleObjectModeLiveData().
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to getCompanyId(),
                    "branch_id" to getBranchId(),
                    "vehicle_id" to selectedVehicleId
                )

                val response = vtsService.getWebVsMobileUsersWidgetData(params)
                if (response.isSuccess() && response.data != null) {
                    getIdleObjectModeLiveData().setValue(ApiResult.Success(response.data))
                } else {
                    getIdleObjectModeLiveData().setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getIdleObjectModeLiveData().setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * These holders are public MutableLiveData, so callers can set values into them directly as
     * well as observe them.
     */
    val fleetUsage = MutableLiveData<ApiResult<DashboardFleetUsageBean>>()

    val firstWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val secondWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val distanceWidgetData = MutableLiveData<ApiResult<WidgetBean>>()

    val thirdWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val fourthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val fifthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val sixthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val seventhWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val eighthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val ninthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val tenthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val eleventhWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val twelfthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val firstObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    val secondObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    val thirteenthWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val thirdObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    val fourthObjectMode = MutableLiveData<ApiResult<ObjectModeBean>>()

    val dateFilterWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Holds the vehicle filter. setTertiaryFilter replaces it, and selectedVehicleId reads it when
     * each request body is built. For example, after setTertiaryFilter("12"), each later loader
     * sends vehicle_id "12".
     */
    var selectedFilter: String = "0"

    /**
     * Requests the zone over-stay violations for the range and stores the outcome in
     * distanceWidgetData, which getDistanceWidgetData returns.
     */
    fun getZoneOverStayViolationWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val result = vtsService.getZoneOverStayViolationWidgetData(body)
                if (result.isSuccess) {
                    result.data?.let {
                        distanceWidgetData.value = ApiResult.Success(it)
                    } ?: run {
                        distanceWidgetData.value = ApiResult.Failure(IllegalStateException(result.message))
                    }
                } else {
                    distanceWidgetData.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                distanceWidgetData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends the rating, screen, comment, feedback target and feature fields with the selected
     * project id and the shared ids. The outcome goes into alertTextLiveData through the message
     * property.
     */
    fun saveUserFeedBack(rating: Int, screenId: Int, comment: String, feedBackFor: String, features: String) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "project_id" to preferences.getSelectedProjectId(),
                    "rating" to rating,
                    "screen_id" to screenId,
                    "comment" to comment,
                    "feedback_for" to feedBackFor,
                    "features" to features,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val result = vtsService.saveUserFeedBack(body)
                if (result.isSuccess) {
                    // A null server message becomes an empty string, so a Success here always
                    // carries a non-null String.
                    message.value = ApiResult.Success(result.message ?: "")
                } else {
                    message.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                message.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Requests the zone over-speed violations for the range and stores the outcome in
     * alertWidgetLiveData.
     */
    fun getZoneOverSpeedWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )

                val result = vtsService.getZoneOverSpeedWidgetData(body)
                if (result.isSuccess) {
                    result.data?.let {
                        alertWidgetLiveData.value = ApiResult.Success(it)
                    } ?: run {
                        alertWidgetLiveData.value = ApiResult.Failure(IllegalStateException(result.message))
                    }
                } else {
                    alertWidgetLiveData.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                alertWidgetLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends only the widget id, the two times as raw Long values and isLive as date_filter_type,
     * with no user or filter ids. The result's payload is not read; success is reported as
     * Success(true) in dataLoaded.
     */
    fun saveUserDashboardDateFilter(dashboardWidgetId: Int, startTime: Long, endTime: Long, isLive: Int) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "widget_id" to dashboardWidgetId,
                    "start_date_time" to startTime,
                    "end_date_time" to endTime,
                    "date_filter_type" to isLive
                )
                val result = vtsService.saveUserDashboardDateFilter(body)
                if (result.isSuccess) {
                    dataLoaded.value = ApiResult.Success(true)
                } else {
                    dataLoaded.value = ApiResult.Failure(IllegalStateException(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A thrown exception is posted to dataLoaded, like a success or an unsuccessful
                // result, so its observers see every outcome.
                dataLoaded.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Requests the AC-misuse data for the range and posts the outcome into tripWidget through the
     * alias driverAlertWidget. getDriverAlertWidget returns that holder.
     */
    fun loadAcMissUsedWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getAcMisUsedWidgetData(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // postValue hands the value to the main thread to deliver later, unlike
                        // the setValue used by most other loaders. If two posts arrive before that
                        // happens, observers see only the last one.
                        driverAlertWidget.postValue(ApiResult.Success(data))
                    } else {
                        driverAlertWidget.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    driverAlertWidget.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                driverAlertWidget.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Property view of objectMode. Its JVM getter name is why the getObjectModeData2() function
     * needs a different JVM name.
     */
    val objectModeData2: MutableLiveData<ApiResult<ObjectModeBean>>
        get() = objectMode

    /**
     * Sends no date range. The active e-lock status outcome is posted into activeElockStatus.
     */
    fun loadActiveElockStatusWidget() {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getElockActiveStatus(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        activeElockStatus.postValue(ApiResult.Success(data))
                    } else {
                        activeElockStatus.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    activeElockStatus.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activeElockStatus.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns cameraWidget. The getObjectTypeWidget() function returns objectTypeWidgetData, and
     * fetchObjectTypeWidget fills only that holder.
     */
    val objectTypeWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = cameraWidget

    /**
     * Requests the application usage data for the range and posts it into dataFrequencyObjectMode
     * through the alias vehicleModes. getVehicleModes returns that holder.
     */
    fun loadApplicationUsageWidget(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getApplicationUsageWidgetData(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        vehicleModes.postValue(ApiResult.Success(data))
                    } else {
                        vehicleModes.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    vehicleModes.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                vehicleModes.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns speedWidget, the holder getJobWidgetData fills. This is not the
     * applicationUsageWidgetData holder behind the getApplicationUsageWidget() function.
     */
    val applicationUsageWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = speedWidget

    /**
     * One endpoint serves three expense widgets. expenseType chooses both the widget_type sent and
     * the holder that receives the answer, while filterType is sent unchanged.
     */
    fun loadDashboardExpenseWidget(
        filterType: Int,
        calFrom: Calendar,
        calTo: Calendar,
        expenseType: Int
    ) {
        viewModelScope.launch {
            // The expense type picks both the requested widget and the live data that receives it
            var observer: MutableLiveData<ApiResult<ObjectModeBean>> = MutableLiveData()
            // The when block below sets this value. An expenseType outside 0 to 2 leaves it empty
            // and leaves observer as the fresh holder created above, which no getter exposes, so
            // no screen sees that result.
            var widgetType = ""
            // Worked example: expenseType 1 sends "fix_expense" and posts into fleetExpenseData,
            // which getFleetExpenseData returns. Type 0 posts into faultyDevice through
            // fleetWorkloadMode, and type 2 posts into objectModeStatus, which
            // getCostDistributionData returns.
            when (expenseType) {
                0 -> {
                    widgetType = "variable_expense"
                    observer = fleetWorkloadMode
                }

                1 -> {
                    widgetType = "fix_expense"
                    observer = violationLogData
                }

                2 -> {
                    widgetType = "fleet_expense"
                    observer = objectModeStatus
                }
            }
            try {
                // Unlike the other loaders, this body sends the range as epoch milliseconds under
                // from_date and to_date. For example, a calFrom whose timeInMillis is 1000 sends
                // from_date 1000.
                val requestBody = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date" to calFrom.timeInMillis,
                    "to_date" to calTo.timeInMillis,
                    "filter_type" to filterType,
                    "widget_type" to widgetType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.dashboardExpense(requestBody)
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // Posts into whichever holder the when block chose. Two calls with
                        // different expense types therefore fill different holders and do not
                        // overwrite each other.
                        observer.postValue(ApiResult.Success(data))
                    } else {
                        observer.postValue(
                            ApiResult.Failure(IllegalStateException(response.message))
                        )
                    }
                } else {
                    observer.postValue(
                        ApiResult.Failure(IllegalStateException(response.message))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                observer.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns fuelWidget2, which fetchPoiOverStayWidget fills. getFleetFuelWidget returns
     * fuelWidgetResult, a separate holder.
     */
    fun getFuelWidget(): MutableLiveData<ApiResult<WidgetBean>> {
        return fuelWidget2
    }

    /**
     * The getFleetStatusWidget() function returns this holder, and getTemperatureWidgetData fills
     * it.
     */
    private val temperatureWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val idleWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by loadFleetMaintenanceReminder and returned by getOverSpeedWidget.
     */
    private val overSpeedWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val harshEventWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by fetchNonStopDrivingWidget and returned by getNonStopDrivingWidget.
     */
    private val nonStopDrivingWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val drivingDurationWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Receives dashboard expense results for expense type 2. getCostDistributionData returns it.
     */
    private val objectModeStatus = MutableLiveData<ApiResult<ObjectModeBean>>()

    private val riskScoreWidget = MutableLiveData<ApiResult<WidgetBean>>()

    private val objectModeUsage = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Loads the "Data Frequency" widget for the given filter type and date range.
     */
    fun getDataFrequencyDataData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Requests the data frequency widget for the range and filter type, and stores the outcome
        // in objectModeOverview. getObjectModeStatus2() returns that holder.
        viewModelScope.launch {
            try {
                // Inside launch, the receiver is the coroutine scope. this@DashboardViewModel
                // names the view model's own companyId and branchId, the same fields the other
                // loaders read unqualified.
                val makeServiceCall = vtsService.getDataFrequencyWidgetData(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to this@DashboardViewModel.companyId,
                        "branch_id" to this@DashboardViewModel.branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )
                if (makeServiceCall.isSuccess()) {
                    makeServiceCall.data?.let {
                        // The let branch runs only when data was non-null. The !! re-reads that
                        // property to build the Success.
                        objectModeOverview.setValue(ApiResult.Success(makeServiceCall.data!!))
                    } ?: run {
                        objectModeOverview.setValue(ApiResult.Failure(IllegalStateException(makeServiceCall.message)))
                    }
                } else {
                    objectModeOverview.setValue(ApiResult.Failure(IllegalStateException(makeServiceCall.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeOverview.setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns the holder that getFleetRenewalReminderWidgetData fills.
     */
    fun getSummaryWidget(): MutableLiveData<ApiResult<WidgetBean>> = summaryWidget

    // ── Devices vs Project ────────────────────────────────────────────────────

    /**
     * Loads the "Devices vs Project" widget for the given date range.
     */
    fun getDevicesVsProjectWidgetData(calFrom: Calendar, calTo: Calendar) {
        // Requests the devices versus project data for the range and stores it in
        // companyObjectMode through the alias objectModeCategories.
        viewModelScope.launch {
            try {
                val response = vtsService.getDevicesVsProjectWidgetData(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        // Success is set at once with setValue, while the failure branches below
                        // use postValue. Failures therefore reach observers a little later, on a
                        // later main-thread pass.
                        objectModeCategories.setValue(ApiResult.Success(data))
                    } else {
                        objectModeCategories.postValue(
                            ApiResult.Failure(
                                IllegalStateException(
                                    response.message
                                )
                            )
                        )
                    }
                } else {
                    objectModeCategories.postValue(
                        ApiResult.Failure(
                            IllegalStateException(
                                response.message
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeCategories.setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns the holder that loadSmsLog fills.
     */
    fun getObjectModeSummary(): MutableLiveData<ApiResult<ObjectModeBean>> = objectModeSummary

    /**
     * Loads the distance classification widget for the given filter type and date range.
     */
    fun getDistanceClassification(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Overloads the no-argument getter. It sends the filter type and range, then sets a
        // Success or posts a Failure into distanceClassification.
        viewModelScope.launch {
            try {
                val response = vtsService.getDistanceClassification(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to this@DashboardViewModel.companyId,
                        "branch_id" to this@DashboardViewModel.branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        getDistanceClassification().setValue(ApiResult.Success(data))
                    } else {
                        getDistanceClassification().postValue(
                            ApiResult.Failure(
                                IllegalStateException(
                                    response.message
                                )
                            )
                        )
                    }
                } else {
                    getDistanceClassification().postValue(
                        ApiResult.Failure(
                            IllegalStateException(
                                response.message
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getDistanceClassification().setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * This getter exposes socWidget directly as MutableLiveData, so callers can post values to
     * it as well as observe it.
     */
    fun getSocWidget(): MutableLiveData<ApiResult<DashboardSOCBean>> = socWidget

    /**
     * Loads the driver behavior widget for the given filter type and date range.
     */
    fun getDriverBehaviorWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Requests the driver behaviour data for the range and filter type, and stores the outcome
        // in widgetData, which getWidgetData returns.
        viewModelScope.launch {
            try {
                val response = vtsService.getDriverBehaviorWidgetData(
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to this@DashboardViewModel.companyId,
                        "branch_id" to this@DashboardViewModel.branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                )

                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        widgetData.setValue(ApiResult.Success(data))
                    } else {
                        widgetData.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                    }
                } else {
                    widgetData.setValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                widgetData.setValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns the holder that fetchNonStopDrivingWidget fills.
     */
    fun getNonStopDrivingWidget(): MutableLiveData<ApiResult<WidgetBean>> = nonStopDrivingWidget

    val degineWidget = MutableLiveData<ApiResult<WidgetBean>>()

    val branchStatus = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Sends no date range. The e-lock battery status outcome is posted into elockBatteryStatus.
     */
    fun loadElockBatteryStatus() {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getElockBatteryStatus(body)
                val data = resp.data
                // Success requires both a successful status and non-null data. Everything else
                // becomes a Failure carrying the server message.
                if (resp.isSuccess && data != null) {
                    elockBatteryStatus.postValue(ApiResult.Success(data))
                } else {
                    elockBatteryStatus.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                elockBatteryStatus.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns dataLoaded, the same instance as the statusFlag property, which reports
     * saveUserDashboardDateFilter outcomes.
     */
    fun statusFlag(): MutableLiveData<ApiResult<Boolean>> {
        return dataLoaded
    }

    /**
     * Sends the filter type and range, and posts the e-lock violation outcome into elockViolation
     * through getElockViolation().
     */
    fun loadElockViolation(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getElockViolation(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    getElockViolation().postValue(ApiResult.Success(data))
                } else {
                    getElockViolation().postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getElockViolation().postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns alertTextLiveData, the same instance as the message property, which saveUserFeedBack
     * writes.
     */
    fun message(): MutableLiveData<ApiResult<String>> {
        return alertTextLiveData
    }

    /**
     * Requests the email log for the range and filter type, and posts the outcome into
     * objectModeData.
     */
    fun loadEmailLog(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getEmailLogWidgetData(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    objectModeData.postValue(ApiResult.Success(data))
                } else {
                    objectModeData.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectModeData.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns devicesVsProjectObjectMode. Despite the name, this is not the private
     * objectModeStatus2 holder and not the objectModeOverview holder returned by
     * getObjectModeStatus2().
     */
    fun objectModeStatus2(): MutableLiveData<ApiResult<ObjectModeBean>> {
        return devicesVsProjectObjectMode
    }

    /**
     * Requests the faulty devices for the range and posts them into fuelReportData. Both
     * getObjectModeOverview and getFuelReportData return that holder.
     */
    fun loadFaultyDevice(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFaultyDeviceWidgetData(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    fuelReportData.postValue(ApiResult.Success(data))
                } else {
                    fuelReportData.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fuelReportData.postValue(ApiResult.Failure(e))
            }
        }
    }

    /**
     * Returns maintenanceWidget2. Seat-belt results from loadSeatBeltWidget go to the panicWidget
     * holder, which getPanicWidget returns.
     */
    fun panicWidget(): MutableLiveData<ApiResult<WidgetBean>> {
        return maintenanceWidget2
    }

    /**
     * Sends no date range. The maintenance reminder outcome is posted into overSpeedWidget, which
     * getOverSpeedWidget returns.
     */
    fun loadFleetMaintenanceReminder() {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFleetMaintenanceReminderWidget(body)
                val data = resp.data
                if (resp.isSuccess && data != null) {
                    overSpeedWidget.postValue(ApiResult.Success(data))
                } else {
                    overSpeedWidget.postValue(ApiResult.Failure(IllegalStateException(resp.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                overSpeedWidget.postValue(ApiResult.Failure(e))
            }
        }
    }

    // endregion

    fun alertWidgetData(): MutableLiveData<ApiResult<WidgetBean>> {
        // Returns alertWidget, the same instance as getAlertWidget(), which
        // getStayAwayZoneWidgetData fills.
        return alertWidget
    }

    /**
     * Computed on every read, so each request body picks up the latest value set by
     * setTertiaryFilter rather than a copy taken at construction.
     */
    val selectedVehicleId: String get() = selectedFilter

    /* ===================== LOADERS ===================== */

    /** Loads the fleet renewal reminder widget into [summaryWidget]. */
    fun getFleetRenewalReminderWidgetData() {
        // Sends no date range. The outcome is set into summaryWidget.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFleetRenewalReminderWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    summaryWidget.value = ApiResult.Success(resp.data)
                } else {
                    summaryWidget.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                summaryWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns distanceWidget. The getRenewalReminderWidget() function returns this property, which
     * is why that function needs its own JVM name.
     */
    val renewalReminderWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = distanceWidget


    /** Loads the fleet status widget into [dashboardStatus]. */
    fun getFleetStatusWidgetData() {
        // Sends no date range. The fleet status outcome is set into dashboardStatus, which
        // getDashboardStatus returns.
        viewModelScope.launch {
            // This log call runs before the try block, so an exception thrown by it is not turned
            // into a Failure in dashboardStatus.
            ApiLogUtility.addLogData("getFleetStatusWidgetData")

            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFleetStatusWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    dashboardStatus.value = ApiResult.Success(resp.data)
                } else {
                    dashboardStatus.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dashboardStatus.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns geofenceWidget. getTemperatureWidgetData writes through the getFleetStatusWidget()
     * function into temperatureWidget instead.
     */
    val fleetStatusWidget: MutableLiveData<ApiResult<WidgetBean>>
        get() = geofenceWidget

    /** Loads the fleet usages widget for the given date range into [dashboardFleetUsage]. */
    fun getFleetUsagesWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Sends the filter type and range, and stores the fleet usage outcome in
        // dashboardFleetUsage.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFleetUsagesWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    dashboardFleetUsage.value = ApiResult.Success(resp.data)
                } else {
                    dashboardFleetUsage.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dashboardFleetUsage.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns faultyDevice. Dashboard expense type 0 posts there, and getFleetWorkloadMode()
     * returns this property.
     */
    val fleetWorkloadMode: MutableLiveData<ApiResult<ObjectModeBean>>
        get() = faultyDevice

    /** Loads the fleet workload widget for the given date range into [inactiveObjectModeLiveData]. */
    fun getFleetWorkLoadWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Sends the filter type and range, and stores the workload outcome in the public
        // inactiveObjectModeLiveData holder.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFleetWorkLoadWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    inactiveObjectModeLiveData.value = ApiResult.Success(resp.data)
                } else {
                    inactiveObjectModeLiveData.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                inactiveObjectModeLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /** Loads the fuel versus distance widget for the given date range into [dateFilterWidget]. */
    fun getFuelVsDistanceWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        // Sends the filter type and range, and stores the fuel versus distance outcome in the
        // public dateFilterWidget holder. getFuelVsDistanceData returns it.
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.userId,
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val resp = vtsService.getFuelVsDistanceWidgetData(body)
                if (resp.isSuccess() && resp.data != null) {
                    dateFilterWidget.value = ApiResult.Success(resp.data)
                } else {
                    dateFilterWidget.value = ApiResult.Failure(IllegalStateException(resp.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dateFilterWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Written by getIdleWidgetData and returned by getWidgetData2.
     */
    private val idleWidgetData = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by getInactiveDeviceData and returned by getInactiveDevicesData.
     */
    private val inactiveDeviceData = MutableLiveData<ApiResult<ObjectModeBean>>()

    /**
     * Written by getModelWiseDeviceWidgetData and returned by getElockViolationWidgetLiveData.
     */
    private val placeWidget = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Written by getFuelWidgetData and returned by getFleetFuelWidget.
     */
    private val fuelWidgetResult = MutableLiveData<ApiResult<WidgetBean>>()

    /**
     * Returns applicationUsageData. loadApplicationUsageWidget writes dataFrequencyObjectMode, not
     * this holder.
     */
    fun getApplicationUsageData() : MutableLiveData<ApiResult<ObjectModeBean>> = applicationUsageData

    /**
     * Sends the filter type and range, and stores the fuel outcome in fuelWidgetResult.
     */
    fun getFuelWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                    "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                    "filter_type" to filterType,
                    "company_id" to companyId,
                    "branch_id" to branchId,
                    "vehicle_id" to selectedVehicleId
                )
                val response = vtsService.getFuelWidgetData(params)
                val data = response.data
                if (response.isSuccess() && data != null) {
                    fuelWidgetResult.value = ApiResult.Success(data)
                } else {
                    fuelWidgetResult.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fuelWidgetResult.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Same instance as getObjectModeCategories, which getDevicesVsProjectWidgetData fills.
     */
    fun getCompanyObjectMode() : MutableLiveData<ApiResult<ObjectModeBean>> = companyObjectMode

    /**
     * Sends the filter type and range, and stores the idle outcome in idleWidgetData.
     */
    fun getIdleWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getIdleWidgetData(params)
                // A plain let runs even when data is null. The if inside decides between Success
                // and Failure, so a null payload on a successful status still ends as a Failure.
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        idleWidgetData.value = ApiResult.Success(it)
                    } else {
                        idleWidgetData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                idleWidgetData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns fleetExpenseData, which dashboard expense type 1 fills.
     */
    fun getFleetExpenseData() : MutableLiveData<ApiResult<ObjectModeBean>> = fleetExpenseData

    /**
     * Sends the range without a filter type, and stores the inactive device outcome in
     * inactiveDeviceData.
     */
    fun getInactiveDeviceData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getInactiveDeviceWidgetData(params)
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        inactiveDeviceData.value = ApiResult.Success(it)
                    } else {
                        inactiveDeviceData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                inactiveDeviceData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Returns alertsWidget. None of the loaders in this class set a value into it.
     */
    fun getAlertsWidget() : MutableLiveData<ApiResult<WidgetBean>> = alertsWidget

    /**
     * Sends the filter type and range, and stores the job outcome in speedWidget. That holder is
     * also read through getSpeedWidget and the applicationUsageWidget property.
     */
    fun getJobWidgetData(filterType: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "filter_type" to filterType,
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getJobWidgetData(params)
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        speedWidget.value = ApiResult.Success(it)
                    } else {
                        speedWidget.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                speedWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends the range without a filter type, and stores the model-wise device outcome in
     * placeWidget.
     */
    fun getModelWiseDeviceWidgetData(calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                val params =
                    buildRequestBody(
                        "user_id" to preferences.getUserId(),
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo),
                        "company_id" to companyId,
                        "branch_id" to branchId,
                        "vehicle_id" to selectedVehicleId
                    )
                val response = vtsService.getModelWiseDeviceWidgetData(params)
                response.data.let {
                    if (response.isSuccess() && it != null) {
                        placeWidget.value = ApiResult.Success(it)
                    } else {
                        placeWidget.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                placeWidget.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Written by getMoreDriverAlertData.
     */
    private val zoneWidget = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * Written by getMoreVehicleAlertData.
     */
    private val overStayWidget = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * Written by getDriverBehaviorWidgetData.
     */
    private val widgetData = MutableLiveData<ApiResult<WidgetBean>>()
    /**
     * Written by fetchOverSpeedWidget through getApplicationUsageWidget().
     */
    private val applicationUsageWidgetData = MutableLiveData<ApiResult<WidgetBean>>()
    /**
     * Written by getDataFrequencyDataData and returned by getObjectModeStatus2().
     */
    private val objectModeOverview = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * Written by fetchObjectTypeWidget through getObjectTypeWidget().
     */
    private val objectTypeWidgetData = MutableLiveData<ApiResult<ObjectModeBean>>()
    /**
     * Written by getWebVsMobileUsersWidgetData.
     */
    private val idleObjectModeLiveData = MutableLiveData<ApiResult<ObjectModeBean>>()
    // Names the loaders write under for holders that the screen reads through the getters.
    private val driverAlertWidget = tripWidget
    /**
     * Each alias here is initialized in declaration order from a holder declared earlier, so it
     * refers to that same non-null instance. A write through the alias is what the original
     * holder's getter shows.
     */
    private val objectModeCategories = companyObjectMode
    private val vehicleModes = dataFrequencyObjectMode
    private val violationLogData = fleetExpenseData
    val message get() = alertTextLiveData
    /**
     * Property twin of statusFlag(), returning the dataLoaded instance.
     */
    val statusFlag get() = dataLoaded

    /**
     * Each getter returns the holder object itself, not a copy. Observing and setting through a
     * getter act on the same instance that the loaders write.
     */
    fun getDashboardStatus() = dashboardStatus
    fun getDashboardFleetUsage() = dashboardFleetUsage
    fun getWidgetData2() = idleWidgetData
    fun getSpeedWidget() = speedWidget
    fun getFleetFuelWidget() = fuelWidgetResult
    /**
     * Returns inactiveObjectModeLiveData, which getFleetWorkLoadWidgetData fills. It does not
     * return activeElockStatus.
     */
    fun getActiveElockStatusLiveData() = inactiveObjectModeLiveData
    fun getObjectModeData3() = socWidget
    fun getFuelVsDistanceData() = dateFilterWidget
    fun getWidgetData() = widgetData
    fun getOverStayWidget() = overStayWidget
    fun getZoneWidget() = zoneWidget
    /**
     * A property named objectModeData2 already compiles to a JVM getter called getObjectModeData2.
     * This function is renamed on the JVM to avoid the clash, but Kotlin callers still call it as
     * getObjectModeData2().
     */
    @JvmName("objectModeData2Of") fun getObjectModeData2() = objectMode
    fun getElockViolationWidgetLiveData() = placeWidget
    fun getIdleObjectModeLiveData() = idleObjectModeLiveData
    /**
     * Renamed on the JVM because the objectTypeWidget property owns the JVM name
     * getObjectTypeWidget. The two return different holders.
     */
    @JvmName("objectTypeWidgetData") fun getObjectTypeWidget() = objectTypeWidgetData
    fun getInactiveDevicesData() = inactiveDeviceData
    fun getObjectModeStatus2() = objectModeOverview
    fun getObjectModeData() = objectModeData
    fun getFuelObjectModeLiveData() = vehicleObjectMode
    /**
     * Renamed on the JVM because the fleetWorkloadMode property owns the getter name. The function
     * returns the property, which is faultyDevice.
     */
    @JvmName("fleetWorkloadModeData") fun getFleetWorkloadMode() = fleetWorkloadMode
    fun getCostDistributionData() = objectModeStatus
    fun getOverSpeedWidget() = overSpeedWidget
    /**
     * Renamed on the JVM because the fleetStatusWidget property owns getFleetStatusWidget. The
     * function returns temperatureWidget, while the property returns geofenceWidget.
     */
    @JvmName("fleetStatusWidgetOf") fun getFleetStatusWidget() = temperatureWidget
    /**
     * Renamed on the JVM because the applicationUsageWidget property owns the getter name. The
     * function returns applicationUsageWidgetData, while the property returns speedWidget.
     */
    @JvmName("applicationUsageWidgetData") fun getApplicationUsageWidget() = applicationUsageWidgetData
    fun getAlertWidgetLiveData() = alertWidgetLiveData
    fun getPanicWidget() = panicWidget
    fun getMileageWidget() = mileageWidget
    /**
     * Renamed on the JVM because the renewalReminderWidget property owns the getter name. The
     * function returns that property, which resolves to distanceWidget.
     */
    @JvmName("renewalReminderWidgetData") fun getRenewalReminderWidget() = renewalReminderWidget
    fun getAlertWidget() = alertWidget
    fun getRouteWidget() = routeWidget
    fun getActiveElockStatus() = activeElockStatus

    /** The dashboard filter: company, branch and vehicle ids sent with every widget request. */
    fun setPrimaryFilter(companyIds: String) {
        // Only later request bodies pick up the new company id. Requests already built keep the
        // old value, and no loader is re-run automatically.
        companyId = companyIds
    }

    /**
     * Sets the branch id sent as branch_id by the loaders that include it. As with the company
     * filter, nothing reloads on its own.
     */
    fun setSecondaryFilter(branchIds: String) {
        branchId = branchIds
    }

    /**
     * Stores the vehicle id in selectedFilter, which selectedVehicleId reads. The public vehicleId
     * field is left as it was.
     */
    fun setTertiaryFilter(vehicleIds: String) {
        selectedFilter = vehicleIds
    }
}
