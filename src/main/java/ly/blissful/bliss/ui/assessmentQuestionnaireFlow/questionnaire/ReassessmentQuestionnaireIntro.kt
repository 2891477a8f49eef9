/*
 * Shows a chat-style intro before a reassessment questionnaire. Three bot messages appear one
 * after another on a timer, then a "Sounds good!" button ends the intro. The screen composable
 * owns five remembered states: three visibility flags, the index that picks the logo bubble, and a
 * clicked flag. It passes them to FullScreenUpFrontReassessment, which only reads them. A
 * LaunchedEffect drives the timeline by setting the flags, and the footer button sets the clicked
 * flag and then calls actions.onNext.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.analytics.logReassessmentEvent
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.showFollowUpAssessmentUpFront

@Composable
fun ReassessmentQuestionnaireIntroScreen(
    actions: ReassessmentQuestionnaireIntroActions
) {

    // Back presses are always intercepted and routed to actions.onBack, so system back does
    // nothing on its own here.
    BackHandler(true) {
        actions.onBack()
    }

    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val firstMessageVisibility = remember {
        mutableStateOf(false)
    }
    val secondMessageVisibility = remember {
        mutableStateOf(false)
    }
    val thirdMessageVisibility = remember {
        mutableStateOf(false)
    }
    // Each bot bubble compares this index with its own position (0, 1 or 2) and is drawn as
    // BOT_WITH_LOGO only on a match. The effect only ever sets it to 1 and then 2.
    var messageIndex = remember {
        mutableStateOf(0)
    }
    val soundsGoodClicked = remember {
        mutableStateOf(false)
    }

    // The constant key means recomposition never restarts this timeline, but leaving and
    // re-entering composition runs it again from the start.
    LaunchedEffect(key1 = "ReassessmentQuestionnaireIntro") {
        if (showFollowUpAssessmentUpFront) {
            // The ApplicationCache flag limits the shown event to one log while that flag stays
            // true, even if the screen is entered again.
            if (!ApplicationCache.reassessmentShown) {
                logReassessmentEvent("re_assessment_shown", "InApp_form")
                ApplicationCache.reassessmentShown = true
            }
        }

        // Timeline: first bubble at 500 ms, second at 1700 ms, third at 2900 ms. Because the index
        // is already 2 when the third bubble appears, that bubble is the one drawn with the logo.
        delay(500)
        firstMessageVisibility.value = true
        messageIndex.value = 1
        delay(1200)
        secondMessageVisibility.value = true
        messageIndex.value = 2
        delay(1200)
        thirdMessageVisibility.value = true
    }

    val coroutineScope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {

            ChatBotToolbar()
            FullScreenUpFrontReassessment(
                modifier = Modifier.fillMaxSize(),
                firstMessageVisibility = firstMessageVisibility,
                screenHeight = screenHeight,
                messageIndex = messageIndex,
                secondMessageVisibility = secondMessageVisibility,
                thirdMessageVisibility = thirdMessageVisibility,
                soundsGoodClicked = soundsGoodClicked
            )

        }

        // The footer button appears once all bot messages are shown and hides after it is tapped
        if (thirdMessageVisibility.value && !soundsGoodClicked.value) {
            // The button is only composed after the third bubble is visible. It disappears on tap
            // because soundsGoodClicked turns true.
            ChatBotFooterButton(
                modifier = Modifier
                    .padding(bottom = 80.dp)
                    .padding(horizontal = 17.dp)
                    .align(Alignment.BottomEnd),
                text = "Sounds good!",
                onClick = {
                    soundsGoodClicked.value = true
                    coroutineScope.launch {
                        // onNext runs in the remembered coroutine scope, which is cancelled if
                        // this screen leaves composition.
                        actions.onNext()
                    }
                }
            )
        }

    }

}

@Composable
private fun ColumnScope.FullScreenUpFrontReassessment(
    modifier: Modifier,
    firstMessageVisibility: MutableState<Boolean>,
    screenHeight: Dp,
    messageIndex: MutableState<Int>,
    secondMessageVisibility: MutableState<Boolean>,
    thirdMessageVisibility: MutableState<Boolean>,
    soundsGoodClicked: MutableState<Boolean>
) {
    // This outer AnimatedVisibility gates the whole column on the first flag, so the later bubbles
    // can never show before the first. Its top padding is 20% of screen height, for example 160 dp
    // on an 800 dp tall screen.
    AnimatedVisibility(
        visible = firstMessageVisibility.value,
        modifier = Modifier
            .then(modifier)
            .padding(top = screenHeight * 0.2f)
            .padding(horizontal = 17.dp)
    ) {
        Column {
            ChatBotMessage(
                if (messageIndex.value == 0) MessageType.BOT_WITH_LOGO else MessageType.BOT
            ) {
                Text(text = "Hi! It's time for a quick check-in.")
            }
            AnimatedVisibility(
                visible = secondMessageVisibility.value
            ) {
                ChatBotMessage(
                    if (messageIndex.value == 1) MessageType.BOT_WITH_LOGO else MessageType.BOT
                ) {
                    Text(text = "We'll ask you a few questions about how you've been feeling lately.")
                }
            }
            AnimatedVisibility(
                visible = thirdMessageVisibility.value
            ) {
                ChatBotMessage(
                    if (messageIndex.value == 2) MessageType.BOT_WITH_LOGO else MessageType.BOT
                ) {
                    Text(text = "It'll only take a minute.")
                }
            }
            // The user's reply is not animated and appears in the same recomposition that hides
            // the footer button. The Spacer padded 16 dp on every side leaves a 32 dp gap above
            // it.
            if (soundsGoodClicked.value) {
                Spacer(modifier = Modifier.padding(16.dp))
                ChatBotMessage(MessageType.USER) {
                    Text(text = "Sounds good!")
                }
            }
        }
    }
}
