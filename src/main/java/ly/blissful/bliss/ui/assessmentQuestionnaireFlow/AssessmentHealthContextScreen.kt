/*
 * Wires the health-assessment context step into navigation. Next always pushes the health
 * questions screen. Back depends on the global showFollowUpAssessment flag: in a follow-up it goes
 * to the home destination for back clicks, and otherwise it just pops one entry.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentContextActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentContextScreen

class AssessmentHealthContextScreen(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HealthAssessmentContextScreen(
            actions = object : HealthAssessmentContextActions {
                override fun onBackClicked() {

                    // In a follow-up assessment, back leaves the flow for home instead of
                    // returning to the previous step.
                    if (showFollowUpAssessment) {
                        // popUpTo with inclusive = true removes the entry whose route is
                        // "HomeScreenForBackClick", and everything above it, before the new
                        // destination is pushed, so repeated back presses don't pile up copies of
                        // that entry.
                        navController.navigate(
                            AssessmentScreen.HomeScreenForBackClick.route,
                            NavOptions.Builder().setPopUpTo(
                                route = "HomeScreenForBackClick",
                                inclusive = true
                            )
                                .build()
                        )
                    } else {
                        navController.navigateUp()
                    }
                }

                override fun onNextClicked() {
                    navController.navigate(
                        AssessmentScreen.HealthAssessmentQuestionsScreen.route
                    )
                }
            },
        )
    }
}
