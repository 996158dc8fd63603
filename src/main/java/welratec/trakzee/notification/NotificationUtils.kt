/*
 * Builds and posts the app's push notifications, wrapping a Context to reach system services and
 * start services and activities. buildAndroidNotification is the entry point. On Android O and
 * later it first creates a channel named after the sound key, then uses the alert type to decide
 * how a tap opens BottomNavigationActivity, which broadcast to send and whether to download an
 * image. Alert type 2 takes its own path: it shows a parking violation alert, flags the vehicle in
 * the Room database and returns a bare builder. The caller posts the returned builder, and the
 * NotificationManager and the last downloaded image stay in fields between calls.
 */
package welratec.trakzee.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.webkit.URLUtil
import androidx.core.app.NotificationCompat
import com.prosoftek.prosoftektrackingpro.R
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.main.BottomNavigationActivity
import welratec.trakzee.main.parkingmode.ParkingViolationActivity
import welratec.trakzee.roomdatabase.AppDatabase
import welratec.trakzee.service.NotificationTextToSpeechService

class NotificationUtils(base: Context) : ContextWrapper(base) {
    private var notificationManager: NotificationManager? = null
    /**
     * Holds the last image downloaded for a type 1 message. It is only reassigned when a message
     * has an http or https attachment URL, and becomes null if that download fails.
     */
    private var largeIcon: Bitmap? = null

    fun cancelAllNotifications() {
        getNotificationManager()?.cancelAll()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun buildAndroidNotification(
        helper: AppPreferences,
        title: String,
        body: String,
        sound: String,
        voiceMessage: String,
        alertType: Int,
        vehicleId: Int,
        vehicleNo: String,
        imageUrl: String
    ): NotificationCompat.Builder {
        // The channel must exist before a notification is posted to it on O and later. Below O
        // there are no channels, so the sound is set on the builder further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                sound,
                voiceMessage,
                helper
            )
        }

        // The sound key doubles as the channel id, so each distinct sound value gets its own
        // channel from createNotificationChannel.
        val noBuilder = NotificationCompat.Builder(applicationContext, sound)
        val resultIntent = Intent(this@NotificationUtils, BottomNavigationActivity::class.java)
        when (alertType) {
            1 -> {
                // For project 48, a type 1 message is opened like a generic notification, with no
                // announcement broadcast and no image download.
                if (helper.selectedProjectId == 48) {
                    resultIntent.putExtra("isFromNotification", true)
                } else {
                    resultIntent.putExtra("isAnnouncementFromNotification", true)
                    val intent = Intent()
                    intent.action = "announcementData"
                    sendBroadcast(intent)
                    // Download the attached image to show it as a big picture
                    runBlocking {
                        // Only http and https URLs are fetched, so an empty string or another
                        // scheme leaves largeIcon unchanged.
                        if ((imageUrl.isNotBlank() || imageUrl.isNotEmpty())
                            && (URLUtil.isHttpUrl(imageUrl) || URLUtil.isHttpsUrl(imageUrl))
                        ) {
                            // runBlocking holds the calling thread until this IO-dispatched
                            // download ends, so the style below can use the picture. A failed
                            // stream or decode yields null.
                            val icon = withContext(Dispatchers.IO) {
                                val url = URL(imageUrl)
                                try {
                                    (BitmapFactory.decodeStream(url.openStream()))
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            largeIcon = icon
                        }
                    }
                }
            }
            2 -> {
                // The parking alert is shown first, then the database update starts without being
                // awaited, then listeners receive the vehicle id and number by broadcast.
                showParkingNotification(vehicleId, vehicleNo, body)
                updateParkingViolationData(vehicleId)
                val intent = Intent()
                intent.action = "parkingData"
                intent.putExtra("parking_vehicle_id", vehicleId)
                intent.putExtra("parking_vehicle_number", vehicleNo)
                sendBroadcast(intent)
                // Returns early with only the channel set, so none of the title, icon, style or
                // tap action below applies to type 2.
                return noBuilder
            }
            3 -> {
                resultIntent.putExtra("isFromObjectExpiry", true)
                val intent = Intent()
                intent.action = "objectExpiry"
                sendBroadcast(intent)
            }
            else -> {
                resultIntent.putExtra("isFromNotification", true)
            }

        }
        // The alert type is the request code, so all notifications of one type share a
        // PendingIntent and FLAG_UPDATE_CURRENT gives older ones the newest extras. For example,
        // two type 3 alerts both open with isFromObjectExpiry.
        val resultPendingIntent = PendingIntent.getActivity(
            this@NotificationUtils,
            alertType,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )


        // The pattern alternates waiting and vibrating in milliseconds: wait 500, vibrate 500,
        // wait 500, vibrate 500, wait 500. That gives two half-second pulses over 2.5 s, applied
        // only when isVibrate is on.
        val vibratePattern = longArrayOf(500, 500, 500, 500, 500)
        val icon = BitmapFactory.decodeResource(
            resources,
            R.mipmap.ic_launcher_round
        )
        noBuilder.setSmallIcon(R.drawable.ic_bell_notification)
        noBuilder.setLargeIcon(icon)

        // A type 1 message with a downloaded image shows it as a big picture. Every other case,
        // including a failed download, expands to the full body text.
        var bigPictureStyle: NotificationCompat.Style? = null
        if (alertType == 1) {
            if (largeIcon != null) {
                bigPictureStyle = NotificationCompat.BigPictureStyle().bigPicture(largeIcon)
            } else {
                bigPictureStyle = NotificationCompat.BigTextStyle().bigText(body)
            }
        } else {
            bigPictureStyle = NotificationCompat.BigTextStyle().bigText(body)
        }
        noBuilder.setStyle(bigPictureStyle)
        noBuilder.setSubText("" + applicationContext.getString(R.string.app_name))
        noBuilder.setWhen(System.currentTimeMillis())
        noBuilder.setContentText(body)
        noBuilder.setContentTitle(title)
        noBuilder.setAutoCancel(true)

        var soundUri: Uri? = null
        // Below O the sound and voice handling happen here. On O and later the same rules run in
        // createNotificationChannel, so either way the voice service starts once per message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            if (!sound.equals("", ignoreCase = true)) {
                val soundPath =
                    if (helper.isCustomSoundEnabled) helper.customSound else "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageName}/raw/${sound}"
                soundUri = Uri.parse(soundPath)
            }
            // Compared ignoring case because the receiver lowercases the sound key. A voice
            // message starts the text-to-speech service instead of setting a sound.
            if (sound.equals("Voice Notification", ignoreCase = true)) {
                val intentService = Intent(this, NotificationTextToSpeechService::class.java)
                intentService.putExtra("voiceSoundData", voiceMessage)
                startService(intentService)
            } else if (helper.isSound && (!sound.equals("no sound", ignoreCase = true) || helper.isCustomSoundEnabled)) {
                noBuilder.setSound(soundUri)
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            noBuilder.priority = NotificationCompat.PRIORITY_HIGH
        }

        if (helper.isVibrate) {
            noBuilder.setVibrate(vibratePattern)
        }
        noBuilder.setContentIntent(resultPendingIntent)
        noBuilder.setGroupSummary(true)
        return noBuilder
    }

