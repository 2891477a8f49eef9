package ly.blissful.bliss.ui.main.settings

import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.commons.BaseActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A plain host for one screen, as ControllerActivity hosts the app's screens. */
class HostActivity : BaseActivity()

/** Seeds the stand-ins for user u1 and hosts settings screens. */
object SettingsTestSupport {
    const val UID = "u1"
    private var observing = false

    /** Replaces all data with user u1 ([userFields]) plus [docs], sets the remote config and signs u1 in. */
    fun start(userFields: String = "\"name\": \"Ann\"", vararg docs: String, config: String = "{}") {
        val rc = File.createTempFile("rconfig", ".json").apply { writeText(config); deleteOnExit() }
        System.setProperty("remoteconfig.file", rc.path)
        // The device id that the app's event log reads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // The app's own start (it also initializes the default FirebaseApp that the stand-ins need).
        RuntimeEnvironment.getApplication().let { it as UrbanYogiApp }.initApp()
        val entries = listOf("\"user/$UID\": {$userFields}") + docs +
            "\"__auth_users__\": [{\"uid\": \"$UID\", \"email\": \"ann@example.com\", \"password\": \"secret1\"}]"
        FirebaseFirestore.getInstance().resetForTests(entries.joinToString(",", "{", "}"))
        // The user observers, started once as the app's first activity does.
        if (!observing) {
            observing = true
            FirebaseInitializer.observeUserData()
        }
        check(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1").isSuccessful)
        RevenueCatBilling.logOut()
        RevenueCatBilling.setupPro()
        idle()
    }

    /** Starts a BaseActivity showing [screen], with stand-ins for the routes it may open. */
    fun host(screen: @Composable (NavHostController) -> Unit): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "screen") {
                composable("screen") { screen(nav) }
                listOf("BillingScreen/{source}/{plan}", "HowTrialWorksView", "FeedbackScreen/{feedbackType}",
                    "EditProfileScreen", "InviteFriendsScreen", "MySubscriptionView", "RedeemCouponScreen",
                    "MeditationReminderView/{reminderType}", "EmergencyResourceScreen", "HealthConnectHomeScreen/{state}")
                    .forEach { route -> composable(route) { Text("Route $route") } }
            }
        }
        idle()
        return activity
    }

    /** Starts a BaseActivity showing [content] as it stands. */
    fun hostRaw(content: @Composable () -> Unit): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.setContent { content() }
        idle()
        return activity
    }

    /** WorkManager for this test's Application (the process-wide instance of an earlier test is dropped). */
    fun workManager(): WorkManager {
        val app = RuntimeEnvironment.getApplication()
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Robolectric's ApplicationInfo has no processName (a device's is the package name), so the default
        // process is named: otherwise WorkManager takes this for a secondary process and never runs work here.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
        return WorkManager.getInstance(app)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread's due work until [condition] holds. */
    fun await(rule: ComposeTestRule, what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what (latest toast: ${ShadowToast.getTextOfLatestToast()})" }
            idle()
            rule.waitForIdle()
            Thread.sleep(20)
        }
    }

    fun awaitText(rule: ComposeTestRule, text: String) =
        await(rule, "\"$text\"") { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun doc(path: String): Map<String, Any?>? = FirebaseFirestore.getInstance().document(path).get().result.data
}
