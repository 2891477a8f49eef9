/*
 * Runs a complete mood check-in through the Today tab against seeded Firestore data. It starts
 * with one mood, one emotion tagged excited, four sessions, one breathwork, one worksheet and two
 * earlier journal entries. The test taps through mood, emotion, arrow, note and Save, then reads
 * the stored entry back from Firestore. It then checks the recommendations, the week calendar's
 * list for today, and that a locked session opened from the emotion's full list logs a paywall
 * event. Every step waits for its text to appear before acting, because screens and snapshots
 * arrive asynchronously.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import java.time.ZoneId
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.common.generateRandomNumbers
import ly.blissful.bliss.ui.main.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class MoodCheckInTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Their order fixes the session ids s0 to s3 and each one's excited weight, which equals its
     * index.
     */
    private val sessions = listOf("Ride The Wave", "Pro Calm", "Slow Flow", "Bright Start")
    // The first page shows two of the first four sessions, picked for the day of the year.
    private val picked get() = generateRandomNumbers().toList().map { sessions[it] }

    /**
     * Waits for the text, clicks the first node that contains it, then settles. Substring matching
     * is what lets "Pleasant" hit "High Energy Pleasant".
     */
    private fun tap(text: String) {
        AppTestSupport.awaitText(rule, text)
        rule.onAllNodesWithText(text, substring = true).onFirst().performClick()
        AppTestSupport.settle(rule)
    }

    @Test
    fun `a mood check-in from the Today card writes its journal entry, recommends content, lists the day's entries and keeps locked sessions behind the paywall`() {
        // The same excited tag is given to the breathwork and the worksheet, so both rank among
        // the emotion's recommendations.
        val tag = "{\"excited\": 1}"
        val now = System.currentTimeMillis()
        // The same day of the year, a year before: within the week calendar's 500 days, not today.
        val lastYear = LocalDate.now().minusYears(1).let { it.withDayOfYear(minOf(LocalDate.now().dayOfYear, it.lengthOfYear())) }
        // Noon of the same date a year back, in the local zone, stays on that local date whatever
        // the offset. lastYear clamps the day of year, so day 366 of a leap year becomes day 365
        // of the year before.
        val then = lastYear.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Onboarding stage 1000 keeps the questionnaire out of the way. Only "Pro Calm" gets
        // access level 0, the session the paywall check taps later. Setting all three home orders
        // to "E" shows the mood module whatever the time of day the test runs.
        AppTestSupport.start("\"name\": \"Ann\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}",
            "\"admin_dashboard_config/moodCheckin/version_2/m1\": {\"id\": \"m1\", \"index\": 0, \"text\": \"High Energy Pleasant\"}",
            "\"admin_dashboard_config/moodCheckin/version_2/m1/emotions/e1\": {\"id\": \"e1\", \"text\": \"Excited\", \"description\": \"Full of energy\", \"tag\": \"excited\"}",
            *sessions.mapIndexed { i, name ->
                HomeTestSupport.session("s$i", name, "{\"excited\": $i}", access = if (name == "Pro Calm") 0 else 500)
            }.toTypedArray(),
            HomeTestSupport.breathwork("b1", "Energise", tag),
            HomeTestSupport.worksheet("w1", "Joy Journal", tag),
            "\"user/$UID/moodCheckIn/j1\": {\"timestamp\": {\"__time__\": $now}, \"feeling\": \"High Energy Pleasant\", " +
                "\"emotion\": {\"id\": \"e1\", \"text\": \"Excited\", \"tag\": \"excited\"}, \"text\": \"Morning swim\", \"moodCheckInId\": \"j1\"}",
            "\"user/$UID/moodCheckIn/j0\": {\"timestamp\": {\"__time__\": $then}, \"feeling\": \"High Energy Pleasant\", " +
                "\"emotion\": {\"id\": \"e1\", \"text\": \"Excited\", \"tag\": \"excited\"}, \"text\": \"Lake walk\", \"moodCheckInId\": \"j0\"}",
            config = """{"getHomeOrderMorning": "E", "getHomeOrderEvening": "E", "getHomeOrderNight": "E"}""")
        AppTestSupport.run(rule) {
            // The Today tab's mood module (E): the mood's box, then its emotion, its arrow, a note.
            tap("Pleasant")
            tap("Excited")
            rule.onAllNodes(hasClickAction()).onLast().performClick() // the arrow of the chosen emotion
            AppTestSupport.awaitText(rule, "Add a Note")
            // The note screen has one text field, so hasSetTextAction finds it without a tag.
            rule.onNode(hasSetTextAction()).performTextInput("Went for a run")
            tap("Save")

            AppTestSupport.awaitText(rule, "You are feeling")
            // single() fails unless exactly one stored entry carries the typed note, so a
            // duplicate save would fail here.
            val entry = AppTestSupport.collection("user/$UID/moodCheckIn").map { it.data!! }.single { it["text"] == "Went for a run" }
            assertEquals("High Energy Pleasant", entry["feeling"])
            assertEquals("Excited", (entry["emotion"] as Map<*, *>)["text"])
            (picked + "Energise" + "Joy Journal").forEach { AppTestSupport.awaitText(rule, it) }

            // Today in the week calendar lists the day's entries, and not those of the same day a year before.
            AppTestSupport.awaitText(rule, "3 check-ins") // the week calendar's entries have loaded
            // The MonthDay tag narrows the match to calendar cells, so the day number cannot match
            // other text on screen.
            rule.onNode(hasTestTag("MonthDay") and hasText(LocalDate.now().dayOfMonth.toString())).performClick()
            AppTestSupport.awaitText(rule, "Morning swim")
            AppTestSupport.awaitText(rule, "Went for a run")
            // The entry from a year before shares today's day of year but must not appear in
            // today's list.
            assertTrue(rule.onAllNodesWithText("Lake walk").fetchSemanticsNodes().isEmpty())
            rule.onNodeWithContentDescription("Show earlier data").performClick() // the list's back button
            // Waits until the day's list is gone, which shows the back button returned to the
            // recommendations.
            AppTestSupport.await(rule, "the recommendations again") { rule.onAllNodesWithText("Morning swim").fetchSemanticsNodes().isEmpty() }

            // The emotion opens all its recommendations; a locked session there opens the paywall.
            tap("Excited")
            // "Pro Calm" is the one seeded session with access level 0; tapping it here must open
            // the paywall.
            tap("Pro Calm")
            val shown = "user/$UID/event_log/common/show_billing_activity_event"
            AppTestSupport.await(rule, "the paywall") { AppTestSupport.collection(shown).isNotEmpty() }
            // The logged paywall event must name the full-list source, and single() also requires
            // that it was logged once.
            assertEquals("mood_checkin_seeall", (AppTestSupport.collection(shown).single().get("params") as Map<*, *>)["source"])
        }
    }
}
