/*
 * Handles user login and the post-login setup on top of the base report view model. doLogin makes
 * sure an FCM token is stored, fetching one first if needed, and then performLoginOperation calls
 * the login service and branches on the result string. On SUCCESS, the first LoginBean is copied
 * into preferences, ExtraState and the database by the apply* helpers, then loginResult is posted.
 * After that, getUserLabelData runs in the same coroutine and loads dashboard labels, renamed
 * labels and widget rights. Widget rights arrive later through widgetRights.
 */
package app.dashboard

import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import app.base.ApiResult
import app.base.ParkingRequestBuilder
import app.base.ReportViewModel
import app.base.toApiResult
import app.network.ApiClient
import app.network.LocalizedTextResponse
import kotlinx.coroutines.launch
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.models.LoginBean
import welratec.trakzee.models.WidgetRightsItem
import welratec.trakzee.roomdatabase.screenlabel.ScreenLabelItem
import java.util.Locale

class LoginViewModel : ReportViewModel() {

    /**
     * The Pair's second value is the status tag the when block chose: UPDATE, BLOCK or SUCCESS.
     * Any other result string, and any exception thrown while logging in, arrives as
     * ApiResult.Failure.
     */
    val loginResult = androidx.lifecycle.MutableLiveData<ApiResult<Pair<LocalizedTextResponse<ArrayList<LoginBean>>, String>>>()
    val widgetRights = androidx.lifecycle.MutableLiveData<ApiResult<WidgetRightsItem>>()
    /**
     * Set from the login response's message field on a successful login, just before the success
     * result is posted.
     */
    var token: String? = null

