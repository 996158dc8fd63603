/*
 * A WorkManager worker that uploads every locally stored API log entry to the log server and
 * deletes the uploaded entries once the server reports success. doWork starts syncApiLog, which
 * reads the table and turns the entries into a JSON array with buildLogJson. syncApiLog then posts
 * that array through a Retrofit service built from the current preference values. The upload runs
 * in a coroutine launched from doWork, and doWork returns success without waiting for it, so
 * WorkManager sees success even when the upload fails.
 */
package welratec.trakzee.extra.apilog

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.network.ApiClient
import app.network.VtsService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.roomdatabase.AppDatabase
import welratec.trakzee.roomdatabase.apilog.ApiLogEntry

class ApiLogWorker(private val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val database get() = AppDatabase.provider.getInstance(context)

    /**
     * Both getters are evaluated on each access, so the service is rebuilt with the base URL, user
     * and project that are current at that moment.
     */
    private val service: VtsService
        get() = ApiClient.provideRetrofit(
            getSessionHelper().baseUrl,
            getSessionHelper().userId,
            getSessionHelper().selectedProjectId
        ).create(VtsService::class.java)

    /**
     * Each entry becomes one object with snake_case keys, kept in the order the DAO returned them.
     * An empty list gives an empty array, which is still posted.
     */
    private fun buildLogJson(logData: List<ApiLogEntry>): JsonArray {
        JsonArray().also { finalApiRequest ->
            logData.forEach {
                JsonObject().also { logRequest ->
                    logRequest.addProperty("user_id", it.userId)
                    logRequest.addProperty("project_id", it.projectId)
                    logRequest.addProperty("method", it.method)
                    logRequest.addProperty("time", it.time)
                    logRequest.addProperty("time_millis", it.timeMillis)
                    logRequest.addProperty("package_name", it.packageName)
                    logRequest.addProperty("app_version", it.appVersion)
                    logRequest.addProperty("manufacturer", it.manufacturer)
                    logRequest.addProperty("model", it.model)
                    logRequest.addProperty("api_level", it.apiLevel)
                }.also { request ->
                    finalApiRequest.add(request)
                }
            }
            return finalApiRequest
        }
    }

    private fun syncApiLog() {
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                try {
                    // Only the entries read here are deleted after the upload, so entries added
                    // while the request is in flight stay for the next run.
                    val logData = database.apiLogDao.getAll()
                    val apiResponse = service.postToUrl(
                        // the log server's address is a setting (runs and tests point it at this machine)
                        System.getProperty("apilog.url", "http://203.0.113.10:4980/vts/mobileservice?method=insertMobileApiLog"),
                        buildLogJson(logData)
                    )
                    // Uploaded entries are removed from the local log
                    if (apiResponse.isSuccess()) {
                        database.apiLogDao.delete(logData)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun doWork(): Result {
        syncApiLog()
        return Result.success()
    }

    fun getSessionHelper(): AppPreferences {
        return AppPreferences.getInstance(context)
    }
}
