package ly.blissful.bliss.ui.main.story

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.common.isStoryDismissedSP
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import ly.blissful.bliss.ui.main.settings.controller.SettingsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoryTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = SettingsTestSupport.start(config = "{\"showWalkthrough\": true}")

    @Test
    fun `leaving the onboarding paywall opens the walkthrough, which steps through to home`() {
        lateinit var nav: NavHostController
        val host = SettingsTestSupport.hostRaw { nav = rememberNavController(); nav.SettingsController(nav, healthViewModel = null, source = "onboarding") }
        rule.runOnIdle { nav.navigate("BillingScreen/onboarding/YEARLY") }
        AppTestSupport.awaitText(rule, "FREE TRIAL")
        rule.runOnIdle { host.onBackPressedDispatcher.onBackPressed() }
        val story = shadowOf(host).nextStartedActivity
        assertEquals(ViewStoryActivity::class.java.name, story.component?.className)

        val activity = Robolectric.buildActivity(ViewStoryActivity::class.java, story).setup().get()
        AppTestSupport.awaitText(rule, "Build a habit of feeling calm and sleeping better")
        repeat(3) {
            rule.onNodeWithContentDescription("Go Next").performClick()
            AppTestSupport.idle()
        }
        AppTestSupport.awaitText(rule, "reported feeling")
        rule.onNodeWithText("Go to home").performClick()
        assertTrue(isStoryDismissedSP())
        assertTrue(activity.isFinishing)
    }
}
