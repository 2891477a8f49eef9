/*
 * Shows the PHQ4QuestionnaireIntro screen for a navigation destination, with a
 * Phq4IntroNavigateAction as its callback. That action calls setUserProfileFromSharedPrefs on the
 * shared view model and then moves to the PHQ4 questionnaire route.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.PHQ4QuestionnaireIntro
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class Phq4IntroComposable(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) {
    /**
     * The scope and back stack entry match the destination signature and are ignored.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        PHQ4QuestionnaireIntro(
            Phq4IntroNavigateAction(
                assessmentViewModel = assessmentViewModel,
                navController = navController
            )
        )

    }

}
