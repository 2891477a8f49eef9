/*
 * Shows an emotion questionnaire as a stack of swipeable cards, one per question, with No and Yes
 * buttons and a progress bar. SwipeableEmotionOptionsScreen waits for the view model's question
 * state and passes the loaded data to the private UI, which pairs each question with a remembered
 * card state. The count of cards with a swipedDirection drives step, the progress bar, and whether
 * the back buttons rewind a card or leave the screen. Once every card has a swipedDirection,
 * SwipeableCards reports all pairs through onContinue, while getPreviousCard walks the list the
 * other way to undo the latest answer.
 */
package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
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
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.healthAssessmentFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground02305A as blueBackground02305A
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor

/**
 * Lays out an optional rewind button followed by No and Yes buttons, in a row whose weights add up
 * to 1. With no card swiped, a 0.25 spacer takes the place of the 0.15 button and its 0.1 gap, so
 * No and Yes keep the same 0.35 width in both layouts.
 */
@Composable
private fun BottomActionButtons(
    modifier: Modifier,
    states: List<Pair<QuestionModel, SwipeableCardState>>?,
    notFirstElement: Boolean,
    step: MutableState<Int?>,
    getPreviousCard: () -> Unit
) {
    // The answer handlers run in coroutines launched from this scope, which is tied to this
    // composable's lifetime.
    val coroutineScope = rememberCoroutineScope()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // notFirstElement is true once any card has a swipedDirection, and only then is a rewind
        // button shown.
        if (!notFirstElement) {
            Spacer(
                modifier = Modifier.weight(
                    0.25f
                )
            )
        } else {
            Box(
                modifier = Modifier
                    .weight(0.15f)
                    .height(56.dp)
                    .background(
                        color = blueBackground02305A,
                        shape = CircleShape
                    )
                    .clip(CircleShape)
                    .border(
                        border = BorderStroke(
                            width = 1.dp,
                            color = Color.White
                        ), shape = CircleShape
                    )
                    .clickable {
                        // Logs the same event name as the screen-level back handlers before
                        // rewinding.
                        logBackClickedEvent("Emotions Screen")
                        getPreviousCard()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_left),
                    contentDescription = "CircleButton",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(16.dp)
                )
            }
            Spacer(
                modifier = Modifier.weight(
                    0.1f
                )
            )
        }
        // Both answer buttons pass the same states list and step holder, and what each answer
        // records is left to handleNoAnswer and handleYesAnswer.
        CircleButton(Modifier.weight(0.35f), {
            coroutineScope.launch {
                handleNoAnswer(
                    states, step
                )
            }
        }, "No")
        Spacer(
            modifier = Modifier.weight(
                0.05f
            )
        )
        CircleButton(Modifier.weight(0.35f), {
            coroutineScope.launch {
                handleYesAnswer(
                    states, step
                )
            }
        }, "Yes")
    }
}

/**
 * Rounded button used for the No and Yes answers; its width comes from the caller's modifier, and
 * its height is fixed at 56 dp.
 */
@Composable
private fun CircleButton(modifier: Modifier, onClick: () -> Unit, buttonText: String) {
    Box(
        modifier = modifier
            .background(
                color = blueBackground02305A,
                shape = RoundedCornerShape(24.dp)
            )
            .clip(RoundedCornerShape(24.dp))
            .height(56.dp)
            .border(
                border = BorderStroke(
                    width = 1.dp,
                    color = Color.White
                ), shape = RoundedCornerShape(24.dp)
            )
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = buttonText,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.title1
        )
    }
}


/**
 * Draws one question card, with the modifier built by swipableCard from the card's state.
 */
