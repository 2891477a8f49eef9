/*
 * Turns a sleep broadcast into a notification by reading a SleepNotificationData from a bundle in
 * the intent and showing its title and body.
 */
package ly.blissful.bliss.ui.health.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ly.blissful.bliss.notification.handleNotification
import ly.blissful.bliss.ui.health.model.SleepNotificationData

class SleepBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The bundle key and the inner parcelable key must match what the sender used. Any missing
        // piece, or a null context, means no notification is shown.
        val notificationData =
            intent?.getBundleExtra("key_sleep_notification_bundle")
                ?.getParcelable<SleepNotificationData>("key_sleep_notification")


        notificationData?.let {
            if (context != null) {
                context.handleNotification(title = it.title, body = it.body)
            }
        }
    }
}
