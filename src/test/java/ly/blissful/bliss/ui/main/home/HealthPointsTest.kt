package ly.blissful.bliss.ui.main.home

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.ui.main.HomeTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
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
    val rule = createComposeRule()

    @Test
    fun `health points, streak and level are shown from the user document`() {
        HomeTestSupport.start(
            "\"name\": \"Ann\", \"healthPoints\": 230, \"streakDay\": 6",
            config = """{"getHomeOrderMorning": "A", "getHomeOrderEvening": "A", "getHomeOrderNight": "A"}"""
        )
        AppTestSupport.await(rule, "the user's details") { FirebaseInitializer.currentUserDetails.healthPoints == 230L }
        rule.setContent { rememberNavController().HomeRoutes() }
        AppTestSupport.awaitText(rule, "Health Points")
        rule.onNodeWithText("230").assertExists()
        rule.onNodeWithText("6").assertExists()
        assertEquals(230L, ApplicationCache.userHealthAndStreak.healthPoints)
        assertEquals(6L, ApplicationCache.userHealthAndStreak.currentStreak.toLong())
        // 230 points are level 3 (level 3 starts at 208 points, level 4 at 329).
        assertEquals(3, ApplicationCache.userHealthAndStreak.level)

        // A tap on the streak card explains the streak in the bottom sheet.
        rule.onNodeWithText("Current Streak").performClick()
        AppTestSupport.settle(rule)
        val desc = ApplicationProvider.getApplicationContext<Context>().getString(ly.blissful.bliss.R.string.txt_current_streak_desc)
        AppTestSupport.awaitText(rule, desc)
    }
}
