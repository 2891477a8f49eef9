/*
 * Shows a chatbot-style break screen during the assessment questionnaire, built from the break
 * messages and progress held by AssessmentViewModel. The main composable logs a display event once
 * on entry. It then reveals the messages after a short delay and allows the okay button only much
 * later. The content composable stacks the messages as bot bubbles and gives the last one the logo
 * style.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.onboarding.common.ChatBotBreakMessages
import ly.blissful.bliss.ui.onboarding.common.ChatBotProgressBar
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

@Composable
fun ChatBotQuestionnaireBreakScreen(
    assessmentViewModel: AssessmentViewModel,
    actions: AssessmentQuestionnaireScreenActions
) {
    // Intercepts system back and hands it to actions.onBack instead of the default back
    // navigation.
    BackHandler(true) { actions.onBack() }
    val chatBotBreakMessages = assessmentViewModel.chatBotBreakMessages
    // visible drives both the outer slide-in and the inner message fade, while showOkay gates only
    // the button.
    val visible = remember { mutableStateOf(false) }
    val showOkay = remember { mutableStateOf(false) }

    // The constant key makes the effect run once per entry into composition, not on each
    // recomposition. Messages appear at 500 ms and the button timer opens at 500 + 10500 = 11000
    // ms.
    LaunchedEffect("ChatBotQuestionnaireBreakScreen") {
        logCustomEventWithOneProperty(
            eventName = "transition_screen_displayed",
            property = "path_alloted",
            value = if (assessmentViewModel.emotionType == EmotionType.anxiety) "anxiety" else "depression"
        )
        delay(500)
        visible.value = true
        delay(10500)
        showOkay.value = true
    }

    Column(modifier = Modifier.fillMaxSize()) {
        ChatBotToolbar()
        ChatBotProgressBar(
            chatBotBreakMessages.progress
        )

        // A low-stiffness spring gives a slow slide up from chatBotBreakSlideOffset, combined with
        // a 1200 ms fade.
        AnimatedVisibility(
            visible = visible.value,
            modifier = Modifier.fillMaxSize(),
            enter = slideInVertically(
                animationSpec = spring(
                    stiffness = 50f
                ),
                initialOffsetY = { chatBotBreakSlideOffset }
            ) + fadeIn(tween(1200)),
        ) {

            Column(modifier = Modifier.fillMaxSize()) {
                // Receives the same visible state, so the inner fade starts together with the
                // outer slide.
                ChatBotQuestionnaireBreakScreenContent(
                    showAnswers = visible,
                    modifier = Modifier.padding(top = 150.dp),
                    messages = chatBotBreakMessages.messages
                )
                // The weighted spacer pushes the okay button to the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))

                AnimatedVisibility(
                    visible = chatBotBreakMessages.showOkayButton && showOkay.value,
                ) {
                    chatBotBreakOkayButton(actions)
                }
            }

        }
    }
}

@Composable
fun ChatBotQuestionnaireBreakScreenContent(
    showAnswers: MutableState<Boolean>,
    modifier: Modifier,
    messages: List<String>
) {
    AnimatedVisibility(
        visible = showAnswers.value,
        modifier = modifier,
        enter = fadeIn(tween(1200))
    ) {
        Column(modifier) {
            // With three messages, the first two render as BOT bubbles each followed by 16 dp, and
            // the last renders as BOT_WITH_LOGO with no spacer. An empty list renders nothing.
            messages.forEachIndexed { i, text ->
                if (i == messages.size - 1) {
                    ChatBotMessage(MessageType.BOT_WITH_LOGO) { chatBotMessageWithLogoText(text) }
                } else {
                    ChatBotMessage(MessageType.BOT) { chatBotMessageText(text) }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
