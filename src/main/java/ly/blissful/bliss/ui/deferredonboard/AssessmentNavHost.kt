/*
 * Builds the animated navigation graph for the assessment onboarding flow. Each route hosts one
 * screen and gives it an anonymous actions object that turns the screen's back and next events
 * into navigateUp or navigate calls. One AssessmentViewModel is created above the graph and passed
 * to the destinations that take it, so the emotional assessment type or score and the area of
 * challenge gathered on earlier screens are still there on later ones. The start route and some
 * forward branches depend on typeFormDocExistsForUser, RC.assessmentFormKey and the Health Connect
 * permission state. The home route marks onboarding complete, resets the view model and hosts a
 * separate ControllerNavHost with its own controller.
 */
package ly.blissful.bliss.ui.deferredonboard

import android.app.Activity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logOnboardingCompleteEvent
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.setOnboardingCompleteSP
import ly.blissful.bliss.common.typeFormDocExistsForUser
import ly.blissful.bliss.ui.ControllerNavHost
import ly.blissful.bliss.ui.deferredonboard.screens.DemographyScreen
import ly.blissful.bliss.ui.deferredonboard.screens.DemographyScreenActions
import ly.blissful.bliss.ui.deferredonboard.screens.IntegrateHealthScreen
import ly.blissful.bliss.ui.deferredonboard.screens.IntegrateHealthScreenActions
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardInsightsScreen
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardInsightsScreenActions
import ly.blissful.bliss.ui.onboarding.screens.OnBoardingExpectationsScreen
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardingPlansScreen
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardingPlansScreenActions
import ly.blissful.bliss.ui.deferredonboard.screens.PersonalizationInfoActions
import ly.blissful.bliss.ui.deferredonboard.screens.PersonalizationInfoScreen
import ly.blissful.bliss.ui.deferredonboard.screens.QuestionScreenNew
import ly.blissful.bliss.ui.deferredonboard.screens.QuestionUIActions
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeEmotionActions
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableEmotionOptionsScreen
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.HealthAssessmentIntro
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.HealthAssessmentIntroActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentQuestionActions
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.HealthAssessmentQuestions
import ly.blissful.bliss.ui.theme.DarkBackgroundColor

