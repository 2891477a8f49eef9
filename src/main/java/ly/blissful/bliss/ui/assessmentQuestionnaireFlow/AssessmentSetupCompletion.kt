/*
 * Finalizes the assessment whenever it is composed. It marks setup complete in ApplicationCache
 * and sets onboardingCompleteSP, clears the reassessment flags, and resets the view model and the
 * local day counter. It then records the completed onboarding stage and hosts a navigation graph
 * on a newly created controller.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.api.updateHealthPoints
import ly.blissful.bliss.api.analytics.logOnboardingCompleteEvent
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.onboardingCompleteSP
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.ControllerNavHost
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen

class AssessmentSetupCompletion(
    private val assessmentViewModel: AssessmentViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the first onboarding completion is logged and rewarded, not a follow-up assessment
        if (!ApplicationCache.isSettingUpAccountCompleted && !showFollowUpAssessment) {
            logOnboardingCompleteEvent()
            updateHealthPoints(50)
        }
        // This is set after the check above, so the event and the 50 health points are granted
        // only while the flag was still false.
        ApplicationCache.isSettingUpAccountCompleted = true
        ApplicationCache.quoteShowed = true
        ApplicationCache.reassessmentStarted = false
        ApplicationCache.reassessmentShown = false
        onboardingCompleteSP = true
        // This clears the answers gathered during this run, so a later reassessment starts from
        // fresh view-model state.
        assessmentViewModel.reinitializeVariables()
        // Restarts the count of days since the last assessment at zero, marking this assessment as
        // the latest.
        daysSinceLastAssessmentLocal = 0
        assessmentViewModel.updateOnBoardingStage(stage = OnboardScreen.OnboardComplete.stage)
        // A new controller is created here rather than received, so the hosted graph starts with
        // its own back stack, separate from the assessment flow's.
        val navController = rememberNavController()

        navController.ControllerNavHost(
            navController
        )

    }

}
