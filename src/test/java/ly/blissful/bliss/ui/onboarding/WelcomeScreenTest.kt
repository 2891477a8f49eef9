package ly.blissful.bliss.ui.onboarding

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.ui.onboarding.OnboardingTestSupport.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WelcomeScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() = OnboardingTestSupport.reset()

    @Test
    fun `after the quote, Get started opens the name screen and Log in the login screen`() {
        lateinit var nav: NavHostController
        rule.setContent { nav = rememberNavController(); AuthNavHost(nav) }

        rule.waitForText("Get started")
        rule.onNodeWithText("Get started").performClick()
        rule.waitForIdle()
        assertEquals("OnboardingInfo", nav.currentDestination?.route)
        rule.onNodeWithText("Welcome to Urban Health").assertExists()

        rule.onNodeWithText("Log in").performClick()
        rule.waitForIdle()
        assertEquals("Login", nav.currentDestination?.route)
        rule.onNodeWithText("Welcome back! Good to see you here!").assertExists()
    }
}
