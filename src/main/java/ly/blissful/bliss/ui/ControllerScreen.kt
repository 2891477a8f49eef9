/*
 * Lists the app's navigation destinations, each tied to a route pattern. Names in braces are
 * arguments filled in when navigating. Path segments must always be supplied, and query-style
 * parts are optional.
 */
package ly.blissful.bliss.ui

enum class ControllerScreen(val route: String) {
    MainScreen("MainScreen"),
    GoonjController("GoonjController/{sessionId}/{source}?journey_id={journey_id}?skip_start_wrapper={skip_start_wrapper}?category_id={category_id}?tag_id={tag_id}"),
    CoachProfileScreen("CoachProfileScreen/{creatorId}/{source}?position={position}"),
    CourseScreen("CourseScreen/{courseId}/{source}"),
    UserProfile("UserProfile/{userId}/{search_source}/{healthModuleEnum}"),
    /**
     * source is a required path segment. userId and page are optional query arguments joined with
     * "&".
     */
    LibraryController("LibraryController/{source}?userId={userId}&page={page}"),
    SearchScreen("SearchScreen"),
    SeeAllFeaturedCoachesScreen("SeeAllFeaturedCoachesScreen/{tag}"),
    SeeAllFeaturedJourneysScreen("SeeAllFeaturedJourneysScreen/{courseTag}"),
    TagDetailsScreen("TagDetailsScreen/{category}/{source}"),
    SelectFavCategoriesScreen("SelectFavCategoriesScreen"),
    BillingScreen("BillingScreen/{source}/{plan}"),
    BrowseCategorySectionView("BrowseCategorySectionView/{tagId}/{source}"),
    HealthConnectHomeScreen("HealthConnectHomeScreen/{healthConnectIntegrationState}"),
    HealthConnectPrivacyPolicyScreen("HealthConnectPrivacyPolicyScreen"),
    /**
     * The named argument here is the same as passing the route by position.
     */
    AssessmentScreen(route = "AssessmentScreen/{lastAssessmentScore}"),
    BreathWorkController("BreathWorkController/{breathworkId}/{source}"),
    EndSessionWrapperController("EndSessionWrapperController/{endSessionType}/{session}/{breathwork}"),
    MoodCheckInScreen("MoodCheckInScreen/{id}/{name}"),
    /**
     * Values placed into path segments, such as this entries string or the JSON models below, must
     * be URI-encoded if they may contain "/". An unencoded slash would split them into extra
     * segments, and the route would no longer match.
     */
    MoodCheckInListView("MoodCheckInListView/{entriesString}"),
    MoodCheckInRecommendationScreen("MoodCheckInRecommendationScreen/{moodEmotionJsonModel}/{moodName}"),
    MoodCheckInAllRecommendationScreen("MoodCheckInAllRecommendationScreen/{moodEmotionJsonModel}/{moodName}")

}
