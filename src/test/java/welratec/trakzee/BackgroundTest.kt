/*
 * Exercises the app's background paths through the AppRun rule: push messages handled by the
 * messaging service, the expiry check and the document upload set off by the home screen, the
 * API-log worker run through WorkManager, and a file download through DownloadService and the
 * system DownloadManager. Each test answers the server methods it needs with run.answer. It then
 * polls with run.waitFor, because the app does its work off the test thread. Services are built
 * with Robolectric from the intent the app started, so they run with exactly what the app asked
 * for.
 */
package welratec.trakzee

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.RemoteMessage
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.notification.FireBaseMessagingReceiver
import welratec.trakzee.roomdatabase.apilog.ApiLogEntry
import welratec.trakzee.service.ObjectDocumentSyncService
import welratec.trakzee.util.DownloadService
import java.io.File

/** Push notifications, the object-expiry check, the document upload, API-usage log and download. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    @get:Rule
    val run = AppRun()

    /**
     * Lists the title of every notification posted so far, read from EXTRA_TITLE; a notification
     * without a title gives null.
     */
    private fun notificationTitles(): List<String?> =
        shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() }

    @Test
    fun pushMessageOfEachTypeNotifies() {
        run.home()
        run.prefs.setSwState(true)
        val service = Robolectric.buildService(FireBaseMessagingReceiver::class.java).create().get()
        fun push(vararg data: Pair<String, String>) {
            // The Bundle's string entries become the message's data, which the service reads by
            // key.
            service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
            Thread.sleep(5) // each notification takes the clock as its id
        }
        push("title" to "Overspeed", "body" to "GJ01AB1234 at 92 km/h", "alert_type" to "0", "vehicle_id" to "101")
        push("title" to "Holiday notice", "body" to "Depot closed on Friday", "alert_type" to "1")
        push("title" to "Object expiry", "body" to "GJ01EF9012 expires soon", "alert_type" to "3", "vehicle_id" to "103")
        // Type 2 is checked only through its broadcast: the title assert below leaves out Parking.
        push("title" to "Parking", "body" to "GJ01CD5678 moved", "alert_type" to "2", "vehicle_id" to "102", "vehicle_no" to "GJ01CD5678")
        val moved = run.server.baseUrl() + "v2/"
        // Type -1 carries a new base_url and server_name; the asserts below expect both to be
        // stored in the preferences.
        push("title" to "Server moved", "body" to "", "alert_type" to "-1", "base_url" to moved, "server_name" to "Second")
        assertTrue(notificationTitles().containsAll(listOf("Overspeed", "Holiday notice", "Object expiry", "Server moved")))
        val broadcasts = shadowOf(run.app).broadcastIntents.map { it.action }
        // Besides the notifications, the messages must lead to broadcasts with these three
        // actions.
        assertTrue(broadcasts.containsAll(listOf("announcementData", "objectExpiry", "parkingData")))
        assertEquals(moved, run.prefs.baseUrl)
        assertEquals("Second", run.prefs.serverName)
    }

    @Test
    fun expiredObjectIsNotifiedOnTheHomeScreen() {
        // The expiry check gets back one expired vehicle, id 103.
        run.answer("getExpireVehicleData", """{"RESULT":"SUCCESS","MSG":"","DATA":[{"id":103,"name":"GJ01EF9012",
            "expiry_date":"01-01-2024","expiry_status":0,"status":"Expired","is_suspended":false}]}""")
        val home = run.home()
        // The notification title comes from the OBJECT_EXPIRY_SUMMARY string, so it is read from
        // the home screen's resources.
        run.waitFor("the expiry notification") { home.getString(R.string.OBJECT_EXPIRY_SUMMARY) in notificationTitles() }
        // The check also stores the entry in the shared device map, keyed by its id.
        assertTrue(ExtraState.instance.deviceMap.containsKey(103))
    }

    @Test
    fun pendingDocumentIsUploadedAfterLogIn() {
        // The file only needs to exist at the path stored in the row; its bytes are never checked.
        val file = File(run.app.filesDir, "insurance.pdf").apply { writeText("%PDF-1.4 stand-in") }
        // a document the user added while offline, still waiting for upload
        run.database.openHelper.writableDatabase.execSQL(
            "INSERT INTO attachment_detail (vehicle_id, company_id, attachment_id, attachment_type, attachment_document_type," +
                " document_name, attachment_name, attachment_path, attachment_issue_date, attachment_expire_date, is_sync)" +
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(101, 1, 0, 1, 4, "Insurance", "Yearly", file.path, "01-01-2024", "31-12-2024", 0))
        // The row exists with is_sync 0 before the home screen opens, and opening the home screen
        // is what starts the upload service.
        run.home()
        var started: Intent? = null
        // nextStartedService takes one intent per call, so the last non-null one is kept across
        // polls until the upload service's intent comes up.
        run.waitFor("the upload service") {
            started = shadowOf(run.app).nextStartedService ?: started
            started?.component?.className == ObjectDocumentSyncService::class.java.name
        }
        // The service is created with the intent the app started, and it posts the upload from
        // that intent.
        Robolectric.buildService(ObjectDocumentSyncService::class.java, started).create().startCommand(0, 1)
        run.waitFor("the upload") { run.requests("uploadMiniImage").isNotEmpty() }
        val sent = run.requests("uploadMiniImage").single()
        // The request's file name, the path built from vehicle id 101 and that name, and the
        // document type 4 all come from the inserted row.
        assertEquals("insurance.pdf", sent["data"].asString)
        assertEquals("101/insurance.pdf", sent["doc_path"].asString)
        assertEquals("4", sent["document_type_id"].asString)
        // run.inBackground runs the DAO query off the test thread; the wait ends once no
        // attachment is left pending.
        run.waitFor("the document marked uploaded") {
            run.inBackground { run.database.attachmentDao.getPendingAttachments().isEmpty() }
        }
    }

    @Test
    fun apiUsageLogIsSentByTheWorkerAndCleared() {
        run.answer("insertMobileApiLog", """{"RESULT":"SUCCESS","MSG":""}""")
        // One entry, method doLogin and project 37, is stored before the home screen schedules the
        // worker.
        run.inBackground { run.database.apiLogDao.insert(ApiLogEntry().apply { method = "doLogin"; userId = 1; projectId = 37 }) }
        run.home()
        // the home screen scheduled it; when its period (3 hours) has passed, WorkManager starts it
        val work = WorkManager.getInstance(run.app).getWorkInfosForUniqueWork("apiLogWorker").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        (WorkManager.getInstance(run.app) as WorkManagerImpl).startWork(work.id.toString())
        run.waitFor("the log sent") { run.requests("insertMobileApiLog").isNotEmpty() }
        // The worker sends the stored entries as a JSON array in the body field; with one entry
        // stored, the array has exactly one element.
        val entry = run.requests("insertMobileApiLog").single()["body"].asJsonArray.single().asJsonObject
        assertEquals("doLogin", entry["method"].asString)
        assertEquals(37, entry["project_id"].asInt)
        // After the successful answer, the worker deletes the entries it sent from the table.
        run.waitFor("the sent entries removed") { run.inBackground { run.database.apiLogDao.getAll().isEmpty() } }
    }

    @Test
    fun attachmentDownloadReportsItsOutcome() {
        val url = run.server.baseUrl() + "uploads/insurance.pdf"
        // downloadFile only starts DownloadService; the service is then created from that intent
        // by hand.
        AppHelper.downloadFile(run.app, url)
        val started = shadowOf(run.app).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component!!.className)
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        val downloads = shadowOf(run.app.getSystemService(DownloadManager::class.java))
        // The service queues the file with the system DownloadManager, and exactly one request is
        // expected.
        run.waitFor("the download queued") { downloads.requestCount == 1 }
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url, request.uri.toString())
        // The file goes to the public Download folder, into a subfolder named by the app_name
        // string, under the URL's last segment.
        assertTrue(request.destination.path!!.endsWith("/Download/" + run.app.getString(R.string.app_name) + "/insurance.pdf"))
        // Marking the queued request successful leads to the outcome broadcast awaited below.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        run.waitFor("the outcome broadcast") {
            shadowOf(run.app).broadcastIntents.any { it.action == "com.prosoftek.prosoftektrackingpro.downloadAttachments" }
        }
        // last{} takes the newest broadcast with this action; its downloadStatus must be true
        // after a successful download.
        val outcome = shadowOf(run.app).broadcastIntents.last { it.action == "com.prosoftek.prosoftektrackingpro.downloadAttachments" }
        assertTrue(outcome.getBooleanExtra("downloadStatus", false))
    }
}
