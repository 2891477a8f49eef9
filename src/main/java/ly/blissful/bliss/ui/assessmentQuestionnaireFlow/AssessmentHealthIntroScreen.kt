/*
 * Shows the health-assessment intro with the previous score, which may be null, and picks which
 * assessment path follows. RC.assessmentFormKey chooses the route: a non-blank key fixes the
 * emotion type on the view model and goes straight to the context screen, while a blank key sends
 * the user to the swipeable emotion options screen.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentIntroActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentIntro
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

class AssessmentHealthIntroScreen(
    private val lastAssessmentScore: Int?,
    private val navController: NavHostController,
    private val assessmentViewModel: AssessmentViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HealthAssessmentIntro(
            lastAssessmentScore = lastAssessmentScore,
            actions = object : HealthAssessmentIntroActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {

                    if (RC.assessmentFormKey.isNotBlank()) {
                        assessmentViewModel.setEmotionalAssessmentType(
                            mEmotionType = if (RC.assessmentFormKey == EmotionType.anxiety.toString()) EmotionType.anxiety else EmotionType.depression
                        )
                        navController.navigate(
                            AssessmentScreen.HealthAssessmentContextScreen.route
                        )
                    } else {
                        // On this path no emotion type is set here. The swipe screen's results
                        // feed the view model instead.
                        navController.navigate(
                            AssessmentScreen.SwipeableEmotionOptionsScreen.route
                        )
                    }
                }
            },
        )
    }
}
