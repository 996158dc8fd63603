/*
 * Sends a table form to a named service method and publishes the outcome through resultLiveData.
 * saveTableFormData calls buildPayload, sends the JSON through vtsService inside viewModelScope,
 * and turns the response into a Success message or a Failure. Because postValue is used, the value
 * reaches observers asynchronously.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class TableFormViewModel : ReportViewModel() {

    val resultLiveData = MutableLiveData<ApiResult<String>>()

    /**
     * The body starts with user_id, then adds each pair in list order. Gson's addProperty replaces
     * an existing key, so a later pair with the same name, even "user_id", wins.
     */
    private fun buildPayload(alRequestParameter: ArrayList<Pair<String, String>>): JsonObject {
        val jsonObject = buildRequestBody(Pair("user_id", preferences.getUserId()))
        alRequestParameter.forEach {
            jsonObject.addProperty(it.first, it.second)
        }
        return jsonObject
    }

    fun saveTableFormData(methodName: String, alRequestParameter: ArrayList<Pair<String, String>>) {
        viewModelScope.launch {
            try {
                val response = vtsService.saveTableFormData(methodName, buildPayload(alRequestParameter))

                // A successful response with no data still posts an empty Success, so observers
                // always get a result.
                if (response.isSuccess) {
                    val data = response.data
                    if (data == null) {
                        resultLiveData.postValue(ApiResult.Success(""))
                    } else {
                        // pop_up_msg takes priority, and ack_message is used only when ack_added
                        // is true. For example, {"ack_added":false} keeps "Try again later.".
                        var msg = "Try again later."
                        if (data.has("pop_up_msg")) {
                            msg = data.get("pop_up_msg").asString
                        } else if (data.has("ack_added")) {
                            if (data.get("ack_added").asBoolean) {
                                msg = data.get("ack_message").asString
                            }
                        }
                        // An empty message from either key, such as {"pop_up_msg":""}, becomes
                        // this default text.
                        if (msg.isEmpty()) msg = "Acknowledgement added successfully."
                        resultLiveData.postValue(ApiResult.Success(msg))
                    }
                } else {
                    resultLiveData.postValue(ApiResult.Failure(IllegalStateException(response.message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Network and JSON-reading exceptions also end as a Failure instead of escaping
                // the coroutine.
                resultLiveData.postValue(ApiResult.Failure(e))
            }
        }
    }

}
