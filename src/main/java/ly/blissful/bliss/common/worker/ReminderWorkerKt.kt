/*
 * Passes a NotificationLog's type and data fields to Context.handleNotification in a fixed order:
 * type, title, body, summary, the two image links, the main link, then three button label and link
 * pairs.
 */
@file:JvmName("ReminderWorkerKt")

package ly.blissful.bliss.common.worker

import android.content.Context
import ly.blissful.bliss.api.dataModals.NotificationLog
import ly.blissful.bliss.notification.handleNotification

/**
 * Internal, so only callers in this module, such as ReminderWorker, can use it.
 */
internal fun showNotification(context: Context, rawNotification: NotificationLog) {
    context.handleNotification(
        rawNotification.type,
        rawNotification.data.title,
        rawNotification.data.body,
        rawNotification.data.summary,
        rawNotification.data.imageLink,
        rawNotification.data.rightImageLink,
        rawNotification.data.mainLink,
        rawNotification.data.firstButton,
        rawNotification.data.firstButtonLink,
        rawNotification.data.secondButton,
        rawNotification.data.secondButtonLink,
        rawNotification.data.thirdButton,
        rawNotification.data.thirdButtonLink,
    )
}
