/*
 * Opens the Profile tab for a u1 seeded with name, activeDays, streakDay and healthPoints. It
 * checks that the name and health points are shown, and that the tab logs a self_profile_click
 * event with click source "Bottom Tab".
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ProfileTabTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `the profile tab shows the user document and logs the profile event`() {
        DiscoverTestSupport.start(userFields = "\"name\": \"Ann Lee\", \"activeDays\": 12, \"streakDay\": 4, \"healthPoints\": 150")
        DiscoverTestSupport.run(rule) {
            rule.onNodeWithText("Profile").performClick()
            AppTestSupport.awaitText(rule, "Ann Lee")
            AppTestSupport.awaitText(rule, "Edit Profile")
            AppTestSupport.awaitText(rule, "Health Points")
            // 150 comes from the seeded healthPoints; activeDays and streakDay are not checked.
            AppTestSupport.awaitText(rule, "150")
            // Opening one's own profile is written to the user's event log, with its source.
            AppTestSupport.await(rule, "the profile event") {
                AppTestSupport.collection("user/u1/event_log/common/self_profile_click").isNotEmpty()
            }
            // first() is read, so an extra logged event would not fail the test.
            val params = AppTestSupport.collection("user/u1/event_log/common/self_profile_click").first().get("params") as Map<*, *>
            assertEquals("Bottom Tab", params["click_source"])
        }
    }
}
