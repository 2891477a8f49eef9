/*
 * Feeds hand-built data messages to MessagingService.onMessageReceived under Robolectric and
 * inspects what reaches the shadow NotificationManager. Each receive creates a fresh service,
 * delivers one message and then idles through AppTestSupport, so background work is done before
 * the assertions. SettingsTestSupport seeds a signed-in user before each test. The compose rule
 * supplies the activity for the permission request and the waiting loop for work that finishes
 * asynchronously.
 */
package ly.blissful.bliss.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.common.getConfigStaleSP
import ly.blissful.bliss.common.setConfigStaleSP
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Returns every notification posted so far in the test, so tests pick theirs out by title.
     */
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() = SettingsTestSupport.start()

    private fun receive(vararg data: Pair<String, String>) {
        // create() runs the service's onCreate before any message arrives, matching the order the
        // system uses.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build())
        AppTestSupport.idle()
    }

    @Test
    fun `a data message is posted, its tap opening its link in ControllerActivity, and CONFIG_STATE marks the remote config for a refresh`() {
        receive("title" to "Evening calm", "body" to "Your sleep story is ready", "mainLink" to "uy://coach?id=a1")
        // Recovers the Intent wrapped in the notification's tap PendingIntent, then resolves it
        // through the package manager to find the activity it opens.
        val tap = shadowOf(posted().single { it.extras.getString("android.title") == "Evening calm" }.contentIntent).savedIntent
        assertEquals(ControllerActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)?.activityInfo?.name)

        // The flag is cleared first, so the assertion can only pass if the CONFIG_STATE message
        // sets it.
        setConfigStaleSP(false)
        receive(MessagingService.KEY_CONFIG_STATE to "STALE")
        assertTrue(getConfigStaleSP())
    }

    @Test
    fun `an image message shows the picture at its image link`() {
        // A 4×4 PNG on local disk, passed as a file URI, gives the image message a picture that
        // loads without a network.
        val png = File.createTempFile("notice", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png)
        receive("type" to "image", "title" to "New moon", "body" to "A fresh start tonight", "imageLink" to png.toURI().toString())
        assertTrue(posted().single { it.extras.getString("android.title") == "New moon" }.extras.containsKey(Notification.EXTRA_PICTURE))
    }

    @Test
    fun `a scheduled message is posted by the notification worker while nobody is signed in`() {
        // With nobody signed in, the message must still be posted. The post comes from the
        // notification worker, so the test polls for it instead of asserting at once.
        FirebaseAuth.getInstance().signOut()
        receive("title" to "Come back", "body" to "A calm minute awaits", "notificationId" to "loginStaticNotification",
            "schedule" to System.currentTimeMillis().toString())
        AppTestSupport.await(rule, "the scheduled notification") { posted().any { it.extras.getString("android.title") == "Come back" } }
    }

    @Test
    fun `the notification permission is asked for when it is missing`() {
        rule.setContent { HandleNotificationPermission(rule.activity) }
        rule.waitForIdle()
        val asked = shadowOf(rule.activity).lastRequestedPermission
        // The request is expected to carry request code 101 and to include the
        // notification-posting permission.
        assertEquals(101, asked.requestCode)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in asked.requestedPermissions)
    }
}
