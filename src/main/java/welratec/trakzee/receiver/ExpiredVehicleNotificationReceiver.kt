/*
 * Runs when an action of the object-expiry notification is tapped: it cancels that notification by
 * the id in the intent, then picks a dialer, a WhatsApp link or an e-mail composer from boolean
 * extras.
 */
package welratec.trakzee.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Handles the call, WhatsApp and e-mail actions of the object-expiry notification: closes the
 * notification and opens the support contact.
 */
class ExpiredVehicleNotificationReceiver : BroadcastReceiver() {
    /**
     * Without the id extra, notification 100 is cancelled.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(intent.getIntExtra("objectExpiryLocalNotificationId", 100))
        val number = intent.getStringExtra("supportCallData") ?: ""
        // isSupportCall is checked first, so if both flags are set the dialer wins; with neither
        // set, the e-mail branch runs.
        val target = when {
            intent.getBooleanExtra("isSupportCall", false) -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            intent.getBooleanExtra("isWhatsapp", false) -> Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number"))
            else -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + intent.getStringExtra("supportEmailData")))
        }
        // A receiver's context has no task, so NEW_TASK is needed to start an activity from it.
        context.startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
