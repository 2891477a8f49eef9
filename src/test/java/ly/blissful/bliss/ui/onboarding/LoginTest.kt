package ly.blissful.bliss.ui.onboarding

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.facebook.FacebookSdk
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.onboarding.auth.LoginScreenActions
import ly.blissful.bliss.ui.onboarding.auth.LoginUIActionsImpl
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.onboarding.viewModel.ProviderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalServers

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun setUp() = OnboardingTestSupport.reset()

    @Test
    fun `Login with an e-mail signs the account in with the mailed code`() {
        lateinit var nav: NavHostController
        rule.setContent { nav = rememberNavController(); AuthNavHost(nav) }
        rule.runOnUiThread { nav.navigate("Login") }
        rule.waitForIdle()
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("ann@example.com")
        rule.onNodeWithText("Login").performClick()
        rule.waitForIdle()
        assertEquals("VerifyOtp", nav.currentDestination?.route)

        val otp = LocalServers.functions!!.otp
        rule.waitUntil(5_000) { otp.sent.any { it.to == "ann@example.com" } }
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(otp.sent.last().code)
        rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser?.uid == "ann" }
    }
}
