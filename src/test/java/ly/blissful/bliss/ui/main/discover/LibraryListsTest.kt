package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.discover.DiscoverTestSupport.DiscoverRoutes
import ly.blissful.bliss.ui.navigateToLibraryController
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.compose.material.Text

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class LibraryListsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var nav: NavHostController

    private fun time(day: Int) = "{\"__time__\": \"2024-01-${day}T10:00:00Z\"}"

    private fun left(name: String) = rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.left

    @Test
    fun `the library lists favourites, recents and downloads of the user's content, newest first`() {
        DiscoverTestSupport.start(
            DiscoverTestSupport.session("s1", "Old Favourite", "{}", extra = ", \"client\": {\"fav\": ${time(10)}, \"lastPlayed\": ${time(20)}}"),
            DiscoverTestSupport.session("s2", "New Favourite", "{}", extra = ", \"client\": {\"fav\": ${time(12)}, \"lastPlayed\": ${time(11)}}"),
            DiscoverTestSupport.session("s3", "Played Only", "{}", extra = ", \"client\": {\"lastPlayed\": ${time(15)}}, \"downloadState\": \"DOWNLOADED\""),
            DiscoverTestSupport.session("s4", "Never Touched", "{}")
        )
        DiscoverTestSupport.show { nav = rememberNavController(); nav.DiscoverRoutes { Text("Main") } }

        rule.runOnIdle { nav.navigateToLibraryController("test", AppTestSupport.UID, LibraryPage.FAVORITES) }
        AppTestSupport.awaitText(rule, "Old Favourite")
        AppTestSupport.awaitText(rule, "New Favourite")
        assertTrue(left("New Favourite") < left("Old Favourite"))
        assertTrue(rule.onAllNodes(androidx.compose.ui.test.hasText("Played Only")).fetchSemanticsNodes().isEmpty())

        rule.runOnIdle { nav.navigateToLibraryController("test", AppTestSupport.UID, LibraryPage.RECENTS) }
        AppTestSupport.awaitText(rule, "Played Only")
        assertTrue(ControllerScreen.LibraryController.route == nav.currentDestination?.route)
        assertTrue(left("Old Favourite") < left("Played Only") && left("Played Only") < left("New Favourite"))

        rule.runOnIdle { nav.navigateToLibraryController("test", AppTestSupport.UID, LibraryPage.DOWNLOADS) }
        AppTestSupport.await(rule, "the downloads list") {
            rule.onAllNodes(androidx.compose.ui.test.hasText("Old Favourite")).fetchSemanticsNodes().isEmpty()
        }
        AppTestSupport.awaitText(rule, "Played Only")
    }
}
