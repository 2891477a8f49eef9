/*
 * Checks that the Discover tab builds its categories from each tag's types key. It also checks
 * that the tab shows only courses tagged with superDiscoverCourse, and that tapping a category
 * logs the tag and the source. Two tags are seeded per group. Rows further down the lazy list are
 * composed only after page is scrolled to them.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import ly.blissful.bliss.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class DiscoverTabTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Matches a lazy vertical list, meaning a node with a vertical scroll range and a
     * scroll-to-index action. onNode fails if there is more than one.
     */
    private val page = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasScrollToIndexAction() // the tab's list

    /**
     * Puts the tag in one group only, with order as its value. For example, tag("rain", "Rain
     * Sounds", superDiscoverMusic, 2) gives types {<music key>: 2}.
     */
    private fun tag(id: String, name: String, type: String, order: Int) =
        "\"tags/$id\": {\"identifier\": \"$id\", \"name\": \"$name\", \"types\": {\"$type\": $order}}"

    @Test
    fun `the Discover tab shows the categories and courses of its tags, and a category opens its browse page`() {
        // Rain Sounds has order 2 in the music group, after Soft Piano. c2's tag is not the course
        // key, so c2 must stay hidden.
        DiscoverTestSupport.start(
            tag("sleepStories", "Sleep Stories", superDiscoverSleep, 1), tag("sleepMusic", "Sleep Music", superDiscoverSleep, 2),
            tag("anxiety", "Calm Anxiety", superDiscoverGuided, 1), tag("focus", "Deep Focus", superDiscoverGuided, 2),
            tag("piano", "Soft Piano", superDiscoverMusic, 1), tag("rain", "Rain Sounds", superDiscoverMusic, 2),
            DiscoverTestSupport.course("c1", "Calm in Seven Days", "{\"$superDiscoverCourse\": 1}"),
            DiscoverTestSupport.course("c2", "Hidden Course", "{\"other\": 1}")
        )
        DiscoverTestSupport.run(rule) {
            rule.onNodeWithText("Discover").performClick()
            AppTestSupport.awaitText(rule, "Sleep Stories")
            listOf("Sleep Music", "Calm Anxiety", "Deep Focus", "Soft Piano", "Rain Sounds").forEach {
                rule.onNodeWithText(it).assertExists()
            }
            // Scrolls first because the course row is not composed until it comes into view.
            rule.onNode(page).performScrollToNode(hasText("Calm in Seven Days"))
            AppTestSupport.awaitText(rule, "Calm in Seven Days")
            // Hidden Course is tagged "other" only.
            assertTrue(rule.onAllNodesWithText("Hidden Course").fetchSemanticsNodes().isEmpty())

            // A category opens its browse page for that tag, from the Discover tab (the page logs the tag and the source).
            rule.onNode(page).performScrollToNode(hasText("Rain Sounds"))
            // Scrolling back up to Rain Sounds makes its node exist for the click.
            rule.onNodeWithText("Rain Sounds").performClick()
            val clicks = "user/${AppTestSupport.UID}/event_log/common/category_clicked_event"
            // The browse page is proven by the event it logs rather than by its layout.
            AppTestSupport.await(rule, "the browse page") { AppTestSupport.collection(clicks).isNotEmpty() }
            // first() is used, so the check passes even if more than one click event was logged.
            val params = AppTestSupport.collection(clicks).first().get("params") as Map<*, *>
            assertEquals("rain", params["category_name"])
            assertEquals("discover_tab", params["source"])
        }
    }
}
