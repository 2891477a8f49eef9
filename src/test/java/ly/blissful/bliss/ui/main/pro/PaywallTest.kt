/*
 * Checks the paywall text and a purchase that does not go through. The test sets the device zone
 * to UTC+05:30 and opens the paywall from the profile settings. It checks the trial button, the
 * heading and the formatted price line, with no raw "Price(" text anywhere. After a tap on the
 * trial button it expects the paywall to still show, no premium subscription and no stored pro
 * state of true. The JVM's default zone is changed for this test and put back in a finally block.
 */
package ly.blissful.bliss.ui.main.pro

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.util.TimeZone
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.R
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaywallTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `the paywall shows the plan's formatted price under a heading that reads, and a purchase leaves the user unpaid`() {
        // Ann isn't pro and her device is on UTC+05:30, so "Talk with coach" opens the paywall (the monthly plan's layout).
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        AppTestSupport.start("\"name\": \"Ann\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}")
        // finally restores the zone even when an assertion throws.
        try { AppTestSupport.run(rule) { activity ->
            rule.onNodeWithText("Profile").performClick()
            // The settings button appears only after the profile screen has loaded.
            AppTestSupport.await(rule, "the settings button") { rule.onAllNodesWithContentDescription("Setting").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithContentDescription("Setting").performClick()
            AppTestSupport.awaitText(rule, "Talk with coach")
            rule.onNodeWithText("Talk with coach").performScrollTo().performClick()

            AppTestSupport.awaitText(rule, "START 7-DAY FREE TRIAL")
            rule.onNodeWithText("Try Urban Health, (7) days for free").assertExists()
            // The price is fully formatted, with currency, amount and period.
            rule.onNodeWithText("then $9.99 per month. Cancel anytime.").assertExists()
            // No unformatted price text may remain anywhere on the screen.
            assertTrue(rule.onAllNodesWithText("Price(", substring = true).fetchSemanticsNodes().isEmpty())
            // The other pieces the heading takes (the monthly-and-yearly variant).
            assertEquals("Unlock Urban Health Premium", activity.getString(R.string.urban_health_text, "Unlock ", "Premium"))

            rule.onNodeWithText("START 7-DAY FREE TRIAL").performScrollTo().performClick()
            // After the tap the paywall is still shown.
            AppTestSupport.awaitText(rule, "START 7-DAY FREE TRIAL")
            assertFalse(RevenueCatBilling.isSubscribedPremium())
            // assertNotEquals(true, …) passes when the field is missing as well as when it is
            // false.
            assertNotEquals(true, AppTestSupport.doc("user/$UID")?.get("lastSyncedProState"))
        } } finally {
            TimeZone.setDefault(zone)
        }
    }
}
