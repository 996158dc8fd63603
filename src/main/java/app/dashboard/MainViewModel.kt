/*
 * Fetches account data from vtsService and routes each result to one of three places: app-wide
 * fields on the VTSApplication singleton, Room DAOs under database, or the two LiveData streams
 * the UI observes. Each public method starts its own coroutine in viewModelScope, so calls return
 * at once, run independently of one another and are cancelled when the ViewModel is cleared. Most
 * fetches print any exception and keep the earlier value. Only the expired-object and
 * share-location calls report failures, posting ApiResult.Failure. Geofences are converted into
 * points and details and written to the database, and geofences the user had checked stay checked.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ParkingRequestBuilder
import app.base.ReportViewModel
import app.base.toApiResult
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.Hashtable
import java.util.Locale
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.GeofenceDataBean
import welratec.trakzee.models.ShareLocationItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.TireBrandFilterItem
import welratec.trakzee.roomdatabase.geofence.GeofenceDetail
import welratec.trakzee.roomdatabase.geofence.GeofencePoint
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

/**
 * Loads app-wide data (company/branch/vehicle lists, filters, geofences, expired objects,
 * screen labels) and shares vehicle locations.
 */
class MainViewModel : ReportViewModel() {

    /**
     * Holds either the converted server response or a Failure that wraps the thrown exception.
     * Setting value directly is fine because viewModelScope resumes on the main thread.
     */
    val expiredObjectsLiveData = MutableLiveData<ApiResult<ArrayList<ObjectExpiryItem>>>()
    /**
     * A successful response with null data posts nothing, so observers only see a Success that has
     * data or a Failure.
     */
    val shareLocationLiveData = MutableLiveData<ApiResult<ShareLocationItem>>()

    /**
     * The three requests launch concurrently with default "0" ids, so the widgetFilters slots 1, 2
     * and 3 can fill in any order.
     */
    fun refreshAll() {
        fetchCompanyData()
        fetchBranchData()
        fetchVehicleData()
    }

