package ly.blissful.bliss.ui.main.discover

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.main.discover.DiscoverTestSupport.DiscoverRoutes
import ly.blissful.bliss.ui.main.discover.browseCategory.BrowseCategorySectionView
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
    private lateinit var nav: NavHostController

    @Test
    fun `a category shows its sessions and counts the click`() {
        DiscoverTestSupport.start(
            "\"user/u1/tags/rain\": {\"identifier\": \"rain\", \"name\": \"Rain Sounds\", \"clickedCount\": 2}",
            DiscoverTestSupport.session("s1", "Soft Rain", "{\"rain\": 1}"),
            DiscoverTestSupport.session("s2", "Storm Night", "{\"rain\": 2}"),
            DiscoverTestSupport.session("s3", "Sunny Walk", "{\"sun\": 1}")
        )
        DiscoverTestSupport.show { nav = rememberNavController(); nav.DiscoverRoutes { BrowseCategorySectionView("rain", "discover_tab") } }

        AppTestSupport.awaitText(rule, "Soft Rain")
        AppTestSupport.awaitText(rule, "Storm Night")
        assertTrue(rule.onAllNodesWithText("Sunny Walk").fetchSemanticsNodes().isEmpty())
        AppTestSupport.await(rule, "the click count") {
            (AppTestSupport.doc("user/u1/tags/rain")?.get("clickedCount") as? Number)?.toLong() == 3L
        }
    }
}
