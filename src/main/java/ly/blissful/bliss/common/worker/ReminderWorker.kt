/*
 * Runs a reminder as an RxJava WorkManager job. The "reminder_type" input selects a notification
 * key, reminderNotificationGetter fetches the stored log as a Maybe, and the package-level
 * showNotification displays it. The companion keys are also used by ReminderService. Errors fall
 * back to a built-in notification, while an empty result ends the work as a failure.
 */
package ly.blissful.bliss.common.worker

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Maybe
import io.reactivex.Single
import ly.blissful.bliss.api.dataModals.Notification
import ly.blissful.bliss.api.dataModals.NotificationLog
import ly.blissful.bliss.api.reminderNotificationGetter

class ReminderWorker(
    context: Context, parameters: WorkerParameters
) : RxWorker(context, parameters) {

    companion object {
        const val NOTIFICATION_SLEEP = "notification_sleep"
        const val NOTIFICATION_MEDITATION = "notification_meditation"
    }

    override fun createWork(): Single<Result> {
        // Missing input data gives null here, which lands in the else branch and reports success
        // without doing anything.
        val notificationCallType = inputData.getString("reminder_type")
        return when (notificationCallType) {
            "sleep_reminder" -> {
                // The mapper shows the fetched log and emits success; an exception thrown while
                // showing it also becomes an error handled by onErrorReturn.
                reminderNotificationGetter(NOTIFICATION_SLEEP).flatMap {
                    showNotification(applicationContext, it)
                    Maybe.just(Result.success())
                }.onErrorReturn {
                    // Any error, from the fetch or the display, is answered by showing the fixed
                    // fallback and reporting success.
                    showNotification(
                        applicationContext, NotificationLog(
                            data = Notification(
                                "bigText",
                                title = "Gentle sleep reminder \uD83D\uDCA4",
                                body = "Hi, it's almost time for bed \uD83D\uDE34",
                                mainLink = "app://wellness.example/"
                            ),
                            type = "bigText"
                        )
                    )
                    // If the Maybe completes with no value, neither lambda runs, and toSingle
                    // turns that empty completion into Result.failure().
                    Result.success()
                }.toSingle(Result.failure())
            }
            "meditation_reminder" -> {
                // Same chain as the sleep branch, with the meditation key and its own fallback
                // text.
                reminderNotificationGetter(NOTIFICATION_MEDITATION).flatMap {
                    showNotification(applicationContext, it)
                    Maybe.just(Result.success())
                }.onErrorReturn {
                    showNotification(
                        applicationContext, NotificationLog(
                            data = Notification(
                                "bigText",
                                title = "Meditation reminder \uD83E\uDDD8\u200D",
                                body = "Hi, you have set your priorities right and have scheduled to meditate now \uD83D\uDE0E",
                                mainLink = "app://wellness.example/"
                            ),
                            type = "bigText"
                        )
                    )
                    Result.success()
                }.toSingle(Result.failure())
            }
            else -> return Single.just(Result.success())
        }
    }
}
