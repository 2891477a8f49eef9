/*
 * Lists the screens of the assessment flow. Each one is paired with a route string that spells out
 * the constant's own name, so a route can be matched back to its constant, and HomeScreen is the
 * last entry.
 */
package ly.blissful.bliss.ui.deferredonboard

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
