/*
 * Loads the TPMS tab data for one vehicle through the service from ReportViewModel and posts it on
 * tpmsResult. The result is a Failure when the call throws, reports no success, or returns null
 * data.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import welratec.trakzee.models.TPMSItem

class TPMSViewModel : ReportViewModel() {

    val tpmsResult = MutableLiveData<ApiResult<TPMSItem>>()

    fun getTpmsTabData(vehicleId: Int) {
        viewModelScope.launch {
            try {
                // vehicle_id is the only field this method adds to the request body.
                val body = buildRequestBody("vehicle_id" to vehicleId)
                val response = getVtsService().getTpmsTabData(body)
                val item = response.data

                // A response marked successful but with null data becomes a Failure carrying
                // response.message.
                if (response.isSuccess && item != null) {
                    tpmsResult.value = ApiResult.Success(item)
                } else {
                    tpmsResult.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                tpmsResult.value = ApiResult.Failure(e)
            }
        }
    }
}
