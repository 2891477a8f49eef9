/*
 * Turns Health Connect data and integration state into home-screen cards, per-day step totals,
 * goal notifications and scheduled alarms. Step records are merged into one entry per day. Sleep,
 * step and mindful values then feed operateAndGetTodayWellBeingScore, which scores each goal,
 * posts notifications and records completion in shared top-level flags that
 * resetGoalCompletedOnDayChange clears when the day changes. A month of sleep sessions is averaged
 * into a bedtime hour, which sets an alarm delivered to SleepBroadcastReceiver. A separate
 * recurring alarm targets BackgroundUpdateBroadcastReciever when the integration and overlay
 * conditions hold, and analytics events are logged alongside the goal outcomes.
 */
package ly.blissful.bliss.ui.health

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.ALARM_SERVICE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import java.lang.Integer.max
import java.lang.Integer.min
import java.time.Instant
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.updateHealthPoints
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.common.appContext
import ly.blissful.bliss.common.averageSleepEndHour
import ly.blissful.bliss.common.averageSleepStartHour
import ly.blissful.bliss.common.canDrawOverlays
import ly.blissful.bliss.common.dailyGoalCompleted
import ly.blissful.bliss.common.hourOfDay
import ly.blissful.bliss.common.isSameDay
import ly.blissful.bliss.common.lastHealthConnectIntegrationState
import ly.blissful.bliss.common.lastRememberedUserNameSP
import ly.blissful.bliss.common.lastUpdateHealthDataTime
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.meGoalCompleted
import ly.blissful.bliss.common.savedDayOfYear
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.sleepGoalCompleted
import ly.blissful.bliss.common.walkGoalCompleted
import ly.blissful.bliss.common.walkMoreStepsTriggered
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.notification.handleNotification
import ly.blissful.bliss.notification.removeNotification
import ly.blissful.bliss.ui.health.model.HealthConnectHomeScreenData
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.model.SleepNotificationData
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData
import ly.blissful.bliss.ui.health.worker.BackgroundUpdateBroadcastReciever
import ly.blissful.bliss.ui.health.worker.SleepBroadcastReceiver

/**
 * Lint requires API level N or higher at the call sites of every member of this object.
 */
@RequiresApi(Build.VERSION_CODES.N)
object HealthConnectHelper {
    /**
     * Analytics event names and bundle keys used by the private log helpers near the end of the
     * object.
     */
    private const val SELF_PROFILE_CLICK: String = "self_profile_click"
    private const val DAILY_GOAL_COMPLETE: String = "daily_goal_complete"
    private const val SLEEP_GOAL_COMPLETE: String = "sleep_goal_complete"
    private const val SLEEP_REPORT_TRIGGERED: String = "sleep_report_triggered"
    private const val STEPS_COUNT: String = "steps_count"
    private const val MINUTES: String = "min"
    private const val ME_GOAL_COMPLETE: String = "me_goal_complete"
    private const val WALK_MORE_STEPS_TRIGGERED: String = "walk_more_steps_triggered"
    /**
     * Read-only Health Connect permissions for sleep sessions and steps; no write permission is
     * requested.
     */
    val permissions = setOf(
            HealthPermission.getReadPermission(SleepSessionRecord::class),
            HealthPermission.getReadPermission(SleepSessionRecord::class),
            HealthPermission.getReadPermission(StepsRecord::class)
    )

