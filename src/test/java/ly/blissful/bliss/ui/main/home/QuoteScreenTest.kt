/*
 * Launches the app with an ACTION_MAIN intent and checks that the day's quote stays up until a tap
 * dismisses it. Once it is gone, ApplicationCache.quoteShowed is true and the main screen shows.
 * The home order is AE. The expected quote is picked from dailyQuoteList by day of year.
 */
package ly.blissful.bliss.ui.main.home

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.Calendar
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.dailyQuoteList
import ly.blissful.bliss.ui.main.HomeTestSupport
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuoteScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `opening the app shows the day's quote until it is tapped away`() {
        // Module C (HomeCoursesUI, outside this area) never lets Compose idle (a new StateFlow per recomposition): left out.
        HomeTestSupport.start("\"name\": \"Ann\"", config = HomeTestSupport.order("AE"))
        // Opened from the launcher, as a person does (given an intent, run leaves the quote up).
        AppTestSupport.run(rule, Intent(Intent.ACTION_MAIN)) {
            // The index is the day of the year modulo the list size. For example, day 45 with 30
            // quotes gives index 15.
            val quote = dailyQuoteList[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % dailyQuoteList.size]
            AppTestSupport.awaitText(rule, quote)
            rule.onNodeWithText("Tap to skip").assertExists()
            // quoteShowed stays false while the quote is still on screen.
            assertTrue(!ApplicationCache.quoteShowed)

            // The skip hint fades in after about 2.4 s; a tap before that leaves the quote up.
            rule.onNodeWithText("Tap to skip").performClick()
            // A tap that comes before the hint has faded in leaves the quote showing.
            rule.onNodeWithText(quote).assertExists()
            // Each poll that still finds the quote taps again and then sleeps 100 ms, so a later
            // tap lands after the hint is up. The poll returns true once the quote is gone.
            AppTestSupport.await(rule, "the quote to close") {
                rule.onAllNodesWithText(quote).fetchSemanticsNodes().isEmpty().also { gone ->
                    if (!gone) { rule.onNodeWithText("Tap to skip").performClick(); Thread.sleep(100) }
                }
            }
            assertTrue(ApplicationCache.quoteShowed)
            // The Discover tab label shows that the main screen is now visible.
            AppTestSupport.awaitText(rule, "Discover")
        }
    }
}
