/*
 * Shows the PHQ4 questionnaire as a chat-style flow, one question at a time. The view model's
 * question set arrives as a FirestoreState flow, and loading dots show until it succeeds. After
 * that, an AnimatedContent keyed on a step counter shows each question. A single-select tap logs
 * an analytics event through handleClick, stores the chosen option on its question and appends
 * that question to the view model's answer list. It then calls moveQuestion, which advances the
 * step, or after the last question computes the score, resets the step and calls onNext. The step
 * and highlighted index belong to the UI composable and are changed by moveQuestion, while a
 * per-step loading flag lets only one tap through.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logViewedQuestionnaireScreen
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.ScreeningType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.AnswerType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.noneOfTheAboveOption
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.onboarding.common.ChatBotProgressBar

@Composable
fun PHQ4QuestionnaireScreen(
    assessmentViewModel: AssessmentViewModel,
    actions: AssessmentQuestionnaireScreenActions
) {
    // Enabled unconditionally, so system back always leaves through actions.onBack instead of
    // returning to the previous question.
    BackHandler(true) { actions.onBack() }

    // remember keeps one flow across recompositions, so getPHQ4Questions is called only once while
    // this composable stays in composition. collectAsState recomposes on each emitted state.
    val phq4Questions by remember { assessmentViewModel.getPHQ4Questions() }.collectAsState()
    // Only Success and Loading draw anything; any other state leaves the screen empty.
    when (phq4Questions) {
        is FirestoreState.Success -> {
            // The explicit cast is needed because phq4Questions is a delegated property, which
            // Kotlin cannot smart cast from the when branch.
            val model = (phq4Questions as FirestoreState.Success<HealthAssessmentModel>).data
            PHQ4QuestionnaireScreenUI(assessmentViewModel, model, actions)
        }
        is FirestoreState.Loading -> Box(
            modifier = Modifier
                .fillMaxSize()
                .background(UrbanHealthColors.gray1),
            contentAlignment = Alignment.Center
        ) {
            LoadingThreeDots()
        }
        else -> {}
    }
}

@Composable
fun PHQ4QuestionnaireScreenUI(
    assessmentViewModel: AssessmentViewModel,
    model: HealthAssessmentModel?,
    actions: AssessmentQuestionnaireScreenActions
) {
    val coroutineScope = rememberCoroutineScope()
    // maxSteps is the last valid question index: 4 questions give 3, a null model gives -1.
    val maxSteps = (model?.questions?.size ?: 0) - 1
    // Index of the question on screen. moveQuestion changes it, and its value keys the
    // AnimatedContent transition.
    val step = remember { mutableStateOf(0) }
    // Re-read on every recomposition so it follows step. get throws for an index outside the list,
    // which is why moveQuestion puts step back to 0 before finishing.
    val question = model?.questions?.get(step.value)
    // -1 means no option is highlighted. It is set on tap and cleared by moveQuestion when a new
    // question appears.
    val selectedIndex = remember { mutableStateOf(-1) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Header
        ChatBotToolbar()
        // Progress divides the step by a fixed 14, not by the question count: step 2 gives 2/14,
        // about 0.14.
        val progress = ((step.value * 1.0)/14.0).toFloat()
        ChatBotProgressBar(progress)

        // The break message state is a new false state, so the message stays hidden. Each step value
        // composes its own body and loading guard, so remembered selections, the guard and the
        // answer delay start fresh per question.
        AnimatedContent(
            targetState = step.value,
            transitionSpec = { questionnaireAnimation() },
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            //Body
            val isLoading = remember { mutableStateOf(false) }
            PHQ4QuestionnaireScreenBody(
                isLoading,
                mutableStateOf(false),
                question,
                selectedIndex,
                { index, option ->
                    isLoading.value = true
                    // Set before moving on, so the tapped row is drawn as selected while the
                    // transition runs.
                    selectedIndex.value = index
                    // The answer is kept on its question, in question order, for the PHQ4 score.
                    question?.singleSelectAnswer = option
                    // handleClick only reaches this callback while isLoading is false, and the
                    // line above sets it, so each step adds its question once.
                    question?.let { assessmentViewModel.phq4QuestionAnswers.add(it) }
                    // moveQuestion does not suspend. It runs inside a coroutine of the scope tied
                    // to this composable.
                    coroutineScope.launch {
                        moveQuestion(step, actions, maxSteps, assessmentViewModel, selectedIndex, true)
                    }
                },
            ) { _ ->
            }
        }
    }
}
/**
 * Looks up the answer list at position selectedIndex and returns that question's order. It returns
 * -1 when the position is out of range, including the -1 "nothing selected" value.
 */
