/*
 * Checks the journey module from its Today card through to playback. It seeds three 20 s sessions
 * twice: once under the user and once under the course's content listing. It also adds a course c1
 * with d1 already completed and sets a home order of only C. The test opens the course, checks the
 * progress text and the order of the sessions, and plays the next one through the start wrapper
 * and the Goonj player. It then waits for course progress and a session_point5 event to be stored,
 * and ends the track.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import ai.rever.goonj.Goonj
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.time.Duration
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.dataModals.journeyId
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseJourneyTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * The same three titles name the session docs and give the order the list must show.
     */
    private val days = listOf("Day One", "Day Two", "Day Three")

    @Test
    fun `a journey opened from its Today card lists its sessions in order with its progress and plays the next one`() {
        // The session ids and orders follow the list: Day One is d1 with order 1, and so on up to
        // d3 with order 3.
        val sessions = days.mapIndexed { i, day -> PlayerTestSupport.sessionDoc("d${i + 1}", day, 20, order = i + 1) }
        Goonj.startNewSession()
        AppTestSupport.start(
            "\"name\": \"Ann\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}",
            *sessions.toTypedArray(),
            *sessions.map { it.replace("user/$UID/en_session/", "content_listing_version_control/default/course/c1/session/") }.toTypedArray(),
            """"user/$UID/en_course/c1": {"courseId": "c1", "client": {"completedSession": ["d1"]}, "data": {"type": 100, "identifier": "calm7",
               "tags": {"onBoardCourse": 1}, "details": {"name": "Three Days of Calm", "duration": 3, "description": "A short journey", "artist": {"name": "Mira"}}}}""",
            config = """{"getHomeOrderMorning": "C", "getHomeOrderEvening": "C", "getHomeOrderNight": "C"}"""
        )
        AppTestSupport.run(rule) { activity ->
            // The device's media volume is up: the start wrapper begins a session only then.
            (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
            // The Today tab's journeys module (C) shows the course's card.
            AppTestSupport.awaitText(rule, "Three Days of Calm")
            rule.onNodeWithText("Three Days of Calm").performScrollTo().performClick()
            // The last title showing means the whole list has been composed.
            AppTestSupport.await(rule, "the journey", stepMs = 20) { rule.onAllNodesWithText("Day Three").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("1 of 3 session completed").assertExists()
            // The next session offered is the first one not yet completed.
            rule.onNodeWithText("Listen to Day Two").assertExists()
            val tops = days.map { rule.onNodeWithText(it).getUnclippedBoundsInRoot().top }
            // The tops already being sorted proves the titles run from Day One down to Day Three.
            assertEquals(tops.sorted(), tops)

            rule.onNodeWithContentDescription("Play").performScrollTo().performClick()
            AppTestSupport.await(rule, "the next session's start", stepMs = 20) { rule.onAllNodesWithText("Begin Session").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Day Two").assertExists()
            rule.onNodeWithText("Begin Session").performScrollTo().performClick()
            // The player reporting 20_000 ms means the 20 s session has loaded.
            AppTestSupport.await(rule, "playback", stepMs = 20) { Goonj.currentTrack?.state?.duration == 20_000L }
            assertEquals("d2", Goonj.currentTrack?.id)
            // journeyId, an extension from the data models, ties the playing track to course c1.
            assertEquals("c1", Goonj.currentTrack?.journeyId)
            // 11 s of playback, on the clock that moves the player.
            repeat(11) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); rule.waitForIdle() }
            // After 11 of the 20 s have played, the course's progress document must have been
            // written.
            AppTestSupport.await(rule, "the journey's progress", stepMs = 20) { AppTestSupport.doc("user/$UID/courseProgress/c1") != null }
            assertTrue(AppTestSupport.collection("user/$UID/event_log/common/session_point5").isNotEmpty())
            // The track is ended before the test returns.
            PlayerTestSupport.finishTrack()
        }
    }
}
