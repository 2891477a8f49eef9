/*
 * Runs an assessment questionnaire in Compose. The outer screen collects the question set from
 * AssessmentViewModel and shows loading dots until it succeeds, then passes the
 * HealthAssessmentModel to the UI composable. The UI keeps the current step, the selected option
 * index and a pending move job in remembered state. It writes each answer into the view model's
 * assessmentAnswers list at the step's position, then calls moveQuestion after a 300 ms pause.
 * moveQuestion either leaves the flow, submits the answers once the last step is passed, or
 * advances and may show a timed break screen. The submit result comes back through
 * postRecommendationDataResponse, which either calls onNext or shows an error toast.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.onboarding.common.ChatBotProgressBar
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

@Composable
fun AssessmentQuestionnaireScreen(
    assessmentViewModel: AssessmentViewModel,
    actions: AssessmentQuestionnaireScreenActions
) {

    // The back press is always consumed here and sent to actions.onBack, so the system's default
    // back handling does not run while this screen is shown.
    BackHandler(true) {
        actions.onBack()
    }

    // The flow from getAssessmentQuestions is created once via remember, so recomposition does not
    // request the questions again; its current value chooses the branch below.
    val isQuestionnaireLoaded = remember { assessmentViewModel.getAssessmentQuestions() }.collectAsState().value

    // States other than Success and Loading fall into the empty branch and draw nothing.
    when (isQuestionnaireLoaded) {
        is FirestoreState.Success -> {
            // The Success data is cast to HealthAssessmentModel; any other payload type would
            // throw a ClassCastException here.
            AssessmentQuestionnaireScreenUI(
                assessmentViewModel,
                isQuestionnaireLoaded.data as HealthAssessmentModel,
                actions
            )
        }

        is FirestoreState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize().background(UrbanHealthColors.gray1),
                contentAlignment = Alignment.Center
            ) {
                LoadingThreeDots()
            }
        }

        else -> {}
    }
}

@Composable
fun AssessmentQuestionnaireScreenUI(
    assessmentViewModel: AssessmentViewModel,
    healthAssessmentModel: HealthAssessmentModel?,
    actions: AssessmentQuestionnaireScreenActions
) {
    var isVisible by remember { mutableStateOf(false) }

    LaunchedEffect(key1 = "AssessmentQuestionnaireScreenUI") {
        delay(500)
        isVisible = true
    }

    val isLoading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The pending delayed move to the next question, if any.
    val moveJob = remember { mutableStateOf<Job?>(null) }
    // totalSteps is the last valid question index: with 5 questions it is 4, and with no questions
    // it is -1, in which case question stays null.
    val filteredQuestions = healthAssessmentModel?.questions
    val questionsSize = filteredQuestions?.size ?: 0
    val totalSteps = questionsSize - 1

    // step indexes both the question list and assessmentAnswers, so answers are kept in the same
    // order as the questions.
    val step = remember { mutableStateOf(0) }
    // getOrNull leaves question null whenever step falls outside the list.
    val question = filteredQuestions?.getOrNull(step.value)
    // -1 means no option is selected for the current question.
    val selectedIndex = remember { mutableStateOf(-1) }

    //region handle loading, success and error
    when (assessmentViewModel.postRecommendationDataResponse.observeAsState().value) {
        is FirestoreState.Success -> {
            // Because the effect is keyed on Unit, onNext fires once while this branch stays
            // composed, not on every recomposition.
            LaunchedEffect(key1 = Unit) {
                actions.onNext()
            }
        }

        is FirestoreState.Failed -> {
            isLoading.value = false
            // The toast is keyed on Unit too, so it shows once per failure state rather than on
            // each recomposition.
            LaunchedEffect(key1 = Unit) {
                toast("Something went wrong, please try again later.")
            }
        }

        is FirestoreState.Loading -> {
            // isLoading is set during composition while the submission is pending, and the loading
            // box is emitted ahead of the question column.
            isLoading.value = true
            Box(
                modifier = Modifier
                    .fillMaxSize().background(UrbanHealthColors.gray1),
                contentAlignment = Alignment.Center
            ) {
                LoadingThreeDots()
            }
        }

        else -> {

        }
    }
    //endregion
    val showBreakScreen = remember { mutableStateOf(false) }
    val showQuestionAfterBreakScreen = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        ChatBotToolbar()
        // The bar is offset by the earlier chat steps. With 4 questions, step 0 gives 4/7 ≈ 0.57
        // and step 3 gives 7/7 = 1.0, so the last question fills the bar.
        ChatBotProgressBar(progress = (step.value + 4) * 1f / (questionsSize + 3))

        // Keyed on step.value, so each change of step plays questionnaireAnimation; the content
        // ignores the target state and reads the current question and flags.
        AnimatedContent(
            targetState = step.value,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            transitionSpec = { questionnaireAnimation() }
        ) { _ ->
            if (showBreakScreen.value){
                // While showBreakScreen is true, the question body is replaced by a bot message
                // showing the phq4_completed string.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 17.dp),
                ) {
                    Spacer(modifier = Modifier.height(116.dp))
                    ChatBotMessage(
                        messageType = MessageType.BOT_WITH_LOGO,
                        content = {
                            Text(
                                text = stringResource(R.string.phq4_completed),
                                modifier = Modifier.padding(top = 8.dp)
                            )
                        }
                    )
                }
            } else {
                PHQ4QuestionnaireScreenBody(
                    isLoading,
                    showQuestionAfterBreakScreen,
                    question,
                    selectedIndex,
                    onOptionSelected = { index, selected ->
                        if (index != selectedIndex.value || assessmentViewModel.assessmentAnswers.size <= step.value) {
                            // This branch runs when a different option is tapped, or when no
                            // answer is stored yet at this step (the answer count is at most
                            // step). Any stored answer with the same question id is removed before
                            // the question is inserted again with its new singleSelectAnswer.
                            assessmentViewModel.assessmentAnswers.find {
                                it.id == question?.id
                            }?.let {
                                assessmentViewModel.assessmentAnswers.remove(
                                    it
                                )
                            }
                            question?.singleSelectAnswer = selected
                            // List.add(index) only accepts indexes up to the list size, so the
                            // insert is skipped when earlier steps lack stored answers. For
                            // example, at step 3 with 2 answers stored, nothing is added.
                            if (step.value <= assessmentViewModel.assessmentAnswers.size)
                                assessmentViewModel.assessmentAnswers.add(step.value, question!!)
                            selectedIndex.value = index
                            // Cancelling the earlier job means quick successive taps advance only
                            // once, 300 ms after the last tap.
                            moveJob.value?.cancel()
                            moveJob.value = scope.launch {
                                delay(300)
                                moveQuestion(
                                    showQuestionAfterBreakScreen,
                                    step,
                                    actions,
                                    totalSteps,
                                    isLoading,
                                    assessmentViewModel,
                                    showBreakScreen,
                                    scope,
                                    selectedIndex,
                                    true
                                )
                            }
                        } else {
                            // Tapping the option that is already selected, while an answer is
                            // stored at this step, clears the selection and removes the entry at
                            // this step's index.
                            selectedIndex.value = -1
                            assessmentViewModel.assessmentAnswers.removeAt(step.value)
                        }
                    },
                    onMultipleOptionSelected = {
                        question?.multiSelectAnswers = arrayListOf()
                        question?.multiSelectAnswers?.addAll(it)
                        question?.let { answer -> assessmentViewModel.assessmentAnswers.remove(answer) }
                        if (step.value <= assessmentViewModel.assessmentAnswers.size)
                            question?.let { answer ->
                                assessmentViewModel.assessmentAnswers.add(step.value, answer)
                            }
                        selectedIndex.value = -1
                        moveJob.value?.cancel()
                        moveJob.value = scope.launch {
                            // Multi-select answers are first copied into a fresh list, and the
                            // question object is removed and inserted again at its step. The same
                            // debounced forward move then follows.
                            delay(300)
                            moveQuestion(
                                showQuestionAfterBreakScreen,
                                step,
                                actions,
                                totalSteps,
                                isLoading,
                                assessmentViewModel,
                                showBreakScreen,
                                scope,
                                selectedIndex,
                                true
                            )
                        }
                    }
                )
            }
        }

    }
}

private fun changeSelectedIndex(
    model: AssessmentViewModel,
    state: MutableState<Int>
): Int {
    // Returns the order of the answer stored at the given step index, or -1 when nothing is stored
    // there, which matches selectedIndex's no-selection value.
    return model.assessmentAnswers.getOrNull(state.value)?.order ?: -1
}

/**
 * Moves step by one in the direction given by isNext. Reaching -1 leaves through onBack, and
 * reaching one past the last index submits the answers.
 */
