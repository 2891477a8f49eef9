package ly.blissful.bliss.ui.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.MoodAllRecommendationRoute
import ly.blissful.bliss.ui.MoodCheckInListRoute
import ly.blissful.bliss.ui.MoodCheckInRoute
import ly.blissful.bliss.ui.MoodRecommendationRoute
import ly.blissful.bliss.ui.SelectFavCategoriesContent
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel


/** Seeds the stand-ins for user u1, onboarded, so that ControllerActivity opens the main screen on the Today tab. */
object HomeTestSupport {
    /** Replaces all data with user u1 ([userFields], onboarded) plus [docs], sets the remote config [config] and signs u1 in. */
    fun start(userFields: String, vararg docs: String, config: String = "{}") =
        AppTestSupport.start(userFields, "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}", *docs, config = config)

    /** The remote config that shows the Today [modules] (letters of OasisHomeUI's order) at any time of day. */
    fun order(modules: String, more: String = "") =
        """{"getHomeOrderMorning": "$modules", "getHomeOrderEvening": "$modules", "getHomeOrderNight": "$modules"$more}"""

    fun session(id: String, name: String, tags: String, access: Int = 500) = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "5", "imageLink": ""}}}"""

    fun breathwork(id: String, name: String, tags: String) = """
        "user/$UID/en_breathwork/$id": {"breathworkId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "imageLink": "https://cdn.example/$id.png"}, "content": {"audioFileName": "relax"}}}"""

    fun worksheet(id: String, name: String, tags: String = "{}") = """
        "user/$UID/en_worksheet/$id": {"worksheetId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "duration": 3, "backgroundGradient": [{"red": 10, "green": 20, "blue": 30, "opacity": 1.0}]},
          "content": {"worksheetLink": "https://forms.example/$id"}}}"""

    /** ControllerNavHost's routes for the main screen and the screens the Today tab opens. */
    @Composable
    fun NavHostController.HomeRoutes(healthViewModel: HealthViewModel? = null) {
        val nav = this
        NavHost(nav, startDestination = ControllerScreen.MainScreen.route) {
            composable(ControllerScreen.MainScreen.route) { nav.MainScreen(healthViewModel) }
            composable(ControllerScreen.BillingScreen.route) { Text("Paywall") }
            composable(ControllerScreen.AssessmentScreen.route) { Text("Assessment") }
            composable(
                ControllerScreen.GoonjController.route,
                arguments = listOf("journey_id", "skip_start_wrapper", "category_id", "tag_id").map {
                    navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null }
                }
            ) { Text("Player") }
            composable(ControllerScreen.BreathWorkController.route) { Text("Breathwork player") }
            composable(ControllerScreen.BrowseCategorySectionView.route) { Text("Category") }
            composable(ControllerScreen.SelectFavCategoriesScreen.route) { SelectFavCategoriesContent.Content(nav) }
            composable(ControllerScreen.MoodCheckInScreen.route) { MoodCheckInRoute(nav)(this, it) }
            composable(ControllerScreen.MoodCheckInListView.route) { MoodCheckInListRoute(nav)(this, it) }
            composable(ControllerScreen.MoodCheckInRecommendationScreen.route) { MoodRecommendationRoute(nav)(this, it) }
            composable(ControllerScreen.MoodCheckInAllRecommendationScreen.route) { MoodAllRecommendationRoute(nav)(this, it) }
        }
    }
}
