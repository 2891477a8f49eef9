package ly.blissful.bliss.ui.main.story

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.common.isStoryDismissedSP
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoryTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // Only a paywall of source "onboarding" starts the walkthrough (SettingsController's billing route, BillingFragment),
    // and no running navigation opens one with that source: the questionnaire ends on the main screen, with no paywall.
    // So the test starts the walkthrough's activity with the intent that paywall starts it with, and runs [steps] on it.
    private fun walkthrough(steps: (ViewStoryActivity) -> Unit) {
        SettingsTestSupport.start()
        val app = RuntimeEnvironment.getApplication()
        val story = Robolectric.buildActivity(ViewStoryActivity::class.java, Intent(app, ViewStoryActivity::class.java)).setup()
        try {
            AppTestSupport.awaitText(rule, "Build a habit of feeling calm and sleeping better")
            steps(story.get())
        } finally {
            story.pause().stop().destroy()
        }
    }

    @Test
    fun `the walkthrough steps through its stories to home`() = walkthrough { story ->
        repeat(3) {
            rule.onNodeWithContentDescription("Go Next").performClick()
            AppTestSupport.idle()
        }
        AppTestSupport.awaitText(rule, "reported feeling")
        rule.onNodeWithText("Go to home").performClick()
        assertTrue(isStoryDismissedSP())
        assertTrue(story.isFinishing)
    }

    // System back closes the walkthrough (StoryUI's BackHandler) after steps too: the stories' own back stack holds
    // only the story shown, not the first story twice.
    @Test
    fun `system back closes the walkthrough after its steps`() = walkthrough { story ->
        repeat(2) {
            rule.onNodeWithContentDescription("Go Next").performClick()
            AppTestSupport.settle(rule)
        }
        story.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.settle(rule)
        assertTrue(story.isFinishing)
    }
}
