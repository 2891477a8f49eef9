package ly.blissful.bliss.ui.main.home

import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class TodayFeedTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the Today feed shows the modules remote config names, in its order`() {
        val order = "HEG"
        HomeTestSupport.start(
            "\"name\": \"Ann\"",
            HomeTestSupport.session("q1", "Calm Now", "{\"quickreliefcarousel\": 1}"),
            HomeTestSupport.worksheet("w1", "Gratitude"),
            "\"admin_dashboard_config/moodCheckin/version_2/m1\": {\"id\": \"m1\", \"index\": 0, \"text\": \"High Energy Pleasant\"}",
            config = """{"getHomeOrderMorning": "$order", "getHomeOrderEvening": "$order", "getHomeOrderNight": "$order"}"""
        )
        rule.setContent { rememberNavController().HomeRoutes() }
        AppTestSupport.awaitText(rule, "Calm Now")
        AppTestSupport.awaitText(rule, "Gratitude")

        // H (quick and easy), E (mood check-in), G (worksheets), top to bottom; B (daily picks) is left out.
        val tops = listOf("Quick and easy", "How do you feel right now?", "Exercises").map {
            rule.onNodeWithText(it).getUnclippedBoundsInRoot().top
        }
        assertTrue("modules out of order: $tops", tops[0] < tops[1] && tops[1] < tops[2])
        assertTrue(rule.onAllNodesWithText("Your daily picks").fetchSemanticsNodes().isEmpty())
    }
}
