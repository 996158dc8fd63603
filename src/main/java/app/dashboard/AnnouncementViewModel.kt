/*
 * Loads announcement lists, dropdown options and receiver categories from the remote service and
 * saves new announcements. Each request publishes its outcome as an ApiResult in its own LiveData.
 * Each public method launches a coroutine in viewModelScope, so LiveData values are set on the
 * main thread and the work stops when the ViewModel is cleared. getAnnouncement and
 * saveAnnouncement both send the JSON built by toRequestMap as a plain-text body. Saving can also
 * attach a compressed image as a multipart part.
 */
package app.dashboard

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import welratec.trakzee.models.AddAnnouncementItemNew
import welratec.trakzee.models.AnnouncementForItem
import welratec.trakzee.models.AnnouncementOverViewItem
import welratec.trakzee.models.SaveAnnouncementItem

class AnnouncementViewModel : ReportViewModel() {

    /**
     * On a successful save this holds the service's message text; otherwise it holds the error.
     */
    val saveResult = MutableLiveData<ApiResult<String>>()
    val announcementList = MutableLiveData<ApiResult<ArrayList<AnnouncementOverViewItem>>>()
    val announcementForList = MutableLiveData<ApiResult<ArrayList<AnnouncementForItem>>>()
    val dropDownList = MutableLiveData<ApiResult<ArrayList<AddAnnouncementItemNew>>>()

    /**
     * Flattens a SaveAnnouncementItem into the JSON object the service expects. Each receiverData
     * entry becomes an object with receiver and ids inside the receiver_data array, so two entries
     * give a two-element array.
     */
    private fun SaveAnnouncementItem.toRequestMap(): JsonObject {
        val receiverData = JsonArray()
        for (data in this.receiverData) {
            receiverData.add(
                buildRequestBody(
                    Pair("receiver", data.receiver),
                    Pair("ids", data.ids)
                )
            )
        }
        return buildRequestBody(
            Pair("mode", mode),
            Pair("sender_user_structure_level", userLevelId),
            Pair("priority", priority),
            Pair("announcement_via", announcementVia),
            Pair("message", message),
            Pair("schedule", schedule),
            Pair("days", days),
            Pair("start_date", startDate),
            Pair("end_date", endDate),
            Pair("announcement_id", announcementId),
            Pair("receiver_data", receiverData),
        )
    }

    /**
     * Wraps an already serialized JSON string as a text/plain body, which is how the list and save
     * endpoints receive their payload.
     */
    private fun String.createRequestBody(): RequestBody {
        return toRequestBody("text/plain".toMediaTypeOrNull())
    }

    fun getAnnouncement(
        item: SaveAnnouncementItem,
    ) {
        viewModelScope.launch {
            try {
                val api = vtsService.getAnnouncementList(
                    item.toRequestMap().toString().trim().createRequestBody()
                )
                if (api.isSuccess()) {
                    // A successful response without data posts nothing, so observers keep the
                    // value they last saw.
                    val data = api.data ?: return@launch
                    announcementList.value = ApiResult.Success(data)
                } else {
                    // The service's message becomes the exception message, so the screen can show
                    // it.
                    announcementList.value = ApiResult.Failure(IllegalStateException(api.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                announcementList.value = ApiResult.Failure(e)
                Log.e("TAG", "getAnnouncement: err" + e.message)
            }
        }
    }

    fun getAnnouncementDropDownData() {
        Log.e("TAG", "getAddAnnouncement: level" + preferences.getUserLevelId())
        viewModelScope.launch {
            try {
                // The request carries only the stored user level id.
                val api = vtsService.getAnnouncementDropdownData(
                    buildRequestBody(Pair("user_level_id", preferences.getUserLevelId()))
                )
                if (api.isSuccess()) {
                    val data = api.data ?: return@launch
                    dropDownList.value = ApiResult.Success(data)
                } else {
                    dropDownList.value = ApiResult.Failure(IllegalStateException(api.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                dropDownList.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Follows the same flow as getAnnouncementDropDownData, but calls a different endpoint and
     * writes into announcementForList.
     */
    fun getAnnouncementFor() {
        viewModelScope.launch {
            try {
                val api = vtsService.getAnnouncementFor(
                    buildRequestBody(Pair("user_level_id", preferences.getUserLevelId()))
                )
                if (api.isSuccess()) {
                    val data = api.data ?: return@launch
                    announcementForList.value = ApiResult.Success(data)
                } else {
                    announcementForList.value = ApiResult.Failure(IllegalStateException(api.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                announcementForList.value = ApiResult.Failure(e)
            }
        }
    }

    fun saveAnnouncement(
        context: Context,
        item: SaveAnnouncementItem,
    ) {
        viewModelScope.launch {
            try {

                val path = item.fileAbsolutePath
                var filePart: MultipartBody.Part? = null
                // An empty path, compared case-insensitively, means there is no attachment, and
                // the request goes out with a null part.
                if (!path.equals("", true)) {
                    val file = File(path)
                    // Compression does file IO, so it runs on Dispatchers.IO and resumes on the
                    // main thread before any LiveData is touched.
                    val compressImage = withContext(Dispatchers.IO) {
                        Compressor.compress(context, file)
                    }
                    // If compression returns null, the announcement is still saved, just without
                    // the image.
                    if (compressImage != null) {
                        val requestBody = compressImage.asRequestBody("image/*".toMediaTypeOrNull())
                        // The part is named data and keeps the original file name, although its
                        // bytes come from the compressed copy.
                        filePart = MultipartBody.Part.createFormData("data", file.name, requestBody)
                    }
                }

                val api = vtsService.setAnnouncementData(
                    item.toRequestMap().toString().trim().createRequestBody(), filePart
                )
                if (api.isSuccess()) {
                    saveResult.value = ApiResult.Success(api.message.toString())
                } else {
                    saveResult.value = ApiResult.Failure(IllegalStateException(api.message))
                }

            } catch (e: Exception) {
                // Exceptions from compression as well as from the network call are reported
                // through saveResult.
                e.printStackTrace()
                saveResult.value = ApiResult.Failure(e)
            }
        }
    }
}
