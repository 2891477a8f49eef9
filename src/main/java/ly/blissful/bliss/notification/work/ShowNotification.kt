/*
 * Schedules one-time WorkManager requests that carry notification content, then turns that content
 * back into a handleNotification call when the worker runs. setBeforeLoginNotification builds a
 * fixed big-text payload and passes it to startNotificationWorker. startNotificationWorker derives
 * a start delay from the schedule entry and enqueues the request. showNotification reads the same
 * keys from the worker's Data and forwards them. Writer and reader must use identical key names,
 * because a key that does not match is read as missing.
 */
package ly.blissful.bliss.notification.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ly.blissful.bliss.notification.handleNotification

/**
 * schedule must be an epoch time in milliseconds written as a decimal string, since
 * startNotificationWorker parses it with toLong.
 */
internal fun Context.setBeforeLoginNotification(schedule: String, title: String) {
    val data = mapOf(
        NotificationWorker.KEY_NOTIFICATION_ID to "loginStaticNotification",
        NotificationWorker.KEY_TYPE to NotificationWorker.TYPE_BIG_TEXT,
        NotificationWorker.KEY_TITLE to title,
        NotificationWorker.KEY_BODY to "92% Serene Path users \uD83E\uDDD8\u200D\u2640 stated that they live a healthier \u263A, happier \uD83D\uDC9F, more well-rested \uD83D\uDECC life in just a few minutes a day with Serene Path App.",
        NotificationWorker.KEY_SCHEDULE to schedule,
        NotificationWorker.KEY_MAIN_LINK to "app://serenepath.example/",
        NotificationWorker.KEY_first_BUTTON to "Let’s start your journey! \uD83C\uDFD5",
        NotificationWorker.KEY_first_BUTTON_LINK to "app://serenepath.example/",
    )
    startNotificationWorker(data)
}

internal fun Context.startNotificationWorker(data: Map<String, String>) {
    val currentTime = System.currentTimeMillis()
    // A missing schedule falls back to the current time, which gives no delay. A non-numeric
    // schedule makes toLong throw NumberFormatException, so nothing is enqueued.
    val scheduledTime = data[NotificationWorker.KEY_SCHEDULE]?.toLong() ?: currentTime
    // For example, a schedule of now + 86,400,000 gives a delay of 86,400,000 ms, or one day. A
    // time already in the past gives 0, so the work runs as soon as WorkManager allows.
    val initialDelay = if (scheduledTime > currentTime) scheduledTime - currentTime else 0L

    val notificationRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
        .setInputData(
            Data.Builder()
                .putAll(data)
                .build()
        )
        .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
        .build()

    // The request is enqueued with no unique work name, so every call adds a separate request.
    // Calling this twice for the same reminder therefore shows it twice.
    WorkManager.getInstance(this)
        .enqueue(notificationRequest)
}

internal fun showNotification(applicationContext: Context, inputData: Data) {
    // A missing type falls back to the simple style. Every other missing entry becomes an empty
    // string, never null.
    val type = inputData.getString(NotificationWorker.KEY_TYPE) ?: NotificationWorker.TYPE_SIMPLE
    val title = inputData.getString(NotificationWorker.KEY_TITLE) ?: ""
    val body = inputData.getString(NotificationWorker.KEY_BODY) ?: ""
    val summary = inputData.getString(NotificationWorker.KEY_SUMMARY) ?: ""
    val imageLink = inputData.getString(NotificationWorker.KEY_IMAGE_LINK) ?: ""
    val rightImageLink = inputData.getString(NotificationWorker.KEY_RIGHT_IMAGE_LINK) ?: ""
    val mainLink = inputData.getString(NotificationWorker.KEY_MAIN_LINK) ?: ""
    val firstButton = inputData.getString(NotificationWorker.KEY_first_BUTTON) ?: ""
    val firstButtonLink = inputData.getString(NotificationWorker.KEY_first_BUTTON_LINK) ?: ""
    val secondButton = inputData.getString(NotificationWorker.KEY_second_BUTTON) ?: ""
    val secondButtonLink = inputData.getString(NotificationWorker.KEY_second_BUTTON_LINK) ?: ""
    val thirdButton = inputData.getString(NotificationWorker.KEY_third_BUTTON) ?: ""
    val thirdButtonLink = inputData.getString(NotificationWorker.KEY_third_BUTTON_LINK) ?: ""
    // The arguments are passed by position and all but the type are Strings here, so swapping two
    // of them would still compile. Keep this order in step with handleNotification's parameters.
    applicationContext.handleNotification(
        type,
        title,
        body,
        summary,
        imageLink,
        rightImageLink,
        mainLink,
        firstButton,
        firstButtonLink,
        secondButton,
        secondButtonLink,
        thirdButton,
        thirdButtonLink
    )

}
