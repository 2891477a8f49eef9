/*
 * Runs the whole onboarding questionnaire as a user who is signed in but not yet onboarded. A rule
 * ordered before the compose rule seeds the forms and the user, resets the shared assessment and
 * onboarding state, and signs in, so ControllerActivity starts on the questionnaire. The test taps
 * through the intro and the answers, checks the posted recommendation document and its score, then
 * completes onboarding. It finally checks the stored stage, the health points and that the main
 * screen shows.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.answerAll
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.tap
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.waitForText
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingQuestionnaireTest {
    // Ann is signed in and not onboarded before ControllerActivity starts, so it shows QuestionnaireNavHost.
    @get:Rule(order = 0)
    val seed = object : ExternalResource() {
        // Runs before the compose rule (order 0 against order 1), so the seeded state and sign-in
        // exist when the activity launches.
        override fun before() {
            OnboardingTestSupport.reset(QuestionnaireTestSupport.seed())
            // These shared values survive between tests in one process, so they are reset to a
            // fresh user's values: no days since an assessment, no reassessment, account not set
            // up, stage Initial.
            daysSinceLastAssessmentLocal = 0
            ApplicationCache.reassessmentStarted = false
            ApplicationCache.isSettingUpAccountCompleted = false
            ApplicationCache.onBoardStage.value = OnboardScreen.Initial.stage
            FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret12")
        }
    }

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun `the questionnaire is answered, posted and scored, and completing it sets the stage and opens home`() {
        AppTestSupport.launch(rule, Intent(Intent.ACTION_MAIN)) // from the launcher: the questionnaire opens, no main screen to wait for
        try {
            rule.tap("Sounds good")
            // Anxiety answers (3 + 3) outweigh depression (0 + 0), so the GAD-7 form follows.
            rule.answerAll(listOf("Nearly every day", "Nearly every day", "Not at all", "Not at all"), gad7 = "Several days")

            rule.waitForText("Start Your Journey")      // the insights screen
            // The seed has no earlier assessment for ann, so exactly one document here means the
            // questionnaire posted once.
            val posted = FirebaseFirestore.getInstance().collection("user/ann/recommendationData").get().result.documents
            assertEquals(1, posted.size)
            assertEquals(11L, (posted[0].get("assessmentDetails.assessmentScore") as Number).toLong()) // 3 + 3 + 5 x 1
            assertEquals("anxiety", posted[0].getString("assessment.type"))

            rule.tap("Start Your Journey")
            rule.tap("I assure my commitment")
            // Waits on the stored stage, not the screen, because saving the stage finishes after
            // the tap.
            rule.waitUntil(5_000) { AppTestSupport.doc("user/ann/onBoarding/onBoardingStage")?.get("stage") == OnboardScreen.OnboardComplete.stage }
            // The seed gives ann 0 health points, so 50 is what completing onboarding added.
            assertEquals(50L, (AppTestSupport.doc("user/ann")!!["healthPoints"] as Number).toLong())
            rule.waitForText("Discover")                         // the main screen's bottom bar
        } finally {
            // Runs in finally so the activity ends even when an assertion failed.
            AppTestSupport.finish(rule)
        }
    }
}