@ExperimentalAnimationApi
@Composable
fun NavHostController.AssessmentNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    healthViewModel: HealthViewModel?
) {
    // This is created outside every composable destination, so it is scoped to the owner at the
    // call site, and every screen that receives it shares this one instance.
    val assessmentViewModel = viewModel<AssessmentViewModel>()
    // The cast requires the composition's context to be an Activity. It is needed so the
    // demography screen can finish the whole activity when it is the first screen.
    val activity = LocalContext.current as Activity

    // When typeFormDocExistsForUser is true, the flow begins at the demography screen and skips
    // the emotion, health assessment and area-of-challenge screens. Otherwise it begins at the
    // expectations screen.
    AnimatedNavHost(
        navController,
        startDestination = if (typeFormDocExistsForUser) AssessmentScreen.QuestionDemographyScreen.route
        else AssessmentScreen.OnboardingExpectationsScreen.route, modifier = modifier
            .fillMaxSize()
            .background(DarkBackgroundColor)
    ) {
        composable(route = AssessmentScreen.OnboardingExpectationsScreen.route) {
            OnBoardingExpectationsScreen {
                // A non-blank remote key fixes the assessment type in advance and skips the swipe
                // screen. An exact match with EmotionType.anxiety.toString() selects anxiety, and
                // any other non-blank value selects depression. A blank key sends the user to the
                // swipe screen, which supplies a score instead of a preset type.
                if(RC.assessmentFormKey.isNotBlank()){
                    assessmentViewModel.setEmotionalAssessmentType(
                        if(RC.assessmentFormKey == EmotionType.anxiety.toString())
                            EmotionType.anxiety
                        else EmotionType.depression
                    )
                    navController.navigate(AssessmentScreen.HealthAssessmentIntroScreen.route)
                } else {
                    navController.navigate(AssessmentScreen.SwipeableEmotionOptionsScreen.route)
                }
            }
        }

        composable(route = AssessmentScreen.SwipeableEmotionOptionsScreen.route) {
            SwipeableEmotionOptionsScreen(
                assessmentViewModel, object : SwipeEmotionActions{
                    // Each pair joins a question with the card state the user left it in. The view
                    // model derives the emotional score from these pairs before the intro screen
                    // is shown.
                    override fun onContinue(list: List<Pair<QuestionModel, SwipeableCardState>>) {
                        assessmentViewModel.setEmotionalAssessmentScore(list)
                        navController.navigate(AssessmentScreen.HealthAssessmentIntroScreen.route)
                    }

                    override fun onBack() {
                        navController.navigateUp()
                    }
                }
            )
        }

        composable(route = AssessmentScreen.HealthAssessmentIntroScreen.route) {
            HealthAssessmentIntro(object : HealthAssessmentIntroActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {
                    navController.navigate(AssessmentScreen.HealthAssessmentQuestionsScreen.route)
                }
            })
        }

        // This route and the area-of-challenge route receive the shared view model, so they can
        // read and write the answers collected so far.
        composable(route = AssessmentScreen.HealthAssessmentQuestionsScreen.route) {
            HealthAssessmentQuestions(
                assessmentViewModel,
                object : HealthAssessmentQuestionActions {
                    override fun onNextClicked() {
                        navController.navigate(AssessmentScreen.AreaOfChallengeScreen.route)
                    }

                    override fun onBackClicked() {
                        navController.navigateUp()
                    }
                }
            )
        }

        composable(route = AssessmentScreen.AreaOfChallengeScreen.route) {
            QuestionScreenNew(assessmentViewModel, object : QuestionUIActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                // The answer is stored in the shared view model before navigating, so the later
                // screens that receive the view model can use it.
                override fun onAnswerSelected(onboardingAnswerModel: OnboardingAnswerModel) {
                    assessmentViewModel.setAreaOfChallenge(onboardingAnswerModel)
                    navController.navigate(AssessmentScreen.QuestionDemographyScreen.route)
                }
            })
        }

        composable(route = AssessmentScreen.QuestionDemographyScreen.route) {
            DemographyScreen(
                assessmentViewModel,
                object : DemographyScreenActions {
                    override fun onBackClicked() {
                        // If the flow started here, this screen has no earlier destination in this
                        // graph, so back closes the activity. Otherwise it calls navigateUp on the
                        // receiver controller, not on the navController parameter.
                        if (typeFormDocExistsForUser) activity.finish()
                        else navigateUp()
                    }

                    override fun onNextClicked() {
                        // Only the exact state HEALTH_CONNECT_PERMISSION_NOT_GIVEN leads to the
                        // integration screen. A null healthViewModel, a null state or any other
                        // state goes straight to personalization.
                        if (healthViewModel?.healthConnectIntegrationState?.value == HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN) navController.navigate(
                            AssessmentScreen.IntegrateHealthScreen.route
                        )
                        else navController.navigate(AssessmentScreen.PersonalizationInfoScreen.route)
                    }
                }
            )
        }
        // Unlike the other screens, this one takes the nullable healthViewModel after its actions
        // object.
        composable(route = AssessmentScreen.IntegrateHealthScreen.route) {
            IntegrateHealthScreen(
                object : IntegrateHealthScreenActions {
                    override fun onBackClicked() {
                        navController.navigateUp()
                    }

                    override fun onNextClicked() {
                        navController.navigate(
                            AssessmentScreen.PersonalizationInfoScreen.route
                        )
                    }
                },healthViewModel,
            )
        }

        composable(route = AssessmentScreen.PersonalizationInfoScreen.route) {
            PersonalizationInfoScreen(object : PersonalizationInfoActions  {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {
                    navController.navigate(AssessmentScreen.OnBoardingInsightsScreen.route)
                }
            })
        }

        // This screen receives both view models, and next goes directly to the home route.
        composable(route = AssessmentScreen.OnBoardingInsightsScreen.route) {
            OnBoardInsightsScreen(
                healthViewModel,
                assessmentViewModel,
                object : OnBoardInsightsScreenActions {
                    override fun onBackClicked() {
                        navController.navigateUp()
                    }

                    override fun onNextClicked() {
                        navController.navigate(AssessmentScreen.HomeScreen.route)
                    }
                }
            )
        }

        // None of the next actions in this graph navigate to this route. Its back action and its
        // first argument both use the receiver controller.
        composable(route = AssessmentScreen.OnBoardingPlansScreen.route) {
            OnBoardingPlansScreen(
                this@AssessmentNavHost,
                object : OnBoardingPlansScreenActions {
                    override fun onBackClicked() {
                        navigateUp()
                    }

                    override fun onNextClicked() {
                        navController.navigate(AssessmentScreen.HomeScreen.route)
                    }
                }
            )
        }

        composable(route = AssessmentScreen.HomeScreen.name) {
            if (!ApplicationCache.isSettingUpAccountCompleted) {
                logOnboardingCompleteEvent()
            }
            ApplicationCache.isSettingUpAccountCompleted = true
            // These three steps run on every composition of this destination. Onboarding
            // completion is recorded in both the in-memory cache and shared preferences, and the
            // view model's collected answers are reset.
            setOnboardingCompleteSP(true)
            assessmentViewModel.reinitializeVariables()
            // A fresh controller is remembered here, so the main app graph keeps its own back
            // stack, nested inside this assessment destination. The assessment back stack stays
            // separate from it.
            val controller = rememberAnimatedNavController()
            controller.ControllerNavHost(controller, healthViewModel = healthViewModel)
        }
    }
}
