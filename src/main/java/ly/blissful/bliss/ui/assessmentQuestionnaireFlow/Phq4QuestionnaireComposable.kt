/*
 * Renders the PHQ4 questionnaire for a navigation destination. Each call passes the shared view
 * model and a new Phq4QuestionnaireActions holding that same view model. The answers the screen
 * stores in phq4QuestionAnswers are therefore the ones onBack clears, and the break screen's back
 * step clears them too.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.PHQ4QuestionnaireScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class Phq4QuestionnaireComposable(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PHQ4QuestionnaireScreen(
            assessmentViewModel = assessmentViewModel,
            actions = Phq4QuestionnaireActions(
                assessmentViewModel = assessmentViewModel,
                navController = navController
            )
        )
    }
}
