/*
 * Records one API call as a log entry, adding the current time, the user and project from
 * AppPreferences and device build data. The entry is stored in the Room log table that
 * ApiLogWorker reads and uploads. The insert runs on a new IO coroutine, so addLogData returns at
 * once and a failed insert is only printed.
 */
package welratec.trakzee.extra.apilog

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.roomdatabase.AppDatabase
import welratec.trakzee.roomdatabase.apilog.ApiLogEntry

class ApiLogUtility {

    companion object {
        fun addLogData(methodName: String) {
            ApiLogEntry().also { logData ->
                val time = Calendar.getInstance().timeInMillis
                logData.method = methodName
                logData.timeMillis = time
                // timeMillis holds the exact instant; time is a readable copy in which the hh
                // field is the 12-hour hour.
                logData.time = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).format(time)
                // Preferences are read at call time, so the entry carries whatever user and
                // project are selected when the call is logged.
                logData.userId = AppPreferences.getInstance(VTSApplication.getInstance()).userId
                logData.projectId =
                    AppPreferences.getInstance(VTSApplication.getInstance()).selectedProjectId
                logData.packageName = "com.example.fleetmonitor"
                logData.appVersion = "2.11.24"

                logData.manufacturer = Build.MANUFACTURER
                logData.model = Build.MODEL
                logData.apiLevel = Build.VERSION.SDK_INT

                // Entries are only stored up to a fixed cut-off time
                if (System.currentTimeMillis() <= 1625509799000) {
                    // The coroutine is not tied to any lifecycle, so the caller neither waits for
                    // the result nor learns about it.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            AppDatabase.provider.getInstance(VTSApplication.getInstance()).apiLogDao
                                .insert(logData)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
