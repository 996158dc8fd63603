/*
 * Fetches the column headers configured for one report screen and publishes them through
 * headerList as an ApiResult. The request combines the stored user, project and language with the
 * caller's screen id and type.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ParkingRequestBuilder
import app.base.ReportViewModel
import java.util.Locale
import kotlinx.coroutines.launch
import welratec.trakzee.models.Header

class CustomizedReportViewModel : ReportViewModel() {

    val headerList = MutableLiveData<ApiResult<ArrayList<Header>>>()

    fun getCustomizedReportData(screenId: String, screenType: String) {
        viewModelScope.launch {
            try {
                val response = vtsService.getReportCustomization2(
                    ParkingRequestBuilder.toJsonParams(
                        Pair("user_id", preferences.getUserId()),
                        Pair("project_id", preferences.getProjectId()),
                        Pair("language_code", preferences.getLanguageCode()),
                        Pair("screen_id", screenId),
                        Pair("type", screenType.lowercase(Locale.ENGLISH))
                    )
                )
                if (response.isSuccess()) {
                    val data = response.data
                    val header = data?.header
                    // A successful response that lacks a header list is still reported as a
                    // failure, carrying the service's message.
                    if (header != null) {
                        headerList.value = ApiResult.Success(header)
                    } else {
                        headerList.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                } else {
                    headerList.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are also posted to headerList, so observers see
                // them as a Failure.
                e.printStackTrace()
                headerList.value = ApiResult.Failure(e)
            }
        }
    }
}
