/*
 * Shows the reassessment intro screen for a navigation destination, wiring it to a
 * ReassessmentIntroActions built from the single controller. Unlike the chat bot and PHQ4 intro
 * destinations, it needs no view model.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ReassessmentQuestionnaireIntroScreen

class ReassessmentIntroComposable(
    private val navController: NavHostController
) {
    /**
     * The scope and back stack entry are not read.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ReassessmentQuestionnaireIntroScreen(
            actions = ReassessmentIntroActions(
                navController = navController
            )
        )
    }
}
