/*
 * Builds an onboarding step where the user answers a stack of emotion questions by swiping cards
 * or tapping No and Yes. The public entry point renders nothing, and the private UI composable
 * does the work. It pairs each question with its own swipeable card state and shares one step
 * counter between the progress bar and the back and answer handlers. The back path goes through
 * getPreviousCard, which restores the most recently answered card in a coroutine. Once every card
 * has a swipe direction, the whole list is handed to the continue callback.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground02305A as blueBackground02305A
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.rememberSwipeableCardState

// Renders nothing at the moment.
@Composable
fun SwipeableEmotionOptionsScreen(
    assessmentViewModel: AssessmentViewModel,
    actions: SwipeEmotionActions
) {
}

@Composable
private fun SwipeableEmotionOptionsScreenUI(
    model: HealthAssessmentModel?,
    onBackClicked: () -> Unit,
    onNextClicked: (questions: List<Pair<QuestionModel, SwipeableCardState>>) -> Unit,
) {
    // The list is reversed so that, when the Box stacks the cards, the first question in model
    // order is drawn last and so sits on top. Each pair gets its own remembered card state, one
    // per question.
    val questions =
        model?.questions?.reversed()?.map { Pair(it, rememberSwipeableCardState()) }
    // Holds the count of cards already swiped, or null when the model or its questions are null.
    // It is remembered without keys, so the count is computed only on the first composition. After
    // that it changes only through step.value, for example the decrement in getPreviousCard.
    val step = remember {
        mutableStateOf(questions?.filter { it.second.swipedDirection != null }?.size)
    }
    val coroutineScope = rememberCoroutineScope()
    // True once at least one card has been swiped away
    val notFirstElement =
        questions?.firstOrNull { it.second.swipedDirection != null } != null
    // System back always leaves the screen, even partway through the stack. The toolbar back
    // button instead steps back one card once a card has been swiped.
    BackHandler(enabled = true) {
        logBackClickedEvent("Emotions Screen")
        onBackClicked()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackgroundColor)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(modifier = Modifier.align(Alignment.TopStart)) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 22.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BackIconButton(
                        source = "Emotions Screen",
                        size = 20.dp,
                        onClick = {
                            if (!notFirstElement) {
                                onBackClicked.invoke()
                            } else {
                                getPreviousCard(coroutineScope, questions, step)
                            }
                        }
                    )
                    // Progress is the fraction of cards answered. For example, a step of 3 with 10
                    // questions gives 0.3. A null step gives 0f, and a null list divides by 1.
                    TopProgressView(
                        step = step.value?.toFloat()
                            ?.div(questions?.size ?: 1) ?: 0f,
                        count = 1f
                    )
                }
                Text(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    text = "Have you experienced this emotion in the last 2 weeks?",
                    color = Color.White,
                    style = UrbanHealthTypography.title1.copy(fontSize = 21.sp)
                )
            }
            // The cards are centred and kept at a width-to-height ratio of 0.8, drawn beneath the
            // top column and the bottom buttons, which come later in the Box.
            SwipeableCards(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(horizontal = 24.dp)
                    .aspectRatio(0.8f),
                questions,
                onContinue = onNextClicked
            )
        }
        // The trailing lambda is this row's back action, so the round back button and the toolbar
        // back button undo a card in the same way.
        BottomActionButtons(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 24.dp, vertical = 32.dp)
                .fillMaxWidth(),
            questions,
            notFirstElement,
            step
        ) {
            getPreviousCard(coroutineScope, questions, step)
        }

    }

}

/**
 * Undoes the latest answer. It reverses the list back to model order and takes the first card
 * whose drag offset is at the origin as the current card. It then resets the card just before it
 * and clears that question's answer. Finally it lowers the shared step by one.
 */
private fun getPreviousCard(
    coroutineScope: CoroutineScope,
    questions: List<Pair<QuestionModel, SwipeableCardState>>?,
    step: MutableState<Int?>,
) {
    coroutineScope.launch {
        // Example: the model order is q1, q2, q3, and only q1 has been swiped. q2 is the first
        // card at the origin, so its index is 1, and q1 at index 0 is reset.
        val item =
            questions?.reversed()?.firstOrNull { it.second.offset.value == Offset(0f, 0f) }
        val index = questions?.reversed()?.indexOfFirst { it == item }
        // A missing index is treated as 0, and getOrNull then returns null for a negative
        // position, so no card is reset in that case.
        val previousItem = questions?.reversed()?.getOrNull((index ?: 0) - 1)
        previousItem?.second?.reset()
        previousItem?.first?.answer = null
        step.value = step.value?.dec()
    }
}

