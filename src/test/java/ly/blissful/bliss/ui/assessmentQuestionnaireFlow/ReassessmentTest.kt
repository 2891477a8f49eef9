/*
 * Runs a follow-up assessment for a user who already has one stored from 15 days ago. The seed
 * rule makes the follow-up due and signs ann in before ControllerActivity starts, so the
 * questionnaire host opens straight on the questions. After answering, the test waits for the
 * shared days counter to reset as the sign that the follow-up finished. It then checks that a
 * second recommendation document holds the new score.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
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
class ReassessmentTest {
    /**
     * The earlier assessment, timestamped 15 days before now with a score of 11, is the document
     * the new one is counted and ordered against.
     */
    private val firstAssessment = """"user/ann/recommendationData/first": {"userId": "ann",
        "timestamp": {"__time__": "${java.time.Instant.now().minus(java.time.Duration.ofDays(15))}"},
        "assessment": {"type": "anxiety", "assessmentScore": 11, "totalScore": 21},
        "assessmentDetails": {"assessmentScore": 11}}"""

    // The follow-up is due (14 days) when ControllerActivity starts the questionnaire host.
    @get:Rule(order = 0)
    val seed = object : ExternalResource() {
        // Runs before the compose rule, so the due follow-up and the sign-in exist when the
        // activity launches.
        override fun before() {
            OnboardingTestSupport.reset(QuestionnaireTestSupport.seed(firstAssessment))
            daysSinceLastAssessmentLocal = 14
            ApplicationCache.onBoardStage.value = OnboardScreen.Initial.stage
            FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret12")
        }
    }

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun `a due follow-up runs the questions again and stores the new score`() {
        // The activity starts as from the launcher, so it chooses the questionnaire host from the
        // seeded state by itself.
        AppTestSupport.launch(rule, Intent(Intent.ACTION_MAIN)) // from the launcher: the questionnaire opens, no main screen to wait for
        try {
            // No chat-bot intro: the host starts at the questions.
            rule.answerAll(listOf("Several days", "Several days", "Not at all", "Not at all"), gad7 = "Not at all")

            rule.waitForText("Start Your Journey")
            rule.tap("Start Your Journey")                       // a follow-up goes straight home
            // Waits on the counter, not the screen, because it returns to 0 only once the
            // follow-up has been stored.
            rule.waitUntil(5_000) { daysSinceLastAssessmentLocal == 0 }

            // Sorted newest first, so the new assessment comes before the seeded one from 15 days
            // ago.
            val latest = FirebaseFirestore.getInstance().collection("user/ann/recommendationData")
                .orderBy("timestamp", Query.Direction.DESCENDING).get().result.documents
            // Two documents: the seeded earlier one and the one just posted.
            assertEquals(2, latest.size)
            assertEquals(2L, (latest[0].get("assessmentDetails.assessmentScore") as Number).toLong()) // 1 + 1 + 0
        } finally {
            AppTestSupport.finish(rule)
        }
    }
}
