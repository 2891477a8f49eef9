package ly.blissful.bliss.ui

import android.app.Application
import android.net.Uri
import androidx.navigation.navDeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTest {

    @Test
    fun `a uy link opens only its own route and hands link_click_id on as clickId`() {
        val course = navDeepLink(CourseDeepLink)
        val link = Uri.parse("uy://course?link_click_id=abc123")

        assertTrue(course.matches(link))
        assertEquals("abc123", course.getMatchingArguments(link, emptyMap())?.getString("clickId"))
        assertFalse(navDeepLink(CoachDeepLinkBuilder).matches(link))
        assertFalse(navDeepLink(BreathworkDeepLink).matches(link))
    }
}
