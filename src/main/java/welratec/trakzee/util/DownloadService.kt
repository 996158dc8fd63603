/*
 * Downloads one file through the system DownloadManager on an IntentService worker thread, then
 * reports the result as a broadcast. Callers get the start intent from startDownload, which also
 * stores it so the worker can later pass it to stopService. onHandleIntent reads the two extras,
 * enqueues the request and polls its row until the status is successful or failed. The outcome
 * goes out as a boolean "downloadStatus" extra that receivers of the action string can read.
 */
package welratec.trakzee.util

import android.app.DownloadManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment

import com.prosoftek.prosoftektrackingpro.R

class DownloadService : IntentService("DownloadService") {
    companion object {
        /**
         * Shared by all instances: each startDownload call replaces it, and downloadFile stops the
         * service using whichever intent was built last.
         */
        private var serviceIntent: Intent? = null

        /**
         * Only builds the intent; the caller must still start the service with it. The extras are
         * read back by onHandleIntent under the same keys.
         */
        fun startDownload(context: Context, downloadPath: String, destinationPath: String): Intent {
            serviceIntent = Intent(context, DownloadService::class.java)
                .putExtra("downloadPath", downloadPath)
                .putExtra("destinationPath", destinationPath)
            return serviceIntent as Intent
        }
    }

    /**
     * Sends true only when the DownloadManager row reports STATUS_SUCCESSFUL, and false when the
     * row is missing or reports STATUS_FAILED.
     */
    private fun sendDownloadStatus(isSuccess: Boolean) {
        val intent = Intent("com.prosoftek.prosoftektrackingpro.downloadAttachments").also { it.putExtra("downloadStatus", isSuccess) }
        sendBroadcast(Intent(intent))
    }

    private fun downloadFile(downloadPath: String, destinationPath: String) {
        val downloadPathUri = Uri.parse(downloadPath)
        // The file name is the last path segment of the URL, joined straight onto destinationPath
        // with no separator. For example, "reports/" plus "a.pdf" gives Downloads/reports/a.pdf,
        // so the folder prefix needs its own trailing slash.
        val downloadRequest = DownloadManager.Request(downloadPathUri)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setTitle(applicationContext.getString(R.string.downloading_notification_title))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // Android 10+ takes only a standard public folder: the app's folder goes inside Downloads
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationPath + downloadPathUri.lastPathSegment)

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadManagerId = downloadManager.enqueue(downloadRequest)
        // The loop re-queries without pausing and ends only on success, failure or a missing row.
        // Pending, running and paused states go round again.
        var downloading = true

        // Poll the download status until it either succeeds or fails
        while (downloading) {
            val query = DownloadManager.Query().apply { setFilterById(downloadManagerId) }
            val cursor = downloadManager.query(query)
            // No row means the download was removed or never registered, so it is reported as a
            // failure.
            if (!cursor.moveToFirst()) {
                cursor.close()
                downloading = false
                sendDownloadStatus(false)
                stopService(serviceIntent)
                continue
            }

            // Both status checks read the same column, so at most one of them matches on a single
            // pass.
            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                downloading = false
                sendDownloadStatus(true)
                stopService(serviceIntent)
            }

            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                downloading = false
                sendDownloadStatus(false)
                stopService(serviceIntent)
            }
            cursor.close()
        }
    }

    /**
     * A missing intent or extra becomes an empty string instead of null before it reaches
     * downloadFile.
     */
    override fun onHandleIntent(intent: Intent?) {
        val downloadPath = intent?.getStringExtra("downloadPath") ?: ""
        val destinationPath = intent?.getStringExtra("destinationPath") ?: ""

        downloadFile(downloadPath, destinationPath)
    }

}
