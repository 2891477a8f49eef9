/*
 * Builds the animated navigation graph for the assessment and onboarding flow. The start screen
 * depends on typeFormDocExistsForUser, the remote config form key and showFollowUpAssessment. Each
 * route's screen gets an anonymous actions object whose callbacks pick the next route, so control
 * passes from screen to screen through navController. One AssessmentViewModel, taken from the
 * current ViewModelStoreOwner, is shared by every screen and carries emotionalAssessmentType and
 * emotionalAssessmentScore forward. Reaching HomeScreen marks onboarding complete in
 * ApplicationCache and shared preferences, resets the view model and hosts ControllerNavHost on a
 * new controller.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow

import android.app.Activity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logOnboardingCompleteEvent
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.setDaysSinceLastAssessmentLocal
import ly.blissful.bliss.common.setOnboardingCompleteSP
import ly.blissful.bliss.common.showFollowUpAssessment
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
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.HealthAssessmentIntroActions
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.HealthAssessmentIntro
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentQuestionActions
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.HealthAssessmentQuestions
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors

/**
 * The receiver controller handles back on the demography and plans screens and is passed into
 * OnBoardingPlansScreen. All other transitions use the navController parameter. healthViewModel
 * may be null, and the screens that take it receive the null as is.
 */
@ExperimentalAnimationApi
@Composable
fun NavHostController.AssessmentNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    healthViewModel: HealthViewModel?
) {
    // checkNotNull throws IllegalStateException with this message when no owner is provided.
    // Scoping to that owner gives every destination below the same view model instance.
    val viewModel: AssessmentViewModel = viewModel(checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    })
    // The cast throws ClassCastException if the context is not an Activity. The Activity is needed
    // so the demography back action can call finish().
    val context = LocalContext.current as Activity
    // Trace: with a typeform doc the flow starts at demography. Otherwise a non-blank key sets the
    // emotion type and starts at the questions for a follow-up, or at the intro if not. A blank
    // key starts at the swipe screen.
    val startDestination = if (typeFormDocExistsForUser) {
        AssessmentScreen.QuestionDemographyScreen.route
    } else {
        if(RC.assessmentFormKey.isNotBlank()){
            // Only a key exactly equal to anxiety's toString selects anxiety. Any other non-blank
            // key, including an unrecognised one, selects depression. The same mapping recurs in
            // the expectations and intro callbacks.
            viewModel.emotionalAssessmentType = if(RC.assessmentFormKey == EmotionType.anxiety.toString()) EmotionType.anxiety else EmotionType.depression
            if (showFollowUpAssessment) AssessmentScreen.HealthAssessmentQuestionsScreen.route else AssessmentScreen.HealthAssessmentIntroScreen.route
        } else {
            AssessmentScreen.SwipeableEmotionOptionsScreen.route
        }
    }
    AnimatedNavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
    ) {
        // This runs while the graph builder lambda executes, not when a particular screen is
        // shown. HomeScreen clears the flag again.
        if (showFollowUpAssessment)
            ApplicationCache.reassessmentStarted = true
        composable(AssessmentScreen.OnboardingExpectationsScreen.route) {
            OnBoardingExpectationsScreen() {
                // Same key check as the start logic, but without the follow-up shortcut, so a
                // non-blank key always goes through the intro first.
                if(RC.assessmentFormKey.isNotBlank()){
                    viewModel.emotionalAssessmentType = if(RC.assessmentFormKey == EmotionType.anxiety.toString()) EmotionType.anxiety else EmotionType.depression
                    navController.navigate(AssessmentScreen.HealthAssessmentIntroScreen.route)
                } else {
                    navController.navigate(AssessmentScreen.SwipeableEmotionOptionsScreen.route)
                }
            }
        }
        composable(AssessmentScreen.SwipeableEmotionOptionsScreen.route) {
            SwipeableEmotionOptionsScreen(viewModel, object : SwipeEmotionActions{
                override fun onBack() {
                    navController.navigateUp()
                }

                // The swipe results are stored in the shared view model before navigating, so
                // later screens can read them after this destination leaves composition.
                override fun onContinue(list: List<Pair<QuestionModel, SwipeableCardState>>) {
                    viewModel.emotionalAssessmentScore = list
                    navController.navigate(AssessmentScreen.HealthAssessmentIntroScreen.route)
                }

            })
        }
        composable(AssessmentScreen.HealthAssessmentIntroScreen.route) {
            HealthAssessmentIntro(object : HealthAssessmentIntroActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                // A non-blank key advances to the questions and fixes the emotion type for them. A
                // blank key sends the user to the swipe screen, which continues back to this
                // intro.
                override fun onNextClicked() {
                    if(RC.assessmentFormKey.isNotBlank()){
                        viewModel.emotionalAssessmentType = if(RC.assessmentFormKey == EmotionType.anxiety.toString()) EmotionType.anxiety else EmotionType.depression
                        navController.navigate(AssessmentScreen.HealthAssessmentQuestionsScreen.route)
                    } else {
                        navController.navigate(AssessmentScreen.SwipeableEmotionOptionsScreen.route)
                    }
                }
            })
        }
        composable(AssessmentScreen.HealthAssessmentQuestionsScreen.route) {
            HealthAssessmentQuestions(
                viewModel = viewModel,
                object : HealthAssessmentQuestionActions {
                    override fun onBackClicked() {
                        navController.navigateUp()
                    }

                    // A follow-up assessment skips demography, Health Connect integration and
                    // personalization and jumps straight to insights. A first run continues to
                    // demography.
                    override fun onNextClicked() {
                        if (showFollowUpAssessment)
                            navController.navigate(AssessmentScreen.OnBoardingInsightsScreen.route)
                        else
                            navController.navigate(AssessmentScreen.QuestionDemographyScreen.route)
                    }
                })
        }

        composable(
            AssessmentScreen.AreaOfChallengeScreen.route,

            ) {
            QuestionScreenNew(viewModel, object : QuestionUIActions {
                // Uses the same branching as the questions screen: a follow-up goes to insights, a
                // first run goes to demography.
                override fun onAnswerSelected() {
                    if (showFollowUpAssessment)
                        navController.navigate(AssessmentScreen.OnBoardingInsightsScreen.route)
                    else
                        navController.navigate(AssessmentScreen.QuestionDemographyScreen.route)
                }

                override fun onBackClicked() {
                    navController.navigateUp()
                }
            })
        }
        composable(AssessmentScreen.QuestionDemographyScreen.route) {
            DemographyScreen(viewModel, object : DemographyScreenActions {
                override fun onBackClicked() {
                    // When the typeform doc exists, demography is the start destination with
                    // nothing before it in this graph, so back closes the activity instead of
                    // popping.
                    if (typeFormDocExistsForUser) {
                        context.finish()
                    } else {
                        this@AssessmentNavHost.navigateUp()
                    }
                }

                override fun onNextClicked() {
                    // The state is read once, at click time. Only
                    // HEALTH_CONNECT_PERMISSION_NOT_GIVEN routes to the integration screen. Any
                    // other state, or a null healthViewModel, goes straight to personalization.
                    val healthConnectIntegrationState =
                        healthViewModel?.healthConnectIntegrationState?.value
                    if (healthConnectIntegrationState == HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN) {
                        navController.navigate(AssessmentScreen.IntegrateHealthScreen.route)
                    } else {
                        navController.navigate(AssessmentScreen.PersonalizationInfoScreen.route)
                    }
                }
            })
        }
        composable(AssessmentScreen.IntegrateHealthScreen.route) {
            // Whether or not integration succeeds, next always continues to personalization, so
            // this screen can be passed over without blocking the flow.
            IntegrateHealthScreen(object : IntegrateHealthScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {
                    navController.navigate(AssessmentScreen.PersonalizationInfoScreen.route)
                }
            }, healthViewModel)
        }
        composable(AssessmentScreen.PersonalizationInfoScreen.route) {
            PersonalizationInfoScreen(object : PersonalizationInfoActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {
                    navController.navigate(AssessmentScreen.OnBoardingInsightsScreen.route)
                }
            })
        }
        composable(AssessmentScreen.OnBoardingInsightsScreen.route) {
            // Insights reads both the health and assessment view models. It is the meeting point
            // of the first-run path and the follow-up shortcut.
            OnBoardInsightsScreen(
                healthViewModel,
                viewModel,object : OnBoardInsightsScreenActions {
                    override fun onBackClicked() {
                        navController.navigateUp()
                    }

                    // This is the last step of the flow: moving to HomeScreen triggers the
                    // completion side effects below.
                    override fun onNextClicked() {
                        navController.navigate(AssessmentScreen.HomeScreen.route)
                    }
                })
        }
        composable(AssessmentScreen.OnBoardingPlansScreen.route) {
            // This screen gets the receiver controller rather than navController, matching the
            // receiver used for its back action.
            OnBoardingPlansScreen( this@AssessmentNavHost,object : OnBoardingPlansScreenActions {
                override fun onBackClicked() {
                    this@AssessmentNavHost.navigateUp()
                }

                override fun onNextClicked() {
                    navController.navigate(AssessmentScreen.HomeScreen.route)
                }
            })
        }
        composable(AssessmentScreen.HomeScreen.name) {
            // These statements run in the composition body, so they repeat on each recomposition
            // of this destination. The completion event is logged only on a first onboarding.
            // Setting isSettingUpAccountCompleted straight afterwards keeps later recompositions
            // from logging it again.
            if(!ApplicationCache.isSettingUpAccountCompleted && !showFollowUpAssessment) {
                logOnboardingCompleteEvent()
            }
            ApplicationCache.isSettingUpAccountCompleted = true
            ApplicationCache.reassessmentStarted = false
            setOnboardingCompleteSP(true)
            // Clears the assessment state held in the shared view model, so a later run of the
            // flow does not see this run's answers.
            viewModel.reinitializeVariables()
            // Resets the local day counter to 0, marking that an assessment has just been
            // completed.
            setDaysSinceLastAssessmentLocal(0)

            // A separate controller, remembered across recompositions of this destination, hosts
            // the main app graph nested inside the assessment graph.
            val assessmentController = rememberAnimatedNavController()
            assessmentController.ControllerNavHost(assessmentController, healthViewModel = healthViewModel)
        }
    }
}
