/*
 * Checks the daily picks on a Today tab configured to show only module B. The picks must include
 * the session carrying the configured day or night tag, a breathwork tagged for the time of day,
 * and the worksheet. A session with another tag must not appear. A large screen qualifier is used,
 * and the test then opens the session and the breathwork in turn.
 */
package ly.blissful.bliss.ui.main.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport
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
    val rule = createEmptyComposeRule()

    @Test
    fun `daily picks offer the session of the configured tag, a breathwork of the time of day and a worksheet`() {
        // order("B", more) appends more inside the JSON object. The config becomes
        // {"getHomeOrderMorning": "B", … , "dailyPlanDayGuidedTag": "plan_day",
        // "dailyPlanNightGuidedTag": "plan_night"}. s1 carries both tags, so it is picked at any
        // hour.
        HomeTestSupport.start(
            "\"name\": \"Ann\", \"activeDays\": 1",
            PlayerTestSupport.sessionDoc("s1", "Morning Calm", 60, "{\"plan_day\": 1, \"plan_night\": 1}"),
            HomeTestSupport.session("s2", "Not Picked", "{\"other\": 1}"),
            HomeTestSupport.breathwork("b1", "Box Breathing", "{\"morning\": 1, \"evening\": 1, \"night\": 1}"),
            HomeTestSupport.worksheet("w1", "Gratitude"),
            config = HomeTestSupport.order("B", ", \"dailyPlanDayGuidedTag\": \"plan_day\", \"dailyPlanNightGuidedTag\": \"plan_night\"")
        )
        AppTestSupport.run(rule) { activity ->
            listOf("Your daily picks", "Morning Calm", "Box Breathing", "Gratitude").forEach { AppTestSupport.awaitText(rule, it) }
            // s2's only tag, other, is neither configured tag.
            assertTrue(rule.onAllNodesWithText("Not Picked").fetchSemanticsNodes().isEmpty())

            // The session opens the player on its start wrapper, the breathwork its own screen.
            rule.onAllNodesWithText("Morning Calm").onFirst().performClick()
            // Begin Session shows that the player's start wrapper opened, and the session's name
            // is checked there too.
            AppTestSupport.awaitText(rule, "Begin Session")
            rule.onNodeWithText("Morning Calm").assertExists()
            // The back press goes through the dispatcher on the UI thread, returning to the Today
            // tab.
            rule.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
            AppTestSupport.awaitText(rule, "Box Breathing")
            // The breathwork name can match more than one node, so the first is clicked.
            rule.onAllNodesWithText("Box Breathing").onFirst().performClick()
            // Start breathing belongs to the breathwork screen, not to the session player.
            AppTestSupport.awaitText(rule, "Start breathing")
            rule.onNodeWithText("Box Breathing").assertExists()
        }
    }
}
