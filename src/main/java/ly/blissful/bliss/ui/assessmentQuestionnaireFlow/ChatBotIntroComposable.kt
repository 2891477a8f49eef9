/*
 * Shows the chat bot intro screen for a navigation destination, handing it a
 * ChatBotIntroNavigateAction as its callback. That action calls setUserProfileFromSharedPrefs on
 * the shared view model and then opens the PHQ4QuestionnaireIntro route.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ChatBotIntroScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class ChatBotIntroComposable(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The action is passed positionally as the screen's first argument, and the screen reaches
        // the view model only through this action.
        ChatBotIntroScreen(
            ChatBotIntroNavigateAction(
                assessmentViewModel = assessmentViewModel,
                navController = navController
            )
        )
    }
}
