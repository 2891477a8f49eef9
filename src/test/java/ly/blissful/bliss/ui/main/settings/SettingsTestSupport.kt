/*
 * Brings the program into a known signed-in state for the settings tests and drives it to the
 * settings screen. start only seeds the data and resets billing, without launching anything. run
 * seeds, launches through AppTestSupport.run, goes Profile then Setting, and hands the activity to
 * the caller's steps. Its finally block always logs billing out afterwards. tap is the shared
 * scroll, click and settle step the tests use between assertions.
 */
package ly.blissful.bliss.ui.main.settings

import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.BaseActivity

/** A plain activity for the old Fragment/Activity screens (OldScreensTest, ShareCardTest). */
class HostActivity : BaseActivity()

/** Seeds the stand-ins for user u1; starts the program on its settings screen. */
object SettingsTestSupport {
    /** Replaces all data with user u1 ([userFields]) plus [docs], sets the remote config and signs u1 in, billing unpaid. */
    fun start(userFields: String = "\"name\": \"Ann\"", vararg docs: String, config: String = "{}") {
        AppTestSupport.start(userFields, *docs, config = config, postInit = false)
        RevenueCatBilling.logOut()
        RevenueCatBilling.setupPro()
        // Lets queued work run before start returns, so callers see the seeded state and billing
        // settled.
        AppTestSupport.idle()
    }

    /**
     * Starts the program as u1 (Ann, onboarded, plus [docs]; billing as a new process's: no user, unpaid), from [intent]
     * if given, opens Settings as a person does (Profile tab → "Setting") and runs [steps] there.
     */
    fun run(rule: ComposeTestRule, vararg docs: String, config: String = "{}", intent: Intent? = null, steps: (ControllerActivity) -> Unit) {
        AppTestSupport.start("\"name\": \"Ann\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}", *docs, config = config)
        // Logging out before the launch means the run never inherits billing that an earlier test
        // in the same process left behind.
        RevenueCatBilling.logOut()
        try { AppTestSupport.run(rule, intent) { activity ->
            AppTestSupport.pastQuote(rule) // also when opened from a link
            rule.onNodeWithText("Profile").performClick()
            // The button only exists once the Profile tab has composed, so it is awaited by
            // content description before the click below.
            AppTestSupport.await(rule, "the settings button") { rule.onAllNodesWithContentDescription("Setting").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithContentDescription("Setting").performClick()
            // Settling before steps means the settings screen is composed when the caller's first
            // tap looks for a row.
            AppTestSupport.settle(rule)
            steps(activity)
        } } finally {
            RevenueCatBilling.logOut() // what a test's coupon or subscription gave ends with it
        }
    }

    /** Taps the (scrolled-to) node showing [text] and runs what it started. */
    fun tap(rule: ComposeTestRule, text: String) {
        // Scrolling first brings rows that sit lower in the list into view before the click.
        // Settling afterwards lets the navigation or intents the click started run before the
        // caller asserts.
        rule.onNodeWithText(text).performScrollTo().performClick()
        AppTestSupport.settle(rule)
    }
}
