package ly.blissful.bliss.ui.main

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.main.HomeTestSupport.HomeRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTabsTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @After
    fun tearDown() = RevenueCatBilling.logOut()

    @Test
    fun `the tabs switch between Today, Discover and Profile, and Premium opens the paywall for a user who isn't pro`() {
        HomeTestSupport.start("\"name\": \"Ann Lee\"",
            "\"admin_dashboard_config/moodCheckin/version_2/m1\": {\"id\": \"m1\", \"index\": 0, \"text\": \"High Energy Pleasant\"}")
        rule.setContent { nav = rememberNavController(); nav.HomeRoutes() }
        AppTestSupport.awaitText(rule, "Premium")
        listOf("Today", "Discover", "Profile").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("How do you feel right now?", useUnmergedTree = true).assertExists()

        rule.onNodeWithText("Discover").performClick()
        AppTestSupport.awaitText(rule, "Search")
        assertTrue(rule.onAllNodesWithText("How do you feel right now?").fetchSemanticsNodes().isEmpty())

        rule.onNodeWithText("Profile").performClick()
        AppTestSupport.awaitText(rule, "Ann")
        rule.onNodeWithText("Today").performClick()
        AppTestSupport.awaitText(rule, "How do you feel right now?")

        rule.onNodeWithText("Premium").performClick()
        AppTestSupport.settle(rule)
        assertEquals(ControllerScreen.BillingScreen.route, nav.currentDestination?.route)
        assertEquals("pro_tab", nav.currentBackStackEntry?.arguments?.getString("source"))
    }

    @Test
    fun `a pro user has no Premium tab`() {
        HomeTestSupport.start("\"name\": \"Ann Lee\"")
        RevenueCatBilling.setSubscriptionForTesting()
        rule.setContent { nav = rememberNavController(); nav.HomeRoutes() }
        AppTestSupport.awaitText(rule, "Today")
        AppTestSupport.await(rule, "the pro state") { rule.onAllNodesWithText("Premium").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Discover").assertExists()
    }
}
