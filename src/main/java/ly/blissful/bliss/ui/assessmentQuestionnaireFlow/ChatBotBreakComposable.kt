/*
 * Renders the break screen for a navigation destination, passing the shared view model plus a new
 * ChatBotBreakActions on every call. Both controllers are forwarded unchanged: assessmentNavHost
 * serves only the back step and navController only the forward step. Swapping the two constructor
 * arguments would reverse which host each button moves.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ChatBotQuestionnaireBreakScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class ChatBotBreakComposable(
    private val assessmentViewModel: AssessmentViewModel,
    private val assessmentNavHost: NavHostController,
    private val navController: NavHostController
) {
    /**
     * The scope and back stack entry parameters are not used.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ChatBotQuestionnaireBreakScreen(
            assessmentViewModel = assessmentViewModel,
            actions = ChatBotBreakActions(
                assessmentViewModel = assessmentViewModel,
                assessmentNavHost = assessmentNavHost,
                navController = navController
            )
        )
    }
}
