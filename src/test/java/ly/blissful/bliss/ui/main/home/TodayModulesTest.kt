package ly.blissful.bliss.ui.main.home

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.time.Instant
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.common.lastHealthConnectIntegrationState
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.health.HealthConnectManager
import ly.blissful.bliss.ui.health.HealthConnectRecords
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.ui.main.HomeTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class TodayModulesTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    private fun open(module: String, vararg docs: String, healthViewModel: (() -> HealthViewModel)? = null) {
        HomeTestSupport.start("\"name\": \"Ann\"", *docs,
            config = """{"getHomeOrderMorning": "$module", "getHomeOrderEvening": "$module", "getHomeOrderNight": "$module"}""")
        val health = healthViewModel?.invoke() // made once the app has started, as ControllerActivity does
        rule.setContent { nav = rememberNavController(); nav.HomeRoutes(health) }
    }

    private fun tap(text: String) {
        AppTestSupport.awaitText(rule, text)
        rule.onAllNodesWithText(text).onFirst().performClick()
        AppTestSupport.settle(rule)
    }

    @Test
    fun `the quick-relief carousel plays its sessions, and a locked one opens the paywall for a user who isn't pro`() {
        open("H", HomeTestSupport.session("q1", "Calm Now", "{\"quickreliefcarousel\": 1}"),
            HomeTestSupport.session("q2", "Deep Rest", "{\"quickreliefcarousel\": 1}", access = 0))
        AppTestSupport.awaitText(rule, "Deep Rest")
        // Until the home view model has the user's pro state, the code lets locked sessions play.
        AppTestSupport.await(rule, "the lock state") { ViewModelProvider(nav.currentBackStackEntry!!)[HomeViewModel::class.java].showLockStateFlow.value }
        tap("Deep Rest")
        assertEquals(ControllerScreen.BillingScreen.route, nav.currentDestination?.route)
        assertEquals("home_carousel", nav.currentBackStackEntry?.arguments?.getString("source"))
        rule.runOnIdle { nav.popBackStack() }
        tap("Calm Now")
        assertEquals(ControllerScreen.GoonjController.route, nav.currentDestination?.route)
        assertEquals("q1", nav.currentBackStackEntry?.arguments?.getString("sessionId"))
    }

    @Test
    fun `a worksheet exercise opens its form link and becomes recent`() {
        open("G", HomeTestSupport.worksheet("w1", "Gratitude"))
        tap("Gratitude")
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("forms.example", intent.data?.host)
        assertEquals("/w1", intent.data?.path)
        assertEquals("home_carousel", intent.data?.getQueryParameter("source"))
        assertEquals(UID, intent.data?.getQueryParameter("userId"))
        assertNotNull((AppTestSupport.doc("user/$UID/en_worksheet/w1")?.get("client") as Map<*, *>)["lastPlayed"])
    }

    @Test
    fun `favourite categories are picked on the selection screen and then listed on Today`() {
        val tag = { id: String, name: String -> "\"user/$UID/tags/$id\": {\"identifier\": \"$id\", \"name\": \"$name\", \"types\": {\"categoryLibrary\": 1}}" }
        open("I", tag("t1", "Focus"), tag("t2", "Sleep better"))
        AppTestSupport.awaitText(rule, "Personalize your experience")
        tap("Select")
        assertEquals(ControllerScreen.SelectFavCategoriesScreen.route, nav.currentDestination?.route)
        tap("Focus")
        tap("Done")
        AppTestSupport.await(rule, "the Today tab") { nav.currentDestination?.route == ControllerScreen.MainScreen.route }
        assertNotNull(AppTestSupport.doc("user/$UID/tags/t1")?.get("favoritedOn"))
        AppTestSupport.awaitText(rule, "Focus")
        assertTrue(rule.onAllNodesWithText("Sleep better").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun `daily goals show today's sleep and steps and open the steps insights`() {
        val now = Instant.now()
        HealthConnectRecords.reset()
        HealthConnectRecords.install(grantAll = true)
        HealthConnectRecords.insertRecords(listOf(
            StepsRecord(now.minus(Duration.ofMinutes(50)), null, now.minus(Duration.ofMinutes(20)), null, 2500, Metadata.unknownRecordingMethod()),
            SleepSessionRecord(now.minus(Duration.ofHours(10)), null, now.minus(Duration.ofHours(3)), null, Metadata.unknownRecordingMethod(), null, null, emptyList())
        ))
        lastHealthConnectIntegrationState = HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
        val app = ApplicationProvider.getApplicationContext<Application>()
        open("A") { HealthViewModel(HealthConnectManager(app)).apply { initialLoad() } }
        AppTestSupport.awaitText(rule, "2500")
        rule.onNodeWithText(" of 5000 steps", substring = true).assertExists()
        rule.onNodeWithText("Sleep").assertExists()
        tap("Walk")
        AppTestSupport.awaitText(rule, "Steps insights")
        rule.onNodeWithText("Average steps").assertExists()
    }

    @Test
    fun `the reassessment banner shows the last score after the follow-up days and opens the assessment`() {
        val twentyDaysAgo = System.currentTimeMillis() - Duration.ofDays(20).toMillis()
        open("K", "\"user/$UID/recommendationData/r1\": {\"timestamp\": {\"__time__\": $twentyDaysAgo}, " +
            "\"assessmentDetails\": {\"assessmentScore\": 9, \"assessmentForm\": {\"type\": \"anxiety\", \"totalScore\": 21}}}")
        AppTestSupport.awaitText(rule, "Time for next assessment")
        rule.onNodeWithText("9/21").assertExists()
        rule.onNodeWithText("Mild").assertExists()
        tap("Time for next assessment")
        assertEquals(ControllerScreen.AssessmentScreen.route, nav.currentDestination?.route)
        assertEquals("9", nav.currentBackStackEntry?.arguments?.getString("lastAssessmentScore"))
    }
}
