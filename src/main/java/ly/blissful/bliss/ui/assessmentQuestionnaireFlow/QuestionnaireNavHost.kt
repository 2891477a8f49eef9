/*
 * Runs the assessment questionnaire flow as a Compose navigation graph whose screens share one
 * questionnaire view model. Two follow-up assessment flags choose the start screen. The follow-up
 * flag also decides whether the insights step goes through the commitment screen or straight to
 * the home destination. Each screen's action callbacks move between routes. The home destination
 * records onboarding completion in the application cache, shared preferences and the view model,
 * then hands off to a nested navigation host with its own controller.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.api.analytics.logOnboardingCompleteEvent
import ly.blissful.bliss.api.updateHealthPoints
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.onboardingCompleteSP
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.showFollowUpAssessmentUpFront
import ly.blissful.bliss.ui.ControllerNavHost
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.AllQuestionnaireActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.AllQuestionnaireScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ChatBotIntroScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ReassessmentQuestionnaireIntroActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ReassessmentQuestionnaireIntroScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModelFactory
import ly.blissful.bliss.ui.main.home.modules.commitment.HomeCommitmentScreen
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen
import ly.blissful.bliss.ui.onboarding.screens.OnBoardInsightsScreen
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardInsightsScreenActions
import ly.blissful.bliss.ui.onboarding.screens.PersonalizationInfoActions
import ly.blissful.bliss.ui.onboarding.screens.PersonalizationInfoScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors

@Composable
fun QuestionnaireNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    lastAssessmentScore: Int? = null
) {

    // Obtained once at this level and captured by every destination's lambda, so answers gathered
    // on the questionnaire screen are still held when the insights screen reads the same instance.
    val questionnaireViewModel = viewModel<QuestionnaireViewModel>(
        key = "QuestionnaireNavHost", factory = QuestionnaireViewModelFactory()
    )

    // The up-front flag is checked first, so when both follow-up flags are true the reassessment
    // intro comes before the questionnaire. With neither flag set, the flow starts at the chat bot
    // intro.
    NavHost(navController = navController,
        startDestination = if (showFollowUpAssessmentUpFront) {
            QuestionnaireScreen.ReassessmentQuestionnaireIntroScreen.route
        } else if (showFollowUpAssessment) {
            QuestionnaireScreen.AllQuestionnaireScreen.route
        } else {
            QuestionnaireScreen.ChatBotIntroScreen.route
        },
        modifier = modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        builder = {

            if (showFollowUpAssessment) {
                // This runs whenever the graph builder executes, not when a screen is shown. The
                // home destination sets the flag back to false.
                ApplicationCache.reassessmentStarted = true
            }

            composable("ChatBotIntroScreen") {
                // The profile is loaded from shared preferences before moving on, so the
                // questionnaire screen works with it already in the view model.
                ChatBotIntroScreen(onClick = {
                    questionnaireViewModel.updateUserProfileFromSharedPrefs()
                    navController.navigate("AllQuestionnaireScreen")
                })
            }

            composable("AllQuestionnaireScreen") {
                AllQuestionnaireScreen(questionnaireViewModel, actions = object : AllQuestionnaireActions {
                    override fun onBack() {
                        // Questions are cleared from the shared view model before popping back, so
                        // they are not kept after the user leaves this screen.
                        questionnaireViewModel.clearQuestionnaireQuestions()
                        navController.navigateUp()
                    }

                    override fun onNext() {
                        navController.navigate("PersonalizationInfoScreen")
                    }
                })
            }

            composable("ReassessmentQuestionnaireIntroScreen") {
                ReassessmentQuestionnaireIntroScreen(actions = object : ReassessmentQuestionnaireIntroActions {
                    override fun onNext() {
                        navController.navigate("AllQuestionnaireScreen")
                    }

                    override fun onBack() {
                        // Pops any existing HomeScreenForBackClick entry, inclusive, before adding
                        // the new one, so repeated back clicks leave at most one such entry on the
                        // stack.
                        navController.navigate(QuestionnaireScreen.HomeScreenForBackClick.route, NavOptions.Builder().setPopUpTo("HomeScreenForBackClick", true).build())
                    }
                })
            }

            composable(QuestionnaireScreen.PersonalizationInfoScreen.route) {
                // The name is read from userDetails each time this destination composes.
                PersonalizationInfoScreen(userDetails.name, actions = object : PersonalizationInfoActions {
                    override fun onBackClicked() {
                        navController.navigateUp()
                    }

                    override fun onNextClicked() {
                        navController.navigate(QuestionnaireScreen.OnBoardingInsightsScreen.route)
                    }

                })
            }

            composable(QuestionnaireScreen.OnBoardingInsightsScreen.route) {
                OnBoardInsightsScreen(
                    null, questionnaireViewModel, actions = object : OnBoardInsightsScreenActions {
                        override fun onBackClicked() {
                            navController.navigateUp()
                        }

                        // For a follow-up assessment the commitment step is skipped. First-time
                        // onboarding goes through the commitment screen, whose completion leads to
                        // the same home route.
                        override fun onNextClicked() {
                            if (showFollowUpAssessment) {
                                navController.navigate(QuestionnaireScreen.HomeScreen.route)
                            } else {
                                navController.navigate(QuestionnaireScreen.CommitmentScreen.route)

                            }
                        }

                    })
            }

            composable("HomeScreenForBackClick") {
                HomeScreen()
            }

            composable(QuestionnaireScreen.CommitmentScreen.route) {
                HomeCommitmentScreen(Modifier, onComplete = {
                    navController.navigate(QuestionnaireScreen.HomeScreen.route)
                })
            }


            composable("HomeScreen") {


                // isSettingUpAccountCompleted is set to true just below. So the onboarding event
                // and the 50 health points are applied at most once while the cache keeps that
                // flag, and never during a follow-up assessment.
                if (!ApplicationCache.isSettingUpAccountCompleted) {
                    if (!showFollowUpAssessment) {
                        logOnboardingCompleteEvent()
                        updateHealthPoints(50)
                    }
                }

                // These writes sit directly in the composable body, so they repeat on every
                // composition of this destination. They mark onboarding as done, clear both
                // reassessment flags, reset the view model and set the days-since-assessment
                // counter to zero.
                ApplicationCache.isSettingUpAccountCompleted = true
                ApplicationCache.quoteShowed = true
                ApplicationCache.reassessmentStarted = false
                ApplicationCache.reassessmentShown = false

                onboardingCompleteSP = true
                questionnaireViewModel.reinitializeVariables()
                daysSinceLastAssessmentLocal = 0
                questionnaireViewModel.updateOnBoardingStage(OnboardScreen.OnboardComplete.stage)


                // The nested host gets a newly remembered controller, separate from the
                // questionnaire's navController. Navigation inside it does not use the
                // questionnaire graph's back stack.
                val nestedNavHostController = rememberNavController()
                nestedNavHostController.ControllerNavHost(
                    navController = nestedNavHostController
                )
            }


        })
}
