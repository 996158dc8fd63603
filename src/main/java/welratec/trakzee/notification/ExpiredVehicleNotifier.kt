/*
 * Posts one high-priority notification about expired vehicles. Tapping it opens
 * BottomNavigationActivity, and it can carry optional Call, WhatsApp and Email buttons handled by
 * ExpiredVehicleNotificationReceiver. One receiver Intent is reused for every button: its extras
 * are rewritten before each PendingIntent is made, and different request codes keep the
 * PendingIntents apart. The notification always uses id 100, so a later call replaces the earlier
 * one instead of adding another.
 */
package welratec.trakzee.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.main.BottomNavigationActivity
import welratec.trakzee.receiver.ExpiredVehicleNotificationReceiver

class ExpiredVehicleNotifier {
    fun showExpiredVehicleNotification(context: Context, title: String, message: String, isSupportCall: Boolean, isSupportEmail: Boolean, callNumber: String, email: String) {
        val resultIntent = Intent(context, BottomNavigationActivity::class.java).apply {
            putExtra("isFromObjectExpiryLocalNotification", true)
        }

        // Define the PendingIntent to handle tap action
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Notification Manager
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var notificationBuilder: NotificationCompat.Builder? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "com.example.fleetapp" + "expired_vehicle_notification_channel_id"
            val channelDescription = "com.example.fleetapp" + "expired_vehicle_notification_channel_name"
            // The channel is created only once. Android keeps an existing channel's sound and
            // importance, so changing IMPORTANCE_HIGH here has no effect where the channel already
            // exists.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val notificationChannel =
                    NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notificationBuilder = NotificationCompat.Builder(context, channelId)
        } else {
            // Before Android O the builder ignores the channel id, so this string does nothing.
            notificationBuilder = NotificationCompat.Builder(context, "com.example.fleetapp.expired_vehicle_notification_channel")
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(message)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(message)
        notificationBuilder.setStyle(style)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
        notificationBuilder.setContentIntent(pendingIntent)
        // Priority only matters before Android O. On newer versions the channel's IMPORTANCE_HIGH
        // decides how the notification is shown.
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH

        val notificationReceiverIntent = Intent(context, ExpiredVehicleNotificationReceiver::class.java).apply {
            putExtra("supportCallData", callNumber)
            putExtra("supportEmailData", email)
            // The id 100 matches the id passed to notify below, so the receiver is given the id of
            // the posted notification.
            putExtra("objectExpiryLocalNotificationId", 100)
        }

        // Add action to perform in background on notification click
        if (isSupportCall) {
            notificationReceiverIntent.putExtra("isSupportCall", true)
            // The Intent is captured when getBroadcast is called, so later changes to
            // notificationReceiverIntent do not reach this action. Request codes 101, 103 and 102
            // must stay different. PendingIntents are matched without their extras, so with equal
            // codes they would merge and FLAG_UPDATE_CURRENT would give every button the last
            // extras.
            val callPendingIntent = PendingIntent.getBroadcast(
                context,
                101,
                notificationReceiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(R.drawable.ic_tooltip_call, context.getString(R.string.call), callPendingIntent)
        }
        // The WhatsApp button uses the same isSupportCall flag as the Call button. Its Intent
        // differs by having isSupportCall=false and isWhatsapp=true.
        if (isSupportCall) {
            notificationReceiverIntent.apply {
                putExtra("isSupportCall", false)
                putExtra("isWhatsapp", true)
            }
            val whatsappPendingIntent = PendingIntent.getBroadcast(
                context,
                103,
                notificationReceiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(R.drawable.ic_notification_whatsapp, context.getString(R.string.whatsapp), whatsappPendingIntent)
        }
        if (isSupportEmail) {
            notificationReceiverIntent.apply {
                // With both flags false, this email action's Intent differs from the other two.
                putExtra("isSupportCall", false)
                putExtra("isWhatsapp", false)
            }
            val callPendingIntent = PendingIntent.getBroadcast(
                context,
                102,
                notificationReceiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(R.drawable.ic_tooltip_message, context.getString(R.string.email), callPendingIntent)
        }
        // Display the notification
        notificationManager.notify(100, notificationBuilder.build())
    }
}
