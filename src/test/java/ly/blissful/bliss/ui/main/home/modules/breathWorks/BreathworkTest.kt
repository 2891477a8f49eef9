package ly.blissful.bliss.ui.main.home.modules.breathWorks

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport.PlayerRoutes
import ly.blissful.bliss.ui.navigateToBreathworkController
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BreathworkTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        // The device plays the breathwork's sound: a 4 s loop, as the platform's media player reports it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4_000, 0) }
        PlayerTestSupport.start(
            "\"name\": \"Ann\", \"healthPoints\": 40",
            """"user/$UID/en_breathwork/b1": {"breathworkId": "b1", "data": {"identifier": "box", "content": {"audioFileName": "relax"},
               "details": {"name": "Box Breathing", "overview": "Four counts each", "breathSequence": [{"text": "inhale", "duration": 4}, {"text": "hold_1", "duration": 4}, {"text": "exhale", "duration": 4}]}}}"""
        )
        rule.setContent { nav = rememberNavController(); nav.PlayerRoutes() }
    }

    @Test
    fun `a one minute breathwork runs to its end and earns its points`() {
        rule.runOnIdle { nav.navigateToBreathworkController(Breathwork(breathworkId = "b1"), "test") }
        AppTestSupport.await(rule, "the breathwork", stepMs = 20) { rule.onAllNodesWithText("Start breathing").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Box Breathing").assertExists()
        rule.onNodeWithText("Start breathing").performScrollTo().performClick()

        // The exercise's own timer counts down one real minute. It writes the screen's state every 10 ms from its
        // own thread, so Compose is never idle meanwhile: frames are advanced without waiting for idle.
        val end = System.currentTimeMillis() + 75_000
        while (nav.currentDestination?.route != "EndSessionWrapperController/{endSessionType}/{session}/{breathwork}") {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the end of the exercise" }
            rule.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals(EndSessionType.BREATHWORK, nav.currentBackStackEntry?.arguments?.get("endSessionType"))
        // 60 s breathed earn 60 / 5 = 12 points; the minute is recorded as completed.
        assertEquals(52L, AppTestSupport.doc("user/$UID")!!["healthPoints"])
        val completed = AppTestSupport.collection("user/$UID/completedSession").single().data!!
        assertEquals(60_000L, completed["position"])
        assertEquals(1.0, completed["progress"] as Double, 0.0)
        rule.onNodeWithText("Nicely Done!").assertExists()
    }
}
