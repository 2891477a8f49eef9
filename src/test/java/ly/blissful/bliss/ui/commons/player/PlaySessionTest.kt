package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.room.repository.getAllCompletedSessionLocalFlowable
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport.PlayerRoutes
import ly.blissful.bliss.ui.playSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaySessionTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        PlayerTestSupport.start("\"name\": \"Ann\", \"healthPoints\": 10", PlayerTestSupport.sessionDoc("s1", "Calm Breath", 100))
        rule.setContent { nav = rememberNavController(); nav.PlayerRoutes() }
    }

    @After
    fun tearDown() = PlayerTestSupport.finish(rule)

    @Test
    fun `a session opened from its route plays, pauses, seeks, logs its marks and records its completion`() {
        rule.runOnIdle { nav.playSession(source = "test", sessionId = "s1", skipStartWrapper = false) }
        AppTestSupport.await(rule, "the start wrapper", stepMs = 20) { rule.onAllNodesWithText("Begin Session").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Calm Breath").assertExists()
        rule.onNodeWithText("Begin Session").performScrollTo().performClick()
        AppTestSupport.await(rule, "playback", stepMs = 20) { Goonj.playerState == GoonjPlayerState.PLAYING && Goonj.currentTrack?.state?.duration == 100_000L }
        assertEquals("s1", Goonj.currentTrack?.id)

        PlayerTestSupport.play(rule, 10)
        rule.onNodeWithContentDescription("Play pause button").performClick()
        assertEquals(GoonjPlayerState.PAUSED, Goonj.playerState)
        val pausedAt = Goonj.trackPosition
        assertTrue("position moved while playing", pausedAt >= 9_000)
        PlayerTestSupport.play(rule, 5)
        assertEquals(pausedAt, Goonj.trackPosition)
        rule.onNodeWithContentDescription("forward session 15 second").performClick()
        assertEquals(pausedAt + 15_000, Goonj.trackPosition)
        rule.onNodeWithContentDescription("Play pause button").performClick()
        assertEquals(GoonjPlayerState.PLAYING, Goonj.playerState)

        PlayerTestSupport.play(rule, 80)
        val events = "user/$UID/event_log/common"
        AppTestSupport.await(rule, "the completion", stepMs = 20) { AppTestSupport.collection("user/$UID/completedSession").isNotEmpty() }
        for (mark in listOf("session_initiated_event", "session_point5", "session_point9", "sp30", "sp90")) {
            assertTrue("$mark logged", AppTestSupport.collection("$events/$mark").isNotEmpty())
        }
        val completed = AppTestSupport.collection("user/$UID/completedSession").single().data!!
        assertEquals("s1", completed["id"])
        assertEquals("test", completed["source"])
        assertEquals(1.0, completed["progress"] as Double, 0.001)
        AppTestSupport.await(rule, "the completion in Room", stepMs = 20) {
            runBlocking { getAllCompletedSessionLocalFlowable().first() }.any { it.id == "s1" && it.source == "test" }
        }
    }
}