private fun moveQuestion(
    showQuestionAfterBreakScreen: MutableState<Boolean>,
    step: MutableState<Int>,
    actions: AssessmentQuestionnaireScreenActions,
    totalSteps: Int,
    isLoading: MutableState<Boolean>,
    model: AssessmentViewModel,
    showBreakScreen: MutableState<Boolean>,
    scope: CoroutineScope,
    selectedIndex: MutableState<Int>,
    isNext: Boolean
) {
    // Clearing this flag first means only a move that shows the break screen sets it again, and
    // only after the 2000 ms delay.
    showQuestionAfterBreakScreen.value = false
    step.value += if (isNext) 1 else -1
    if (step.value == -1)
        actions.onBack()
    else if (step.value == totalSteps + 1) {
        // Past the last question: submit the answers and stay on the last step
        isLoading.value = true
        // The completion event is logged only when showFollowUpAssessment is set. Its property is
        // "anxiety" for EmotionType.anxiety and "depression" for any other emotion type.
        if (showFollowUpAssessment) logCustomEventWithOneProperty(
            "re_assessment_completed",
            "Reassessment Completed",
            if (model.emotionType == EmotionType.anxiety) "anxiety" else "depression"
        )
        model.updateRecommendationData()
        // Stepping back keeps step a valid index, so question stays non-null while the submission
        // result is awaited. With 4 questions, step 4 is reduced back to 3.
        step.value -= 1
    }else{
        // When isGad7OrPHQ9Filled returns true, the score is set and the break message shows for
        // 2000 ms; then showQuestionAfterBreakScreen is raised for the body. This timer runs in
        // the shared scope and is not held in moveJob, so a later tap does not cancel it.
        if (model.isGad7OrPHQ9Filled()){
            showBreakScreen.value = true
            model.setAnxietyOrDepressionScore()
            scope.launch {
                delay(2000)
                showBreakScreen.value = false
                showQuestionAfterBreakScreen.value = true
            }
        }
        // The next question starts with no option selected.
        selectedIndex.value = -1
    }
}
