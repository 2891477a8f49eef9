/*
 * Opens a coach profile through a deep link and checks that it lists the coach's course and
 * session. Following writes to both the artist document and the user document, and unfollowing
 * through a confirmation dialog removes both. followed reads the two sides as a pair, so each
 * await compares with (true to true) or (false to false). The dialog is a View dialog, reached
 * through Robolectric's ShadowDialog rather than the compose rule.
 */
package ly.blissful.bliss.ui.main.discover

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class CoachProfileTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Returns a pair: first, whether u1 is a key in mira's followers; second, whether mira is a
     * key in u1's artistsFollowed. A missing or non-map field counts as false. The !! throws if
     * either document itself is missing.
     */
    private fun followed(): Pair<Boolean, Boolean> {
        val artist = AppTestSupport.doc("artist/mira")!!["followers"] as? Map<*, *>
        val user = AppTestSupport.doc("user/${AppTestSupport.UID}")!!["artistsFollowed"] as? Map<*, *>
        return (artist?.containsKey(AppTestSupport.UID) == true) to (user?.containsKey("mira") == true)
    }

    @Test
    fun `a coach profile shows their courses and sessions, and follow and unfollow are stored on both sides`() {
        // The course links to mira through artistMap and the session through artistsIdentifierMap.
        // followers and artistsFollowed start empty, so followed() begins as (false, false).
        DiscoverTestSupport.start(
            "\"artist/mira\": {\"teacherId\": \"mira\", \"identifier\": \"mira\", \"name\": \"Mira Sol\", \"followers\": {}}",
            "\"user/u1/course/c1\": {\"courseId\": \"c1\", \"data\": {\"details\": {\"name\": \"Seven Calm Days\", \"imageLink\": \"\", \"artistMap\": {\"mira\": {\"name\": \"Mira Sol\"}}}}}",
            "\"session/s1\": {\"sessionId\": \"s1\", \"artistsIdentifierMap\": {\"mira\": \"Mira Sol\"}, " +
                "\"data\": {\"accessLevel\": 500, \"details\": {\"name\": \"Evening Ease\", \"durationDescription\": \"5\", \"imageLink\": \"\"}, \"content\": {\"type\": 1}}}",
            userFields = "\"name\": \"Ann Lee\", \"artistsFollowed\": {}"
        )
        // The coach's link opens the profile in ControllerActivity.
        DiscoverTestSupport.run(rule, link = "uy://coach?id=mira") {
            AppTestSupport.awaitText(rule, "Mira Sol")
            AppTestSupport.awaitText(rule, "Seven Calm Days")
            AppTestSupport.awaitText(rule, "Evening Ease")

            rule.onNodeWithText("Follow").performClick()
            // The follow is stored asynchronously, so the test polls until both sides hold it.
            AppTestSupport.await(rule, "the follow stored") { followed() == (true to true) }
            AppTestSupport.awaitText(rule, "Following")

            // Unfollowing asks first; the unfollow button of the dialog stores it.
            rule.onNodeWithText("Following").performClick()
            // Settles first so that the dialog opened by the tap exists before the latest one is
            // read.
            AppTestSupport.settle(rule)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The dialog is a classic View, so its button is found by resource id and clicked
            // directly. Compose finders can't reach it.
            dialog.findViewById<TextView>(R.id.unfollowButton)!!.performClick()
            AppTestSupport.await(rule, "the unfollow stored") { followed() == (false to false) }
            // Checked after the unfollow is stored, so the dialog must have closed once its button
            // acted.
            assertFalse(dialog.isShowing)
            // Waits for the button to turn back to Follow.
            AppTestSupport.await(rule, "the Follow button") { rule.onAllNodesWithText("Following").fetchSemanticsNodes().isEmpty() }
        }
    }
}
