/*
 * Connects a navigation destination to the assessment questionnaire screen. Each invocation builds
 * the screen with the shared view model and a fresh AssessmentQuestionnaireActions holding that
 * same view model and controller. As a result, the answers the screen records are the ones onBack
 * clears.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.AssessmentQuestionnaireScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class AssessmentQuestionnaireComposable(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) {
    /**
     * The animation scope and back stack entry are taken only to match the destination signature
     * and are never read here.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        AssessmentQuestionnaireScreen(
            assessmentViewModel = assessmentViewModel,
            actions = AssessmentQuestionnaireActions(
                assessmentViewModel = assessmentViewModel,
                navController = navController
            )
        )
    }
}
