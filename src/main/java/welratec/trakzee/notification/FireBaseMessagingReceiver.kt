/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification,
 * but only while the user is logged in and isSwState is set. onCreate must run first, because it
 * creates the AppPreferences and NotificationUtils that every message uses. onMessageReceived
 * reads the data map with defaults for missing keys and applies server settings when alert_type is
 * -1. It then passes everything to showNotification, which gets a builder from NotificationUtils
 * and posts it. Any exception while parsing or posting is caught, and that message then produces
 * no notification.
 */
package welratec.trakzee.notification

import android.app.NotificationManager
import android.util.Log
import androidx.core.app.NotificationCompat
import app.network.ApiClient
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import welratec.trakzee.extra.AppPreferences

class FireBaseMessagingReceiver : FirebaseMessagingService() {

    companion object {
        /**
         * Shared by all instances and holds the id of the most recently posted notification. The
         * id comes from the clock, so each message gets a new id instead of replacing the previous
         * notification.
         */
        private var lastNotificationId: Int = 0
    }

    private var notificationUtils: NotificationUtils? = null
    private lateinit var helper: AppPreferences

    /**
     * Helper method to show notification on android
     */
    private fun showNotification(
        notificationTitle: String,
        notificationMessage: String,
        sound: String,
        voiceMessage: String,
        alertType: Int,
        vehicleId: Int,
        vehicleNo: String,
        imageUrl: String
    ) {

        try{

            // For alert_type 2 the builder comes back without a title or icon, because
            // NotificationUtils has already posted the parking alert itself.
            val notificationBuilder: NotificationCompat.Builder? = notificationUtils?.buildAndroidNotification(
                helper, notificationTitle, notificationMessage, sound, voiceMessage, alertType, vehicleId, vehicleNo, imageUrl
            )
            // toInt keeps only the low 32 bits of the millisecond time, so the id can be negative.
            // Two messages in the same millisecond would share an id, and the second would replace
            // the first.
            lastNotificationId = System.currentTimeMillis().toInt()
            val notificationManager: NotificationManager? = notificationUtils?.getNotificationManager()
           notificationManager?.notify(lastNotificationId, notificationBuilder?.build())

        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        helper =
            AppPreferences(this)
        notificationUtils = NotificationUtils(this)
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.e("FCM", "Call onMessageReceived\n$remoteMessage")
        try {
            if (!AppPreferences.getInstance(this@FireBaseMessagingReceiver).isLoggedIn
                || !AppPreferences.getInstance(this@FireBaseMessagingReceiver).isSwState
            ) {
                return
            }
            val data = remoteMessage.data
            // A key that is present always maps to a non-null string. Together with the defaults,
            // this means none of these values is null, so the !! below holds.
            val notificationTitle: String? = if (data.containsKey("title")) data["title"] else ""
            val notificationMessage: String? = if (data.containsKey("body")) data["body"] else ""

            val sound: String? =
                if (data.containsKey("sound") && !data["sound"].equals("")) {
                    // Lowercased because the value later names a raw sound resource and a
                    // notification channel. An absent or empty key becomes "no sound".
                    data["sound"]?.lowercase(Locale.ENGLISH)
                } else {
                    "no sound"
                }

            val alertType: Int? = if (data.containsKey("alert_type")) {
                // A non-numeric alert_type or vehicle_id makes toInt throw. The catch below
                // absorbs it and no notification is shown.
                data["alert_type"]?.toInt()
            } else {
                0
            }
            // Check if the vehicle_id exists in the notification data
            val vehicleId: Int? = if (data.containsKey("vehicle_id")) {
                data["vehicle_id"]?.toInt()
            } else {
                0
            }
            val vehicleNo: String? = if (data.containsKey("vehicle_no")) data["vehicle_no"] else ""
            val imageUrl: String? = if (data.containsKey("attachment_url")) data["attachment_url"] else ""
            val voiceSoundData: String? = if (data.containsKey("voice_msg")) data["voice_msg"] else ""
            Log.e("notification parking", data.toString())
            // alert_type -1 carries server settings. Each of base_url, ip_address, fcm_sender_id
            // and server_name is stored only when present and non-empty, and the message is still
            // shown afterwards.
            if (alertType == -1){
                val baseUrl = data["base_url"]
                if (baseUrl != null && !baseUrl.equals("", ignoreCase = true)) {
                    // ApiClient.clearAll runs before the new base URL is saved, and only when a
                    // non-empty base URL arrives.
                    ApiClient.clearAll()
                    helper.baseUrl = baseUrl
                }
                val ipAddress = data["ip_address"]
                if (ipAddress != null && !ipAddress.equals("", ignoreCase = true)) {
                    helper.ipAddress = ipAddress
                }
                val fcmToken = data["fcm_sender_id"]
                if (fcmToken != null && !fcmToken.equals("", ignoreCase = true)) {
                    helper.fcmToken = fcmToken
                }
                val serverName = data["server_name"]
                if (serverName != null && !serverName.equals("", ignoreCase = true)) {
                    helper.serverName = serverName
                }
            }


            showNotification(
                notificationTitle!!,
                notificationMessage!!,
                sound!!,
                voiceSoundData!!,
                alertType!!,
                vehicleId!!,
                vehicleNo!!,
                imageUrl!!
            )
        } catch (e: Exception) {
            // The exception message is read but not logged or rethrown, so a failed message leaves
            // no trace.
            e.message
        }
    }

    /**
     * The new token is only logged; nothing in this method stores or sends it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("TAG", "onNewToken: getFcmToken  -->  $token")
    }
}