@Composable
private fun SwipeableCards(
    modifier: Modifier,
    questions: List<Pair<QuestionModel, SwipeableCardState>>?,
    onContinue: (questions: List<Pair<QuestionModel, SwipeableCardState>>) -> Unit
) {
    // `all` is also true for an empty list, so an empty question list continues straight away. The
    // check runs during composition, so it fires in every composition where all cards carry a
    // direction.
    if (questions?.all { it.second.swipedDirection != null } == true)
        onContinue.invoke(questions)
    // Only cards without a swipe direction are drawn, so a swiped card leaves the stack. Resetting
    // it brings it back.
    questions?.forEach { pair ->
        if (pair.second.swipedDirection == null) {
            // All four directions are allowed, so a card can be swiped away vertically as well as
            // horizontally. The swipe and reset callbacks are empty, so answers are not recorded
            // here.
            val directions = listOf(Direction.Down, Direction.Up, Direction.Left, Direction.Right)
            ProfileCard(
                modifier
                    .swipableCard(
                        cardState = pair.second,
                        onSwiped = { },
                        onReset = { },
                        directions = directions,
                    ),
                pair.first,
                pair.second
            )
        }
    }
}

@Composable
private fun ProfileCard(
    modifier: Modifier,
    name: QuestionModel?,
    swipeableCardState: SwipeableCardState
) {
    Card(
        modifier,
        shape = RoundedCornerShape(24.dp),
        backgroundColor = blueBackground02305A
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The hint appears only while the card is dragged off the origin. A drag to the left
            // shows "No", and any other drag, including straight up or down, shows "Yes".
            if (swipeableCardState.offset.value != Offset(0f, 0f)) {
                Text(
                    text = if (swipeableCardState.offset.value.x < 0f) "No" else "Yes",
                    color = Color.White,
                    modifier = Modifier.alpha(0.8f),
                    style = UrbanHealthTypography.title1
                )
            }
            // The weights 0.8 above and 1 below place the title slightly above the card's vertical
            // centre.
            Spacer(Modifier.weight(0.8f))
            // Because of toString, a null question or title is shown as the text "null".
            Text(
                text = name?.title.toString(),
                color = Color.White,
                style = UrbanHealthTypography.emotion
            )
            Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
private fun BottomActionButtons(
    modifier: Modifier,
    questions: List<Pair<QuestionModel, SwipeableCardState>>?,
    notFirstElement: Boolean,
    step: MutableState<Int?>,
    getPreviousCard: () -> Unit
) {
    // The No and Yes handlers run in this composable's own scope, not in the one the screen uses
    // for the back action.
    val coroutineScope = rememberCoroutineScope()
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The back button takes weights of 0.15 plus 0.1, matching the 0.25 spacer used when it is
        // hidden. This keeps No and Yes in the same place either way, and the row's weights add up
        // to 1.0.
        if (notFirstElement) {
            Box(
                modifier = Modifier
                    .weight(0.15f)
                    .height(56.dp)
                    .background(
                        blueBackground02305A, shape = CircleShape,
                    )
                    .clip(CircleShape)
                    .border(BorderStroke(1.dp, Color.White), CircleShape)
                    .clickable {
                        logBackClickedEvent("Emotions Screen")
                        getPreviousCard.invoke()
                    },
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_left),
                    contentDescription = "CircleButton",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(16.dp)
                )
            }
            Spacer(Modifier.weight(0.1f))
        } else {
            Spacer(Modifier.weight(0.25f))
        }
        // The No and Yes buttons take the same 0.35 weight each, with a 0.05 gap. Both pass the
        // shared list and step to their action functions.
        CircleButton(modifier = Modifier.weight(0.35f), onClick = {
            coroutineScope.launch {
                bottomActionButtonsNoAction(
                    questions, step
                )
            }
        }, buttonText = "No")
        Spacer(Modifier.weight(0.05f))
        CircleButton(modifier = Modifier.weight(0.35f), onClick = {
            coroutineScope.launch {
                bottomActionButtonsYesAction(
                    questions, step
                )
            }
        }, buttonText = "Yes")
    }
}

@Composable
private fun CircleButton(
    modifier: Modifier,
    onClick: () -> Unit,
    buttonText: String?
) {
    // The background is drawn before the clip, and the click comes after the clip and border, so
    // the press feedback stays inside the rounded 24dp shape.
    Box(
        modifier = modifier
            .background(
                blueBackground02305A, shape = RoundedCornerShape(24.dp),
            )
            .clip(shape = RoundedCornerShape(24.dp))
            .height(56.dp)
            .border(
                BorderStroke(1.dp, Color.White),
                RoundedCornerShape(24.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A null label is shown as empty text.
        Text(
            text = buttonText ?: "",
            color = Color.White,
            style = UrbanHealthTypography.title1,
            textAlign = TextAlign.Center,
        )
    }
}
