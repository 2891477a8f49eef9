/*
 * Checks the two entry buttons after the quote: Get started leads to the name screen, and Log in
 * then leads to the login screen. Log in is tapped on the screen Get started opened.
 * AppTestSupport.finish always ends the program, even when a wait times out.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.tap
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.startSignedOut
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WelcomeScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `after the quote, Get started opens the name screen and Log in the login screen`() {
        rule.startSignedOut()
        try {
            rule.tap("Get started")
            rule.waitForText("Welcome to Urban Health")

            rule.tap("Log in")
            rule.waitForText("Welcome back! Good to see you here!")
        } finally {
            AppTestSupport.finish(rule)
        }
    }
}
