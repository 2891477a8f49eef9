/*
 * Draws the demography screen inside the assessment flow, backed by the shared
 * AssessmentViewModel. Its actions are built from the three navigation handles the step was
 * constructed with. A new actions object is made on every composition.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.onboarding.screens.DemographyScreen

/**
 * Demography step. Back uses the activity and assessmentNavHost while next uses navController, so
 * all three must be passed in.
 */
internal class AssessmentDemographyStep(private val assessmentViewModel: AssessmentViewModel,private val activity: Activity, private val assessmentNavHost: NavHostController,private val navController: NavHostController){
    /**
     * A member extension, so it can be called only where both this step and an
     * AnimatedContentScope are receivers in scope.
     */
    @Composable
        fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            DemographyScreen(
                model = assessmentViewModel,
                actions = AssessmentDemographyStepActions(activity, assessmentNavHost,navController))
        }
}