    fun fetchCompanyData() {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.selectedProjectId
                )
                val response = vtsService.getUserCompany(params)
                if (response.isSuccess) {
                    // If the body has no data, the elvis return ends the coroutine, so slot 1
                    // keeps whatever list it held before. A non-success response is treated the
                    // same way.
                    VTSApplication.getInstance().widgetFilters[1] = response.data ?: return@launch
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Callers that pass no company get "0", the same value refreshAll relies on.
     */
    fun fetchBranchData(companyId: String = "0") {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.selectedProjectId,
                    "company_id" to companyId
                )
                val response = vtsService.getUserBranch(params)
                if (response.isSuccess) {
                    // This behaves like the company fetch but writes slot 2, and a null body
                    // leaves the old branch list in place.
                    VTSApplication.getInstance().widgetFilters[2] = response.data ?: return@launch
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchVehicleData(branchId: String = "0", companyId: String = "0") {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "user_id" to preferences.userId,
                    "company_id" to companyId,
                    "project_id" to preferences.selectedProjectId,
                    "branch_id" to branchId
                )
                val response = vtsService.getUserVehicle2(params)
                if (response.isSuccess) {
                    val vehicleItems = response.data ?: return@launch
                    // Each server item becomes a VehicleStatusInfo with just the vehicle number,
                    // id, company, branch and status. An empty response stores an empty list and
                    // does not keep the previous one.
                    val list = ArrayList<VehicleStatusInfo>()
                    vehicleItems.forEach {
                        list.add(
                            VehicleStatusInfo(
                                it.vehicleNo,
                                it.vehicleId,
                                it.companyId,
                                it.branchId,
                                it.vehicleStatus
                            )
                        )
                    }
                    VTSApplication.getInstance().widgetFilters[3] = list
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchExpiredObjects() {
        viewModelScope.launch {
            try {
                val params = ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.selectedProjectId,
                    "type" to ""
                )
                // Conversion to ApiResult is left to toApiResult, so this line does not inspect a
                // success flag itself.
                expiredObjectsLiveData.value = vtsService.getExpireVehicleData(params).toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                // Posting the exception lets observers leave a loading state even when the request
                // throws.
                expiredObjectsLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    fun insertExpiredObjects(alObjectExpiry: ArrayList<ObjectExpiryItem>) {
        viewModelScope.launch {
            try {
                // Failures are only printed, so the caller gets no signal that the local expiry
                // table was not updated.
                database.objectExpiryDao.replaceAll(alObjectExpiry)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchTireBrandFilterTypes() {
        viewModelScope.launch {
            try {
                val response = vtsService.getTireBrandData(preferences.userId)
                if (response.isSuccess) {
                    val filterList = ArrayList<TireBrandFilterItem>()
                    // Every brand arrives checked, so all filters start active. If data is null,
                    // an empty list is still stored below and clears the old filters.
                    response.data?.let { list ->
                        list.forEach { it.isChecked = true }
                        filterList.addAll(list)
                    }
                    VTSApplication.getInstance().tireBrandFilters = filterList
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchMaintenanceTypes() {
        viewModelScope.launch {
            try {
                val response =
                    vtsService.getMaintenanceType(preferences.userId)
                if (response.isSuccess) {
                    val items = ArrayList<SpinnerItem>()
                    // This works like the tire brands: all items start checked, and a null body
                    // stores an empty list in spinnerItems.
                    response.data?.let { list ->
                        list.forEach { it.isChecked = true }
                        items.addAll(list)
                    }
                    VTSApplication.getInstance().spinnerItems = items
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchFilterData() {
        viewModelScope.launch {
            try {
                val response = vtsService.getFilterData(preferences.userId)
                if (response.isSuccess) {
                    // A null body returns early, so unlike the two methods above, the earlier
                    // filterItems survive.
                    VTSApplication.getInstance().filterItems = response.data ?: return@launch
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchGeofenceData() {
        viewModelScope.launch {
            try {
                val response =
                    vtsService.getGeofenceData(preferences.userId)
                if (response.isSuccess) {
                    // Saving happens inside the same try, so a database or parsing error in
                    // saveGeofenceData is caught and printed here.
                    saveGeofenceData(response.data ?: return@launch)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Replaces the stored geofence points and details, keeping the checked state of stored details. */
    private suspend fun saveGeofenceData(geofences: ArrayList<GeofenceDataBean>) {
        val geofencePointDao = database.geofencePointDao
        // The current continuation goes straight to the DAO call, which either finishes
        // immediately or resumes this coroutine when done. Deleting every point first keeps points
        // from geofences the server no longer returns from lingering.
        suspendCoroutineUninterceptedOrReturn<Unit> { geofencePointDao.deleteAll(it) }

        val geofenceDetailDao = database.geofenceDetailDao
        // Checked details are read before any new detail is inserted, so the checked state
        // reflects what was stored before this refresh.
        val alGeofenceDetails = suspendCoroutineUninterceptedOrReturn<List<GeofenceDetail>> { geofenceDetailDao.loadChecked(it) }

        for (list in geofences) {
            val points = ArrayList<GeofencePoint>()
            list.geopoint.forEach {
                val point = GeofencePoint()
                point.geoFenceId = list.geofenceId
                // The server sends coordinates as strings. A malformed value throws
                // NumberFormatException, which ends the save in the caller's catch, and geofences
                // already handled stay written.
                point.lat = it.lat.toDouble()
                point.lng = it.lon.toDouble()
                points.add(point)
            }
            // The points for each geofence are inserted as one batch before its detail row.
            suspendCoroutineUninterceptedOrReturn<Unit> { geofencePointDao.insertPoints(points, it) }

            val detail = GeofenceDetail()
            // For example, if stored checked ids are 5 and 9, an incoming geofence 9 comes back
            // checked and geofence 12 keeps the default.
            alGeofenceDetails.forEach {
                if (it.geofenceId == list.geofenceId) {
                    detail.isChecked = true
                }
            }
            detail.geofenceId = list.geofenceId
            detail.geoName = list.geoname
            detail.geoType = list.geotype
            detail.region = list.region
            detail.fillColor = list.fillColor
            detail.strokeColor = list.strokeColor
            suspendCoroutineUninterceptedOrReturn<Unit> { geofenceDetailDao.insertDetail(detail, it) }
        }
    }

    fun fetchUserTooltipLabel() {
        viewModelScope.launch {
            try {
                val params = ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.selectedProjectId,
                    "screen_id" to "2032",
                    "language_code" to preferences.serverLanguage,
                    "type" to "Overview".lowercase(Locale.ENGLISH)
                )
                val response = vtsService.getReportCustomization(params)
                if (response.isSuccess) {
                    val hashtable = Hashtable<String, String>()
                    val list = response.data ?: return@launch
                    // The same table is assigned on every pass, which has the effect of storing it
                    // once. A null or empty header list leaves nestedFilters["2032"] unset.
                    // Hashtable rejects null keys and values, so a null name or caption throws and
                    // is caught below.
                    list.header?.forEach {
                        hashtable[it.name] = it.caption
                        // The result is stored under the same key that was sent as screen_id.
                        VTSApplication.getInstance().nestedFilters["2032"] =
                            hashtable
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchScreenLabels() {
        viewModelScope.launch {
            try {
                // These labels come from the local database, not the network.
                val hashtable = Hashtable<String, String>()
                // The string "3015" is parsed to the int 3015 for the query, and the map is stored
                // under the string form.
                database.screenLabelDao.getByVehicleId("3015".toInt())
                    .forEach { hashtable[it.label] = it.value }
                // An empty query result still replaces the entry with an empty table.
                VTSApplication.getInstance().nestedFilters["3015"] =
                    hashtable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * minutes and validityType go into the body as ints, and every other argument is sent as a
     * string.
     */
    fun shareMultipleVehicleLocation(
        vehicleId: String,
        mobileNumber: String,
        email: String,
        minutes: Int,
        validityType: Int,
        senderName: String,
        receiverName: String,
        validity: String
    ) {
        viewModelScope.launch {
            try {
                val params = buildRequestBody(
                    "vehicle_id" to vehicleId,
                    "mobile_number" to mobileNumber,
                    "email" to email,
                    "minutes" to minutes,
                    "validity_type" to validityType,
                    "sender_name" to senderName,
                    "receiver_name" to receiverName,
                    "validity" to validity
                )
                val response = vtsService.sendLocationOfMultipleVehicle(params)
                if (response.isSuccess) {
                    // If data is missing on success, nothing is posted, so observers get no result
                    // for that call.
                    shareLocationLiveData.value = ApiResult.Success(response.data ?: return@launch)
                } else {
                    // The server's message is wrapped in an exception so that failures from the
                    // server and thrown errors reach observers the same way.
                    shareLocationLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                shareLocationLiveData.value = ApiResult.Failure(e)
            }
        }
    }
}
