/*
 * Sets up the navigation graph for the assessment and onboarding questionnaire flow, choosing one
 * of three entry screens from the follow-up flags and wiring each screen's callbacks to the next
 * route. All screens share a single AssessmentViewModel, so choices and scores recorded on one
 * screen are read or saved by later ones. Forward moves go through the navController parameter,
 * while back moves in some screens call navigateUp on the receiver controller. The follow-up flag
 * decides both where the PHQ-4 step leads and where the plans screen ends, splitting the flow into
 * a reassessment path and a first-time path.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.showFollowUpAssessmentUpFront
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModelFactory
import ly.blissful.bliss.ui.onboarding.screens.OnBoardingExpectationsScreen
import ly.blissful.bliss.ui.onboarding.screens.OnBoardingPlansScreen
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardingPlansScreenActions
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

@Composable
fun NavHostController.AssessmentNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    lastAssessmentScore: Int? = null
) {
    // The fixed key makes every screen in this graph get the same AssessmentViewModel instance
    // from the current ViewModelStoreOwner, which is how emotionalAssessmentType and the scores
    // carry from one screen to the next.
    val assessmentViewModel: AssessmentViewModel = viewModel(
        key = "AssessmentNavHost",
        factory = AssessmentViewModelFactory()
    )
    // The cast throws ClassCastException unless the composition is hosted where LocalContext
    // resolves to an Activity, so this composable must not be used inside a context wrapper.
    val context = LocalContext.current as Activity
    // showFollowUpAssessmentUpFront is checked first, so if both flags are true the flow opens on
    // the reassessment intro; only follow-up true opens the PHQ-4 intro, and both false opens the
    // chatbot intro.
    val startDestination =
        if(showFollowUpAssessmentUpFront) AssessmentScreen.ReassessmentQuestionnaireIntroScreen.route
        else if(showFollowUpAssessment) AssessmentScreen.PHQ4QuestionnaireIntro.route
        else AssessmentScreen.ChatBotIntroScreen.route
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
    ) {
        // This runs while the graph builder runs, not when a particular screen is shown, so the
        // flag is set as soon as a follow-up graph is built even if the user leaves at once.
        if(showFollowUpAssessment) ApplicationCache.reassessmentStarted = true
        composable(
            AssessmentScreen.OnboardingExpectationsScreen.route
        ) {
            OnBoardingExpectationsScreen(
                onNextClicked = {
                    if(RC.assessmentFormKey.isNotBlank()) {
                        // A key equal to EmotionType.anxiety's string form picks anxiety; any
                        // other non-blank key, including one naming no known emotion, falls
                        // through to depression, and the intro screen then reads this choice from
                        // the shared view model.
                        assessmentViewModel.emotionalAssessmentType = if(RC.assessmentFormKey == EmotionType.anxiety.toString()) EmotionType.anxiety else EmotionType.depression
                        navController.navigate(AssessmentScreen.HealthAssessmentIntroScreen.route)
                    } else {
                        navController.navigate(AssessmentScreen.SwipeableEmotionOptionsScreen.route)
                    }

                }
            )
        }
        composable(
            AssessmentScreen.SwipeableEmotionOptionsScreen.route
        ) {
            SwipeableEmotionOptionsScreen(assessmentViewModel, navController)
        }
        composable(
            AssessmentScreen.HealthAssessmentIntroScreen.route
        ) {
            HealthAssessmentIntroScreen(lastAssessmentScore, assessmentViewModel, navController)
        }
        composable(
            AssessmentScreen.HealthAssessmentContextScreen.route
        ) {
            HealthAssessmentContextScreen(navController)
        }
        composable(
            AssessmentScreen.HealthAssessmentQuestionsScreen.route
        ) {
            HealthAssessmentQuestionsScreen(assessmentViewModel, navController)
        }
        composable(
            AssessmentScreen.AreaOfChallengeScreen.route
        ) {
            AreaOfChallengeScreen(assessmentViewModel, navController)
        }
        composable(
            AssessmentScreen.QuestionDemographyScreen.route
        ) {
            // The receiver controller and the navController parameter are passed separately, as
            // this screen receives both rather than one being derived from the other.
            QuestionDemographyScreen(assessmentViewModel, context, this@AssessmentNavHost, navController)
        }
        composable(
            AssessmentScreen.IntegrateHealthScreen.route
        ) {
            IntegrateHealthScreen(navController)
        }
        composable(
            AssessmentScreen.PersonalizationInfoScreen.route
        ) {
            PersonalizationInfoScreen(navController)
        }
        composable(
            AssessmentScreen.OnBoardingInsightsScreen.route
        ) {
            // BoxWithConstraints measures the available space so the screen can lay itself out
            // from maxWidth.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                OnBoardingInsightsScreen(
                    maxWidth = maxWidth,
                    onNextClicked = {

                    }
                )
            }
        }
        composable(
            AssessmentScreen.OnBoardingPlansScreen.route
        ) {
            this@AssessmentNavHost.OnBoardingPlansScreen(
                screenActions = object : OnBoardingPlansScreenActions {
                    override fun onBackClicked() {
                        this@AssessmentNavHost.navigateUp()
                    }

                    override fun onNextClicked() {
                        // A follow-up user ends at home after seeing plans, while a first-time
                        // user continues to the commitment screen.
                        if(showFollowUpAssessment){
                            navController.navigate(AssessmentScreen.HomeScreen.route)
                        } else {
                            navController.navigate(AssessmentScreen.CommitmentScreen.route)
                        }
                    }

                }
            )
        }
        composable(LingoSection.ChatBotIntroScreen.name) {
            ChatBotIntroScreen(
                assessmentViewModel,
                onDoLater = {
                    navController.navigate(AssessmentScreen.HomeScreen.route)
                },
                onDoAssessmentClicked = {
                        navController.navigate(LingoSection.PHQ4QuestionnaireScreen.name) {
                            // launchSingleTop stops a repeated tap from stacking a second copy of
                            // the questionnaire on top of an existing one.
                            launchSingleTop = true
                        }
                }
            )
        }
        composable(LingoSection.PHQ4QuestionnaireIntro.name) {
            PHQ4QuestionnaireIntro(
                assessmentViewModel,
                onCloseClick = {
                    navController.navigate(AssessmentScreen.HomeScreen.route) {
                        // Popping up to and including any existing HomeScreen entry before
                        // navigating leaves one fresh home entry on the stack instead of a
                        // duplicate beneath the assessment screens.
                        popUpTo(AssessmentScreen.HomeScreen.route) { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onNext = {
                    navController.navigate(LingoSection.PHQ4QuestionnaireScreen.name) {
                        launchSingleTop = true
                    }
                }
            )
        }
        composable(LingoSection.PHQ4QuestionnaireScreen.name) {
            InAppAssessmentScreen(
                assessmentViewModel,
                onCloseClick = {
                    navController.navigate(AssessmentScreen.HomeScreen.route) {
                        popUpTo(AssessmentScreen.HomeScreen.route) { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onAssessmentDone = {
                    if(showFollowUpAssessment) {
                        // After PHQ-4 a follow-up user goes to the break screen and skips the
                        // GAD-7 questionnaire, while a first-time user goes on to the GAD-7
                        // questionnaire.
                        navController.navigate(LingoSection.ChatBotQuestionnaireBreakScreen.name) {
                            launchSingleTop = true
                        }
                    } else {
                        navController.navigate(LingoSection.AssessmentQuestionnaireScreen.name) {
                            launchSingleTop = true
                        }
                    }
                }
            )
        }
        composable(LingoSection.ChatBotQuestionnaireBreakScreen.name) {
            ChatBotQuestionnaireBreakScreen(
                onBackClick = {
                    this@AssessmentNavHost.navigateUp()
                },
                onNext = {
                    assessmentViewModel.setGad7Score()
                    navController.navigate(AssessmentScreen.OnBoardingPlansScreen.route) {
                        launchSingleTop = true
                    }
                }
            )
        }
        composable(LingoSection.AssessmentQuestionnaireScreen.name) {
            InAppAssessmentGAD7Screen(
                onCloseClick = {
                },
                onAssessmentDone = {
                    assessmentViewModel.setGad7Score()
                    navController.navigate(AssessmentScreen.OnBoardingInsightsScreen.route) {
                        launchSingleTop = true
                    }
                    assessmentViewModel.saveAssessmentResultOnline()
                }
            )
        }
        // Only reachable as the start destination when showFollowUpAssessmentUpFront is true; its
        // next step joins the same PHQ-4 screen used by the other entry paths.
        composable(LingoSection.ReassessmentQuestionnaireIntroScreen.name) {
            ReassessmentQuestionnaireIntroScreen(
                onCloseClick = {
                    navController.navigate(AssessmentScreen.HomeScreen.route) {
                        popUpTo(AssessmentScreen.HomeScreen.route) { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onNext = {
                    navController.navigate(LingoSection.PHQ4QuestionnaireScreen.name) {
                        launchSingleTop = true
                    }
                }
            )
        }
        composable(
            "HomeScreenForBackClick"
        ) {

        }
        composable(
            AssessmentScreen.CommitmentScreen.route
        ) {
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                OnBoardingCommitmentScreen(
                    maxWidth = maxWidth,
                    onNextClicked = {
                        if(InstallTimeParams.scheduleNotification == true) {
                            navController.navigate(AssessmentScreen.PersonalizationInfoScreen.route)
                        } else {
                            navController.navigate(AssessmentScreen.HomeScreen.route)
                        }
                    },
                    onSkipClicked = {
                            navController.navigate(AssessmentScreen.HomeScreen.route)
                    }
                )
            }
        }
        // Home is the end point that every closing, skipping and finishing callback in this graph
        // navigates to.
        composable(LingoSection.HomeScreen.name) {
            HomeScreen(
                assessmentViewModel,
                onCloseClick = {

                },
                onPopulateInput = {

                },
                modifier = Modifier
            )
        }
    }
}
