/*
 * Hosts the swipeable emotion-options step of the assessment and hands the swipe screen the
 * AssessmentViewModel given to the constructor. On continue, the swiped results go to that view
 * model as the emotional assessment score, and then the health-assessment intro is pushed. Back
 * pops one entry.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.onboarding.swipeableEmotions.SwipeEmotionActions
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.onboarding.swipeableEmotions.SwipeableEmotionOptionsScreen
import kotlin.Pair

class AssessmentEmotionOptionsScreen(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SwipeableEmotionOptionsScreen(
            assessmentViewModel = assessmentViewModel,
            actions = object : SwipeEmotionActions {
                override fun onContinue(assessmentResult: List<Pair<QuestionModel, SwipeableCardState>>) {
                    // Each element pairs a question with the card state it was swiped into. The
                    // whole list is passed before navigating, so the score is recorded before the
                    // intro route is pushed.
                    assessmentViewModel.setEmotionalAssessmentScore(
                        list = assessmentResult
                    )
                    navController.navigate(
                        AssessmentScreen.HealthAssessmentIntroScreen.route
                    )
                }

                override fun onBack() {
                    navController.navigateUp()
                }
            },
        )
    }
}
