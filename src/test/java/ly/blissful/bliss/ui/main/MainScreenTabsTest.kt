/*
 * Robolectric Compose tests of the main screen's bottom tabs, each seeding an onboarded u1 and
 * then driving ControllerActivity inside AppTestSupport.run. The first test walks Today, Discover,
 * Profile and back to Today, checking a marker text on each. It then taps Premium and proves the
 * paywall opened by reading the event it wrote to u1's event_log. The second test sets a
 * subscription before run, so Premium never appears. tearDown calls RevenueCatBilling.logOut after
 * every test, including the one that set a subscription.
 */
package ly.blissful.bliss.ui.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTabsTest {
    /**
     * An empty compose rule launches no activity of its own; AppTestSupport.run starts the one the
     * steps act on.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = RevenueCatBilling.logOut()

    /**
     * Unlike HomeTestSupport.start, this passes no config, so AppTestSupport.start's default
     * config applies.
     */
    private fun start(vararg docs: String) =
        AppTestSupport.start("\"name\": \"Ann Lee\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}", *docs)

    @Test
    fun `the tabs switch between Today, Discover and Profile, and Premium opens the paywall for a user who isn't pro`() {
        // Seeds a single mood check-in option at index 0, so that the Today tab's check-in prompt
        // has something to show.
        start("\"admin_dashboard_config/moodCheckin/version_2/m1\": {\"id\": \"m1\", \"index\": 0, \"text\": \"High Energy Pleasant\"}")
        AppTestSupport.run(rule) {
            // Premium is awaited first because it appears only for a user who isn't pro. The other
            // three tabs must then already exist.
            AppTestSupport.awaitText(rule, "Premium")
            listOf("Today", "Discover", "Profile").forEach { rule.onNodeWithText(it).assertExists() }
            AppTestSupport.awaitText(rule, "How do you feel right now?")

            rule.onNodeWithText("Discover").performClick()
            AppTestSupport.awaitText(rule, "Search")
            // The mood prompt belongs to Today only, so its absence shows that Discover replaced
            // Today's content rather than overlaying it.
            assertTrue(rule.onAllNodesWithText("How do you feel right now?").fetchSemanticsNodes().isEmpty())

            rule.onNodeWithText("Profile").performClick()
            AppTestSupport.awaitText(rule, "Edit Profile")
            rule.onNodeWithText("Today").performClick()
            AppTestSupport.awaitText(rule, "How do you feel right now?")

            // The paywall opens, and logs that it was shown from the Premium tab.
            rule.onNodeWithText("Premium").performClick()
            // The paywall is detected through the event it logs; await keeps polling until the
            // collection holds a document.
            AppTestSupport.await(rule, "the paywall") { AppTestSupport.collection("user/$UID/event_log/common/show_billing_activity_event").isNotEmpty() }
            // single() fails the test if one tap logged more than one show event.
            val params = AppTestSupport.collection("user/$UID/event_log/common/show_billing_activity_event").single().get("params") as Map<*, *>
            assertEquals("pro_tab", params["source"])
            // The tab labels being gone shows that the paywall now covers the main screen.
            assertTrue(rule.onAllNodesWithText("Discover").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun `a pro user has no Premium tab`() {
        start()
        // Set before run, so that the activity starts in the pro state.
        RevenueCatBilling.setSubscriptionForTesting()
        AppTestSupport.run(rule) {
            // The test waits until no Premium node exists; Today is then checked so that an empty
            // screen can't pass.
            AppTestSupport.await(rule, "the pro state") { rule.onAllNodesWithText("Premium").fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithText("Today").assertExists()
        }
    }
}
