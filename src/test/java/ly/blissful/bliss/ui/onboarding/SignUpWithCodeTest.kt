/*
 * Tests sign-up by code for both an e-mail and a phone number. setUp brings each test to the
 * account screen, and the After method ends the program again. enterAndCreate submits the address
 * and waits for the code screen. The e-mail case takes its code from the functions server's OTP
 * record, the phone case from the auth outbox. Each test checks that the right user ends up signed
 * in.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.tap
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.enterNameAndBirthDate
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.startSignedOut
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.waitForText
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignUpWithCodeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        rule.startSignedOut()
        rule.enterNameAndBirthDate()
    }

    @After
    fun signOut() = AppTestSupport.finish(rule)

    private fun enterAndCreate(emailOrPhone: String) {
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(emailOrPhone)
        rule.tap("Create")
        // The resend countdown only shows on the code screen, so its text marks the arrival there.
        rule.waitForText("Request resend in ")                // the code screen
    }

    private fun enterCode(code: String) = rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(code)

    @Test
    fun `an e-mail sign-up refuses a wrong code and signs in with the mailed one`() {
        enterAndCreate("bob@example.com")
        val otp = LocalServers.functions!!.otp
        rule.waitUntil(5_000) { otp.sent.any { it.to == "bob@example.com" } }
        // The last code sent to this address is the one the server will accept.
        val code = otp.sent.last { it.to == "bob@example.com" }.code

        // The wrong code is always different from the real one: if the real code is 000000, 111111
        // is typed instead.
        enterCode(if (code == "000000") "111111" else "000000")
        rule.waitForText("Incorrect code, please try again")
        assertNull(FirebaseAuth.getInstance().currentUser)

        // Clear empties the code boxes so the real code is not appended to the wrong one.
        rule.onNodeWithText("Clear").performClick()
        enterCode(code)
        rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser?.email == "bob@example.com" }
    }

    @Test
    fun `a phone sign-up gets the US code by default and signs in with the texted code`() {
        // Ten digits with no country prefix, so the default US code has to be added for the +1
        // number awaited below.
        enterAndCreate("5551234567")
        rule.waitUntil(5_000) { FirebaseAuth.getInstance().outbox.any { it.to == "+15551234567" } }
        enterCode(FirebaseAuth.getInstance().outbox.last { it.to == "+15551234567" }.content)
        // The signed-in uid must be the one auth maps this phone number to, which shows the
        // sign-in went through the phone account.
        rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser?.uid.let { it != null && it == FirebaseAuth.getInstance().lookupUid("+15551234567") } }
    }
}
