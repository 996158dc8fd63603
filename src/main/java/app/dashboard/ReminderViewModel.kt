/*
 * Backs the reminder screens by turning each user action or screen load into one network call and
 * publishing the outcome as LiveData. Every public action launches a coroutine in viewModelScope,
 * builds a request from plain key/value pairs with buildRequestBody, calls vtsService, and posts
 * ApiResult.Success or ApiResult.Failure into the matching holder. The holders for admins,
 * resellers, companies, reminder types, add results and delete results are set to null right after
 * the result is posted. An observer active at that moment sees the result and then null, while one
 * that starts observing later sees only null. Calls are not serialised or cancelled against each
 * other, so two overlapping calls for the same holder post in whatever order their responses
 * arrive.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import app.network.ApiResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AdminItem
import welratec.trakzee.models.CompanyDataItem
import welratec.trakzee.models.FilterItems
import welratec.trakzee.models.ReminderOverviewItem
import welratec.trakzee.models.ReminderStatusAckItem
import welratec.trakzee.models.ReminderStatusReportItem
import welratec.trakzee.models.ReminderTypeItem
import welratec.trakzee.models.ResellerItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.VehicleData
import java.util.Calendar

class ReminderViewModel : ReportViewModel() {
    private val _loadingState = MutableLiveData<Boolean>()
    private val _reminderOverview = MutableLiveData<ReminderOverviewItem>()
    private val _adminData = MutableLiveData<ApiResult<ArrayList<AdminItem>>?>()
    private val _resellerData =
        MutableLiveData<ApiResult<ArrayList<ResellerItem>>?>()
    private val _companyData =
        MutableLiveData<ApiResult<ArrayList<CompanyDataItem>>?>()
    private val _reminderTypes = MutableLiveData<ApiResult<ArrayList<ReminderTypeItem>>?>()
    private val _reminderResult = MutableLiveData<ApiResult<ApiResponse<JsonObject>>?>()
    private val _acknowledgeResult = MutableLiveData<ApiResult<Any>>()
    private val _miniReminders = MutableLiveData<ApiResult<ArrayList<ReminderOverviewItem>>>()
    private val _deleteResult =
        MutableLiveData<ApiResult<ApiResponse<JsonObject>>?>()
    private val _spinnerItems =
        MutableLiveData<ApiResult<ArrayList<SpinnerItem>>>()
    private val _reminderStatusReports =
        MutableLiveData<ApiResult<ArrayList<ReminderStatusReportItem>>>()
    /**
     * Has no private counterpart; fetchReminderData is the only method here that writes to it.
     */
    val reminderStatusAck =
        MutableLiveData<ApiResult<ReminderStatusAckItem>>()

    /**
     * These public properties are the very same objects as the private fields above and are typed
     * as MutableLiveData, so any caller holding this view model can also set values on them.
     */
    val loadingState: MutableLiveData<Boolean> = _loadingState
    val reminderOverview: MutableLiveData<ReminderOverviewItem> = _reminderOverview
    val adminData: MutableLiveData<ApiResult<ArrayList<AdminItem>>?> = _adminData
    val resellerData: MutableLiveData<ApiResult<ArrayList<ResellerItem>>?> =
        _resellerData
    val companyData: MutableLiveData<ApiResult<ArrayList<CompanyDataItem>>?> =
        _companyData
    val reminderTypes: MutableLiveData<ApiResult<ArrayList<ReminderTypeItem>>?> =
        _reminderTypes
    val reminderResult: MutableLiveData<ApiResult<ApiResponse<JsonObject>>?> =
        _reminderResult
    val acknowledgeResult: MutableLiveData<ApiResult<Any>> = _acknowledgeResult
    val miniReminders: MutableLiveData<ApiResult<ArrayList<ReminderOverviewItem>>> =
        _miniReminders
    val deleteResult: MutableLiveData<ApiResult<ApiResponse<JsonObject>>?> =
        _deleteResult
    val spinnerItems: MutableLiveData<ApiResult<ArrayList<SpinnerItem>>> =
        _spinnerItems
    val reminderStatusReports: MutableLiveData<ApiResult<ArrayList<ReminderStatusReportItem>>> =
        _reminderStatusReports

    var vehicleData: VehicleData = VehicleData()
    var filterItems: ArrayList<FilterItems> = arrayListOf()
    val vehicleList = MutableLiveData<ArrayList<VehicleData>>()

    /**
     * Sends a request body with no extra fields and publishes the returned list for a spinner.
     * Unlike the admin, reseller and company holders, this one is not reset to null afterwards, so
     * a late observer still receives the last list or failure.
     */
    fun fetchConsiderationTypes() {
        viewModelScope.launch {
            try {
                val response = vtsService.getReminderConsiderationType(buildRequestBody())

                // A successful response whose data is null is still reported as a failure,
                // carrying the server message, so observers never receive Success wrapping null.
                if (response.isSuccess) {
                    response.data?.let { list ->
                        _spinnerItems.value = ApiResult.Success(list)
                    } ?: run {
                        _spinnerItems.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _spinnerItems.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                // Any exception thrown by the call or by building the body ends here, is printed,
                // and is posted as the failure itself rather than wrapped.
                e.printStackTrace()
                _spinnerItems.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Copies the report row's reminder, vehicle, flag and last-acknowledge fields into the request
     * and adds ackDate exactly as given, so the caller must supply it already in the form the
     * server expects. No formatting happens here, unlike acknowledgeReminder.
     */
    fun fetchReminderData(reminderStatusReportItem: ReminderStatusReportItem, ackDate: String) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "reminder_id" to reminderStatusReportItem.reminderId,
                    "vehicle_id" to reminderStatusReportItem.vehicleId,
                    "consider_lat_long" to reminderStatusReportItem.considerLatLong,
                    "is_hour" to reminderStatusReportItem.isHour,
                    "is_distance" to reminderStatusReportItem.isDistance,
                    "last_ack_date" to reminderStatusReportItem.lastAcknowledgeDate,
                    "ack_date" to ackDate
                )
                val response = vtsService.getReminderData(requestBody)

                if (response.isSuccess) {
                    response.data?.let { list ->
                        reminderStatusAck.value = ApiResult.Success(list)
                    } ?: run {
                        reminderStatusAck.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    reminderStatusAck.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                reminderStatusAck.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * All three identifiers are passed through as strings unchanged, and the returned list
     * replaces whatever reminderStatusReports held before.
     */
    fun fetchReminderStateReport(vehicleId: String, maintenanceId: String, statusId: String) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "vehicle_id" to vehicleId,
                    "maintenance_id" to maintenanceId,
                    "status_id" to statusId
                )
                val response = vtsService.getReminderReport(requestBody)
                if (response.isSuccess) {
                    response.data?.let { list ->
                        _reminderStatusReports.value = ApiResult.Success(list)
                    } ?: run {
                        _reminderStatusReports.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _reminderStatusReports.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _reminderStatusReports.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Takes no arguments. The request carries only what buildRequestBody adds on its own, and the
     * list stays in miniReminders until the next call replaces it.
     */
    fun fetchMiniReminder() {
        viewModelScope.launch {
            try {
                val response = vtsService.getMiniReminder(buildRequestBody())

                if (response.isSuccess) {
                    response.data?.let { list ->
                        _miniReminders.value = ApiResult.Success(list)
                    } ?: run {
                        _miniReminders.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _miniReminders.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _miniReminders.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Reminder types are requested per company. Since the holder is cleared straight after
     * posting, a screen has to observe before calling this or it will miss the list.
     */
    fun fetchReminderTypes(companyId: Int) {
        viewModelScope.launch {
            try {
                val response = vtsService.getMiniReminderType(buildRequestBody(
                    "company_id" to companyId
                ))

                if (response.isSuccess) {
                    response.data?.let { list ->
                        _reminderTypes.value = ApiResult.Success(list)
                    } ?: run {
                        _reminderTypes.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _reminderTypes.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _reminderTypes.value = ApiResult.Failure(e)
            }
            // Runs after both the success and the failure paths, making the result a one-time
            // event: a late observer gets null, not a stale list.
            _reminderTypes.value = null
        }
    }

    /**
     * Unlike the body-based calls, this passes the stored user id and the admin id converted to a
     * string as separate arguments. For example, adminId 12 is sent as "12".
     */
    fun fetchResellerData(adminId: Int) {
        viewModelScope.launch {
            try {
                val response = vtsService.getResellers(preferences.getUserId(), adminId.toString())

                if (response.isSuccess) {
                    response.data?.let { list ->
                        _resellerData.value = ApiResult.Success(list)
                    } ?: run {
                        _resellerData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _resellerData.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _resellerData.value = ApiResult.Failure(e)
            }
            _resellerData.value = null
        }
    }

    /**
     * The user_date value is the calendar's instant rendered with the date-time pattern stored in
     * preferences, while distance and work_hour come from the report row, not from the calendar.
     */
    fun acknowledgeReminder(reminderStatusReportItem: ReminderStatusReportItem, calendar: Calendar) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "vehicle_id" to reminderStatusReportItem.vehicleId,
                    "reminder_id" to reminderStatusReportItem.reminderId,
                    "user_date" to DateRangeHelper.formatMillis(
                        preferences.getDateTimeFormat(), calendar.timeInMillis
                    ),
                    "distance" to reminderStatusReportItem.distance,
                    "work_hour" to reminderStatusReportItem.hour
                )
                val response = vtsService.acknowledgeReminder(requestBody)

                if (response.isSuccess) {
                    // On success the whole response is wrapped, not its data, because observers
                    // here only need to know whether the acknowledgement went through.
                    _acknowledgeResult.value = ApiResult.Success(response)
                } else {
                    _acknowledgeResult.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _acknowledgeResult.value = ApiResult.Failure(e)
            }
        }
    }

    private var notifyEnabled = false
    private var filtered = false
    /**
     * Plain flag with no side effects. From Java its accessors appear as getGetFiltered and
     * setGetFiltered, because only the notify flag below is renamed.
     */
    var getFiltered: Boolean
        get() {
            return filtered
        }
        set(value) {
            filtered = value
        }

    /**
     * Separate from notifyEnabled: changing the flag does not post here, so anything that wants
     * observers told must set this holder itself.
     */
    val notifyLiveData = MutableLiveData<Boolean>()
    /**
     * The JvmName annotations rename the Java accessors to getNotifyEnabled and setNotifyEnabled.
     * Without them the property name would produce getGetNotifyEnabled and setGetNotifyEnabled.
     */
    @get:JvmName("getNotifyEnabled") @set:JvmName("setNotifyEnabled") var getNotifyEnabled: Boolean
        get() {
            return notifyEnabled
        }
        set(value) {
            notifyEnabled = value
        }

    /**
     * Posts a reminder with every field taken from reminderOverviewItem. The mode argument is
     * forwarded unchanged, while deleteReminder always sends mode 2 to a different endpoint. The
     * result is published through reminderResult and then cleared to null.
     */
    fun addMiniReminder(reminderOverviewItem: ReminderOverviewItem, mode: Int) {
        viewModelScope.launch {
            try {
                // Lists every allocated vehicle, added or not. For vehicles 5 (added), 7 (not
                // added) and 9 (added) this gives "5,7,9". An empty allocation list gives an empty
                // string.
                val vehicleIds = reminderOverviewItem.allocatedVehicles.joinToString(",") { it.vehicleId.toString() }
                // Keeps only vehicles with isAdded set. The same example gives "5,9", and
                // allocated_vehicle below then holds two objects, one for vehicle 5 and one for
                // vehicle 9.
                val vehicleIds2 = reminderOverviewItem.allocatedVehicles.filter { it.isAdded }.map { it.vehicleId }.joinToString(",")
                val requestBody = buildRequestBody(
                    "mode" to mode,
                    "admin_id" to reminderOverviewItem.adminId,
                    "reseller_id" to reminderOverviewItem.resellerId,
                    "company_id" to reminderOverviewItem.companyId,
                    "location_id" to reminderOverviewItem.locationId,
                    "reminder_id" to reminderOverviewItem.reminderId,
                    "reminder_type_id" to reminderOverviewItem.reminderTypeId,
                    "repeat_every_month" to reminderOverviewItem.repeatEveryMonth,
                    "notify_before_days" to reminderOverviewItem.notifyBeforeDays,
                    "repeat_every_distance" to reminderOverviewItem.repeatEveryDistance,
                    "notify_before_distance" to reminderOverviewItem.notifyBeforeDistance,
                    "repeat_every_hour" to reminderOverviewItem.repeatEveryHour,
                    "notify_before_engine_hour" to reminderOverviewItem.notifyBeforeEngineHour,
                    "based_on" to reminderOverviewItem.basedOn,
                    "vehicle_list" to vehicleIds,
                    "new_vehicle_list" to vehicleIds2,
                    "allocated_vehicle" to reminderOverviewItem.allocatedVehicles.toVehicleJsonArray()
                )
                val response = vtsService.addMiniReminder(requestBody)

                if (response.isSuccess) {
                    _reminderResult.value = ApiResult.Success(response)
                } else {
                    _reminderResult.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _reminderResult.value = ApiResult.Failure(e)
            }
            // Cleared after every attempt, so a screen that reopens does not act again on an
            // earlier save result.
            _reminderResult.value = null
        }
    }

    // Only vehicles marked as added go into the JSON list.
    private fun ArrayList<ReminderOverviewItem.AllocatedVehicle>.toVehicleJsonArray(): JsonArray {
        // Each kept vehicle becomes one object with four fields. The filter leaves the receiver
        // list unchanged, so vehicleIds above still sees every vehicle.
        val jsonArray = JsonArray()
        filter { it.isAdded }
            .forEach { vehicle ->
                jsonArray.add(
                    JsonObject().apply {
                        addProperty("vehicle_id", vehicle.vehicleId)
                        addProperty("vehicle_no", vehicle.vehicleNo)
                        addProperty("last_reminder_date", vehicle.lastReminderDate)
                        addProperty("distance_cover_after_last_reminder", vehicle.distanceCoverAfterLastReminder)
                    }
                )
            }
        return jsonArray
    }

    /**
     * Deletion sends only the reminder id with mode 2, and the result goes to deleteResult rather
     * than reminderResult, so save and delete observers do not see each other's outcomes.
     */
    fun deleteReminder(reminderId: Int) {
        viewModelScope.launch {
            try {
                val requestBody = buildRequestBody(
                    "reminder_id" to reminderId,
                    "mode" to 2
                )
                val response = vtsService.addMiniReminder2(requestBody)

                if (response.isSuccess) {
                    _deleteResult.value = ApiResult.Success(response)
                } else {
                    _deleteResult.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _deleteResult.value = ApiResult.Failure(e)
            }
            // As with the other one-shot holders, the delete outcome is seen only by observers
            // active when it is posted.
            _deleteResult.value = null
        }
    }

    /**
     * The admin list is keyed only by the stored user id. Its result is posted and then cleared to
     * null like the reseller and company lists.
     */
    fun fetchAdminData() {
        viewModelScope.launch {
            try {
                val response = vtsService.getAdmins(preferences.getUserId())

                if (response.isSuccess) {
                    response.data?.let { list ->
                        _adminData.value = ApiResult.Success(list)
                    } ?: run {
                        _adminData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _adminData.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _adminData.value = ApiResult.Failure(e)
            }
            _adminData.value = null
        }
    }

    /**
     * The third argument is always the fixed string "0", so only the user id and the admin id vary
     * between calls.
     */
    fun fetchCompanyData(adminId: Int) {
        viewModelScope.launch {
            try {
                val response =
                    vtsService.getCompany(preferences.getUserId(), adminId.toString(), "0")

                if (response.isSuccess) {
                    response.data?.let { list ->
                        _companyData.value = ApiResult.Success(list)
                    } ?: run {
                        _companyData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    _companyData.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _companyData.value = ApiResult.Failure(e)
            }
            // Clearing here means a screen that reopens must call fetchCompanyData again to get a
            // company list.
            _companyData.value = null
        }
    }

}
