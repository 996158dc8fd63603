/*
 * Keeps the state of a dashboard widget editing screen in LiveData and sends the user's widget
 * configuration to the server. Callers push the arrangement list and the save flag through the
 * setters. saveDashboardWidgetRights runs one request in viewModelScope and posts exactly one
 * Success or Failure to saveResult for each call.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import com.google.gson.JsonElement
import kotlinx.coroutines.launch
import welratec.trakzee.models.WidgetArrangementItem

class DashboardWidgetEditViewModel : ReportViewModel() {
    val saveResult = MutableLiveData<ApiResult<String>>()
    val widgetArrangementItems = MutableLiveData<ArrayList<WidgetArrangementItem>>()
    val loading = MutableLiveData<Boolean>()
    val saveSuccess = MutableLiveData<Boolean>()

    fun setSaveSuccess(value: Boolean) {
        saveSuccess.value = value
    }

    fun setWidgetArrangementItems(widgetArrangementItems: ArrayList<WidgetArrangementItem>) {
        this.widgetArrangementItems.value = widgetArrangementItems
    }

    /**
     * The user id and selected project id are read from preferences each time this runs. mode and
     * configJson are sent unchanged.
     */
    fun saveDashboardWidgetRights(mode: Int, configJson: JsonElement) {
        viewModelScope.launch {
            try {
                val requestBody =
                    this@DashboardWidgetEditViewModel.getVtsService().addModifiedUserDashboardConfig(
                        buildRequestBody(
                            "user_id" to preferences.getUserId(),
                            "project_id" to preferences.getSelectedProjectId(),
                            "mode" to mode,
                            "config_json" to configJson
                        )
                    )
                if (requestBody.isSuccess()) {
                    // A null server message becomes an empty string, so a Success always carries a
                    // non-null String.
                    saveResult.value = ApiResult.Success(requestBody.message?:"")
                } else {
                    // A rejected request is posted as a Failure whose IllegalStateException
                    // carries the server's message, which may be null.
                    saveResult.value = ApiResult.Failure(IllegalStateException(requestBody.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception thrown while building or sending the request is also turned into a
                // Failure, so observers get a result instead of a crash.
                saveResult.value = ApiResult.Failure(e)
            }
        }
    }
}
