package ly.blissful.bliss.ui.main.home

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import java.util.Calendar
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.dailyQuoteList
import ly.blissful.bliss.ui.main.HomeTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuoteScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `opening the app shows the day's quote until it is tapped away`() {
        // Module C (HomeCoursesUI, outside this area) never lets Compose idle (a new StateFlow per recomposition): left out.
        HomeTestSupport.start("\"name\": \"Ann\"", quoteShown = false,
            config = """{"getHomeOrderMorning": "AE", "getHomeOrderEvening": "AE", "getHomeOrderNight": "AE"}""")
        rule.setContent { rememberNavController().HomeRoutes() }
        val quote = dailyQuoteList[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % dailyQuoteList.size]
        AppTestSupport.awaitText(rule, quote)
        rule.onNodeWithText("Tap to skip").assertExists()

        // The skip hint fades in after about 2.4 s; a tap before that leaves the quote up.
        rule.onNodeWithText("Tap to skip").performClick()
        rule.onNodeWithText(quote).assertExists()
        AppTestSupport.await(rule, "the quote to close", timeoutMs = 30_000) {
            rule.onAllNodesWithText(quote).fetchSemanticsNodes().isEmpty().also { gone ->
                if (!gone) { rule.onNodeWithText("Tap to skip").performClick(); Thread.sleep(100) }
            }
        }
        assertTrue(ApplicationCache.quoteShowed)
    }
}
