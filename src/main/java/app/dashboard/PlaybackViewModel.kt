/*
 * Fetches and saves the user's playback customization through the service from ReportViewModel,
 * and posts each outcome as an ApiResult on its own LiveData. getUserPlaybackSettingData posts the
 * fetched JsonObject to playbackSettingResult. saveUserPlayBackSetting sends the text from
 * buildSettingsJson, which writes the values of playbackSetting into settingsJson, and posts the
 * outcome to saveResult. Both requests run in viewModelScope, so they are cancelled when the
 * ViewModel is cleared. When playbackSetting has a value, settingsJson must already hold JSON
 * object text before a save.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import org.json.JSONObject
import welratec.trakzee.models.PlaybackSettingItem

class PlaybackViewModel : ReportViewModel() {

    /**
     * Receives the customization object, or a Failure when the call throws, reports no success, or
     * returns null data.
     */
    val playbackSettingResult = MutableLiveData<ApiResult<JsonObject>>()
    /**
     * Success wraps the whole response rather than its data.
     */
    val saveResult = MutableLiveData<ApiResult<Any>>()

    // Settings JSON whose existing keys receive the values of playbackSetting on save
    var settingsJson: String = ""

    // Current settings, merged into settingsJson when saving
    val playbackSetting = MutableLiveData<PlaybackSettingItem>()

    fun getUserPlaybackSettingData() {
        viewModelScope.launch {
            try {
                // Only the "playback" customization is requested.
                val body = buildRequestBody("customization_for" to "playback")
                val response = getVtsService().getUserCustomization(body)
                val item = response.data
                // A response marked successful but with null data still becomes a Failure carrying
                // response.message.
                if (response.isSuccess && item != null) {
                    playbackSettingResult.value = ApiResult.Success(item)
                } else {
                    playbackSettingResult.value =
                        ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                // Network and parsing errors end here and become a Failure rather than leaving the
                // observer without an outcome.
                e.printStackTrace()
                playbackSettingResult.value = ApiResult.Failure(e)
            }
        }
    }

    fun saveUserPlayBackSetting() {
        viewModelScope.launch {
            try {
                // When playbackSetting is null, customization_details is sent as "". When
                // settingsJson is not JSON object text, the JSONException from buildSettingsJson
                // is caught below and posted as a Failure.
                val body = buildRequestBody(
                    "customization_details" to buildSettingsJson(),
                    "customization_for" to "playback"
                )
                val response = getVtsService().saveUserCustomization(body)

                if (response.isSuccess) {
                    saveResult.value = ApiResult.Success(response)
                } else {
                    saveResult.value = ApiResult.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                saveResult.value = ApiResult.Failure(e)
            }
        }
    }

    // Returns settingsJson with the values of playbackSetting merged in, or "" when there is no setting
    private fun buildSettingsJson(): String {
        val item = playbackSetting.value
        if (item != null) {
            // JSONObject("") throws, so settingsJson must be filled before a save whenever item is
            // set.
            val json = JSONObject(settingsJson)

            // Only keys already present in settingsJson are updated
            if (json.has("show_stoppage")) {
                json.put("show_stoppage", item.showStoppage)
                if (json.has("stoppage")) {
                    json.put("stoppage", item.stoppage)
                }
            }
            // speed and speed_type depend on apply_speed being present in the same way that
            // stoppage depends on show_stoppage.
            if (json.has("apply_speed")) {
                json.put("apply_speed", item.applySpeed)
                if (json.has("speed")) {
                    json.put("speed", item.speed)
                }
                if (json.has("speed_type")) {
                    json.put("speed_type", item.speedType)
                }
            }
            if (json.has("show_alert")) {
                json.put("show_alert", item.showAlert)
            }
            // idle is updated only under show_idle.
            if (json.has("show_idle")) {
                json.put("show_idle", item.showIdle)
                if (json.has("idle")) {
                    json.put("idle", item.idle)
                }
            }
            if (json.has("show_inactive")) {
                json.put("show_inactive", item.showInactive)
            }
            if (json.has("show_route")) {
                json.put("show_route", item.showRoute)
            }
            // The property name showdatapoints is used as it stands.
            if (json.has("show_datapoints")) {
                json.put("show_datapoints", item.showdatapoints)
            }
            if (json.has("show_toll")) {
                json.put("show_toll", item.showToll)
            }

            // Keys that this method does not handle keep their original values in the returned
            // text.
            return json.toString()
        }
        // Without a current setting, no JSON is built and the request carries an empty string.
        return ""
    }
}
