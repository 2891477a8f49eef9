/*
 * Checks that remote config reads its values from the JSON file named by the remoteconfig.file
 * property, both at app start and when the messaging service receives a stale-config message. The
 * after-hook starts a new player session, clears the property and restores RC's defaults, so
 * values do not carry over into later tests.
 */
package ly.blissful.bliss.api

import ai.rever.goonj.Goonj
import ai.rever.goonj.models.Track
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.notification.MessagingService
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * A getter, so that each read returns the current test's Application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<UrbanYogiApp>()
    /**
     * One temp file per test instance; config rewrites it, and it is removed when the JVM exits.
     */
    private val file = File.createTempFile("rconfig", ".json").apply { deleteOnExit() }

    private fun config(json: String) {
        file.writeText(json)
        System.setProperty("remoteconfig.file", file.path)
    }

    @After
    fun tearDown() {
        Goonj.startNewSession()
        System.clearProperty("remoteconfig.file")
        RC.setDefaults()
    }

    @Test
    fun `the app's start takes the config file's values over the defaults, a wrong-typed one keeping its default`() {
        config("""{"assessmentFollowUpDays": 30, "getHomeMusicTag": "calm_music", "timeBeforeJoinLiveSession": "soon"}""")
        app.initApp()
        assertEquals(30L, RC.assessmentFollowUpDays)
        assertEquals("calm_music", RC.getHomeMusicTag)
        // A string given for a number field is ignored, and the field keeps its default.
        assertEquals(10L, RC.timeBeforeJoinLiveSession)
        // A key that is absent from the file keeps its default.
        assertEquals("GAD7", RC.anxietyFormId)
    }

    @Test
    fun `a stale-config message fetches the file again and points the player notification back at the app`() {
        config("{}")
        app.initApp()
        // Adding a track to the player makes it post the notification that is checked below.
        Goonj.addTrack(Track(id = "t1", title = "Calm"))
        // Another target, so that only the fetch's follow-up can bring ControllerActivity back.
        Goonj.changeActivityIntentForNotification(Intent(app, WebViewActivity::class.java))
        // The file is rewritten after start, so only a fresh fetch can deliver this value.
        config("""{"getHomeMusicTag": "night_music"}""")
        Robolectric.buildService(MessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(mapOf(MessagingService.KEY_CONFIG_STATE to "STALE")).build()
        )
        assertEquals("night_music", RC.getHomeMusicTag)
        // single requires that exactly one notification was posted, the player's.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(ControllerActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
