/*
 * Drives the search page against local servers fed from a temporary records file. The file's path
 * is passed through the search.records system property, which is set before
 * LocalServers.startFromSettings. An empty query shows the seeded search tag, and typing a word
 * shows matching hits. Picking a hit stores a recent search under u1, and clearing the history
 * removes both the documents and the list. After each test the servers are stopped and the
 * property is cleared, so no later test inherits them.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.io.File
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.main.discover.search.SearchViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class SearchTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Builds one session record whose identifier and id are both the given id. All other fields
     * are empty or fixed.
     */
    private fun hit(id: String, name: String) = """{"objectType": "session", "identifier": "$id", "id": "$id", "artists": [],
        "content": {"type": 1}, "tags": {}, "details": {"name": "$name", "identifier": "$id", "imageLink": "",
        "durationDescription": "5", "description": "", "miniDescription": "", "shortDescription": ""}}"""

    @After
    fun stopServers() {
        LocalServers.stop()
        System.clearProperty("search.records")
    }

    @Test
    fun `an empty query shows the search tags, a word its results, and a picked result is a deletable recent search`() {
        val records = File.createTempFile("search", ".json").apply {
            deleteOnExit()
            // Both records sit under the index key discover_en_v1.
            writeText("{\"discover_en_v1\": [${hit("s1", "Rain Walk")}, ${hit("s2", "Ocean Calm")}]}")
        }
        System.setProperty("search.records", records.path)
        // The tag's searchText, "Better Sleep", is what the empty query is expected to show.
        DiscoverTestSupport.start(
            "\"admin_dashboard_config/search_tags/en/t1\": {\"name\": \"Sleep\", \"searchText\": \"Better Sleep\", \"tag\": \"sleep\", \"position\": 1}"
        )
        // Started after seeding and after the property is set.
        LocalServers.startFromSettings()
        DiscoverTestSupport.run(rule) { activity ->
            rule.onNodeWithText("Discover").performClick()
            AppTestSupport.awaitText(rule, "Search sleep stories and music")
            rule.onNodeWithText("Search sleep stories and music").performClick()
            AppTestSupport.awaitText(rule, "Better Sleep")
            // As a user would, type once the opening (empty) search has answered and its spinner is gone.
            AppTestSupport.await(rule, "the first search") {
                // Progress indicators carry ProgressBarRangeInfo, so no such node means the
                // spinner is gone.
                rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty()
            }
            // The only node with a set-text action is the search field; onNode fails if there are
            // more.
            rule.onNode(hasSetTextAction()).performTextInput("rain")
            AppTestSupport.awaitText(rule, "Rain Walk")
            // The word's own answer replaces whatever an earlier search showed.
            AppTestSupport.await(rule, "only the word's results") { rule.onAllNodesWithText("Ocean Calm").fetchSemanticsNodes().isEmpty() }
            // With a query typed, the search tags are no longer listed.
            assertTrue(rule.onAllNodesWithText("Better Sleep").fetchSemanticsNodes().isEmpty())

            rule.onNodeWithText("Rain Walk").performClick()
            AppTestSupport.await(rule, "the stored recent search") {
                // Matches the stored recent search by its text field, which equals the picked
                // hit's name.
                AppTestSupport.collection("user/u1/recentSearches").any { it.getString("text") == "Rain Walk" }
            }
            // Back to an empty query: the recent search is listed above the tags.
            rule.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }
            // Emptying the query returns to the tag view, where recent searches are listed.
            rule.onNode(hasSetTextAction()).performTextClearance()
            AppTestSupport.awaitText(rule, "RECENT SEARCHES")
            AppTestSupport.awaitText(rule, "Rain Walk")

            // Clearing the history deletes them.
            SearchViewModel().clearHistory()
            // The history is cleared through a new SearchViewModel, not the screen's. The second
            // await shows that the screen still drops the list once the documents are gone.
            AppTestSupport.await(rule, "the history cleared") {
                AppTestSupport.collection("user/u1/recentSearches").isEmpty()
            }
            AppTestSupport.await(rule, "the recent searches gone") {
                rule.onAllNodesWithText("RECENT SEARCHES").fetchSemanticsNodes().isEmpty()
            }
        }
    }
}
