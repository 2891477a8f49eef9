package ly.blissful.bliss.ui.main.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.HowTrialWorksView
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.MySubscriptionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = SettingsTestSupport.start()

    @Test
    fun `my subscription shows the unpaid answer, and restoring finds no purchase`() {
        SettingsTestSupport.host { it.MySubscriptionView() }
        AppTestSupport.awaitText(rule, "You are not subscribed to")
        rule.onNodeWithText("Restore purchase").performClick()
        AppTestSupport.idle()
        assertEquals("No record found!", ShadowToast.getTextOfLatestToast())
        assertFalse(RevenueCatBilling.isSubscribedPremium())

        rule.onNodeWithText("Buy Urban Premium").performScrollTo().performClick()
        AppTestSupport.awaitText(rule, "Route BillingScreen")
    }

    @Test
    fun `how the trial works explains cancelling and restores nothing for an unpaid user`() {
        SettingsTestSupport.host { it.HowTrialWorksView() }
        AppTestSupport.awaitText(rule, "How can I cancel?")
        rule.onNodeWithText("Restore").performScrollTo().performClick()
        AppTestSupport.idle()
        assertEquals("No record found!", ShadowToast.getTextOfLatestToast())
    }
}
