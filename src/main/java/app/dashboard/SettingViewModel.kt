/*
 * Sends the user's choice of screen project, map type and language, and fetches the list of
 * languages, each through the service from ReportViewModel inside viewModelScope. Every method
 * follows one path: buildRequestBody, one endpoint call, then Success when isSuccess is true,
 * otherwise a Failure wrapping an IllegalStateException with response.message. Any caught
 * exception is also posted as a Failure. Each method writes only its own LiveData, so calling it
 * again replaces the earlier outcome, and two overlapping calls can finish in either order.
 */
package app.dashboard

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import app.network.ApiResponse
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import welratec.trakzee.models.ChangeLanguageItem

class SettingViewModel : ReportViewModel() {

    /**
     * Success(true) only signals completion, and no response data is kept.
     */
    val screenProjectResult = MutableLiveData<ApiResult<Boolean>>()
    val languageListResult = MutableLiveData<ApiResult<ArrayList<ChangeLanguageItem>>>()
    /**
     * Success keeps the whole ApiResponse so observers can read both its message and its data.
     */
    val languageChangeResult = MutableLiveData<ApiResult<ApiResponse<JsonObject>>>()
    /**
     * Success("") signals completion and carries no content.
     */
    val saveMapResult = MutableLiveData<ApiResult<String>>()

    fun changeScreenProject(screenId: Int, projectId: Int) {
        viewModelScope.launch {
            try {
                // The user id is read from preferences and sent with the chosen project and
                // screen.
                val body = buildRequestBody(
                    "user_id" to getPreferences().getUserId(),
                    "project_id" to projectId,
                    "screen_id" to screenId
                )
                val response = getVtsService().updateScreenProject(body)

                if (response.isSuccess) {
                    screenProjectResult.value = ApiResult.Success(true)
                } else {
                    screenProjectResult.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                screenProjectResult.value = ApiResult.Failure(e)
            }
        }
    }

    fun getLanguageList() {
        viewModelScope.launch {
            try {
                // Adds no fields of its own to the request body.
                val body = buildRequestBody()
                val response = getVtsService().getUserLanguage(body)

                if (response.isSuccess) {
                    // A successful response with null data posts nothing, so observers keep any
                    // previous value and see no update.
                    response.data?.let { languageListResult.value = ApiResult.Success(it) }
                } else {
                    languageListResult.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                    // Failures are also logged under the tag "TAG".
                    Log.e("TAG", "getLanguageList: ${response.message}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                languageListResult.value = ApiResult.Failure(e)
            }
        }
    }

    fun saveMap(mapId: Int) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody("map_id" to mapId)
                val response = getVtsService().setUserMapType(body)

                if (response.isSuccess) {
                    saveMapResult.value = ApiResult.Success("")
                } else {
                    saveMapResult.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                saveMapResult.value = ApiResult.Failure(e)
            }
        }
    }

    fun setLanguage(id: Int, code: String) {
        viewModelScope.launch {
            try {
                // The id and code are sent as given, and nothing checks that they belong together.
                val body = buildRequestBody(
                    "id" to id,
                    "code" to code
                )
                val response = getVtsService().setUserLanguages(body)

                if (response.isSuccess) {
                    languageChangeResult.value = ApiResult.Success(response)
                } else {
                    languageChangeResult.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                languageChangeResult.value = ApiResult.Failure(e)
            }
        }
    }
}