    /**
     * Reports whether the package named by GOOGLE_FIT_PLAY_STORE_URL is installed by asking
     * PackageManager for its info. Only NameNotFoundException is caught, so any other failure
     * propagates to the caller.
     */
    fun isGoogleFitInstalled(): Boolean = try {
        // API 33 and above take the flags wrapped in PackageInfoFlags; older levels use the
        // int-flag overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.packageManager.getPackageInfo(
                    GOOGLE_FIT_PLAY_STORE_URL,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
            )
        } else {
            appContext.packageManager.getPackageInfo(
                    GOOGLE_FIT_PLAY_STORE_URL,
                    PackageManager.GET_ACTIVITIES
            )
        }
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }


    /**
     * Maps each not-yet-integrated state to the text and image of its home-screen card. The
     * successful state and any other value fall to the else branch, which has empty text.
     */
    fun getHealthConnectHomeScreenData(healthConnectIntegrationState: HealthConnectIntegrationState): HealthConnectHomeScreenData {
        return when (healthConnectIntegrationState) {
            HealthConnectIntegrationState.SAMSUNG_AND_HEALTH_CONNECT_NOT_SYNCED -> HealthConnectHomeScreenData(
                    title = "Allow permission for Health Connect",
                    subTitle = "Please allow Health Connect to access health data from your fitness app.",
                    image = R.drawable.ic_samsung_health_health_connect_not_synced,
                    buttonText = "Allow access now"
            )
            HealthConnectIntegrationState.FIT_AND_HEALTH_CONNECT_NOT_SYNCED -> HealthConnectHomeScreenData(
                    title = "Allow permission for Health Connect",
                    subTitle = "Please allow Health Connect to access health data from your fitness app.",
                    image = R.drawable.ic_fit_and_health_connect_not_synced,
                    buttonText = "Allow access now"
            )
            HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN -> HealthConnectHomeScreenData(
                    title = "If you can’t measure it you can’t improve it",
                    subTitle = "Please allow permission on health connect app to integrate with Urban health",
                    image = R.drawable.ic_health_connect_permission,
                    buttonText = "Integrate Now"
            )
            HealthConnectIntegrationState.NO_FITNESS_APP_INSTALLED -> HealthConnectHomeScreenData(
                    title = "Install a fitness app",
                    subTitle = "Fitness app is required for health data analysis. Please install fitness app from Play Store",
                    image = R.drawable.ic_no_fitness_app_installed,
                    buttonText = "Install now"
            )
           HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED -> HealthConnectHomeScreenData(
                    title = "Install Health Connect",
                    subTitle = "",
                    image = R.drawable.ic_health_connect_not_installed,
                    buttonText = "Install Now"
            )
            else -> HealthConnectHomeScreenData(
                    title = "",
                    subTitle = "",
                    image = R.drawable.ic_fit_and_health_connect_not_synced,
                    buttonText = ""
            )
        }
    }

    /**
     * Parses a stored state name by exact, case-sensitive match. Any unmatched string, including a
     * blank or misspelled one, is treated as a successful integration.
     */
    fun String.toHealthConnectIntegrationState() = when (this) {
        "SAMSUNG_AND_HEALTH_CONNECT_NOT_SYNCED" -> HealthConnectIntegrationState.SAMSUNG_AND_HEALTH_CONNECT_NOT_SYNCED
        "FIT_AND_HEALTH_CONNECT_NOT_SYNCED" -> HealthConnectIntegrationState.FIT_AND_HEALTH_CONNECT_NOT_SYNCED
        "HEALTH_CONNECT_PERMISSION_NOT_GIVEN" -> HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN
        "NO_FITNESS_APP_INSTALLED" -> HealthConnectIntegrationState.NO_FITNESS_APP_INSTALLED
        "HEALTH_CONNECT_NOT_INSTALLED" -> HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
        else -> HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
    }

    /**
     * Inside this object, the String extension and a plain function taking a String would compile
     * to the same JVM signature, so JvmName gives this wrapper a distinct name. Kotlin callers
     * still use toHealthConnectIntegrationState.
     */
    @JvmName("toHealthConnectIntegrationStateOf")
    fun toHealthConnectIntegrationState(state: String) = state.toHealthConnectIntegrationState()

    /**
     * Merges step records into one StepsData per day by comparing each record's end time with the
     * end time of the last entry, so it relies on records arriving in time order. Example: records
     * ending at 09:00 and 15:00 on one day and at 08:00 the next give two entries, the first
     * holding both counts. A record for an earlier day that arrives out of order starts a new
     * entry instead of merging.
     */
    fun getDayWiseStepRecordsFrom(stepsRecord: List<StepsRecord>): List<StepsData> {
        val dayWiseStepsData = mutableListOf<StepsData>()
        stepsRecord.forEach { sample ->
            val stepsData = sample.toStepData()
            if (dayWiseStepsData.isEmpty() || !dayWiseStepsData[dayWiseStepsData.size - 1].endTime.isSameDay(stepsData.endTime)) {
                dayWiseStepsData.add(stepsData)
            } else {
                val lastItem = dayWiseStepsData[dayWiseStepsData.size - 1]
                // Grows the count of the first record's entry in place; that entry keeps the first
                // record's uid and times.
                lastItem.count += sample.count
            }
        }
        return dayWiseStepsData
    }

    /**
     * Copies the id, the count and the start and end times with their zone offsets; the instants
     * become Date so isSameDay can compare them.
     */
    private fun StepsRecord.toStepData(): StepsData {
        return StepsData(
                uid = this.metadata.id,
                count = this.count,
                startTime = this.startTime.toDate(),
                startZoneOffset = this.startZoneOffset,
                endTime = this.endTime.toDate(),
                endZoneOffset = this.endZoneOffset,
        )
    }

    fun Instant.toDate(): Date = Date.from(this)

    // True when there is no sample or the sample started more than three hours ago
    fun shouldAddStartData(sample: StepsRecord?) = sample == null ||
            sample.startTime.toDate().toInstant().epochSecond < Calendar.getInstance().time.toInstant().epochSecond - 10800

    /**
     * Scores today's goals and posts each goal's notification at most once per day, guarded by the
     * shared completion flags. It returns nothing and does nothing unless the integration state is
     * successful. Progress is an integer percent capped at 100: sleep minutes against 420, steps
     * against 5000 and the mindful value against 2. The total is the integer average of the three.
     * Example: 210 sleep minutes, 2500 steps and a mindful value of 1 give 50, 50 and 50, for a
     * total of 50.
     */
    fun operateAndGetTodayWellBeingScore(
            context: Context,
            stepsValue: Int?,
            sleepValue: Int?,
            mindfulValue: Int?
    ) {
        if (lastHealthConnectIntegrationState != HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION) return
        val calendar = Calendar.getInstance()
        val sleepProgress = min(100, ((sleepValue?.times(100)?.div(420)) ?: 0))
        val walkProgress = min(100, ((stepsValue?.times(100)?.div(5000)) ?: 0))
        val mindfulProgress = min(100, ((mindfulValue?.times(100)?.div(2)) ?: 0))
        val totalProgress = min(100, (sleepProgress + walkProgress + mindfulProgress) / 3)
        // Must run before any flag is read, so that yesterday's completions do not suppress
        // today's notifications.
        resetGoalCompletedOnDayChange(calendar)
        if (!meGoalCompleted) {
            if (mindfulProgress == 100) {
                meGoalCompleted = true
                logMeGoalComplete()
                sendNotificationInstantly(
                        title = "Great work $lastRememberedUserNameSP",
                        body = "You have completed your ${RC.mindfulGoalMinutes}-minute mindfulness goal today",
                        context = context,
                        notificationId = MINDFUL_GOAL_COMPLETED
                )
            }
        }

        // The sleep report runs only from 06:00 to 13:59 and only once more than 180 minutes are
        // recorded. Shorter values leave the flag unset, so a later call within the window can
        // still report.
        if (hourOfDay(calendar) in 6 until 14) {
            if (!sleepGoalCompleted) {
                if ((sleepValue ?: 0) > 3 * 60) {
                    // Integer split for the message: 445 minutes reads as 7h 25m.
                    val sleepInHours = sleepValue?.div(60)
                    val sleepInMinutes = sleepValue?.rem(60)
                    // Meeting RC.sleepGoalMinutes awards 50 points and logs the goal. Both
                    // branches first remove the earlier sleep report, using the same id.
                    if ((sleepValue ?: 0) >= RC.sleepGoalMinutes.toInt()) {
                        updateHealthPoints(healthPoints = 50)
                        if (sleepValue != null) {
                            logSleepGoalComplete(sleepValue)
                        }
                        context.removeNotification(SLEEP_REPORT)
                        sendNotificationInstantly(
                                title = "Today's Sleep report",
                                body = "$lastRememberedUserNameSP, you slept for ${sleepInHours}h ${sleepInMinutes}m. It's a good start to the day",
                                context = context,
                                notificationId = SLEEP_REPORT
                        )
                    } else {
                        context.removeNotification(SLEEP_REPORT)
                        sendNotificationInstantly(
                                title = "Today's Sleep report",
                                body = "$lastRememberedUserNameSP, you slept for ${sleepInHours}h ${sleepInMinutes}m. You can do relaxing breathing exercise during the day if you feel tired",
                                context = context,
                                notificationId = SLEEP_REPORT
                        )
                    }
                    // The report is logged and sleepGoalCompleted is set whether or not the goal
                    // was met, so at most one report appears per day.
                    logSleepReportTriggered(sleepValue)
                    sleepGoalCompleted = true
                }
            }
        }

        if (!walkGoalCompleted) {
            // Reached at 5000 or more steps. Completion awards points and removes any pending
            // remaining-steps nudge before announcing the goal.
            if (walkProgress == 100) {
                updateHealthPoints(healthPoints = 50)
                walkGoalCompleted = true
                context.removeNotification(STEPS_REMAINING)
                sendNotificationInstantly(
                        title = "Great work $lastRememberedUserNameSP!,",
                        body = "You have completed your ${RC.stepsGoal} steps goal today",
                        context = context,
                        notificationId = STEPS_GOAL_COMPLETED
                )
            } else if (walkMoreStepsTriggered == false && hourOfDay(calendar) >= 17) {
                walkMoreStepsTriggered = true
                logWalkMoreStepsTriggered(stepsValue)
                sendNotificationInstantly(
                        title = "Urban Health",
                        body = "Walk ${RC.stepsGoal.toInt() - (stepsValue ?: 0)} more steps to complete your walk goal",
                        context = context,
                        notificationId = STEPS_REMAINING
                )
            }
        }

        // Each part is capped at 100 before averaging, so totalProgress reaches 100 only when all
        // three parts are 100; 100, 100 and 99 average to 99.
        if (!dailyGoalCompleted) {
            if (totalProgress >= 100) {
                dailyGoalCompleted = true
                logDailyGoalCompleteEvent()
                context.removeNotification(STEPS_REMAINING)
                sendNotificationInstantly(
                        title = "What a hat-trick!",
                        body = "You’ve achieved all 3 well-being goals",
                        context = context
                )
            }
        }

        // Epoch milliseconds, written only by calls that pass the integration check.
        lastUpdateHealthDataTime = Calendar.getInstance().time.time
    }

    /**
     * Averages the start and end hours of sleep sessions that begin from 18:00 to 07:59, ignores
     * all other sessions, and schedules a bedtime reminder one hour before the average start.
     * Starts after midnight count as 24 plus the hour, so a night spanning midnight averages
     * correctly: starts at 23 and 1 sum to 48 and average 24, which wraps to 0. A missing time
     * counts as hour 0. Because ceil rounds up, starts at 22 and 23 average to 23.
     */
    fun calculateSleepStartHour(lastMonthSleepData: List<SleepSessionData>?) {
        var startHourSum = 0
        var endHourSum = 0
        var recordsBetweenSixPMToEightAM = 0
        lastMonthSleepData?.forEach {
            val startHour = it.startTime?.hourOfDay() ?: 0
            if (startHour in 0..7) {
                ++recordsBetweenSixPMToEightAM
                startHourSum += 24 + startHour
                endHourSum += (it.endTime?.hourOfDay() ?: 0)
            } else if (startHour >= 18) {
                ++recordsBetweenSixPMToEightAM
                startHourSum += startHour
                endHourSum += (it.endTime?.hourOfDay() ?: 0)
            }
        }
        // max(…, 1) prevents division by zero. With a null or empty list both averages are 0,
        // which passes the daytime check below and schedules a reminder for 23:00.
        val avgStartHour = ceil(startHourSum.toDouble() / max(recordsBetweenSixPMToEightAM, 1)).toInt()
        var avgEndHour = ceil(endHourSum.toDouble() / max(recordsBetweenSixPMToEightAM, 1)).toInt()
        val startHourInDayTime = avgStartHour % 24
        // End hours are never shifted by 24, so they average as plain clock hours.
        avgEndHour = avgEndHour % 24
        // An average start hour between 8 AM and 6 PM is not a night's sleep, so no bedtime reminder is set
        if(startHourInDayTime < 18 && startHourInDayTime > 8) {
            // -1 marks the user property as having no night bedtime. The stored averages and any
            // existing alarm are left as they were.
            setUserProperty(key = "SleepStartHour", value = -1L)
        }else {

        averageSleepStartHour = startHourInDayTime
        averageSleepEndHour = avgEndHour
        setUserProperty(key = "SleepStartHour", value = startHourInDayTime.toLong())
        // A midnight average is treated as hour 24, so the reminder lands at 23:00 rather than at
        // hour -1.
        val hour = if (startHourInDayTime != 0) startHourInDayTime else 24
        sendNotificationOn(
                sleepNotificationData = SleepNotificationData(
                        title = "Bedtime is coming up",
                        body = "Try to get to bed within the next 30 mins to get 8 hours of full night sleep."
                        ,
                        hour = hour - 1,
                        min = 0,
                        repeats = true,
                        uuid = SLEEP_REMINDER
                )
        )}
    }

    /**
     * Schedules a single exact alarm at the given hour and minute today, or tomorrow if that time
     * has already passed. Only the hour and minute are set, so the seconds and milliseconds keep
     * their current values.
     */
    private fun sendNotificationOn(sleepNotificationData: SleepNotificationData) {

        val currentTime = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = sleepNotificationData.hour
        calendar[Calendar.MINUTE] = sleepNotificationData.min
        val time =
            if (currentTime.before(calendar)) calendar.timeInMillis
            else {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar.timeInMillis
            }
        val intent = Intent(appContext, SleepBroadcastReceiver::class.java)
        intent.putExtra(
            KEY_SLEEP_NOTIFICATION_BUNDLE,
            bundleOf(KEY_SLEEP_NOTIFICATION to sleepNotificationData)
        )
        // A fixed request code with FLAG_CANCEL_CURRENT replaces any previously scheduled reminder
        // rather than adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(
            appContext,
            SLEEP_NOTIFICATION_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = appContext.getSystemService(ALARM_SERVICE) as? AlarmManager
        // RTC alarms do not wake the device. If the service lookup yields no AlarmManager, nothing
        // is scheduled.
        alarmManager?.setExact(AlarmManager.RTC, time, pendingIntent)
    }

    /**
     * Schedules a recurring inexact alarm, first about an hour from now and then about every half
     * hour, only when the conditions below hold. Calling it again replaces the earlier alarm,
     * through the fixed request code and FLAG_CANCEL_CURRENT.
     */
    fun registerBackgroundUpdateBroadcastReciever(context: Context) {
        if (shouldRegisterBackgroundUpdateBroadcastReciever(context)) {

            val intent = Intent(appContext, BackgroundUpdateBroadcastReciever::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                    appContext,
                    BACKGROUND_DELIVERY_REQUEST_CODE,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val alarmManager = appContext.getSystemService(ALARM_SERVICE) as? AlarmManager
            alarmManager?.setInexactRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HALF_HOUR,
                    pendingIntent
            )
        }
    }

    /**
     * All four must hold: a non-null uid, successful integration, overlay permission and the
     * remote flag.
     */
    private fun shouldRegisterBackgroundUpdateBroadcastReciever(context: Context): Boolean {
        return uid != null && lastHealthConnectIntegrationState ==
                HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION && context.canDrawOverlays() &&
                RC.healthModuleBackgroundUpdate
    }

    /**
     * Posts through the application context. With a null id, the choice of id is left to
     * handleNotification.
     */
    private fun sendNotificationInstantly(title: String, body: String, context: Context, notificationId: Int? = null) {
        context.applicationContext.handleNotification(
                title = title,
                body = body,
                notificationID = notificationId
        )
    }

    /**
     * Clears every per-day flag when the stored day of year differs from today's, then stores
     * today's day so later calls on the same day keep their flags.
     */
    private fun resetGoalCompletedOnDayChange(calendar: Calendar) {
        if (savedDayOfYear != calendar.get(Calendar.DAY_OF_YEAR)) {
            meGoalCompleted = false
            sleepGoalCompleted = false
            walkGoalCompleted = false
            dailyGoalCompleted = false
            walkMoreStepsTriggered = false
        }
        savedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * The first value is display title text; the second is the source name sent with the profile
     * click event. Any other module gives two empty strings.
     */
    fun HealthModuleEnum.titleAndSource(): Pair<String, String> {
        return when(this) {
            HealthModuleEnum.SLEEP -> Pair("Sleep easily with", "sleep_recommendation")
            HealthModuleEnum.STEPS -> Pair("Enjoy mindful walk with", "walk_recommendation")
            HealthModuleEnum.ME_TIME -> Pair("Relax and meditate with", "me_recommendation")
            else -> Pair("", "")
        }
    }

    private fun logMeGoalComplete() = logEvent(ME_GOAL_COMPLETE)

    private fun logSleepGoalComplete(minutes: Int) = logEvent(SLEEP_GOAL_COMPLETE, bundleOf(MINUTES to minutes))

    /**
     * The minutes value may be null and goes into the bundle as given.
     */
    private fun logSleepReportTriggered(minutes: Int?) = logEvent(SLEEP_REPORT_TRIGGERED, bundleOf(MINUTES to minutes))

    private fun logWalkMoreStepsTriggered(stepCount: Int?) = logEvent(WALK_MORE_STEPS_TRIGGERED, bundleOf(STEPS_COUNT to stepCount))

    private fun logDailyGoalCompleteEvent() = logEvent(DAILY_GOAL_COMPLETE)

    fun logSelfProfileClickEvent(healthModuleEnum: HealthModuleEnum) {
        val name = healthModuleEnum.titleAndSource().second
        logEvent(SELF_PROFILE_CLICK, bundleOf("source" to name))
    }

}
