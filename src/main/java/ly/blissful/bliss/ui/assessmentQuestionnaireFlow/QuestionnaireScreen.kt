/*
 * Navigation destinations of the questionnaire flow, each carrying a route string that here equals
 * the constant's own name.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

enum class QuestionnaireScreen(val route: String) {
    ChatBotIntroScreen("ChatBotIntroScreen"),
    AllQuestionnaireScreen("AllQuestionnaireScreen"),
    ReassessmentQuestionnaireIntroScreen("ReassessmentQuestionnaireIntroScreen"),
    PersonalizationInfoScreen("PersonalizationInfoScreen"),
    OnBoardingInsightsScreen("OnBoardingInsightsScreen"),
    HomeScreen("HomeScreen"),
    HomeScreenForBackClick("HomeScreenForBackClick"),
    CommitmentScreen("CommitmentScreen")
}
