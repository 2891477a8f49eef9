/*
 * Seeds u1 with healthPoints 230 and streakDay 6, with home order "A" at every time of day. It
 * checks that the Today tab shows both values and that ApplicationCache.userHealthAndStreak holds
 * them with level 3. A tap on the streak card must then open its explanation. start is called
 * directly with the config written inline, which equals HomeTestSupport.order("A").
 */
package ly.blissful.bliss.ui.main.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.R
import ly.blissful.bliss.app.initialization.ApplicationCache
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class HealthPointsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `health points, streak and level are shown on the Today tab from the user document`() {
        AppTestSupport.start(
            "\"name\": \"Ann\", \"healthPoints\": 230, \"streakDay\": 6",
            "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}",
            config = """{"getHomeOrderMorning": "A", "getHomeOrderEvening": "A", "getHomeOrderNight": "A"}"""
        )
        AppTestSupport.run(rule) { activity ->
            AppTestSupport.awaitText(rule, "Health Points")
            AppTestSupport.awaitText(rule, "230")
            // onNodeWithText requires exactly one node with the text "6".
            rule.onNodeWithText("6").assertExists()
            // By the time the text shows, the cache holds the same values read from the user
            // document.
            assertEquals(230L, ApplicationCache.userHealthAndStreak.healthPoints)
            // currentStreak is converted with toLong so it can be compared with the Long 6.
            assertEquals(6L, ApplicationCache.userHealthAndStreak.currentStreak.toLong())
            // 230 points are level 3 (level 3 starts at 208 points, level 4 at 329).
            assertEquals(3, ApplicationCache.userHealthAndStreak.level)

            // A tap on the streak card explains the streak in the bottom sheet.
            rule.onNodeWithText("Current Streak").performClick()
            // The expected text is read from the string resource, so a change to the wording
            // doesn't break the test.
            AppTestSupport.awaitText(rule, activity.getString(R.string.txt_current_streak_desc))
        }
    }
}
