package ly.blissful.bliss.ui.main.discover

import android.os.Looper
import java.time.Duration
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.LibraryPageNavType
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.profile.ProfileUIActions
import ly.blissful.bliss.ui.commons.profile.ProfileUIOasis
import ly.blissful.bliss.ui.commons.profile.creator.CoachProfileScreen
import ly.blissful.bliss.ui.library.LibraryControllerScreen
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.discover.browseCategory.BrowseCategorySectionView
import ly.blissful.bliss.ui.main.discover.courses.SeeAllFeaturedJourneysScreen
import ly.blissful.bliss.ui.main.discover.featuredCoaches.SeeAllFeaturedCoachesScreen
import ly.blissful.bliss.ui.main.discover.search.SearchScreen
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Seeds the stand-ins for user u1 and hosts the Discover tab with the routes it opens (as ControllerNavHost). */
object DiscoverTestSupport {
    /** The screens run inside ControllerActivity, a BaseActivity; this one stands in for it. */
    class HostActivity : BaseActivity()

    /** Replaces all data with user u1 ([userFields]) plus [docs] and signs u1 in. */
    fun start(vararg docs: String, userFields: String = "\"name\": \"Ann Lee\"") {
        AppTestSupport.start(userFields, *docs, postInit = false)
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    fun session(id: String, name: String, tags: String, access: Int = 500, extra: String = "") = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "5", "imageLink": ""}, "content": {"type": 1}}$extra}"""

    fun course(id: String, name: String, tags: String, extra: String = "") = """
        "user/$UID/en_course/$id": {"courseId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "imageLink": ""}}$extra}"""

    /** Hosts [start] as the main screen with the destinations of ControllerNavHost it leads to. */
    @Composable
    fun NavHostController.DiscoverRoutes(start: @Composable NavHostController.() -> Unit) {
        val nav = this
        val host = remember { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
        CompositionLocalProvider(LocalContext provides host) {
            NavHost(nav, startDestination = ControllerScreen.MainScreen.route) {
                composable(ControllerScreen.MainScreen.route) { nav.start() }
                // The route contents of ControllerNavHost (ControllerNavHostContent.kt), reading the same arguments.
                composable(ControllerScreen.SearchScreen.route) { nav.SearchScreen() }
                composable(ControllerScreen.BrowseCategorySectionView.route) {
                    nav.BrowseCategorySectionView(it.arguments?.getString("tagId").orEmpty(), it.arguments?.getString("source") ?: "deeplink")
                }
                composable(ControllerScreen.CoachProfileScreen.route) {
                    nav.CoachProfileScreen(it.arguments?.getString("creatorId")!!, it.arguments?.getString("source"),
                        it.arguments?.getString("position")?.toIntOrNull() ?: 0)
                }
                composable(ControllerScreen.SeeAllFeaturedCoachesScreen.route) { nav.SeeAllFeaturedCoachesScreen(it.arguments?.getString("tag").orEmpty()) }
                composable(ControllerScreen.SeeAllFeaturedJourneysScreen.route) { nav.SeeAllFeaturedJourneysScreen(it.arguments?.getString("courseTag").orEmpty()) }
                composable(ControllerScreen.UserProfile.route) {
                    nav.ProfileUIOasis(it.arguments?.getString("search_source"), null, null, object : ProfileUIActions {
                        override fun onEditProfileClicked() {}
                        override fun onBackClicked() { nav.navigateUp() }
                        override fun onSettingsClicked() {}
                    })
                }
                composable(
                    ControllerScreen.LibraryController.route,
                    arguments = listOf(
                        navArgument("userId") { type = NavType.StringType; defaultValue = UID },
                        navArgument("page") { type = LibraryPageNavType(); defaultValue = LibraryPage.FAVORITES }
                    )
                ) {
                    val page = it.arguments?.getString("page")?.let { name -> LibraryPage.valueOf(name) } ?: LibraryPage.FAVORITES
                    nav.LibraryControllerScreen(page, it.arguments?.getString("source")) { nav.navigateUp() }
                }
                composable(ControllerScreen.CourseScreen.route) { Text("Course") }
                composable(ControllerScreen.BillingScreen.route) { Text("Paywall") }
                composable(
                    ControllerScreen.GoonjController.route,
                    arguments = listOf("journey_id", "skip_start_wrapper", "category_id", "tag_id").map {
                        navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null }
                    }
                ) { Text("Player") }
            }
        }
    }

    /** Shows [content] in a HostActivity (left running, as the app's activity is). */
    fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(HostActivity::class.java).setup().get().setContent { content() }
        AppTestSupport.idle()
    }
}
