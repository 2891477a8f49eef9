/*
 * Runs one breathwork exercise end to end, from its Today card to its stored points. The test
 * seeds a user with 40 health points and a three-step box breathing exercise, and puts only module
 * F on Today. It opens the card and starts the exercise. Because the exercise keeps Compose busy,
 * it then moves the frames and the main looper by hand until the points change. Finally it checks
 * the end screen, the new total and the completed-session record.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BreathworkTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `a one minute breathwork opened from its Today card runs to its end and earns its points`() {
        // The device plays the breathwork's sound: a 4 s loop, as the platform's media player reports it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4_000, 0) }
        // F is set for morning, evening and night, so the card shows at any hour the test runs.
        AppTestSupport.start(
            "\"name\": \"Ann\", \"healthPoints\": 40", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}",
            """"user/$UID/en_breathwork/b1": {"breathworkId": "b1", "data": {"identifier": "box", "content": {"audioFileName": "relax"},
               "details": {"name": "Box Breathing", "imageLink": "https://cdn.example/b1.png", "overview": "Four counts each",
               "breathSequence": [{"text": "inhale", "duration": 4}, {"text": "hold_1", "duration": 4}, {"text": "exhale", "duration": 4}]}}}""",
            config = """{"getHomeOrderMorning": "F", "getHomeOrderEvening": "F", "getHomeOrderNight": "F"}"""
        )
        AppTestSupport.run(rule) {
            // The Today tab's breathwork module (F) shows its card.
            AppTestSupport.awaitText(rule, "Box Breathing")
            rule.onNodeWithText("Box Breathing").performScrollTo().performClick()
            // This polls every 20 ms until the exercise screen with its start button is composed.
            AppTestSupport.await(rule, "the breathwork", stepMs = 20) { rule.onAllNodesWithText("Start breathing").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Start breathing").performScrollTo().performClick()

            // The exercise's own timer counts down one real minute. It writes the screen's state every 10 ms from its
            // own thread, so Compose is never idle meanwhile: frames are advanced without waiting for idle, until the
            // points are stored (the screen then leaves for the end-session wrapper).
            val end = System.currentTimeMillis() + 75_000
            // The loop stops at the first change from 40. The user document must exist, or the !!
            // throws.
            while (AppTestSupport.doc("user/$UID")!!["healthPoints"] == 40L) {
                // Past the deadline, check throws an IllegalStateException that carries this
                // message.
                check(System.currentTimeMillis() < end) { "Timed out waiting for the end of the exercise" }
                // Each frame advance moves Compose's test clock forward, and idleFor runs the
                // main-looper tasks due within the next 20 ms.
                rule.mainClock.advanceTimeByFrame()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                // Sleeping lets real time pass for the timer thread, which counts wall-clock time
                // and not the test clocks.
                Thread.sleep(20)
            }
            // 50 more frames of 20 ms each, about 1 s of looper time, let the screen move on to
            // the end-session wrapper.
            repeat(50) { rule.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
            AppTestSupport.awaitText(rule, "Nicely Done!")
            // 60 s breathed earn 60 / 5 = 12 points; the minute is recorded as completed.
            assertEquals(52L, AppTestSupport.doc("user/$UID")!!["healthPoints"])
            val completed = AppTestSupport.collection("user/$UID/completedSession").single().data!!
            // The position is in milliseconds: 60_000 is the whole minute.
            assertEquals(60_000L, completed["position"])
            // A delta of 0.0 demands exactly full progress.
            assertEquals(1.0, completed["progress"] as Double, 0.0)
        }
    }
}
