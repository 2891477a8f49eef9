/*
 * Loads the questionnaire entries from the view model, walks the user through them one at a time
 * with vertical slide transitions, and then submits the results. AllQuestionnaireScreen collects
 * the entry list and passes it to AllQuestionnaireScreenUI. That composable keeps the current step
 * index, the single-select index and the multi-select list in remembered state, and it shares that
 * state with AssessmentQuestionnaireScreenBody. The body shows either a question or a break
 * screen. Answers come back through callbacks, which store them in the view model and advance the
 * index after a one-second delay. Past the last entry, moveQuestion requests the recommendation
 * update, and the outer screen watches the posted response to call actions.onNext.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.analytics.logViewedQuestionnaireScreen
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.ScreeningType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.AnswerType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.noneOfTheAboveOption
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireStateType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.onboarding.common.ChatBotProgressBar
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

/**
 * Entry composable. It renders either a loader or the question flow from the questionnaire state,
 * and it also reacts to the recommendation post started by moveQuestion after the final answer.
 */
@Composable
fun AllQuestionnaireScreen(
    questionnaireViewModel: QuestionnaireViewModel, actions: AllQuestionnaireActions,
) {
    // system back is swallowed while the questionnaire is shown
    BackHandler(true) {
    }
    // The key is a constant, so the event is logged once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = "AllQuestionnaireScreen") {
        logCustomEventWithOneProperty("questionnaire_screen_displayed", "source", "introduction")
    }

    // remember keeps getQuestionnaireState from being called again on each recomposition; only the
    // collected value is re-read.
    val questionnaireFlow =
        remember { questionnaireViewModel.getQuestionnaireState() }.collectAsState().value
    when (questionnaireFlow) {
        is FirestoreState.Success -> {
            val questionnaireList = questionnaireFlow.data as ArrayList<QuestionnaireState>
            AllQuestionnaireScreenUI(
                questionnaireViewModel = questionnaireViewModel,
                data = questionnaireList,
                actions = actions
            )
        }

        is FirestoreState.Loading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingThreeDots()
            }
        }

        else -> {
            toast("Something went wrong")
        }
    }

    // Guards the Success branch below. The observed response stays Success across recompositions,
    // so without this flag actions.onNext would fire on every one of them.
    val isCallProcessed = remember { mutableStateOf(false) }
    val postRecommendationResponse =
        questionnaireViewModel.postRecommendationDataResponse.observeAsState().value

    when (postRecommendationResponse) {
        is FirestoreState.Success -> {
            if (isCallProcessed.value.not()) {
                actions.onNext()
                isCallProcessed.value = true
                questionnaireViewModel.setPostRecommendationDataResponse()
            }
        }

        is FirestoreState.Failed -> {
            // Keyed on the response value, so the toast shows once for each distinct failed result
            // rather than on each recomposition.
            LaunchedEffect(postRecommendationResponse) { toast("Something went wrong, please try again later.") }
        }

        is FirestoreState.Loading -> {
            // Drawn after the questionnaire content, so while the post is loading the dots are
            // composed on top of the question flow.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingThreeDots()
            }
        }

        else -> {
        }
    }
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun AllQuestionnaireScreenUI(
    questionnaireViewModel: QuestionnaireViewModel,
    data: ArrayList<QuestionnaireState>,
    actions: AllQuestionnaireActions
) {
    val coroutineScope = rememberCoroutineScope()
    // Count of steps used only for the progress bar. A list of 6 entries gives 15; any other size
    // gives size minus 1, so 10 entries give 9.
    val totalQuestionnaireSteps = if (data.size == 6) 15 else data.size - 1
    // Zero-based index into data. It runs from -1 (handled in moveQuestion) up to data.size, the
    // value reached after the last answer.
    val currentQuestionIndexState = remember { mutableStateOf(0) }
    val isLoadingActionPerformed = remember { mutableStateOf(false) }
    // Zero-based index of the chosen single-select option; -1 means none is highlighted.
    val selectedIndexState = remember { mutableStateOf(-1) }
    // Set by moveQuestion and read by the AnimatedContent transition to choose the slide
    // direction.
    val backClickedState = remember { mutableStateOf(false) }
    // Options ticked on the current multi-select step. The list is shared with the option rows and
    // is refilled from saved answers whenever the step changes.
    val allSelectedOptions = remember { mutableStateListOf<OptionsModel>() }
    val showBackButton = remember { mutableStateOf(false) }
    // Restarts on every index change. Step 0 hides the back button at once; any later step shows
    // it only after one second. Moving between two non-zero steps leaves it visible throughout.
    LaunchedEffect(key1 = currentQuestionIndexState.value) {
        if (currentQuestionIndexState.value <= 0) {
            showBackButton.value = false
        } else {
            delay(1000)
            showBackButton.value = true
        }
    }

    // Runs after the index has already been changed. It chooses a follow-up action from the new
    // index and from which assessment the view model reports as filled. The checks run in order:
    // the final submission first, then the GAD-7/PHQ-9 score, then the PHQ-4 score.
    fun moveQuestion(
        isNext: Boolean,
        isLastQuestion: Boolean = false,
    ) {
        // Recorded before anything else so the transition triggered by the index change already
        // slides in the right direction.
        backClickedState.value = !isNext
        // Reached when back is pressed on step 0 and the index drops to -1; control then leaves
        // the questionnaire through actions.onBack.
        if (currentQuestionIndexState.value == -1) {
            actions.onBack()
        } else {
            if (isLastQuestion) {
                // Blocks further option taps in the body while the final submission runs, because
                // handleClick checks this flag.
                isLoadingActionPerformed.value = true
                if (showFollowUpAssessment) {
                    logCustomEventWithOneProperty(
                        "re_assessment_completed",
                        "Reassessment Completed",
                        if (questionnaireViewModel.getEmotionType() == EmotionType.anxiety) {
                            "anxiety"
                        } else "depression"
                    )
                }
                // Its result arrives through postRecommendationDataResponse, which
                // AllQuestionnaireScreen observes to move on.
                questionnaireViewModel.updateRecommendationData()
            } else if (questionnaireViewModel.isGad7OrPHQ9Filled()) {
                questionnaireViewModel.setAnxietyOrDepressionScore()
            } else if (questionnaireViewModel.isPhq4Filled()) {
                questionnaireViewModel.setPHQ4AssessmentScore()
                logCustomEventWithOneProperty(
                    "transition_screen_displayed",
                    "path_alloted",
                    if (questionnaireViewModel.getEmotionType() == EmotionType.anxiety) {
                        "anxiety"
                    } else "depression"
                )
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChatBotToolbar()
        // Fraction of steps done. With 6 entries the denominator is 16, so step 3 shows 3/16 =
        // 0.1875. With 10 entries step 3 shows 3/10.
        ChatBotProgressBar(progress = (currentQuestionIndexState.value * 1.0 / (totalQuestionnaireSteps + 1)).toFloat())
        AnimatedVisibility(
            visible = showBackButton.value,
            enter = fadeIn(animationSpec = tween(1200))
        ) {
            // The onNextClicked lambda here advances the index the same way an answered question
            // does.
            CustomPHQ4QuestionnaireNavigation(
                step = currentQuestionIndexState.value,
                onBackClicked = {
                    currentQuestionIndexState.value--
                    moveQuestion(isNext = false)
                },
                onNextClicked = {
                    currentQuestionIndexState.value++
                    moveQuestion(isNext = true)
                }
            )
        }
        // Each step index gets its own content, so composables inside it, including the body's
        // reveal delay, start fresh per step. The lambda's currentStepIndex is the step that
        // content was built for, which can differ from the live index during a transition.
        AnimatedContent(
            targetState = currentQuestionIndexState.value,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            transitionSpec = {
                // forward steps slide upwards, backward steps slide downwards
                slideInVertically(animationSpec = tween(1500), initialOffsetY = {
                    if (backClickedState.value) -it else it
                }) with slideOutVertically(
                    animationSpec = tween(1500),
                    targetOffsetY = { if (backClickedState.value) it else -it })
            }
        ) { currentStepIndex ->

            val questionModel =
                if (currentStepIndex < data.size) {
                    // restore the answer already saved for this step
                    val previousEntry = data[currentStepIndex]
                    // Looks up the answer previously stored for this entry, so going back to a
                    // question shows what was chosen before.
                    val previousQuestion =
                        questionnaireViewModel.getQuestion(previousEntry.question)
                    // Waits a second, letting the slide-in finish, then restores the selection.
                    // Option order is one-based, so a saved single answer with order 3 highlights
                    // index 2.
                    LaunchedEffect(currentStepIndex) {
                        delay(1000)
                        if (previousQuestion != null) {
                            previousQuestion.singleSelectAnswer?.let {
                                selectedIndexState.value =
                                    it.order - 1
                            }
                            // Cleared before refilling so ticks from the step just left never
                            // carry over into this one.
                            allSelectedOptions.clear()
                            previousQuestion.multiSelectAnswers?.forEach {
                                allSelectedOptions.add(
                                    it
                                )
                            }
                        } else {
                            // Nothing saved for this entry, so both selections are reset to empty.
                            selectedIndexState.value = -1
                            allSelectedOptions.clear()
                        }
                    }
                    data[currentStepIndex]
                } else {
                    // After the last answer the index equals data.size. The final entry is shown
                    // again instead of reading past the end; with 8 entries, index 8 shows data[7]
                    // while the results post.
                    data[currentStepIndex - 1]
                }
            AssessmentQuestionnaireScreenBody(
                questionnaireViewModel = questionnaireViewModel,
                isLoading = isLoadingActionPerformed,
                questionModel = questionModel,
                selectedIndex = selectedIndexState,
                allSelectedOptions = allSelectedOptions,
                onOptionSelected = { index, selectedOption, questionType ->
                    selectedIndexState.value = index
                    questionnaireViewModel.updateEntry(questionType?.question, selectedOption)
                    coroutineScope.launch {
                        // The pause leaves the highlighted choice visible for a moment before the
                        // next step slides in.
                        delay(1000)
                        // If the user moved back or forward during the delay, this step is no
                        // longer current. Advancing here would skip a step, so the coroutine
                        // stops.
                        if (currentQuestionIndexState.value != currentStepIndex) return@launch
                        // Incremented before moveQuestion so the last-question test compares the
                        // new index with data.size. With 5 entries, answering index 4 makes it 5
                        // and triggers the submission.
                        currentQuestionIndexState.value++
                        moveQuestion(
                            isNext = true,
                            isLastQuestion = currentQuestionIndexState.value == data.size
                        )
                    }
                },
                onMultipleOptionSelected = { selectedOptions, questionType ->
                    questionnaireViewModel.updateEntry(
                        questionType?.question, selectedOptions
                    )
                    coroutineScope.launch {
                        delay(1000)
                        if (currentQuestionIndexState.value != currentStepIndex) return@launch
                        // Follows the same guard and ordering as the single-select path above.
                        currentQuestionIndexState.value++
                        // A multi-select question can be the last one, which then posts the answers.
                        moveQuestion(isNext = true, isLastQuestion = currentQuestionIndexState.value == data.size)
                    }
                }, onOkayClicked = {
                    coroutineScope.launch {
                        // Break screens advance at once with no delay; the guard still prevents a
                        // double advance if the index changed before the coroutine ran.
                        if (currentQuestionIndexState.value != currentStepIndex) return@launch
                        currentQuestionIndexState.value++
                        moveQuestion(isNext = true)
                    }
                })
        }
    }
}

/**
 * Navigation row shown above the question. Only a back control is drawn, and only when step is not
 * 0.
 */
@Composable
fun CustomPHQ4QuestionnaireNavigation(
    step: Int,
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Step 0 has nothing to go back to, so a fixed-width spacer takes the control's place in
        // the row.
        if (step != 0) {
            Row(
                modifier = Modifier
                    .clickable {
                        onBackClicked()
                    }
                    .background(Color.Transparent, shape = RoundedCornerShape(100.dp))
                    .border(
                        width = 1.dp,
                        color = UrbanHealthColors.gray6,
                        shape = RoundedCornerShape(100.dp)
                    )
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_up),
                    contentDescription = "Back",
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = "Back",
                    modifier = Modifier.padding(start = 8.dp),
                    style = UrbanHealthTypography.h11Regular,
                )
            }
        } else {
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Lays out one step. Entries of type QUESTION get option rows that report answers through the
 * callbacks; every other type is drawn by AssessmentBreakUI.
 */
@Composable
fun AssessmentQuestionnaireScreenBody(
    questionnaireViewModel: QuestionnaireViewModel,
    isLoading: MutableState<Boolean>,
    questionModel: QuestionnaireState?,
    selectedIndex: MutableState<Int>,
    allSelectedOptions: SnapshotStateList<OptionsModel>,
    onOptionSelected: (Int, OptionsModel, QuestionnaireState?) -> Unit,
    onMultipleOptionSelected: (List<OptionsModel>, QuestionnaireState?) -> Unit,
    onOkayClicked: () -> Unit
) {
    // True only when the entry's question answerType equals the multi-select value; a null
    // question counts as single-select.
    val isMultiSelect =
        when (questionModel?.question?.answerType) {
            AnswerType.MULTI_SELECT.value -> true
            else -> false
        }
    // Marks that "none of the above" was chosen, so choosing another option can drop it and the
    // Done button can still show.
    val noneOfTheAboveClicked = remember { mutableStateOf(false) }
    val showAnswers = remember { mutableStateOf(false) }
    // The key is constant, but each step has its own instance of this composable, so every step
    // reveals its answers one second after it appears.
    LaunchedEffect(key1 = "PHQ4QuestionnaireScreenBody") {
        delay(1000)
        showAnswers.value = true
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(116.dp))
        when (questionModel?.type) {
            QuestionnaireStateType.QUESTION -> {
                AssessmentQuestionUI(
                    isMultiSelect = isMultiSelect,
                    state = questionModel,
                    showAnswers = showAnswers,
                    allSelectedOptions = allSelectedOptions,
                    selectedIndex = selectedIndex,
                    noneOfTheAboveClicked = noneOfTheAboveClicked,
                    handleClick = { index, option ->
                        if (isLoading.value.not()) {
                            val screeningType =
                                questionModel?.question?.let { HealthAssessmentHelper.run { it.getScreeningType() } }
                            logViewedQuestionnaireScreen(
                                source = if (showFollowUpAssessment.not()) "onboarding" else "reassessment",
                                screening = screeningType?.value
                                    .toString(),
                                questionNumber = when (screeningType) {
                                    // Question numbers are logged zero-based with a prefix per
                                    // screening type; a GAD-7 question with order 3 is logged as
                                    // anxiety_2.
                                    ScreeningType.PHQ4 -> "phq_${questionModel?.question?.order?.minus(1)}"
                                    ScreeningType.GAD7 -> "anxiety_${questionModel?.question?.order?.minus(1)}"
                                    ScreeningType.PHQ9 -> "depression_${questionModel?.question?.order?.minus(1)}"
                                    else -> ""
                                },
                                question = questionModel?.question?.title.toString(),
                                selectedAnswer = if (isMultiSelect) allSelectedOptions.map { it.order }
                                    .sorted().joinToString(", ") else {
                                    option.text
                                }
                            )
                            if (isMultiSelect) {
                                // The "none of the above" entry is removed from the shared list
                                // itself before it is handed on, so the saved answer and the rows
                                // on screen both lose it.
                                if (allSelectedOptions.contains(noneOfTheAboveOption)) {
                                    allSelectedOptions.remove(noneOfTheAboveOption)
                                }
                                // Receives the live snapshot list, not a separate list built here.
                                onMultipleOptionSelected(allSelectedOptions, questionModel)
                            } else {
                                onOptionSelected(index, option, questionModel)
                            }
                        }
                    }
                )
            }

            else -> {
                AssessmentBreakUI(
                    showAnswers = showAnswers,
                    questionModel = questionModel,
                    onClick = onOkayClicked,
                    questionnaireViewModel = questionnaireViewModel
                )
            }
        }
    }
}


/**
 * Draws non-question entries. A FLICKERING__BUTTON entry shows the intro body with one button; any
 * other type shows its message list with an Okay button that slides in from the right once
 * showAnswers turns true.
 */
@Composable
fun ColumnScope.AssessmentBreakUI(
    showAnswers: MutableState<Boolean>,
    questionnaireViewModel: QuestionnaireViewModel,
    questionModel: QuestionnaireState?,
    onClick: () -> Unit
) {
    when (questionModel?.type) {
        QuestionnaireStateType.FLICKERING__BUTTON -> {
            // Starts true so the button fades in, and is set false on click to play its exit
            // animation.
            val showFlickering = remember { mutableStateOf(true) }
            val coroutineScope = rememberCoroutineScope()
            PHQ4QuestionnaireIntroBody(showFlickering)
            Spacer(modifier = Modifier.weight(1f))
            AnimatedVisibility(
                visible = showFlickering.value,
                enter = fadeIn(animationSpec = tween(1200))
            ) {
                ChatBotFooterButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 80.dp),
                    text = "What Problems?",
                    onClick = {
                        coroutineScope.launch {
                            showFlickering.value =
                                false
                            // Lets the button's exit animation run before onClick moves to the
                            // next step.
                            delay(500)
                            onClick()
                        }
                    })
            }
        }

        else -> {
            // Entries without a message list show only the Okay button.
            questionModel?.messageList?.let {
                ChatBotQuestionnaireBreakScreenContent(
                    showAnswers = showAnswers,
                    modifier = Modifier,
                    messages = it
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            AnimatedVisibility(
                visible = showAnswers.value,
                modifier = Modifier.align(Alignment.End),
                enter = slideInHorizontally(
                    animationSpec = spring(stiffness = 50f),
                    initialOffsetX = { it },
                ),
                exit = slideOutHorizontally(
                    animationSpec = spring(stiffness = 50f),
                    targetOffsetX = { it },
                )
            ) {
                // Calls onClick directly; the caller's own coroutine checks that this step is
                // still current.
                ChatBotFooterButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 80.dp),
                    text = "Okay",
                    onClick = {
                        onClick()
                    })
            }
        }
    }
}

