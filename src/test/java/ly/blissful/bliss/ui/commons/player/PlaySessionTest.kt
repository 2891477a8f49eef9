/*
 * Plays session p1, 100 seconds long, from the Today tab through the start wrapper. It pauses,
 * seeks and resumes, then lets the track run out. It checks the stored completion, the logged
 * milestones and its Room copy. Finally it follows the end wrapper through points, streak and
 * level to the recommendations, where the session is favourited.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.room.repository.getAllCompletedSessionLocalFlowable
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.common.dayOfYear
import ly.blissful.bliss.common.streakSetOnSP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class PlaySessionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Polls every 20 ms unless a caller asks for a longer step.
     */
    private fun await(what: String, stepMs: Long = 20, condition: () -> Boolean) = AppTestSupport.await(rule, what, stepMs = stepMs, condition = condition)

    /**
     * Returns a boolean rather than asserting, so it can be polled.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun `a session from Today plays, pauses, seeks, records its completion and ends on the points, streak and level it earned`() {
        // startWrapper makes the player show Begin Session before playback.
        PlayerTestSupport.startOnToday("\"name\": \"Ann\", \"healthPoints\": 95, \"streakDay\": 3",
            PlayerTestSupport.sessionDoc("p1", "Calm Breath", 100, tags = PlayerTestSupport.CAROUSEL), startWrapper = true)
        streakSetOnSP = dayOfYear - 1 // the last session was yesterday
        AppTestSupport.run(rule) {
            PlayerTestSupport.openFromToday(rule, "Calm Breath")
            await("the start wrapper") { shown("Begin Session") }
            rule.onNodeWithText("Begin Session").performScrollTo().performClick()
            await("playback") { Goonj.playerState == GoonjPlayerState.PLAYING && Goonj.currentTrack?.state?.duration == 100_000L }
            assertEquals("p1", Goonj.currentTrack?.id)

            // 10 seconds of playing must move the position to at least 9000 ms, leaving a second
            // of slack.
            PlayerTestSupport.play(rule, 10)
            rule.onNodeWithContentDescription("Play pause button").performClick()
            assertEquals(GoonjPlayerState.PAUSED, Goonj.playerState)
            val pausedAt = Goonj.trackPosition
            assertTrue("position moved while playing", pausedAt >= 9_000)
            // Five seconds pass while paused, and the position must not move.
            PlayerTestSupport.play(rule, 5)
            assertEquals(pausedAt, Goonj.trackPosition)
            rule.onNodeWithContentDescription("forward session 15 second").performClick()
            // The skip adds exactly 15000 ms to the paused position.
            assertEquals(pausedAt + 15_000, Goonj.trackPosition)
            rule.onNodeWithContentDescription("Play pause button").performClick()
            assertEquals(GoonjPlayerState.PLAYING, Goonj.playerState)

            // 10 s played, 15 s skipped and 80 s more make 105 s, past the 100 s duration, so the
            // track runs to its end.
            PlayerTestSupport.play(rule, 80)
            await("the completion") { AppTestSupport.collection("user/$UID/completedSession").isNotEmpty() }
            // Each milestone event must have been logged at least once.
            for (mark in listOf("session_initiated_event", "session_point5", "session_point9", "sp30", "sp90")) {
                assertTrue("$mark logged", AppTestSupport.collection("user/$UID/event_log/common/$mark").isNotEmpty())
            }
            // single() also fails if the completion was stored twice.
            val completed = AppTestSupport.collection("user/$UID/completedSession").single().data!!
            assertEquals("p1", completed["id"])
            assertEquals("home_carousel", completed["source"])
            assertEquals(1.0, completed["progress"] as Double, 0.001)
            // The Room copy is written apart from the remote one, so its flow's first value is
            // polled until p1 appears with the same source.
            await("the completion in Room") {
                runBlocking { getAllCompletedSessionLocalFlowable().first() }.any { it.id == "p1" && it.source == "home_carousel" }
            }

            // 100 s played earn 20 points: 95 + 20 = 115 reaches level 2; the session came a day after the last one.
            await("the end wrapper") { shown("Nicely Done!") }
            val user = AppTestSupport.doc("user/$UID")!!
            assertEquals(115L, user["healthPoints"])
            assertEquals(4L, user["streakDay"])
            // The wrapper counts from the in-memory user details, so the test waits for them to
            // hold 115 before advancing the clock.
            await("the user's details") { FirebaseInitializer.currentUserDetails.healthPoints == 115L }
            // After 2 s of confetti the wrapper counts the points up, then the streak, then shows the new level.
            rule.mainClock.advanceTimeBy(2_500)
            // These waits poll every 100 ms, since the counters animate towards their values.
            await("the points", stepMs = 100) { shown("115") }
            rule.onNodeWithText("Health Points").assertExists()
            rule.onNodeWithText("Current Streak").assertExists()
            await("the streak", stepMs = 100) { shown("4") }
            await("the level", stepMs = 100) { shown("You have reached level 2") }
            PlayerTestSupport.play(rule, 4) // the level shows for 3.8 s
            rule.mainClock.advanceTimeBy(2_000)
            // "Repeat" appears with the recommendations once the level has gone.
            await("the recommendations") { shown("Repeat") }

            // The end wrapper's Favourite button writes the same client fav field as the player's
            // heart.
            rule.onNodeWithText("Favourite").performClick()
            assertNotNull(AppTestSupport.doc("user/$UID/en_session/p1")!!.let { (it["client"] as Map<*, *>)["fav"] })
            PlayerTestSupport.finish(rule)
        }
    }
}
