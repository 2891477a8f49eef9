/*
 * Shows a reminder notification when an intent arrives. The "reminder_type" extra selects a key
 * defined on ReminderWorker, and that key is passed to getReminderNotification. Its callback
 * either converts the stored record to a NotificationLog or builds a fixed fallback. The chosen
 * log then goes through the private showNotification, which passes its fields to
 * handleNotification.
 */
package ly.blissful.bliss.common.worker

import android.app.IntentService
import android.content.Context
import android.content.Intent
import ly.blissful.bliss.api.dataModals.Notification
import ly.blissful.bliss.api.dataModals.NotificationLog
import ly.blissful.bliss.api.getReminderNotification
import ly.blissful.bliss.notification.handleNotification

class ReminderService : IntentService("ReminderService") {
    override fun onHandleIntent(intent: Intent?) {
        // A null intent, or an extra other than the two handled values, matches no branch, so
        // nothing is fetched or shown.
        when (intent?.getStringExtra("reminder_type")) {
            "sleep_reminder" -> {
                getReminderNotification(ReminderWorker.NOTIFICATION_SLEEP) {
                    // The fallback is used both when the lookup fails and when it succeeds without
                    // a record; a null result also counts as missing, because exists() must be
                    // true.
                    var notificationData: NotificationLog?
                    if (it.isSuccessful && it.result?.exists() == true) {
                        // If this yields null, the let below shows nothing and no fallback is
                        // built.
                        notificationData = it.result?.toObject(NotificationLog::class.java)
                    } else {
                        // Stored reminder unavailable: use the built-in one
                        notificationData = NotificationLog(
                            data = Notification(
                                "bigText",
                                title = "Gentle sleep reminder \uD83D\uDCA4",
                                body = "Hi, it's almost time for bed \uD83D\uDE34",
                                mainLink = "app://wellness.example/"
                            ),
                            type = "bigText"
                        )
                    }
                    notificationData?.let { showNotification(applicationContext, it) }
                }
            }
            "meditation_reminder" -> {
                // Same flow as the sleep branch, differing only in the key and the fallback title
                // and body.
                getReminderNotification(ReminderWorker.NOTIFICATION_MEDITATION) {
                    var notificationData: NotificationLog?
                    if (it.isSuccessful && it.result?.exists() == true) {
                        notificationData = it.result?.toObject(NotificationLog::class.java)
                    } else {
                        // Stored reminder unavailable: use the built-in one
                        notificationData = NotificationLog(
                            data = Notification(
                                "bigText",
                                title = "Meditation reminder \uD83E\uDDD8\u200D",
                                body = "Hi, you have set your priorities right and have scheduled to meditate now \uD83D\uDE0E",
                                mainLink = "app://wellness.example/"
                            ),
                            type = "bigText"
                        )
                    }
                    notificationData?.let { showNotification(applicationContext, it) }
                }
            }
        }

    }

    /**
     * Inside the class, this member wins over the package-level showNotification with the same
     * parameters; both pass the same fields in the same order.
     */
    private fun showNotification(applicationContext: Context, notification: NotificationLog) {
        applicationContext.handleNotification(
            notification.type,
            notification.data.title,
            notification.data.body,
            notification.data.summary,
            notification.data.imageLink,
            notification.data.rightImageLink,
            notification.data.mainLink,
            notification.data.firstButton,
            notification.data.firstButtonLink,
            notification.data.secondButton,
            notification.data.secondButtonLink,
            notification.data.thirdButton,
            notification.data.thirdButtonLink,
        )
    }
}
