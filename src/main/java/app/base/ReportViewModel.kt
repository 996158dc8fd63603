/*
 * Builds on the view models that call report APIs: each read of preferences, vtsService or
 * database looks up the shared app-level instance again instead of caching it. vtsService is built
 * from the current base URL, user and selected project, so a change to preferences applies to the
 * next read. buildRequestBody starts every request from the stored user, project and sub-action
 * fields.
 */
package app.base

import androidx.lifecycle.ViewModel
import app.network.ApiClient
import app.network.VtsService
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.roomdatabase.AppDatabase

open class ReportViewModel() : ViewModel() {

    val preferences: AppPreferences
        get() = AppPreferences.getInstance(VTSApplication.instance)

    val vtsService: VtsService
        get() = ApiClient.provideRetrofit(preferences.baseUrl, preferences.userId, preferences.selectedProjectId).create(
            VtsService::class.java)

    val database: AppDatabase
        get() = AppDatabase.provider.getInstance(VTSApplication.instance)

    // Kotlin callers also read these under their Java getter names.
    @JvmName("vtsServiceOf") fun getVtsService() = vtsService
    @JvmName("preferencesOf") fun getPreferences() = preferences
    fun getService() = vtsService

    /**
     * Base fields go in first, so a caller pair with the key "user_id", "project_id" or
     * "SubAction" replaces the stored value, because a later add on the same key wins. For
     * example, ("limit" to 50) is added as the number 50, and ("from" to "2020") as a string.
     */
    fun buildRequestBody(vararg requestParams: Pair<String, Any>): JsonObject {
        val requestBody = JsonObject()
        requestBody.addProperty("user_id", preferences.userId)
        requestBody.addProperty("project_id", preferences.selectedProjectId)
        requestBody.addProperty("SubAction", preferences.subAction)
        for ((key, value) in requestParams) {
            // Numbers and booleans go through toString and are parsed back, so they keep their
            // JSON type. Any other non-JSON value, including null-safe objects, falls through to
            // its toString form.
            val stringValue = value.toString()
            when (value) {
                is Int -> requestBody.addProperty(key, stringValue.toInt())
                is Long -> requestBody.addProperty(key, stringValue.toLong())
                is Float -> requestBody.addProperty(key, stringValue.toFloat())
                is Double -> requestBody.addProperty(key, stringValue.toDouble())
                is Boolean -> requestBody.addProperty(key, stringValue.toBoolean())
                is JsonArray -> requestBody.add(key, value)
                is JsonElement -> requestBody.add(key, value)
                else -> requestBody.addProperty(key, stringValue)
            }
        }
        return requestBody
    }
}
