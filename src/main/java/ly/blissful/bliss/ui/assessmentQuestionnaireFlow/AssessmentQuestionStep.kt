/*
 * Builds the question destination of the assessment graph. QuestionScreenNew reads and updates the
 * shared AssessmentViewModel, and its taps navigate through AssessmentQuestionUiActions.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.onboarding.screens.QuestionScreenNew

/**
 * Hosts the question step of the assessment graph. A new actions object is built on every
 * composition and holds only navController.
 */
internal class AssessmentQuestionStep(private val assessmentViewModel: AssessmentViewModel,private val navController: NavHostController){
    /**
     * The view model is passed in rather than created here, so every step that receives the same
     * instance sees the same answers. The back stack entry is not used.
     */
    @Composable
        fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            QuestionScreenNew(
                assessmentViewModel = assessmentViewModel,
            actions = AssessmentQuestionUiActions(navController))
        }
}
