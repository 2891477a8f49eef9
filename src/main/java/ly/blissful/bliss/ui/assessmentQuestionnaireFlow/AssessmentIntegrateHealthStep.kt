/*
 * Builds the integrate-health destination of the assessment graph by giving IntegrateHealthScreen
 * the assessment actions and no model.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.onboarding.screens.IntegrateHealthScreen

/**
 * Integrate-health step inside the assessment graph. It never receives arguments, because
 * integrateHealthArguments is always passed as null here.
 */
internal class AssessmentIntegrateHealthStep(private val navController: NavHostController){
    /**
     * The back stack entry passed in is not read. Each composition makes a new actions object
     * around the same navController, and that object holds no state of its own.
     */
    @Composable
        fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            IntegrateHealthScreen(
                actions = AssessmentIntegrateHealthStepActions(
                    navController),
                model = null
                )
        }
}
