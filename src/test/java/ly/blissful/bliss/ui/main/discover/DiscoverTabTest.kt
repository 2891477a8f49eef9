package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.main.discover.DiscoverTestSupport.DiscoverRoutes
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
    private lateinit var nav: NavHostController
    private val page = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) // the tab's list, not the course row

    private fun tag(id: String, name: String, type: String, order: Int) =
        "\"tags/$id\": {\"identifier\": \"$id\", \"name\": \"$name\", \"types\": {\"$type\": $order}}"

    private fun coach(id: String, name: String, order: Int?, followed: Boolean = false) =
        "\"artist/$id\": {\"teacherId\": \"$id\", \"identifier\": \"$id\", \"name\": \"$name\"" +
            (order?.let { ", \"tags\": {\"en\": {\"featured\": $it}}" } ?: "") +
            (if (followed) ", \"followers\": {\"u1\": {\"__time__\": \"2024-01-31T10:00:00Z\"}}" else "") + "}"

    @Test
    fun `the Discover tab shows the categories and courses of its tags, and featured coaches list followed ones first`() {
        DiscoverTestSupport.start(
            tag("sleepStories", "Sleep Stories", superDiscoverSleep, 1), tag("sleepMusic", "Sleep Music", superDiscoverSleep, 2),
            tag("anxiety", "Calm Anxiety", superDiscoverGuided, 1), tag("focus", "Deep Focus", superDiscoverGuided, 2),
            tag("piano", "Soft Piano", superDiscoverMusic, 1), tag("rain", "Rain Sounds", superDiscoverMusic, 2),
            DiscoverTestSupport.course("c1", "Calm in Seven Days", "{\"$superDiscoverCourse\": 1}"),
            DiscoverTestSupport.course("c2", "Hidden Course", "{\"other\": 1}"),
            coach("mira", "Mira Sol", 1), coach("leo", "Leo Park", 2, followed = true), coach("zed", "Zed Ray", null)
        )
        DiscoverTestSupport.show { nav = rememberNavController(); nav.DiscoverRoutes { SuperDiscoverScreen() } }

        AppTestSupport.awaitText(rule, "Sleep Stories")
        listOf("Sleep Music", "Calm Anxiety", "Deep Focus", "Soft Piano", "Rain Sounds").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        rule.onNode(page).performScrollToNode(hasText("Calm in Seven Days"))
        AppTestSupport.awaitText(rule, "Calm in Seven Days")
        assertTrue(rule.onAllNodesWithText("Hidden Course").fetchSemanticsNodes().isEmpty())

        // A category opens its browse page for that tag, from the Discover tab.
        rule.onNode(page).performScrollToNode(hasText("Rain Sounds"))
        rule.onNodeWithText("Rain Sounds").performClick()
        AppTestSupport.settle(rule)
        assertEquals(ControllerScreen.BrowseCategorySectionView.route, nav.currentDestination?.route)
        assertEquals("rain", nav.currentBackStackEntry?.arguments?.getString("tagId"))
        assertEquals("discover_tab", nav.currentBackStackEntry?.arguments?.getString("source"))

        // Featured coaches of a tag: the coach the user follows comes first, untagged coaches not at all.
        rule.runOnIdle { nav.navigate("SeeAllFeaturedCoachesScreen/featured") }
        AppTestSupport.awaitText(rule, "Mira Sol")
        AppTestSupport.awaitText(rule, "Leo Park")
        val top = { name: String -> rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Leo Park") < top("Mira Sol"))
        assertTrue(rule.onAllNodesWithText("Zed Ray").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Mira Sol").performClick()
        AppTestSupport.settle(rule)
        assertEquals(ControllerScreen.CoachProfileScreen.route, nav.currentDestination?.route)
        assertEquals("mira", nav.currentBackStackEntry?.arguments?.getString("creatorId"))
    }
}
