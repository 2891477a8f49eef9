package ly.blissful.bliss.ui.main.home.endSessionWrapper

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.common.dayOfYear
import ly.blissful.bliss.common.streakSetOnSP
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport.PlayerRoutes
import ly.blissful.bliss.ui.playSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EndSessionWrapperTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        PlayerTestSupport.start("\"name\": \"Ann\", \"healthPoints\": 95, \"streakDay\": 3", PlayerTestSupport.sessionDoc("s2", "Evening Calm", 30))
        // What the home screen holds before the session (MainScreen.handleUserHealthAndStreakUpdate)
        ApplicationCache.userHealthAndStreak.apply { healthPoints = 95; currentStreak = 3L; level = 1 }
        streakSetOnSP = dayOfYear - 1
        rule.setContent { nav = rememberNavController(); nav.PlayerRoutes() }
    }

    @Test
    fun `a guided session's end shows the points, streak and level it earned, and favourites the session`() {
        rule.runOnIdle { nav.playSession(source = "test", sessionId = "s2", skipStartWrapper = true) }
        AppTestSupport.await(rule, "playback", stepMs = 20) { ai.rever.goonj.Goonj.currentTrack?.state?.duration == 30_000L }
        PlayerTestSupport.play(rule, 31)
        AppTestSupport.await(rule, "the end wrapper", stepMs = 20) { nav.currentDestination?.route == "EndSessionWrapperController/{endSessionType}/{session}/{breathwork}" }

        // 30 s played earn 6 points: 95 + 6 = 101 reaches level 2; the session started a day after the last one.
        val user = AppTestSupport.doc("user/$UID")!!
        assertEquals(101L, user["healthPoints"])
        assertEquals(4L, user["streakDay"])
        AppTestSupport.await(rule, "the user's details", stepMs = 20) { FirebaseInitializer.currentUserDetails.healthPoints == 101L }

        rule.onNodeWithText("Nicely Done!").assertExists()
        rule.mainClock.advanceTimeBy(2_500)
        PlayerTestSupport.play(rule, 4)
        rule.onNodeWithText("Health Points").assertExists()
        rule.onNodeWithText("101").assertExists()
        rule.onNodeWithText("Current Streak").assertExists()
        // The streak counts up 0.8 s after it appears and shows for 0.8 s before the level screen.
        AppTestSupport.await(rule, "the streak", stepMs = 20) { rule.onAllNodesWithText("4").fetchSemanticsNodes().isNotEmpty() }
        AppTestSupport.await(rule, "the level", stepMs = 20) { rule.onAllNodesWithText("You have reached level 2").fetchSemanticsNodes().isNotEmpty() }
        PlayerTestSupport.play(rule, 4)
        rule.mainClock.advanceTimeBy(2_000)
        AppTestSupport.await(rule, "the recommendations", stepMs = 20) { rule.onAllNodesWithText("Repeat").fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("Favourite").performClick()
        assertNotNull(AppTestSupport.doc("user/$UID/en_session/s2")!!.let { (it["client"] as Map<*, *>)["fav"] })
    }
}