private fun changeSelectedIndex(model: AssessmentViewModel, selectedIndex: MutableState<Int>) =
    model.phq4QuestionAnswers.getOrNull(selectedIndex.value)
        ?.order ?: -1

/**
 * Moves step by one and decides what happens from the new value: leave backwards, finish the
 * questionnaire, or show another question.
 */
internal fun moveQuestion(
    step: MutableState<Int>,
    actions: AssessmentQuestionnaireScreenActions,
    maxSteps: Int,
    assessmentViewModel: AssessmentViewModel,
    selectedIndex: MutableState<Int>,
    isNext: Boolean
) {
    kotlin.run {
        step.value = step.value + if (isNext) 1 else -1
        // Stepping back from question 0 gives -1 and exits through onBack, leaving step at -1.
        if (step.value == -1)
            actions.onBack()

        else if (step.value == maxSteps + 1) {
            assessmentViewModel.setPHQ4AssessmentScore()
            assessmentViewModel.setChatBotBreakMessageAfterPHQ4()
            // Reset before onNext, so any recomposition reads questions[0] instead of an
            // out-of-range index.
            step.value = 0
            actions.onNext()
        } else {
            // Any other value is a new question, so the previous highlight is cleared.
            selectedIndex.value = -1
        }
    }
}

@Composable
fun PHQ4QuestionnaireNavigation(
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    // Back and next buttons at the two ends of a row, each calling its own lambda.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp)
            .padding(horizontal = (17).dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DrawableWrapper(
            modifier = Modifier
                .clickable { onBackClicked() }
                .background(Color.Black, RoundedCornerShape(16.dp))
                .border(1.dp, UrbanHealthColors.gray6, RoundedCornerShape(16.dp)),
            drawableStart = R.drawable.ic_chevron_down,
        ) {
        }

        // Both buttons use the same chevron drawable. Here the padding comes after clickable, so
        // the 16dp gap lies inside the tap area but outside the drawn background.
        DrawableWrapper(
            modifier = Modifier
                .clickable { onNextClicked() }
                .padding(start = 16.dp)
                .background(Color.Black, RoundedCornerShape(16.dp))
                .border(1.dp, UrbanHealthColors.gray6, RoundedCornerShape(16.dp)),
            drawableStart = R.drawable.ic_chevron_down,
        ) {
        }
    }
}

/**
 * Draws one question as a bot message with its options below. Single-select taps go straight to
 * onOptionSelected through handleClick. Multi-select taps toggle a local list that the Done button
 * passes to onMultipleOptionSelected.
 */
