/*
 * Checks the library's Favourites and Recents lists for u1's sessions. Favourites are sorted by
 * the fav time and Recents by lastPlayed, newest leftmost. Order is read from each card's left
 * edge in root coordinates. Four sessions are seeded: three carry client times and one carries
 * none.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class LibraryListsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Builds an object whose __time__ field is an ISO-8601 instant at 10:00 UTC on the given day
     * of the month. A higher day is later.
     */
    private fun time(day: Int) = "{\"__time__\": \"2024-01-${day}T10:00:00Z\"}"

    /**
     * Returns the card's x position. A smaller value means the card sits further left in the row.
     * Fails if the name matches more than one node.
     */
    private fun left(name: String) = rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.left

    @Test
    fun `the library lists favourites and recents of the user's content, newest first`() {
        // Favourites: s2 (fav day 12) before s1 (day 10). Recents by lastPlayed: s1 (20), then s3
        // (15), then s2 (11). s4 has no client field and belongs to neither list.
        DiscoverTestSupport.start(
            DiscoverTestSupport.session("s1", "Old Favourite", "{}", extra = ", \"client\": {\"fav\": ${time(10)}, \"lastPlayed\": ${time(20)}}"),
            DiscoverTestSupport.session("s2", "New Favourite", "{}", extra = ", \"client\": {\"fav\": ${time(12)}, \"lastPlayed\": ${time(11)}}"),
            DiscoverTestSupport.session("s3", "Played Only", "{}", extra = ", \"client\": {\"lastPlayed\": ${time(15)}}, \"downloadState\": \"DOWNLOADED\""),
            DiscoverTestSupport.session("s4", "Never Touched", "{}")
        )
        DiscoverTestSupport.run(rule) {
            rule.onNodeWithText("Discover").performClick()
            AppTestSupport.awaitText(rule, "Favorites")
            rule.onNodeWithText("Favorites").performClick()
            AppTestSupport.awaitText(rule, "Old Favourite")
            AppTestSupport.awaitText(rule, "New Favourite")
            // The newer favourite is further left.
            assertTrue(left("New Favourite") < left("Old Favourite"))
            // Played Only has a lastPlayed time but no fav, so it stays out of Favourites.
            assertTrue(rule.onAllNodes(hasText("Played Only")).fetchSemanticsNodes().isEmpty())

            rule.onNodeWithContentDescription("Show earlier data").performClick()
            AppTestSupport.awaitText(rule, "Recents")
            rule.onNodeWithText("Recents").performClick()
            AppTestSupport.awaitText(rule, "Played Only")
            // Follows the lastPlayed days 20 > 15 > 11, whatever the fav times are.
            assertTrue(left("Old Favourite") < left("Played Only") && left("Played Only") < left("New Favourite"))
        }
    }
}
