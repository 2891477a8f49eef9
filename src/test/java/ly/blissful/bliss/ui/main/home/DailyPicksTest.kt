package ly.blissful.bliss.ui.main.home

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.main.HomeTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class DailyPicksTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @Test
    fun `daily picks offer the session of the configured tag, a breathwork of the time of day and a worksheet`() {
        val anyTime = "{\"morning\": 1, \"evening\": 1, \"night\": 1}"
        HomeTestSupport.start(
            "\"name\": \"Ann\", \"activeDays\": 1",
            HomeTestSupport.session("s1", "Morning Calm", "{\"plan_day\": 1, \"plan_night\": 1}"),
            HomeTestSupport.session("s2", "Not Picked", "{\"other\": 1}"),
            HomeTestSupport.breathwork("b1", "Box Breathing", anyTime),
            HomeTestSupport.worksheet("w1", "Gratitude"),
            config = """{"getHomeOrderMorning": "B", "getHomeOrderEvening": "B", "getHomeOrderNight": "B",
                "dailyPlanDayGuidedTag": "plan_day", "dailyPlanNightGuidedTag": "plan_night"}"""
        )
        rule.setContent { nav = rememberNavController(); nav.HomeRoutes() }
        AppTestSupport.awaitText(rule, "Your daily picks")
        listOf("Morning Calm", "Box Breathing", "Gratitude").forEach { AppTestSupport.awaitText(rule, it) }
        assertTrue(rule.onAllNodesWithText("Not Picked").fetchSemanticsNodes().isEmpty())

        rule.onAllNodesWithText("Morning Calm").onFirst().performClick()
        AppTestSupport.settle(rule)
        assertEquals(ControllerScreen.GoonjController.route, nav.currentDestination?.route)
        assertEquals("s1", nav.currentBackStackEntry?.arguments?.getString("sessionId"))

        rule.runOnIdle { nav.popBackStack() }
        AppTestSupport.awaitText(rule, "Box Breathing")
        rule.onAllNodesWithText("Box Breathing").onFirst().performClick()
        AppTestSupport.settle(rule)
        assertEquals(ControllerScreen.BreathWorkController.route, nav.currentDestination?.route)
        assertEquals("b1", nav.currentBackStackEntry?.arguments?.getString("breathworkId"))
    }
}
