package ly.blissful.bliss.ui.main.pro

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import ly.blissful.bliss.ui.main.settings.controller.SettingsController
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        SettingsTestSupport.start()
        SettingsTestSupport.hostRaw { nav = rememberNavController(); nav.SettingsController(nav, healthViewModel = null, source = "test") }
    }

    @Test
    fun `the paywall shows the offered plans and a purchase leaves the user unpaid`() {
        rule.runOnIdle { nav.navigate("BillingScreen/settings/MONTHLY_AND_YEARLY") }
        AppTestSupport.awaitText(rule, "TRY FREE & SUBSCRIBE")
        rule.onNodeWithText("Monthly").assertExists()
        rule.onNodeWithText("$9.99").assertExists()
        rule.onNodeWithText("Yearly").assertExists()
        rule.onNodeWithText("$59.99").assertExists()

        rule.onNodeWithText("TRY FREE & SUBSCRIBE").performScrollTo().performClick()
        AppTestSupport.awaitText(rule, "TRY FREE & SUBSCRIBE")
        assertFalse(RevenueCatBilling.isSubscribedPremium())
        assertNotEquals(true, AppTestSupport.doc("user/$UID")?.get("lastSyncedProState"))
    }
}
