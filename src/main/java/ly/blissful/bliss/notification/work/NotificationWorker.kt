/*
 * Runs a scheduled notification request handed to WorkManager. Only requests whose notification id
 * is "loginStaticNotification" have any effect. When uid is null, the worker shows the
 * notification from its input data and enqueues the same reminder for one day later, so the
 * reminder repeats daily until uid is set. The companion keys name the Data entries written by
 * startNotificationWorker and read back by showNotification.
 */
package ly.blissful.bliss.notification.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ly.blissful.bliss.api.uid

class NotificationWorker(val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {
    override fun doWork(): Result {
        // Requests with any other id, or with no id, show nothing and still finish with success.
        if (inputData.getString(Companion.KEY_NOTIFICATION_ID) == "loginStaticNotification") {
            if (uid == null) {
                showNotification(applicationContext, inputData)
                // Re-schedule the same reminder for one day later while the user is still logged out
                context.setBeforeLoginNotification(
                    (System.currentTimeMillis() + 24 * 60 * 60 * 1000).toString(),
                    "Serene Path members have upgraded and so can you!"
                )
            }
        }
        // Success is returned on every path, so WorkManager never retries this work.
        return Result.success()
    }

    companion object {
        const val KEY_NOTIFICATION_ID = "notificationId"
        const val KEY_TYPE = "type"
        const val KEY_SCHEDULE = "schedule"
        const val TYPE_SIMPLE = "simple"
        const val TYPE_BIG_TEXT = "bigText"
        const val TYPE_IMAGE = "image"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"


        const val KEY_SUMMARY = "summary"

        const val KEY_IMAGE_LINK = "imageLink"
        const val KEY_RIGHT_IMAGE_LINK = "rightImageLink"
        const val KEY_MAIN_LINK = "mainLink"
        const val KEY_first_BUTTON = "firstButton"
        const val KEY_first_BUTTON_LINK = "firstButtonLink"
        const val KEY_second_BUTTON = "secondButton"
        const val KEY_second_BUTTON_LINK = "secondButtonLink"
        const val KEY_third_BUTTON = "thirdButton"
        const val KEY_third_BUTTON_LINK = "thirdButtonLink"
    }
}
