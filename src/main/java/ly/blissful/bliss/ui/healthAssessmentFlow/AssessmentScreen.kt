/*
 * Lists the screens of the health assessment flow. Each one carries a route string that matches
 * its constant name.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow

/**
 * The route is stored as its own string, so renaming a constant leaves its route unchanged unless
 * the string is edited too.
 */
enum class AssessmentScreen(val route: String) {
    OnboardingExpectationsScreen("OnboardingExpectationsScreen"),
    SwipeableEmotionOptionsScreen("SwipeableEmotionOptionsScreen"),
    HealthAssessmentIntroScreen("HealthAssessmentIntroScreen"),
    HealthAssessmentQuestionsScreen("HealthAssessmentQuestionsScreen"),
    AreaOfChallengeScreen("AreaOfChallengeScreen"),
    QuestionDemographyScreen("QuestionDemographyScreen"),
    IntegrateHealthScreen("IntegrateHealthScreen"),
    PersonalizationInfoScreen("PersonalizationInfoScreen"),
    OnBoardingInsightsScreen("OnBoardingInsightsScreen"),
    OnBoardingPlansScreen("OnBoardingPlansScreen"),

    HomeScreen("HomeScreen")
}