    /**
     * Android keeps the sound of an existing channel, so the URI and attributes chosen here take
     * effect only the first time a channel with this sound key is created. Later changes to the
     * sound preferences do not alter it.
     */
    fun createNotificationChannel(
        sound: String,
        voiceMessage: String,
        helper: AppPreferences
    ) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The channel id and its visible name are both the sound key.
        val notificationChannel = NotificationChannel(sound, sound, importance)
        var soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (!sound.equals("", ignoreCase = true)) {
            val soundPath =
                if (helper.isCustomSoundEnabled) helper.customSound else "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageName}/raw/${sound}"
            soundUri = Uri.parse(soundPath)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            if (helper.isSound && (!sound.equals("no sound", ignoreCase = true) || helper.isCustomSoundEnabled)) {
                notificationChannel.setSound(soundUri, audioAttributes)
            }
        }
        // This runs on every call, not only when the channel is new, so each voice message is
        // spoken.
        if (sound.equals("Voice Notification", ignoreCase = true)) {
            val intent = Intent(this, NotificationTextToSpeechService::class.java)
            intent.putExtra("voiceSoundData", voiceMessage)
            startService(intent)
        }
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lightColor = Color.GREEN
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        getNotificationManager()?.createNotificationChannel(notificationChannel)
    }

    /**
     * The manager is looked up once and cached in the field, so later calls return the same
     * instance.
     */
    fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
       return  notificationManager
    }

    /**
     * On Android Q and later, posts a full-screen, call-category alert on its own alarm-usage
     * channel with the gat3 sound; its intents open ParkingViolationActivity. Below Q it starts
     * that activity directly with the vehicle id and number. Android Q and later restrict activity
     * starts from the background, and the full-screen intent is the way to raise the screen there.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showParkingNotification(vehicleId: Int, vehicleNo: String, body: String) {
        val parkingSound: String = "android.resource://$packageName/${R.raw.gat3}"
        val uri = Uri.parse(parkingSound)
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()

                val channelId: String = "com.example.fleetapp" + "_parking_notification_id"
                val channelDescription: String = "com.example.fleetapp" + "_parking_notification_name"
                // Created only if absent, so the alarm sound is fixed by the first creation.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    val notificationChannel: NotificationChannel = NotificationChannel(
                        channelId,
                        channelDescription,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationChannel.setSound(uri, audioAttributes)
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                NotificationCompat.Builder(this, channelId)

            } else {

                NotificationCompat.Builder(this, "com.example.fleetapp.ANDROID")
            }
            val icon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
            builder.setSmallIcon(R.drawable.ic_bell_notification).setContentTitle(applicationContext.getString(R.string.parking_violation))
                .setLargeIcon(icon)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body)).setContentText(
                body
            ).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(createParkingIntent(vehicleId, vehicleNo), true)
                .setCategory(Notification.CATEGORY_CALL)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
            notification = builder.build()
            // The id is time-based and truncated to Int, so each parking alert appears as a
            // separate notification.
            val notificationId: Int = (System.currentTimeMillis()).toInt()
            notificationManager.notify(notificationId, notification)
        } else {
            startActivity(Intent(this, ParkingViolationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("parking_vehicle_id", vehicleId)
                .putExtra("parking_vehicle_number", vehicleNo))
        }
    }

    /**
     * The vehicle id is the request code, so each vehicle has its own PendingIntent and a repeated
     * alert for the same vehicle updates its extras.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun createParkingIntent(vehicleId: Int, vehicleNo: String): PendingIntent {
        val intent: Intent = Intent(this, ParkingViolationActivity::class.java)
        intent.putExtra("parking_vehicle_id", vehicleId)
        intent.putExtra("parking_vehicle_number", vehicleNo)
        return PendingIntent.getActivity(this, vehicleId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateParkingViolationData(vehicleId: Int) {
        // Runs in a new, unawaited IO scope, so the parkingData broadcast can arrive before the
        // violation flag is written.
        CoroutineScope(Dispatchers.IO).launch {
            val deviceDao = AppDatabase.provider.getInstance(this@NotificationUtils).parkingObjectDetailDao
            val vehicleList:MutableList<Int> = mutableListOf(vehicleId)
            // Only this one vehicle is flagged as in violation.
            deviceDao.updateParkingViolation(vehicleList, true)
        }
    }
}