@Composable
private fun ProfileCard(
    modifier: Modifier,
    model: QuestionModel?,
    state: SwipeableCardState
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        backgroundColor = blueBackground02305A
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A hint appears only while the card is displaced. A negative x offset reads No, and a
            // zero or positive x reads Yes, so a purely vertical drag shows Yes.
            if (state.offset.value != Offset(0f, 0f))
                Text(
                    text = if (state.offset.value.x < 0f) "No" else "Yes",
                    modifier = Modifier.alpha(0.8f),
                    color = Color.White,
                    style = UrbanHealthTypography.title1
                )

            // The unequal spacer weights, 0.8 above and 1 below, place the title a little above
            // the card's middle.
            Spacer(
                modifier = Modifier.weight(0.8f)
            )
            Text(
                text = model?.title.toString(),
                color = Color.White,
                style = UrbanHealthTypography.emotion
            )

            Spacer(
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
private fun SwipeableCards(
    modifier: Modifier,
    states: List<Pair<QuestionModel, SwipeableCardState>>?,
    onContinue: (List<Pair<QuestionModel, SwipeableCardState>>) -> Unit
) {
    // When no card lacks a swipedDirection, onContinue runs once while this branch stays composed,
    // since the effect is keyed on Unit. An empty list also satisfies none, so zero questions
    // continue at once; a null list never does.
    if (states?.none { it.second.swipedDirection == null } == true) {
        LaunchedEffect(Unit) {
            onContinue(states)
        }
    }

    // Cards are composed in list order, so later entries sit on top, and the list holds the
    // questions reversed, which puts the first question on top. A card leaves composition once it
    // has a swipedDirection.
    states?.forEach { pair ->
        if (pair.second.swipedDirection == null) {
            // The swipe callbacks are empty, and all four Direction values are passed as
            // threshold.
            ProfileCard(
                modifier = swipableCard(
                    modifier = modifier,
                    state = pair.second,
                    onSwiped = { _ -> },
                    onSwipeCancel = {},
                    threshold = listOf(Direction.Down, Direction.Up, Direction.Left, Direction.Right)
                ),
                model = pair.first,
                state = pair.second
            )
        }
    }
}

@Composable
fun SwipeableEmotionOptionsScreen(
    assessmentViewModel: AssessmentViewModel,
    actions: SwipeEmotionActions,
) {
    // observeAsState yields null until the LiveData emits, which falls to the else branch and
    // draws nothing.
    val questions = assessmentViewModel.emotionalAssessmentQuestions.observeAsState().value
    when (questions) {
        is FirestoreState.Success -> {
            // Only a Success state carries data to the UI. Any state other than Success or Loading
            // renders nothing.
            SwipeableEmotionOptionsScreenUI(
                questions.data,
                { actions.onBack() },
                { states ->
                    actions.onContinue(states)
                }
            )
        }

        is FirestoreState.Loading -> {
            LoadingThreeDots()
        }

        else -> Unit
    }
}

/**
 * Holds the card states and step for the whole flow and gives both back paths the same rewind
 * rule.
 */
@Composable
private fun SwipeableEmotionOptionsScreenUI(
    model: HealthAssessmentModel?,
    onBackClicked: () -> Unit,
    onNextClicked: (List<Pair<QuestionModel, SwipeableCardState>>) -> Unit
) {
    // The questions are reversed so the first question is last in the list and drawn on top.
    // rememberSwipeableCardState is called once per question in order, so each card keeps its
    // state across recompositions while the list keeps its length and order.
    val states = model?.questions?.reversed()?.map { it to rememberSwipeableCardState() }
    // step is seeded once with the number of cards that already have a swipedDirection. After that
    // it is updated by the answer handlers and getPreviousCard rather than recounted.
    val step = remember { mutableStateOf(states?.count { it.second.swipedDirection != null }) }
    val coroutineScope = rememberCoroutineScope()
    // True once any card has a swipedDirection. It switches both the top back icon and the bottom
    // rewind button.
    val notFirstElement = states?.firstOrNull { it.second.swipedDirection != null } != null

    // System back always leaves the screen, unlike the top icon, which rewinds a card once one has
    // been swiped.
    BackHandler(enabled = true) {
        logBackClickedEvent("Emotions Screen")
        onBackClicked()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(horizontal = 24.dp)
                .aspectRatio(0.8f)
            Column(
                modifier = Modifier.align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 22.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BackIconButton(
                        contentDescription = "Emotions Screen",
                        size = 20.dp,
                        onClick = {
                            if (!notFirstElement) onBackClicked() else {
                                getPreviousCard(
                                    coroutineScope,
                                    states,
                                    step
                                )
                            }
                        }
                    )
                    // Progress is step divided by the card count, so 3 answered of 12 gives 0.25.
                    // A null step gives 0, and a null list divides by 1.
                    TopProgressView(
                        progress = (if (step.value == null) {
                            0f
                        } else {
                            step.value!!.toFloat()
                        }) / (states?.size ?: 1), strokeWidth = 3f, height = 0.8.dp
                    )
                }
                Text(
                    text = "Have you experienced this emotion in the last 2 weeks?",
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.title1.copy(fontSize = 21.sp)
                )
            }
            // Placed after the header Column so the cards are drawn above it inside this Box.
            SwipeableCards(modifier, states, onNextClicked)
        }
        // Placed last in the outer Box so the buttons are drawn over the card area.
        BottomActionButtons(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 24.dp, vertical = 32.dp)
                .fillMaxWidth(), states, notFirstElement, step
        ) {
            getPreviousCard(
                coroutineScope, states, step
            )
        }
    }
}

// Brings back the card before the first card still resting in place and clears its answer.
private fun getPreviousCard(
    scope: CoroutineScope,
    states: List<Pair<QuestionModel, SwipeableCardState>>?,
    step: MutableState<Int?>
) {
    // The work is launched in the caller's scope, so reset runs inside a coroutine.
    scope.launch {
        // Reversing restores question order, and the target is the first card still at zero
        // offset, which is the current top card.
        val otherCard = states?.reversed()?.firstOrNull { pair ->
            pair.second.offset.value == Offset(0f, 0f)
        }
        // Takes the card one step earlier in question order, so a top card at index 3 gives index
        // 2. If the top card is the first question, or no card rests at zero so that indexOf gives
        // -1, getOrNull returns null and no card is restored.
        val previousCard = states?.reversed()?.getOrNull(states.reversed().indexOf(otherCard) - 1)
        previousCard?.second?.reset()
        // Clearing answer together with the card state puts the question back in its unanswered
        // form while it is on the stack again.
        previousCard?.first?.answer = null
        // step drops by one on every call, even when previousCard is null, and a null step stays
        // null.
        step.value = step.value?.minus(1)
    }
}