/**
 * Draws the question text and one row per option, all hidden until showAnswers is true.
 * Multi-select taps edit allSelectedOptions in place and submit only through Done; single-select
 * taps go straight to handleClick.
 */
@Composable
private fun ColumnScope.AssessmentQuestionUI(
    isMultiSelect: Boolean,
    state: QuestionnaireState,
    showAnswers: MutableState<Boolean>,
    allSelectedOptions: SnapshotStateList<OptionsModel>,
    selectedIndex: MutableState<Int>,
    noneOfTheAboveClicked: MutableState<Boolean>,
    handleClick: (Int, OptionsModel) -> Unit
) {
    AnimatedVisibility(
        modifier = Modifier.align(Alignment.Start),
        visible = showAnswers.value,
        enter = fadeIn(animationSpec = tween(1200))
    ) {
        // Multi-select titles use a smaller style than single-select titles.
        ChatBotMessage(
            messageType = MessageType.BOT_WITH_LOGO
        ) {
            Text(
                text = state.question?.title.orEmpty(),
                style = if (isMultiSelect) {
                    UrbanHealthTypography.h11Semibold
                } else UrbanHealthTypography.h10Bold
            )
        }
    }
    Spacer(modifier = Modifier.weight(1f))
    // initialOffsetX returns the full width, so each option slides in from fully off-screen on the
    // right.
    state.question?.options?.forEachIndexed { index, optionsModel ->

        AnimatedVisibility(
            visible = showAnswers.value,
            enter = slideInHorizontally(
                animationSpec = spring(stiffness = 50f),
                initialOffsetX = { it },
            ),
            modifier = Modifier.align(Alignment.End),
            exit = slideOutHorizontally(
                animationSpec = spring(stiffness = 50f),
                targetOffsetX = { it },
            ),
        ) {
            // A selected row is white with black text: transparent border for single-select, white
            // border for multi-select. An unselected row is transparent with a gray6 border and
            // white text.
            val borderColor = if (isMultiSelect) {
                (if (allSelectedOptions.contains(optionsModel)) Color.White else UrbanHealthColors.gray6)
            } else (if (index == selectedIndex.value) Color.Transparent else UrbanHealthColors.gray6)
            val bgColor =
                if (isMultiSelect) if (allSelectedOptions.contains(optionsModel)) Color.White else Color.Transparent else if (index == selectedIndex.value) Color.White else Color.Transparent
            // Only multi-select rows get a checkbox icon; null means the row draws no image.
            val imageId = if (isMultiSelect) {
                if (allSelectedOptions.contains(optionsModel)) R.drawable.ic_checkbox_dark
                else R.drawable.ic_checkbox_not_selected
            } else null
            val textColor = if (isMultiSelect) {
                if (allSelectedOptions.contains(
                        optionsModel
                    )
                ) Color.Black else Color.White
            } else (if (index == selectedIndex.value) Color.Black else Color.White)
            val style = if (isMultiSelect) {
                UrbanHealthTypography.h11Semibold
            } else UrbanHealthTypography.h10Bold
            OptionUI(
                Modifier.align(Alignment.End),
                optionsModel,
                borderColor,
                bgColor,
                imageId,
                textColor,
                style,
                onClick = {
                    if (isMultiSelect) {
                        // Tapping a ticked option unticks it, even if it is "none of the above".
                        if (allSelectedOptions.contains(optionsModel)) {
                            allSelectedOptions.remove(optionsModel)
                        } else {
                            // "None of the above" excludes everything else, so the list is emptied
                            // and holds only that option.
                            if (optionsModel == noneOfTheAboveOption) {
                                allSelectedOptions.clear()
                                allSelectedOptions.add(optionsModel)
                                noneOfTheAboveClicked.value = true
                            } else {
                                // Picking a real option after "none of the above" drops the
                                // exclusive choice first, so the two never appear together.
                                if (noneOfTheAboveClicked.value) {
                                    allSelectedOptions.remove(noneOfTheAboveOption)
                                    noneOfTheAboveClicked.value = false
                                }
                                allSelectedOptions.add(optionsModel)
                            }
                        }
                    } else {
                        // Single-select rows report straight away with their index, which drives
                        // the highlight and the delayed advance.
                        handleClick(index, optionsModel)
                    }
                }
            )
        }
    }
    if (isMultiSelect) {
        // Done appears once any option is ticked, or while the "none of the above" flag is still
        // set.
        if (allSelectedOptions.isNotEmpty() || noneOfTheAboveClicked.value) {
            ChatBotFooterButton(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                text = "Done",
                onClick = {
                    handleClick(-1, OptionsModel())
                })
        }
    }
    Spacer(modifier = Modifier.height(20.dp))
}
