package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import java.time.LocalDate
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.common.generateRandomNumbers
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.main.HomeTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
import ly.blissful.bliss.ui.navigateToMoodCheckInRecommendationScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class MoodCheckInTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController
    private val excited = MoodEmotion(id = "e1", description = "Full of energy", text = "Excited", tag = "excited")
    private val sessions = listOf("Ride The Wave", "Pro Calm", "Slow Flow", "Bright Start")
    // The first page shows two of the first four sessions, picked for the day of the year.
    private val picked get() = generateRandomNumbers().toList().map { sessions[it] }

    private fun start(vararg docs: String) {
        val tag = "{\"excited\": 1}"
        HomeTestSupport.start("\"name\": \"Ann\"",
            "\"admin_dashboard_config/moodCheckin/version_2/m1\": {\"id\": \"m1\", \"index\": 0, \"text\": \"High Energy Pleasant\"}",
            "\"admin_dashboard_config/moodCheckin/version_2/m1/emotions/e1\": {\"id\": \"e1\", \"text\": \"Excited\", \"description\": \"Full of energy\", \"tag\": \"excited\"}",
            *sessions.mapIndexed { i, name ->
                HomeTestSupport.session("s$i", name, "{\"excited\": $i}", access = if (name == "Pro Calm") 0 else 500)
            }.toTypedArray(),
            HomeTestSupport.breathwork("b1", "Energise", tag),
            HomeTestSupport.worksheet("w1", "Joy Journal", tag),
            *docs,
            config = """{"getHomeOrderMorning": "E", "getHomeOrderEvening": "E", "getHomeOrderNight": "E"}""")
        rule.setContent { nav = rememberNavController(); nav.HomeRoutes() }
    }

    private fun tap(text: String) {
        AppTestSupport.awaitText(rule, text)
        rule.onAllNodesWithText(text, substring = true).onFirst().performClick()
        AppTestSupport.settle(rule)
    }

    @Test
    fun `a mood check-in writes its journal entry and recommends content for the emotion`() {
        start()
        tap("Pleasant")
        assertEquals(ControllerScreen.MoodCheckInScreen.route, nav.currentDestination?.route)
        tap("Excited")
        rule.onAllNodes(hasClickAction()).onLast().performClick() // the arrow of the chosen emotion
        AppTestSupport.awaitText(rule, "Add a Note")
        rule.onNode(hasSetTextAction()).performTextInput("Went for a run")
        tap("Save")

        AppTestSupport.await(rule, "the recommendations") { nav.currentDestination?.route == ControllerScreen.MoodCheckInRecommendationScreen.route }
        val entry = AppTestSupport.collection("user/$UID/moodCheckIn").single().data!!
        assertEquals("High Energy Pleasant", entry["feeling"])
        assertEquals("Went for a run", entry["text"])
        assertEquals("Excited", (entry["emotion"] as Map<*, *>)["text"])
        (picked + "Energise" + "Joy Journal").forEach { AppTestSupport.awaitText(rule, it) }
    }

    @Test
    fun `a day of the week calendar lists its entries, and all recommendations keep locked sessions behind the paywall`() {
        val now = System.currentTimeMillis()
        start("\"user/$UID/moodCheckIn/j1\": {\"timestamp\": {\"__time__\": $now}, \"feeling\": \"High Energy Pleasant\", " +
            "\"emotion\": {\"id\": \"e1\", \"text\": \"Excited\", \"tag\": \"excited\"}, \"text\": \"Morning swim\", \"moodCheckInId\": \"j1\"}")
        AppTestSupport.awaitText(rule, "How do you feel right now?")
        rule.runOnIdle { nav.navigateToMoodCheckInRecommendationScreen(excited, "High Energy Pleasant") }
        AppTestSupport.awaitText(rule, picked.first())

        val today = LocalDate.now().dayOfMonth.toString()
        AppTestSupport.awaitText(rule, "1 check-in") // the week calendar's entries have loaded
        rule.onNode(hasTestTag("MonthDay") and hasText(today)).performClick()
        AppTestSupport.settle(rule)
        assertEquals(ControllerScreen.MoodCheckInListView.route, nav.currentDestination?.route)
        AppTestSupport.awaitText(rule, "Morning swim")
        rule.onNodeWithText("Excited").assertExists()

        rule.runOnIdle { nav.popBackStack() }
        tap("Excited")
        assertEquals(ControllerScreen.MoodCheckInAllRecommendationScreen.route, nav.currentDestination?.route)
        tap("Pro Calm")
        assertEquals(ControllerScreen.BillingScreen.route, nav.currentDestination?.route)
        assertEquals("mood_checkin_seeall", nav.currentBackStackEntry?.arguments?.getString("source"))
    }
}
