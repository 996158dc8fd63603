/*
 * Uploads every attachment still marked unsynced in Room while running as a foreground service
 * with a progress notification. Each start request shows the notification and then starts an
 * upload run on the IO dispatcher, unless a run is already active. A run reads the pending rows,
 * compresses type-0 items as images, and sends the others as PDF files. Each upload is a multipart
 * request with text fields built from the item and the user's date format. A successful upload
 * marks the item uploaded and writes it back. The service stops itself when the list is empty,
 * when every item has succeeded, when a request throws, or at the end of the loop.
 */
package welratec.trakzee.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.network.ApiClient
import app.network.VtsService
import com.prosoftek.prosoftektrackingpro.R
import id.zelory.compressor.Compressor
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.roomdatabase.AppDatabase
import welratec.trakzee.roomdatabase.attachement.AttachmentItem

class ObjectDocumentSyncService : Service() {
    private fun getDatabase(): AppDatabase {
        return AppDatabase.provider.getInstance(this)
    }

    private fun getSessionManager(): AppPreferences {
        return AppPreferences.getInstance(this)
    }

    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Set before a run is launched and cleared when its coroutine finishes, so only one upload
     * loop runs at a time.
     */
    private val isSyncing = AtomicBoolean(false)

    override fun onBind(intent: Intent): IBinder? {

        return null
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, calling this again
     * with a null intent, which is not read here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        showForegroundNotification()
        uploadPendingAttachments()

        return START_STICKY
    }

    /**
     * Fills the builder field that the upload loop reuses later, so progress and completion
     * notices keep the same icon, color and title.
     */
    private fun showForegroundNotification() {
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder =
            NotificationCompat.Builder(this, "com.prosoftek.prosoftektrackingpro_notification_id")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; the channel is created once, and later calls find
            // it already registered.
            if (notificationManager?.getNotificationChannel("com.prosoftek.prosoftektrackingpro_notification_id") == null) {
                val notificationChannel = NotificationChannel(
                    "com.prosoftek.prosoftektrackingpro_notification_id",
                    "com.example.fleetapp_notification_name",
                    NotificationManager.IMPORTANCE_NONE
                )
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }
        notificationBuilder?.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder?.setColor(ContextCompat.getColor(this, R.color.colorPrimary))
        notificationBuilder?.setContentTitle(getString(R.string.app_name))
        notificationBuilder?.setContentText(getString(R.string.attachment_upload_text))
        val notification = notificationBuilder?.build()
        // Id 1000 is the foreground notification; the progress updates posted later under 1000
        // replace it.
        startForeground(1000, notification)
        notificationManager?.notify(1000, notificationBuilder?.build())
    }

    private fun uploadPendingAttachments() {

        // compareAndSet fails if a run is already active, so an overlapping start request returns
        // here without reading the queue.
        if (!isSyncing.compareAndSet(false, true)) return
        CoroutineScope(Dispatchers.IO).launch {
            val attachments =
                getDatabase().getAttachmentDao().getPendingAttachments() as ArrayList<AttachmentItem>

            // With nothing pending, the service stops and the loop runs zero times; count (0) then
            // equals size (0), so the check after the loop does not stop it again.
            if (attachments.isEmpty())
                stopSelf()

            var count = 0
            for (item in attachments) {

                val file = File(item.filePath())
                var body: MultipartBody.Part? = null
                // Object 42 with scan.pdf gives 42/scan.pdf.
                val docPath = item.objectId().toString() + "/" + file.name

                // Images are compressed before upload, documents are sent as they are
                var compressedFile: File? = null
                withContext(Dispatchers.IO) {
                    // Only type 0 is compressed; every other type goes as the original file with a
                    // PDF media type.
                    if (item.type() == 0) {
                        compressedFile = Compressor.compress(this@ObjectDocumentSyncService, file)
                    }
                }

                if (item.type() == 0) {
                    compressedFile?.let {
                        val requestBody =
                            it.asRequestBody("image/*".toMediaType())
                        // The part is named data and carries the compressed bytes under the
                        // original file name.
                        body = MultipartBody.Part.createFormData(
                            "data",
                            file.name,
                            requestBody
                        )
                    }
                } else {
                    val requestBody = file.asRequestBody("application/pdf".toMediaType())
                    body = MultipartBody.Part.createFormData(
                        "data",
                        file.name,
                        requestBody
                    )
                }

                val docPathBody = docPath.createTextBody()
                // The user's date format is sent alongside the issue and expiry dates.
                val dateFormatBody = getSessionManager().getUserDateFormat().createTextBody()
                val issueDateBody = item.issueDate().createTextBody()
                val expiryDateBody = item.expiryDate().createTextBody()
                val remarksBody = item.remarks().createTextBody()
                val descriptionBody = item.description().createTextBody()

                try {
                    // getVtsService is called for each item, so the base URL, user id and project
                    // id are read from the session each time.
                    val response = getVtsService().uploadMiniImage(
                        item.objectId(),
                        item.categoryId(),
                        item.documentTypeId(),
                        descriptionBody,
                        docPathBody,
                        dateFormatBody,
                        issueDateBody,
                        expiryDateBody,
                        remarksBody,
                        body
                    )

                    // A response that is not a success leaves the item unmarked and count
                    // unchanged, and the loop moves on.
                    if (response.isSuccess()) {
                        item.setUploaded(true)
                        getDatabase().getAttachmentDao().update(item)
                        count++

                        if (count == attachments.size) {
                            notificationBuilder?.setProgress(0, 0, false)
                            notificationManager?.notify(1000, notificationBuilder?.build())
                            notificationBuilder?.setContentText(
                                getString(R.string.attachment_upload_completed_text)
                            )
                            notificationManager?.notify(1000 + 1, notificationBuilder?.build())
                            stopSelf()
                            break
                        } else {
                            // Progress is the share of successful uploads; 3 of 8 gives 37.5,
                            // which is shown as 37.
                            val percentage = count.toDouble() / attachments.size * 100
                            notificationBuilder?.setProgress(100, percentage.toInt(), false)
                            notificationManager?.notify(1000, notificationBuilder?.build())
                        }
                    }
                } catch (e: Exception) {
                    // A thrown error clears progress, posts the completion text under 1001 and
                    // requests a stop, but the loop still goes on to the next item.
                    e.printStackTrace()
                    notificationBuilder?.setProgress(0, 0, false)
                    notificationManager?.notify(1000, notificationBuilder?.build())
                    notificationBuilder?.setContentText(
                        getString(R.string.attachment_upload_completed_text)
                    )
                    notificationManager?.notify(1000 + 1, notificationBuilder?.build())
                    stopSelf()
                }
            }
            // When at least one upload did not succeed, the stop is requested here; the
            // all-success path already stopped the service before its break.
            if (count != attachments.size)
                stopSelf()
            // Reset even after stopSelf, so a later start request can begin a new run.
            isSyncing.set(false)
        }
    }

    private fun getVtsService(): VtsService {
        val session = getSessionManager()
        return ApiClient.provideRetrofit(
            session.getBaseUrl(),
            session.getUserId(),
            session.getSelectedProjectId()
        ).create(VtsService::class.java)
    }

    /**
     * Wraps a string as a text/plain part for the multipart call.
     */
    private fun String.createTextBody(): RequestBody {
        return this.toRequestBody("text/plain".toMediaType())
    }
}
