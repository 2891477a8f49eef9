/*
 * Checks the mindfulness reminder from saving to notification. A stored bedtime alarm is loaded
 * first, because the day buttons only respond after that load. Monday is then picked and saved,
 * and the saved alarm must be an active meditation alarm. The test finds the one RTC_WAKEUP alarm
 * aimed at AlarmBroadcastReceiver and fires its intent by hand. The receiver must start
 * AlarmTriggeredService, which, once run, posts notification 101 with its title and a Start
 * action.
 */
package ly.blissful.bliss.ui.main.settings

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.room.localRoomDb
import ly.blissful.bliss.api.room.alarm.getAllAlarmsFromDb
import ly.blissful.bliss.common.AlarmBroadcastReceiver
import ly.blissful.bliss.common.getBedTimeReminderTime
import ly.blissful.bliss.ui.reminder.AlarmTriggeredService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * The getter reads the application each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun `a mindful reminder is saved, scheduled and, when it fires, posts its notification`() = SettingsTestSupport.run(rule) {
        // A stored bedtime reminder: the screen's load of the stored alarms copies it into the preferences, and only once
        // loaded do the day buttons answer.
        runBlocking { localRoomDb.alarmDao().add(Alarm(requestCode = 1, sunday = true, hour = 22, type = "type_sleep")) }
        SettingsTestSupport.tap(rule, "Mindfulness reminder")
        AppTestSupport.await(rule, "the stored alarms") { getBedTimeReminderTime().isNotEmpty() }
        // The first "M" must be Monday, since the saved alarm is then required to have monday set.
        rule.onAllNodesWithText("M")[0].performScrollTo().performClick()
        rule.onNodeWithText("Set Reminder").performScrollTo().performClick()
        AppTestSupport.await(rule, "the saved alarm") {
            // The first() call reads the current list of alarms once on each poll.
            runBlocking { getAllAlarmsFromDb().first() }.any { it.alarmType == "type_meditation" && it.active && it.monday }
        }

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // single() fails unless exactly one scheduled alarm targets AlarmBroadcastReceiver.
        val scheduled = alarms.single { shadowOf(it.operation).savedIntent.component?.className == AlarmBroadcastReceiver::class.java.name }
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type)

        // The receiver is called directly with the scheduled intent, in place of waiting for the
        // alarm to fire.
        AlarmBroadcastReceiver().onReceive(app, shadowOf(scheduled.operation).savedIntent)
        // The service the receiver started is taken from the application's queue.
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(AlarmTriggeredService::class.java.name, serviceIntent.component?.className)
        // The service is created and then given one start command, with flags 0 and start id 1.
        Robolectric.buildService(AlarmTriggeredService::class.java, serviceIntent).create().startCommand(0, 1)
        // This reads the notification posted under id 101.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101)
        // "android.title" is the key of the notification's title in its extras.
        assertEquals("Time to meditate", posted.extras.getString("android.title"))
        assertTrue(posted.actions.any { it.title == "Start" })
    }
}
