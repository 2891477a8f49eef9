package ly.blissful.bliss.ui.main.settings

import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.commons.BaseActivity
import org.robolectric.Robolectric

/** A plain host for one screen, as ControllerActivity hosts the app's screens. */
class HostActivity : BaseActivity()

/** Seeds the stand-ins for user u1 and hosts settings screens. */
object SettingsTestSupport {
    /** Replaces all data with user u1 ([userFields]) plus [docs], sets the remote config and signs u1 in. */
    fun start(userFields: String = "\"name\": \"Ann\"", vararg docs: String, config: String = "{}") {
        AppTestSupport.start(userFields, *docs, config = config, postInit = false)
        RevenueCatBilling.logOut()
        RevenueCatBilling.setupPro()
        AppTestSupport.idle()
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
        AppTestSupport.idle()
        return activity
    }

    /** Starts a BaseActivity showing [content] as it stands. */
    fun hostRaw(content: @Composable () -> Unit): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.setContent { content() }
        AppTestSupport.idle()
        return activity
    }
}
