/*
 * Renders one onboarding question and routes its back and answer events to the shared view model.
 * QuestionScreen subscribes to the view model's answer stream and passes the current answers to
 * the stateless QuestionsUI. It also supplies callbacks that either store the chosen value under
 * step and move forward, or return to previousStage. The same step number drives both the progress
 * bar and the stored answer lookup.
 */
package ly.blissful.bliss.ui.deferredonboard.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.dataModals.OnboardingAnswer
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.deferredonboard.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.onboarding.common.OnboardAnswersView
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

@Composable
fun QuestionScreen(
    question: String = "In the last 2 weeks, How often did you feel nervous or anxious?",
    onboardViewModel: DeferredOnboardControllerViewModel = viewModel(),
    step: Int = 1,
    nextStage: OnboardScreen = OnboardScreen.Question1,
    previousStage: OnboardScreen = OnboardScreen.StartQuestionnaire
) {
    // Starts as an empty OnboardingAnswer until the stream emits; each emission recomposes the
    // screen, so the shown selection follows the view model.
    val selectedState = onboardViewModel.onboardingAnswerBS.subscribeAsState(OnboardingAnswer())

    QuestionsUI(
        question,
        step,
        selectedState.value,
        object : QuestionUIActions {
            override fun onBackClicked() {
                onboardViewModel.setStage(previousStage.stage)

            }

            override fun onAnswerSelected(value: Int) {
                // The answer is stored before the stage changes, so the value is saved before this
                // question is left.
                onboardViewModel.updateOnboardingAnswer(step, value)
                onboardViewModel.setStage(nextStage.stage)
            }
        })

}


/**
 * Reads only its parameters and reports user input through actions; the defaults let it be called
 * with no arguments.
 */
@Composable
private fun QuestionsUI(
    question: String = "In the last 2 weeks, How often did you feel nervous or anxious?",
    step: Int = 1,
    answer: OnboardingAnswer = OnboardingAnswer(),
    actions: QuestionUIActions = object : QuestionUIActions {
        override fun onBackClicked() {}
        override fun onAnswerSelected(value: Int) {}
    },
) {
    // System back and the on-screen back button both call onBackClicked, so both lead to the same
    // previous stage.
    BackHandler {
        actions.onBackClicked()
    }
    Column(
        Modifier.fillMaxSize(),
        Arrangement.Top,
        Alignment.Start,
    ) {
        BackButton("onboard.question") {
            actions.onBackClicked()
        }

        TopProgressView(modifier = Modifier.padding(40.dp, 40.dp, 40.dp, 48.dp), completed = step)
        Text(
            text = question,
            color = Color.White,
            modifier = Modifier.padding(horizontal = 24.dp),
            style = UrbanYogiTypography.headline
        )


        // Preselects the stored answer for this step, so returning to a question shows the earlier
        // choice; a tap reports the chosen value.
        OnboardAnswersView(
            modifier = Modifier.padding(24.dp, 40.dp), answer.getAnswerForQuestion(step)
        ) { selected ->
            actions.onAnswerSelected(selected)
        }

    }
}
