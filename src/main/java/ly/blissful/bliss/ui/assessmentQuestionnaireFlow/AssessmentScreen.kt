/*
 * Names the screens of the assessment and onboarding flow as enum constants, each paired with a
 * route string used as its navigation key.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

/**
 * Every route is spelled exactly like its constant's name, so valueOf(route) returns the matching
 * constant; renaming only one of the two breaks that match.
 */
enum class AssessmentScreen(val route: String) {

    OnboardingExpectationsScreen("OnboardingExpectationsScreen"),
    ChatBotIntroScreen("ChatBotIntroScreen"),
    PHQ4QuestionnaireIntro("PHQ4QuestionnaireIntro"),
    ChatBotQuestionnaireBreakScreen("ChatBotQuestionnaireBreakScreen"),
    PHQ4QuestionnaireScreen("PHQ4QuestionnaireScreen"),
    AssessmentQuestionnaireScreen("AssessmentQuestionnaireScreen"),
    ReassessmentQuestionnaireIntroScreen("ReassessmentQuestionnaireIntroScreen"),
    SwipeableEmotionOptionsScreen("SwipeableEmotionOptionsScreen"),
    HealthAssessmentIntroScreen("HealthAssessmentIntroScreen"),
    HealthAssessmentContextScreen("HealthAssessmentContextScreen"),
    HealthAssessmentQuestionsScreen("HealthAssessmentQuestionsScreen"),
    AreaOfChallengeScreen("AreaOfChallengeScreen"),
    QuestionDemographyScreen("QuestionDemographyScreen"),
    IntegrateHealthScreen("IntegrateHealthScreen"),
    PersonalizationInfoScreen("PersonalizationInfoScreen"),
    OnBoardingInsightsScreen("OnBoardingInsightsScreen"),
    OnBoardingPlansScreen("OnBoardingPlansScreen"),
    HomeScreen("HomeScreen"),
    /**
     * Kept as a route separate from HomeScreen, so the two destinations stay distinct keys when
     * navigating.
     */
    HomeScreenForBackClick("HomeScreenForBackClick"),
    CommitmentScreen("CommitmentScreen")


}
