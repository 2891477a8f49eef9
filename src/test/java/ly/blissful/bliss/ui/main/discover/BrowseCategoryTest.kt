/*
 * Checks that opening a Discover category lists only the sessions carrying that tag and raises
 * u1's click count for it. Both tags are seeded into all three Discover groups, so each name
 * appears more than once on the tab. Of the three sessions, two carry the rain tag. u1's own rain
 * tag document starts at clickedCount 2, so the expected 3 shows exactly one increment per click.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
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
class BrowseCategoryTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // The Discover tab shows its groups once each has tags; these are in all three.
    private fun tag(id: String, name: String, order: Int) = "\"tags/$id\": {\"identifier\": \"$id\", \"name\": \"$name\", " +
        "\"types\": {\"$superDiscoverSleep\": $order, \"$superDiscoverGuided\": $order, \"$superDiscoverMusic\": $order}}"

    @Test
    fun `a category shows its sessions and counts the click`() {
        DiscoverTestSupport.start(
            tag("rain", "Rain Sounds", 1), tag("piano", "Soft Piano", 2),
            "\"user/u1/tags/rain\": {\"identifier\": \"rain\", \"name\": \"Rain Sounds\", \"clickedCount\": 2}",
            DiscoverTestSupport.session("s1", "Soft Rain", "{\"rain\": 1}"),
            DiscoverTestSupport.session("s2", "Storm Night", "{\"rain\": 2}"),
            DiscoverTestSupport.session("s3", "Sunny Walk", "{\"sun\": 1}")
        )
        DiscoverTestSupport.run(rule) {
            rule.onNodeWithText("Discover").performClick()
            AppTestSupport.awaitText(rule, "Rain Sounds")
            // Each tag sits in every group, so "Rain Sounds" matches several nodes; onNodeWithText
            // would fail on more than one match, so the first is taken.
            rule.onAllNodesWithText("Rain Sounds").onFirst().performClick()

            AppTestSupport.awaitText(rule, "Soft Rain")
            AppTestSupport.awaitText(rule, "Storm Night")
            // Sunny Walk carries only the sun tag, which no seeded category uses.
            assertTrue(rule.onAllNodesWithText("Sunny Walk").fetchSemanticsNodes().isEmpty())
            // The safe casts yield null while the document or field is missing, so await keeps
            // polling. Number.toLong accepts the count whether it is stored as an Int or a Long.
            AppTestSupport.await(rule, "the click count") {
                (AppTestSupport.doc("user/u1/tags/rain")?.get("clickedCount") as? Number)?.toLong() == 3L
            }
        }
    }
}
