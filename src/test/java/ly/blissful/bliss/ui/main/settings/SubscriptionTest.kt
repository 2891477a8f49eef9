/*
 * Covers the subscription pages reached from Settings, for both an unpaid user and one given a
 * subscription through RevenueCatBilling.setSubscriptionForTesting. Each test starts unpaid via
 * SettingsTestSupport.run, whose finally block logs billing out again, so a subscription set here
 * ends with the test. Results are read from toasts, from awaited screen text, and from the intent
 * the cancel flow starts.
 */
package ly.blissful.bliss.ui.main.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun tap(text: String) = SettingsTestSupport.tap(rule, text)

    @Test
    fun `my subscription shows the unpaid answer, restoring finds no purchase, and buying opens the paywall`() = SettingsTestSupport.run(rule) {
        tap("My subscription")
        AppTestSupport.awaitText(rule, "You are not subscribed to")
        tap("Restore purchase")
        // The toast can be read right away because tap settles after the click.
        assertEquals("No record found!", ShadowToast.getTextOfLatestToast())
        assertFalse(RevenueCatBilling.isSubscribedPremium())

        tap("Buy Urban Premium")
        AppTestSupport.awaitText(rule, "UNLOCK UNLIMITED ACCESS")
    }

    @Test
    fun `a trial's page explains how it works, and cancelling a paid plan opens the store's subscriptions`() = SettingsTestSupport.run(rule) { activity ->
        RevenueCatBilling.setSubscriptionForTesting(trial = true)
        tap("My subscription")
        tap("How does free trial work?")
        AppTestSupport.awaitText(rule, "How can I cancel?")
        tap("Restore")
        assertEquals("Purchase restored!", ShadowToast.getTextOfLatestToast())

        // Two backs, with a settle between, step out of the trial page and the subscription page
        // to the settings list.
        activity.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.settle(rule)
        activity.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.awaitText(rule, "My subscription")
        // Called with defaults, this replaces the trial with the non-trial subscription that the
        // cancel row and its reason screen are tested on.
        RevenueCatBilling.setSubscriptionForTesting()
        tap("My subscription")
        tap("Cancel subscription")
        AppTestSupport.awaitText(rule, "Content was repetitive")
        tap("Content was repetitive")
        tap("Continue with cancellation")
        // The cancel flow ends by opening the store's subscriptions page rather than cancelling in
        // the app.
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(activity).nextStartedActivity.dataString)
    }
}
