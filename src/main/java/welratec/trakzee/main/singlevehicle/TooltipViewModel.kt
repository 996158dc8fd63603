/*
 * Loads the data behind a single vehicle's tooltip and sends e-lock commands, publishing each
 * outcome to a LiveData holder that the UI observes. Each public method launches a coroutine,
 * builds a request from the stored user and project ids plus the vehicle id, and calls the service
 * returned by getVtsService. It then turns the response into an ApiResult Success or Failure. The
 * methods can run in any order. Each one writes only to its own LiveData, so results from
 * different calls never overwrite each other. Any exception becomes a Failure.
 */
package welratec.trakzee.main.singlevehicle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ParkingRequestBuilder
import app.base.ReportViewModel
import app.base.toApiResult
import app.network.ApiResponse
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import welratec.trakzee.models.ConfigData
import welratec.trakzee.models.JobDetailBean
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.VideoData

class TooltipViewModel : ReportViewModel() {

    /**
     * Holds the latest tooltip outcome. A response only counts as Success when it also carries
     * vehicle info.
     */
    val tooltipData = MutableLiveData<ApiResult<TooltipBean>>()

    val vehicleOptionsData = MutableLiveData<ApiResult<SingleVehicleOptionItem>>()
    /**
     * Starts as an empty placeholder, with an empty list and default VideoData and ConfigData, so
     * readers get a non-null value before anything assigns it.
     */
    var vehicleOptionItem = SingleVehicleOptionItem(mutableListOf(), VideoData(), ConfigData())

    val jobDetailData = MutableLiveData<ApiResult<JobDetailBean>>()
    /**
     * Holds the whole ApiResponse rather than just its data, so observers can read the message
     * along with the payload.
     */
    val commandResult = MutableLiveData<ApiResult<ApiResponse<JsonObject>>>()

    fun getVehicleToolTipDataForMobile(vehicleId: Int) {
        // The coroutine is cancelled when the ViewModel is cleared. Assigning value directly works
        // because viewModelScope dispatches on the main thread.
        viewModelScope.launch {
            try {
                val response = getVtsService().getTrackingWidgets(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "project_id" to getPreferences().getProjectId(),
                        "vehicle_id" to vehicleId,
                    )
                )
                // The inner try covers reading the response and the outer try covers building the
                // request and the network call. Both publish a Failure, so observers always
                // receive a result.
                try {
                    // A tooltip without vehicle info is treated as a failure
                    if (response.isSuccess) {
                        // If the server reports success but vehicleInfo is null, observers get a
                        // Failure carrying the server's message instead of a half-filled tooltip.
                        if (response.data != null && response.data?.vehicleInfo != null) {
                            tooltipData.value = ApiResult.Success(response.data!!)
                        } else {
                            tooltipData.value = ApiResult.Failure(IllegalStateException(response.message))
                        }
                    } else {
                        tooltipData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    tooltipData.value = ApiResult.Failure(e)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                tooltipData.value = ApiResult.Failure(e)
            }
        }
    }

    fun getVehicleMoreOptions(vehicleId: Int) {
        viewModelScope.launch {
            try {
                val response = getVtsService().getTooltipOptions(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "project_id" to getPreferences().getProjectId(),
                        "vehicle_id" to vehicleId,
                    )
                )
                // Mapping is left to toApiResult here, while the other methods check isSuccess and
                // data by hand.
                vehicleOptionsData.value = response.toApiResult()
            } catch (e: Exception) {
                e.printStackTrace()
                vehicleOptionsData.value = ApiResult.Failure(e)
            }
        }
    }

    fun getJobDetailData(vehicleId: Int) {
        viewModelScope.launch {
            try {
                val response = getVtsService().getJobTabData(
                    buildRequestBody(
                        "user_id" to getPreferences().getUserId(),
                        "project_id" to getPreferences().getProjectId(),
                        "vehicle_id" to vehicleId,
                    )
                )
                try {
                    if (response.isSuccess) {
                        // Only a null body fails here. Unlike the tooltip, no nested field is
                        // required.
                        if (response.data != null) {
                            jobDetailData.value = ApiResult.Success(response.data!!)
                        } else {
                            jobDetailData.value = ApiResult.Failure(IllegalStateException(response.message))
                        }
                    } else {
                        jobDetailData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    jobDetailData.value = ApiResult.Failure(e)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                jobDetailData.value = ApiResult.Failure(e)
            }
        }
    }

    fun applyElockUnlockCommand(vehicleId: Int, imeiNo: Long, command: String) {
        viewModelScope.launch {
            try {
                val api = getVtsService()
                // This request is built with ParkingRequestBuilder.toJsonParams instead of
                // buildRequestBody. It also sends the IMEI number and the raw command string.
                val response = api.sendElockCommand(
                    ParkingRequestBuilder.toJsonParams(
                        "user_id" to getPreferences().getUserId(),
                        "vehicle_id" to vehicleId,
                        "project_id" to getPreferences().getProjectId(),
                        "imei_no" to imeiNo,
                        "command" to command,
                    )
                )
                try {
                    // The whole response is published on success
                    if (response.isSuccess) {
                        // A non-null data field is still required even though the Success value
                        // wraps the full response. For example, a success flag with null data is
                        // published as a Failure with the server's message.
                        if (response.data != null) {
                            commandResult.value = ApiResult.Success(response)
                        } else {
                            commandResult.value = ApiResult.Failure(IllegalStateException(response.message))
                        }
                    } else {
                        commandResult.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    commandResult.value = ApiResult.Failure(e)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                commandResult.value = ApiResult.Failure(e)
            }
        }
    }
}