    /**
     * Runs three loads one after another in one coroutine: dashboard labels, user-defined labels,
     * then widget rights. An exception from the labels step is only printed, and widget rights are
     * still requested because that call sits outside the try.
     */
    private fun getUserLabelData() {
        viewModelScope.launch {
            try {
                getUserDashboardLabel()
                val response =
                    vtsService.getUserDefinedLabels(userId = preferences.userId)
                if (response.isSuccess) {
                    response.data?.let {
                        VTSApplication.getInstance().saveRenameLabels(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Called outside the try, so widget rights are requested even if loading the labels
            // failed.
            getUserDashboardWidgetsRights()
        }
    }

    /**
     * Only the SUCCESS branch writes preferences. UPDATE and BLOCK post the raw response with
     * their tag and change nothing else.
     */
    private fun performLoginOperation(
        username: String,
        password: String,
        rem: Boolean,
        utility: AppHelper
    ) {
        // Any exception thrown inside this block, including one from the apply* helpers or the DAO
        // insert, is caught at the bottom and posted as a Failure.
        viewModelScope.launch {
            try {
                val response =
                    vtsService.login(
                        username,
                        password,
                        preferences.fcmToken,
                        preferences.deviceId,
                        rem,
                        preferences.selectedProjectId
                    )
                // The result strings are compared exactly. For example, "success" in lower case
                // falls to the else branch and posts a Failure carrying the server message, or an
                // empty message if that is null.
                when {
                    response.result == "UPDATE" -> loginResult.postValue(
                        (ApiResult.Success(
                            Pair(response, "UPDATE")
                        ))
                    )

                    response.result == "BLOCK" -> loginResult.postValue(
                        ApiResult.Success(
                            Pair(response, "BLOCK")
                        )
                    )

                    response.result == "SUCCESS" -> {
                        // An empty or null data list posts a Failure here. The let block below
                        // then does nothing for it, because the size check or the null check skips
                        // it.
                        if (response.data.isNullOrEmpty()) loginResult.postValue(
                            ApiResult.Failure(java.lang.IllegalStateException(""))
                        )
                        response.data?.let {
                            if (it.size > 0) {
                                // Only the first LoginBean is used, and any further entries are
                                // ignored.
                                val bean=it[0]
                                ExtraState.instance.privacyPolicyUrl=bean.privacypolicyurl.toString()
                                preferences.portInfo=bean.portinfo
                                preferences.setUserRights(
                                    Gson().toJson(it[0].userrights) ?: "")
                                preferences.defaultReportView = bean.defaultReportView
                                preferences.setReportViewOption(bean.reportViewOption)
                                preferences.setSmooth(bean.isSmooth)
                                preferences.setHelpVideo(bean.isHelpVideo)
                                preferences.setShowTodayPath(bean.showTodayPath)
                                preferences.setShowChangePassword(bean.isShowChangePassword)
                                preferences.dataStorageDays = bean.dataStorageDays
                                // The password stored here is the one the user typed, not a value
                                // from the response.
                                preferences.saveLoginSession(
                                    bean.userid,
                                    bean.username,
                                    password,
                                    bean.timeZone,
                                    bean.timeformat,
                                    bean.userLevel,
                                    bean.showSupportDetail,
                                    bean.supportName,
                                    bean.supportEmail,
                                    bean.supportMobile,
                                    bean.supportWhatsAppNumber,
                                    bean.supportLogo,
                                    bean.enableSecurityPin
                                )

                                // Codes are appended to screeninfo in place before it is saved,
                                // and only when screeninfo is non-null. The second code is added
                                // only when the privacy policy URL is not blank.
                                bean.screeninfo?.let {
                                    it.add("0000")
                                    if (!bean.privacypolicyurl.isNullOrBlank()) it.add("9999")
                                }
                                preferences.setScreenRights(bean.screeninfo)
                                preferences.setScheduleScreen(bean.scheduleScreenList)
                                preferences.setKycEnabled(bean.isKycEnable)
                                // If userrights is present but is not a JSON object, Gson throws
                                // here. That exception reaches the outer catch, which posts a
                                // Failure, and the later setup steps are skipped.
                                applyUserRights(bean)


                                applyMaps(bean, utility)
                                applyProjects(bean)
                                preferences.restrictScreenRights =
                                    Gson().toJson(bean.screenRights)
                                applyMqttInfo(bean)
                                val serverIp = bean.serverIp
                                // A null serverIp leaves the previously stored ipAddress
                                // unchanged.
                                if (serverIp != null)
                                    preferences.ipAddress = serverIp
                                database.reportViewModeDao
                                    .insertAll(bean.reportViewMode)

                                // Runs only after the server address and the other preferences
                                // above have been written.
                                ApiClient.clearRetrofit()
                                response.languageCode?.let {
                                    preferences.serverLanguage = it
                                    applyLanguage(it, utility)
                                }
                                // The qualified this is needed because the response's let block is
                                // using "it", so the class property must be named explicitly.
                                this@LoginViewModel.token = response.message
                                loginResult.postValue(ApiResult.Success(Pair(response, "SUCCESS")))
                                // The success result is posted before labels and widget rights
                                // load, so observers see the login complete first.
                                getUserLabelData()
                            }
                        }
                    }

                    else ->
                        loginResult.postValue(
                            (ApiResult.Failure(
                                java.lang.IllegalStateException(
                                    response.message ?: ""
                                )
                            ))
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loginResult.postValue((ApiResult.Failure(e)))
            }
        }
    }

    /**
     * loadMapProvider is called even when maps is null. In that case mapProviderData is not
     * overwritten and keeps whatever was stored earlier.
     */
    private fun applyMaps(
        bean: LoginBean,
        utility: AppHelper
    ) {
        if (bean.maps != null) {
            val mObj = Gson().toJson(
                bean.maps
            )
            preferences.mapProviderData = mObj
        }
        utility.loadMapProvider()
    }

    /**
     * The projects list is stored only when it is non-null. selectedProjectId and startUpPosition
     * are always overwritten from the bean.
     */
    private fun applyProjects(bean: LoginBean) {
        val mObj = Gson().toJson(
            bean.projects
        )
        if (bean.projects != null) {
            preferences.projects = mObj
        }
        preferences.selectedProjectId = bean.selectedProject
        preferences.startUpPosition =
            bean.selectedScreen.toString()
        if ("trakzee".equals("vor", true)) {
            preferences.selectedProjectId = (47)
        }
    }

    /**
     * The enabled flag is always written. The MQTT info JSON is written only when getMqttInfo
     * returns non-null, so an older value otherwise stays.
     */
    private fun applyMqttInfo(bean: LoginBean) {
        preferences.setMqttEnabled(bean.isMqttInfoEnable)
        val rabbitMqttInfo = bean.getMqttInfo()
        if (rabbitMqttInfo != null)
            preferences.rabbitMqttInfo =
                Gson().toJson(rabbitMqttInfo)
    }

    /**
     * When userrights is null, only the date format is written, as the default, and the company
     * rights preference is left as it was. When the object lacks sCompanyRigts, company rights is
     * set to "0".
     */
    private fun applyUserRights(bean: LoginBean) {
        var dateFormat = "dd-MM-yyyy"

        val jsonElement = bean.userrights
        if (jsonElement != null) {
            if (jsonElement.asJsonObject
                    .has("sUserDateFormate")
            ) {
                dateFormat =
                    jsonElement.asJsonObject
                        .get("sUserDateFormate")
                        .asString
            }
            preferences.setCompanyRights(
                if (jsonElement.asJsonObject
                        .has("sCompanyRigts")
                )
                    jsonElement.asJsonObject
                        .get("sCompanyRigts").asString
                else
                    "0")
        }
        preferences.userDateFormat = (dateFormat)
    }

    /**
     * The code is reduced to its language part and then mapped to the Locale form. For example,
     * "he-IL" splits to "he" and becomes "iw", "pt-BR" becomes "pt", and "fr" stays "fr". Failures
     * are only printed, so the login still succeeds.
     */
    private fun applyLanguage(
        it: String,
        utility: AppHelper) {
        try {
            var language = it
            val parts = language.split("-")
            if (parts.size > 1) {
                language = parts[0]
            }
            // java.util.Locale uses the legacy codes for Hebrew and Indonesian
            when (language.lowercase(Locale.ENGLISH)) {
                "he" -> language = "iw"
                "id" -> language = "in"
            }
            preferences.appLanguage = (language)
            utility.applyLanguage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callers should observe loginResult. Every outcome, including a failed token fetch, is
     * reported there rather than returned.
     */
    fun doLogin(
        username: String,
        password: String,
        rem: Boolean,
        utility: AppHelper
    ) {
        try {
            ApiLogUtility.addLogData("doLogin")
            // With no stored FCM token, the login waits for Firebase to return one. The token is
            // saved first, so performLoginOperation sends the new value.
            if (preferences.fcmToken.isEmpty()) {
                FirebaseMessaging.getInstance()
                    .token
                    .addOnCompleteListener {
                        // A successful task with a null token, and a failed task, both post a
                        // Failure and no login request is made.
                        if (it.isSuccessful) {
                            it.result?.let { token ->
                                preferences.updateFcmToken(token)
                                performLoginOperation(username, password, rem, utility)
                            } ?: loginResult.postValue(ApiResult.Failure(java.lang.IllegalStateException("")))
                        } else loginResult.postValue(
                            ApiResult.Failure(it.exception ?: java.lang.IllegalStateException(""))
                        )
                    }
            } else {
                performLoginOperation(username, password, rem, utility)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loginResult.postValue((ApiResult.Failure(e)))
        }
    }

    /**
     * Requests the label customisation for screen 3015 with type "overview". Each header entry
     * becomes a ScreenLabelItem, with its name as the label and its caption as the value.
     */
    private suspend fun getUserDashboardLabel() {
        try {
            val options =ParkingRequestBuilder.toJsonParams(
                "user_id" to preferences.userId,
                "project_id" to preferences.selectedProjectId,
                "screen_id" to "3015",
                "language_code" to preferences.serverLanguage,
                "type" to ("Overview".lowercase(Locale.ENGLISH))
            )
            val jsonObject= vtsService.getReportCustomization(options)
            val response=jsonObject.toApiResult()
            // Non-success results are ignored, and the stored labels are left untouched.
            when (response) {
                is ApiResult.Success -> {
                    val list: ArrayList<ScreenLabelItem> =
                        arrayListOf<ScreenLabelItem>()
                    // A null header still reaches replaceAll, but with an empty list.
                    response.data.header?.forEach { criteria ->
                        list.add(ScreenLabelItem(screenId = "3015".toInt(),
                            label = criteria.name,
                            value = criteria.caption))
                    }
                    database.screenLabelDao.replaceAll(list)
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * widgetRights receives exactly one post per call. The three failure cases are an unsuccessful
     * response, a successful one with null data, or a thrown exception, and the first two carry
     * the server message.
     */
    private suspend fun getUserDashboardWidgetsRights() {
        try {
            val response = vtsService.getUserDashboardWidgetRights(
                ParkingRequestBuilder.toJsonParams(
                    "user_id" to preferences.userId,
                    "project_id" to preferences.selectedProjectId
                )
            )
            if (response.isSuccess) {
                response.data?.let {
                    widgetRights.postValue(ApiResult.Success(it))
                } ?: widgetRights.postValue(ApiResult.Failure(java.lang.IllegalStateException(response.message)))
            } else widgetRights.postValue(ApiResult.Failure(java.lang.IllegalStateException(response.message)))
        } catch (e: Exception) {
            e.printStackTrace()
            widgetRights.postValue(ApiResult.Failure(e))
        }
    }

}
