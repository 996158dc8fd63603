/*
 * Loads three RPM reports (status, summary and per-vehicle detail summary) from vtsService inside
 * viewModelScope and publishes each result to its own LiveData as an ApiResult. Every fetch builds
 * a request body from key/value pairs, waits for the service call, then posts Success with the
 * response data or Failure carrying the response message. The three fetches share no state and may
 * run at the same time. An observer sees whichever post for its LiveData arrives last.
 */
package welratec.trakzee.reports.rpm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.base.ApiResult
import app.base.ReportViewModel
import welratec.trakzee.models.RPMDetailSummaryItem
import welratec.trakzee.models.RPMStatusItem
import welratec.trakzee.models.RPMSummaryItem

class RpmViewModel : ReportViewModel() {
    /**
     * Observers of these fields get the newest posted ApiResult. A successful response whose data
     * is null posts nothing, so the previous value stays.
     */
    val summaryLiveData = MutableLiveData<ApiResult<ArrayList<RPMSummaryItem>>>()
    val detailSummaryLiveData = MutableLiveData<ApiResult<ArrayList<RPMDetailSummaryItem>>>()
    val statusLiveData = MutableLiveData<ApiResult<ArrayList<RPMStatusItem>>>()

    fun fetchStatus(vehicleIDs: String) {
        viewModelScope.launch {
            val params = buildRequestBody(
                "vehicle_id" to vehicleIDs
            )
            val response = vtsService.getRpmStatusReport(params)
            if (response.isSuccess()) {
                response.data?.run {
                    statusLiveData.postValue(ApiResult.Success(this))
                }
            } else {
                // The server message becomes the exception message, so the Failure carries the
                // server's text.
                statusLiveData.postValue(ApiResult.Failure(IllegalStateException(response.message)))
            }
        }
    }

    fun fetchSummary(vehicleIDs: String, fromDate: Long, toDate: Long) {
        viewModelScope.launch {
            // The dates go into the body as the Long values the caller passed, with no formatting.
            val params = buildRequestBody(
                "vehicle_id" to vehicleIDs,
                "from_date" to fromDate,
                "to_date" to toDate
            )
            val response = vtsService.getRpmSummaryReport(params)
            if (response.isSuccess()) {
                response.data?.run {
                    summaryLiveData.postValue(ApiResult.Success(this))
                }
            } else {
                summaryLiveData.postValue(ApiResult.Failure(IllegalStateException(response.message)))
            }
        }
    }

    fun fetchSummaryDetail(vehicleID: String, fromDate: Long, toDate: Long) {
        viewModelScope.launch {
            val params = buildRequestBody(
                "vehicle_id" to vehicleID,
                "from_date" to fromDate,
                "to_date" to toDate
            )
            val response = vtsService.getRpmDetailSummaryReport(params)
            Log.e("TAG", "getRPMSummaryDetail: from = $fromDate")
            Log.e("TAG", "getRPMSummaryDetail: vehicleId = $vehicleID")
            if (response.isSuccess()) {
                response.data?.run {
                    detailSummaryLiveData.postValue(ApiResult.Success(this))
                }
            } else {
                detailSummaryLiveData.postValue(ApiResult.Failure(IllegalStateException(response.message)))
            }
        }
    }
}
