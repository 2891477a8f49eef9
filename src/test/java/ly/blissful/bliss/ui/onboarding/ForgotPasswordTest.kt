/*
 * Tests the forgot-password screen inside AuthNavHost, composed directly with createComposeRule
 * rather than through an activity launch. The rule creates its own host, so setContent can mount
 * the nav graph and the test can navigate straight to ForgotPassword. The e-mail field is checked
 * twice: a malformed address gets the inline error, and a valid one ends on the confirmation text.
 * The auth outbox then shows a reset mail addressed to the valid address.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() = OnboardingTestSupport.reset()

    @Test
    fun `a reset mail is requested for the e-mail given, a malformed one is refused`() {
        lateinit var nav: NavHostController
        rule.setContent { nav = rememberNavController(); AuthNavHost(nav) }
        // navigate runs on the UI thread because the controller belongs to the composition.
        rule.runOnUiThread { nav.navigate("ForgotPassword") }
        rule.waitForIdle()
        val field = rule.onAllNodes(hasSetTextAction()).onFirst()

        field.performTextInput("ann@example")
        rule.onNodeWithText("Continue").performClick()
        // An address with no dot after the domain is refused on the screen, so no mail is
        // requested for it.
        rule.onNodeWithText("Invalid email id.").assertExists()

        // performTextInput appends, so the field is cleared before the valid address goes in.
        field.performTextClearance()
        field.performTextInput("ann@example.com")
        rule.onNodeWithText("Continue").performClick()
        rule.waitForText("Check your mail")
        // The outbox keeps sent mails in order; last() is the one this request added.
        val mail = FirebaseAuth.getInstance().outbox.last()
        assertEquals("passwordReset" to "ann@example.com", mail.kind to mail.to)
    }
}
