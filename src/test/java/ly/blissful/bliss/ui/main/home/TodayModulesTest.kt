/*
 * Drives each Today module through the whole app under Robolectric and Compose UI tests. Every
 * test seeds documents and a module order, launches ControllerActivity through open, then taps
 * text and checks screen positions, started intents and stored documents. open always puts the
 * user document ahead of the test's own docs, and tap waits, clicks and settles, so each assertion
 * sees the finished result of the click before it. The health test also touches process-wide
 * state, the HealthConnectRecords store and lastHealthConnectIntegrationState, so it clears the
 * record store both before and after its run.
 */
package ly.blissful.bliss.ui.main.home

import android.content.Intent
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Duration
import java.time.Instant
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.common.lastHealthConnectIntegrationState
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import ly.blissful.bliss.ui.health.HealthConnectRecords
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.main.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The screen is 1024 by 2048 dp, and the order test looks up each heading node and compares its
 * top edge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class TodayModulesTest {
    /**
     * An empty compose rule launches nothing itself; the activity that AppTestSupport.run starts
     * supplies the hierarchy the rule queries.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Starts the program on the Today tab showing the [modules] (OasisHomeUI's letters) and runs [steps] there. */
    private fun open(modules: String, vararg docs: String, steps: (ControllerActivity) -> Unit) {
        // The user document always comes first and the test's docs follow it, and the module
        // letters reach the app only through the config argument. For example, "HEG" asks for
        // three modules and leaves every other letter out.
        HomeTestSupport.start("\"name\": \"Ann\"", *docs, config = HomeTestSupport.order(modules))
        // steps receives the started activity, so a test can read the intents it launched from its
        // shadow.
        AppTestSupport.run(rule, steps = steps)
    }

    private fun tap(text: String) {
        // This waits first because a click on a node that is not yet composed would fail.
        AppTestSupport.awaitText(rule, text)
        // onFirst takes the first match when a title shows in more than one place.
        rule.onAllNodesWithText(text).onFirst().performClick()
        // Settling lets the click's navigation and writes finish before the caller asserts.
        AppTestSupport.settle(rule)
    }

    @Test
    fun `the Today feed shows the modules remote config names, in its order, and a worksheet opens its form link`() {
        // q1 is tagged for the quick-relief carousel so H has a card, and m1 gives E a mood to
        // show. w2's worksheet link is replaced with null, which makes it the worksheet without
        // content.
        open("HEG", HomeTestSupport.session("q1", "Calm Now", "{\"quickreliefcarousel\": 1}"), HomeTestSupport.worksheet("w1", "Gratitude"),
            HomeTestSupport.worksheet("w2", "Journal").replace("{\"worksheetLink\": \"https://forms.example/w2\"}", "null"),
            "\"admin_dashboard_config/moodCheckin/version_2/m1\": {\"id\": \"m1\", \"index\": 0, \"text\": \"High Energy Pleasant\"}") { activity ->
            AppTestSupport.awaitText(rule, "Calm Now")
            // Both cards are awaited so their modules are composed before any heading is measured.
            AppTestSupport.awaitText(rule, "Gratitude")
            // H (quick and easy), E (mood check-in), G (worksheets), top to bottom; B (daily picks) is left out.
            val tops = listOf("Quick and easy", "How do you feel right now?", "Exercises").map {
                // Bounds are in root coordinates, so a smaller top means higher on the screen.
                rule.onNodeWithText(it).getUnclippedBoundsInRoot().top
            }
            // The message carries the measured tops, so a failure shows the actual layout.
            assertTrue("modules out of order: $tops", tops[0] < tops[1] && tops[1] < tops[2])
            // Checking for an empty node list tests absence without failing on a missing node. B
            // is absent because its letter isn't in "HEG".
            assertTrue(rule.onAllNodesWithText("Your daily picks").fetchSemanticsNodes().isEmpty())

            tap("Gratitude")
            // This takes the intent the tap started from the activity shadow's queue.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // The link is rebuilt from scheme, host and path only, so its query string is checked
            // apart, on the next line.
            assertEquals("https://forms.example/w1", "${intent.data?.scheme}://${intent.data?.host}${intent.data?.path}")
            // Both query parameters must be present: the source is home_carousel and the userId is
            // the test user.
            assertEquals(listOf("home_carousel", UID), listOf("source", "userId").map { intent.data?.getQueryParameter(it) })
            // The cast throws if the worksheet has no client map, so a missing record fails here
            // too.
            assertNotNull((AppTestSupport.doc("user/$UID/en_worksheet/w1")?.get("client") as Map<*, *>)["lastPlayed"])

            // A worksheet without content has no link to open; the tap still records it.
            tap("Journal")
            assertNotNull((AppTestSupport.doc("user/$UID/en_worksheet/w2")?.get("client") as Map<*, *>)["lastPlayed"])
        }
    }

    @Test
    fun `the quick-relief carousel plays its sessions, and a locked one opens the paywall for a user who isn't pro`() {
        // q2 has access = 0, which makes it the locked session the test name speaks of. q1 is
        // built with PlayerTestSupport so it can go on to the player.
        open("H", PlayerTestSupport.sessionDoc("q1", "Calm Now", 60, "{\"quickreliefcarousel\": 1}"),
            HomeTestSupport.session("q2", "Deep Rest", "{\"quickreliefcarousel\": 1}", access = 0)) { activity ->
            tap("Deep Rest")
            // This text belongs to the paywall, which the locked session opened.
            AppTestSupport.awaitText(rule, "Try 30 days for")
            // single() fails if the paywall was logged zero times or more than once, and the
            // source must name the carousel.
            assertEquals("home_carousel", AppTestSupport.collection("user/$UID/event_log/common/show_billing_activity_event").single().get("params.source"))
            // The back press must run on the UI thread; it leaves the paywall and returns to
            // Today.
            rule.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
            tap("Calm Now")
            // "Begin Session" only shows once the free session's start screen has opened.
            AppTestSupport.awaitText(rule, "Begin Session")
            rule.onNodeWithText("Calm Now").assertExists()
        }
    }

    @Test
    fun `favourite categories are picked on the selection screen and then listed on Today`() {
        // Each tag carries types.categoryLibrary, so it is offered on the selection screen.
        val tag = { id: String, name: String -> "\"user/$UID/tags/$id\": {\"identifier\": \"$id\", \"name\": \"$name\", \"types\": {\"categoryLibrary\": 1}}" }
        open("I", tag("t1", "Focus"), tag("t2", "Sleep better")) {
            AppTestSupport.awaitText(rule, "Personalize your experience")
            tap("Select")
            tap("Focus")
            tap("Done")
            // Done leads back to Today, where "Discover" shows, before the stored favourite is
            // read.
            AppTestSupport.awaitText(rule, "Discover")
            // Only the tapped tag, t1, gets a favoritedOn field.
            assertNotNull(AppTestSupport.doc("user/$UID/tags/t1")?.get("favoritedOn"))
            AppTestSupport.awaitText(rule, "Focus")
            // "Sleep better" was never picked, so it is not listed on Today.
            assertTrue(rule.onAllNodesWithText("Sleep better").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun `daily goals show today's sleep and steps and open the steps insights`() {
        // Both records end before now: steps ran from 50 to 20 minutes ago, and sleep from 10 to 3
        // hours ago.
        val now = Instant.now()
        // This clears records that earlier tests in the same process may have left behind.
        HealthConnectRecords.reset()
        // All permissions are granted, so the module can read both record types.
        HealthConnectRecords.install(grantAll = true)
        HealthConnectRecords.insertRecords(listOf(
            StepsRecord(now.minus(Duration.ofMinutes(50)), null, now.minus(Duration.ofMinutes(20)), null, 2500, Metadata.unknownRecordingMethod()),
            SleepSessionRecord(now.minus(Duration.ofHours(10)), null, now.minus(Duration.ofHours(3)), null, Metadata.unknownRecordingMethod(), null, null, emptyList())
        ))
        // This marks Health Connect as integrated, so the module reads the records instead of
        // offering a connection.
        lastHealthConnectIntegrationState = HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
        open("A") {
            // 2500 is the StepsRecord count, shown against a goal of 5000.
            AppTestSupport.awaitText(rule, "2500")
            rule.onNodeWithText(" of 5000 steps", substring = true).assertExists()
            rule.onNodeWithText("Sleep").assertExists()
            tap("Walk")
            AppTestSupport.awaitText(rule, "Steps insights")
            rule.onNodeWithText("Average steps").assertExists()
        }
        // The record store is cleared again so these records don't reach later tests.
        HealthConnectRecords.reset()
    }

    @Test
    fun `the reassessment banner shows the last score after the follow-up days and opens the assessment`() {
        // The last assessment is dated 20 days back, past the follow-up days the banner waits for.
        val twentyDaysAgo = System.currentTimeMillis() - Duration.ofDays(20).toMillis()
        // The assessment's forms (PHQ-4, then GAD-7), each with a question.
        val forms = listOf("dM2QgmBsLsqd7EfUQsi7", "GAD7").flatMap { form -> val path = "admin_dashboard_config/assessment/onboardingAssessment/$form"
            listOf(""""$path": {"formId": "$form", "type": "anxiety", "totalScore": 21, "version": 1}""",
                """"$path/questions/q1": {"id": "q1", "order": 1, "title": "Feeling nervous", "assessmentType": "$form",
                    "answerType": "singleSelect", "options": [{"order": 1, "text": "Not at all", "weightage": 0}]}""") }
        // The stored score is 9 out of a total of 21, which is what the banner shows.
        open("K", "\"user/$UID/recommendationData/r1\": {\"timestamp\": {\"__time__\": $twentyDaysAgo}, " +
            "\"assessmentDetails\": {\"assessmentScore\": 9, \"assessmentForm\": {\"type\": \"anxiety\", \"totalScore\": 21}}}", *forms.toTypedArray()) {
            AppTestSupport.awaitText(rule, "Time for next assessment")
            // The banner text is built as score/total, here 9/21.
            rule.onNodeWithText("9/21").assertExists()
            // "Mild" is the band the app gives this score, checked as shown text only.
            rule.onNodeWithText("Mild").assertExists()
            tap("Time for next assessment")
            // The banner tap opens the assessment, whose first screen asks "What Problems?".
            AppTestSupport.awaitText(rule, "What Problems?")
        }
    }
}
