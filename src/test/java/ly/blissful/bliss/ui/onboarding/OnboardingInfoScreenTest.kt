/*
 * Walks sign-up end to end and follows the name and birth date from the info screen into storage.
 * After the picker, the name fields and the e-mail code, the test awaits the new user's document.
 * It checks the joined name, the age derived from the birth date, and the date string kept in
 * prefs.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.common.userProfileRequestSP
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.tap
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.enterNameAndBirthDate
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.startSignedOut
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingInfoScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `name and birth date go to the view model and, once signed up, to the user document and prefs`() {
        rule.startSignedOut()
        try {
            rule.enterNameAndBirthDate()
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("lee@example.com")
            rule.tap("Create")
            val otp = LocalServers.functions!!.otp
            rule.waitUntil(5_000) { otp.sent.any { it.to == "lee@example.com" } }
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(otp.sent.last().code)
            rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser?.email == "lee@example.com" }

            val path = "user/${FirebaseAuth.getInstance().currentUser!!.uid}"
            // The age lands after sign-in completes, so the document is polled until that field
            // appears instead of being read once.
            AppTestSupport.await(rule, "the user's age") { AppTestSupport.doc(path)?.get("age") != null }
            val user = AppTestSupport.doc(path)!!
            assertEquals("Ann Lee", user["name"])
            // The expected age is computed from today's date the same way, so the check holds
            // whatever year it runs in.
            assertEquals(java.time.Period.between(java.time.LocalDate.of(1990, 1, 15), java.time.LocalDate.now()).years.toLong(), (user["age"] as Number).toLong())
            // The prefs copy keeps the picker's display format rather than a numeric date.
            assertEquals("Jan-15-1990", userProfileRequestSP?.dob)
        } finally {
            AppTestSupport.finish(rule)
        }
    }
}
