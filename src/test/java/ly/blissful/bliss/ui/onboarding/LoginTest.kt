/*
 * Tests the e-mail code login from the signed-out welcome screen. The code the local functions
 * server records as sent is typed back, and the test expects the seeded user to be signed in and
 * the main screen shown.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.tap
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.startSignedOut
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LoginTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `signed out, Log in on the welcome screen signs in with the mailed code and opens the main screen`() {
        // The stage document is seeded for the user the login resolves to, so after sign-in the
        // program goes to the main screen.
        rule.startSignedOut("\"user/u1/onBoarding/onBoardingStage\": {\"stage\": 1000}")
        try {
            rule.tap("Log in")
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("ann@example.com")
            rule.tap("Login")

            // startSignedOut has started the local servers, so functions is set by now.
            val otp = LocalServers.functions!!.otp
            // The code is read only after the server has recorded it for this address; reading
            // earlier could pick up nothing.
            rule.waitUntil(5_000) { otp.sent.any { it.to == "ann@example.com" } }
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(otp.sent.last().code)
            // Matching the seeded UID shows the login resolved to the existing user rather than
            // creating a new one.
            rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser?.uid == AppTestSupport.UID }
            rule.waitForText("Discover")                         // the main screen's bottom bar
        } finally {
            AppTestSupport.finish(rule)
        }
    }
}
