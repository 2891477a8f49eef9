/*
 * Checks the app's deep links in two ways. The first test checks the navigation patterns alone: a
 * uy course link matches only the course pattern and hands link_click_id on as the clickId
 * argument. The second test resolves a uy coach link through the manifest to ControllerActivity,
 * starts that component, and waits for the coach's name.
 */
package ly.blissful.bliss.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.navDeepLink
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.app.UrbanYogiApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The class runs on a plain Application, so the pattern test starts none of the app. The manifest
 * test overrides this with UrbanYogiApp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `a uy link opens only its own route and hands link_click_id on as clickId`() {
        // navDeepLink builds a NavDeepLink from the CourseDeepLink pattern string, the same kind
        // of object a navigation graph would register.
        val course = navDeepLink(CourseDeepLink)
        val link = Uri.parse("uy://course?link_click_id=abc123")

        assertTrue(course.matches(link))
        // getMatchingArguments parses the link against the pattern; the query value abc123 arrives
        // under the argument name clickId, not link_click_id.
        assertEquals("abc123", course.getMatchingArguments(link, emptyMap())?.getString("clickId"))
        // The coach and breathwork patterns must reject a course link, so a link never opens two
        // routes.
        assertFalse(navDeepLink(CoachDeepLinkBuilder).matches(link))
        assertFalse(navDeepLink(BreathworkDeepLink).matches(link))
    }

    @Test
    @Config(application = UrbanYogiApp::class)
    fun `a uy coach link resolves through the manifest to ControllerActivity, which opens the coach's profile`() {
        AppTestSupport.start("\"name\": \"Ann Lee\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}",
            "\"artist/a1\": {\"teacherId\": \"a1\", \"identifier\": \"a1\", \"name\": \"Mira Sol\"}")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("uy://coach?id=a1"))
        // resolveActivity matches the intent against the manifest's intent filters, as the system
        // would for a tapped link; activityInfo.name is the activity class that would start.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo
        assertEquals(ControllerActivity::class.java.name, target?.name)
        // Started as the system starts it: the resolved component with the link's intent.
        AppTestSupport.run(rule, link.setClassName(target!!.packageName, target.name)) { AppTestSupport.awaitText(rule, "Mira Sol") }
    }
}