@Composable
fun PHQ4QuestionnaireScreenBody(
    isLoading: MutableState<Boolean>,
    showBreakMessage: MutableState<Boolean>,
    model: QuestionModel?,
    selectedIndex: MutableState<Int>,
    onOptionSelected: (Int, OptionsModel) -> Unit,
    onMultipleOptionSelected: (List<OptionsModel>) -> Unit
    ) {

    // Compared against the enum's value, so answerType holds that raw value rather than the enum.
    val isMultiSelect = model?.answerType == AnswerType.MULTI_SELECT.value
    // Remembered per body instance. The screen composes a fresh body for each step, so selections
    // do not carry over between questions.
    val allSelectedOptions = remember { mutableStateListOf<OptionsModel>() }
    val isNoneOfTheAboveSelected = remember { mutableStateOf(false) }
    val showAnswers = remember { mutableStateOf(false) }

    // The constant key runs the effect once per body instance, so options fade in one second after
    // each question appears.
    LaunchedEffect(key1 = "PHQ4QuestionnaireScreenBody") {
        delay(1000)
        showAnswers.value = true
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = (17).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the break message shows, the top gap shrinks from 116dp to 86dp and the message
        // plus a 16dp spacer follow.
        Spacer(modifier = Modifier.height(if(showBreakMessage.value) 86.dp else 116.dp))
        if (showBreakMessage.value) {
            ChatBotMessage(messageType = MessageType.BOT) {
                Text(
                    text = chatBotBreakAfterPHQ4Try,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        ChatBotMessage(
            messageType = MessageType.BOT_WITH_LOGO,
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The time-frame hint shows only for single-select questions, and the "select all"
                // hint only for multi-select ones.
                if (!isMultiSelect)
                    Text(
                        text = "(Over the last 2 weeks)",
                        style = UrbanHealthTypography.italicH12.copy(color = Color.White)
                    )

                // The template turns a null model or title into the text "null".
                Text(
                    text = "${model?.title}",
                    modifier = Modifier.padding(top = 10.dp),
                    style = UrbanHealthTypography.xLargeBold,
                )
                if (isMultiSelect) Text(
                    text = "Select all the apply:",
                    modifier = Modifier.padding(top = 10.dp),
                    style = UrbanHealthTypography.italicH12.copy(color = Color.White)
                )

            }
        }
        // Takes the leftover height, pushing the options below the question bubble toward the
        // bottom.
        Spacer(modifier = Modifier.weight(1f))
        model?.options?.forEachIndexed { index, optionsModel ->
            AnimatedVisibility(
                visible = showAnswers.value,
                modifier = Modifier.align(Alignment.End)
            ) {
                // Multi-select rows are selected by list membership, single-select rows by
                // comparing their index with selectedIndex.
                val optionSelected = if (isMultiSelect) allSelectedOptions.contains(optionsModel) else index == selectedIndex.value
                // Selected single-select rows get a transparent border, while selected
                // multi-select rows get a white one. Both get a white fill and black text, and
                // unselected rows get a gray6 border, transparent fill and white text.
                val borderColor = if (!isMultiSelect) {
                    if (optionSelected)
                        Color.Transparent
                    else
                        UrbanHealthColors.gray6
                } else {
                    if (optionSelected) {
                        Color.White
                    } else {
                        UrbanHealthColors.gray6
                    }
                }

                val backgroundColor = if (!isMultiSelect) {
                    if (optionSelected)
                        Color.White
                    else
                        Color.Transparent
                } else {
                    if (optionSelected) {
                        Color.White
                    } else {
                        Color.Transparent
                    }
                }

                // Only multi-select rows get a checkbox icon. A null here also switches OptionUI
                // to its centered pill layout instead of the full-width row.
                val imageUrl: Int? =
                    if (isMultiSelect) {
                        if (optionSelected) {
                            R.drawable.ic_checkbox_dark
                        } else {
                            R.drawable.ic_checkbox_not_selected
                        }
                    } else {
                        null
                    }
                val textColor = if (!isMultiSelect) {
                    if (optionSelected) {
                        Color.Black
                    } else {

                        Color.White
                    }
                } else {
                    if (optionSelected) {
                        Color.Black
                    } else {
                        Color.White
                    }
                }

                OptionUI(
                    Modifier.align(Alignment.End),
                    optionsModel,
                    borderColor,
                    backgroundColor,
                    imageUrl,
                    textColor,
                    if (isMultiSelect) UrbanHealthTypography.h11Semibold else UrbanHealthTypography.h10Bold,
                    onClick = {
                        if (isMultiSelect) {
                            // toggle the option; "none of the above" is tracked separately for the Done button
                            if (allSelectedOptions.contains(optionsModel)) {
                                allSelectedOptions.remove(optionsModel)
                            } else {
                                allSelectedOptions.add(optionsModel)
                            }
                            // Recomputed from the list after every toggle, so the flag mirrors
                            // whether noneOfTheAboveOption is currently selected.
                            isNoneOfTheAboveSelected.value = allSelectedOptions.contains(noneOfTheAboveOption)
                        } else {
                            // A single-select tap submits at once, while multi-select answers are
                            // submitted only through Done.
                            handleClick(
                                isLoading,
                                model,
                                isMultiSelect,
                                allSelectedOptions,
                                onMultipleOptionSelected,
                                onOptionSelected,
                                index,
                                optionsModel
                            )
                        }
                    }
                )
            }
        }
        // The Done button appears once at least one multi-select option is toggled on.
        if (isMultiSelect && (allSelectedOptions.isNotEmpty() || isNoneOfTheAboveSelected.value)) {
            ChatBotFooterButton(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .padding(end = 17.dp),
                text = "Done",

                onClick = {
                    handleClick(
                        isLoading,
                        model,
                        isMultiSelect,
                        allSelectedOptions,
                        onMultipleOptionSelected,
                        onOptionSelected,
                        index = -1,
                        OptionsModel()
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Logs the answer to analytics and hands it to the matching callback, but only while isLoading is
 * false. The single-select caller sets isLoading itself, while the multi-select path leaves it
 * unchanged.
 */
internal fun handleClick(
    isLoading: MutableState<Boolean>,
    model: QuestionModel?,
    isMultiSelect: Boolean,
    allSelectedOptions: SnapshotStateList<OptionsModel>,
    onMultipleOptionSelected: (List<OptionsModel>) -> Unit,
    onOptionSelected: (Int, OptionsModel) -> Unit,
    index: Int,
    optionsModel: OptionsModel) {
    if (isLoading.value.not()) {
        // Labels the analytics event by the global follow-up flag.
        val currentState =
            /** checking if it is re-assessment flow or onboarding **/
            if (ly.blissful.bliss.common.showFollowUpAssessment) {
                "reassessment"
            } else {
                "onboarding"
            }
        // Holds the screening type's value as text, or "null" when the model or type is null.
        val assessmentName = "${model?.let {
            HealthAssessmentHelper.run { it.getScreeningType() }
        }?.value}"
        // Uses a type prefix plus order minus one: a PHQ4 question with order 3 logs "phq_2", and
        // a null order gives "phq_null". Other screening types log an empty string.
        val questionNumber = when (model?.let { HealthAssessmentHelper.run { it.getScreeningType() } }) {
            ScreeningType.PHQ9 -> {
                "depression_${model?.order?.minus(1)}"
            }
            ScreeningType.GAD7 -> {
                "anxiety_${model?.order?.minus(1)}"
            }
            ScreeningType.PHQ4 -> {
                "phq_${model?.order?.minus(1)}"
            }
            else -> ""
        }
        val questionName = "${model?.title}"
        // A multi-select answer joins the selected orders, so orders 1 and 4 give "1, 4". A
        // single-select answer is the option text, and the index and empty option passed by Done
        // are ignored here.
        val answer = if (isMultiSelect) {
            allSelectedOptions.map { it.order }.joinToString(", ")
        } else {
            optionsModel.text
        }
        // Logged before the list is changed, so a multi-select answer still includes the
        // none-of-the-above order.
        logViewedQuestionnaireScreen(
            currentState,
            assessmentName,
            questionNumber,
            questionName,
            answer
        )
        if (isMultiSelect) {
            // Choosing only none-of-the-above therefore hands an empty list to the callback.
            if(allSelectedOptions.contains(noneOfTheAboveOption)) allSelectedOptions.remove(noneOfTheAboveOption)
            // The same list object is passed and then emptied, so a callback that needs the items
            // after returning must copy them.
            onMultipleOptionSelected(allSelectedOptions)
            // Removing a copy of the items avoids passing the list to its own removeAll, and it
            // clears the selection.
            allSelectedOptions.removeAll(allSelectedOptions.toList())
        } else {
            onOptionSelected(index, optionsModel)
        }
    }
}



/**
 * Draws one tappable answer pill. A null imageUrl gives a centered label with 16dp inner padding,
 * and an icon gives a start-aligned row with a fixed width and 6dp padding.
 */
@Composable
fun OptionUI(
    modifier: Modifier,
    optionsModel: OptionsModel,
    borderColor: Color,
    backgroundColor: Color,
    imageUrl: Int?,
    textColor: Color,
    textStyle: TextStyle = UrbanHealthTypography.h10Bold,
    onClick: () -> Unit
) {
    // Used only to size icon rows: a 360dp-wide screen gives 360 − 77 = 283dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    // The outer vertical padding and 60dp start inset come before clickable, so they are not
    // tappable. The padding after border sits inside the pill.
    Row(
        modifier = modifier
            .padding(vertical = if(imageUrl == null) 8.dp else 5.dp)
            .padding(start = 60.dp)
            .clickable {
                onClick()
            }
            .background(backgroundColor, RoundedCornerShape(16.dp))
            .border(1.dp, borderColor, RoundedCornerShape(16.dp))
            .padding(if(imageUrl == null) 16.dp else 6.dp)
            .then(if(imageUrl != null) Modifier.width(screenWidth - 77.dp) else Modifier),
        horizontalArrangement = if(imageUrl == null) Arrangement.Center else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        imageUrl?.let { image ->
            Image(
                painterResource(image),
                contentDescription = "Image",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(24.dp))
        }
        Text(
            text = optionsModel.text, 
            modifier = Modifier.padding(end = 8.dp),
            style = textStyle.copy(color = textColor)
        )
    }
}

/**
 * The new question slides up from one full height below while the old one slides up and out, on
 * soft springs with stiffness 50 and 2500ms fades. The opt-in covers the experimental infix with
 * that joins the enter and exit transitions.
 */
@OptIn(ExperimentalAnimationApi::class)
fun questionnaireAnimation(): ContentTransform {
    return (slideInVertically(
        spring(stiffness = 50f)
    ) { fullHeight -> fullHeight } + fadeIn(tween(2500))) with (slideOutVertically(
        spring(stiffness = 50f)
    ) { fullHeight -> -fullHeight } + fadeOut(tween(2500)))
}
