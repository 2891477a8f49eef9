/*
 * Shows a health-assessment questionnaire one question per step, behind a start overlay that the
 * user dismisses with a Start button. HealthAssessmentQuestions observes the questions and the
 * recommendation-post results from AssessmentViewModel and keeps the shared state for the current
 * step, the last question index, the highlighted option and a touch lock. It passes that state
 * down to HealthAssessmentQuestionsUI and OptionsListUI. Tapping an option writes the answer into
 * the view model's answer list, then moveQuestion advances the step. Stepping below the first
 * question leaves the screen, and stepping past the last one either posts recommendation data or
 * moves on to the next screen.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logReassessmentEvent
import ly.blissful.bliss.api.analytics.logViewedQuestionnaireScreen
import ly.blissful.bliss.api.analytics.logViewedQuestionnaireStartScreen
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.OutlinedTextButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.composables.modifiers.gesturesDisabled
import ly.blissful.bliss.ui.commons.composables.text.SpannableText
import ly.blissful.bliss.ui.deferredonboard.screens.UnlockPlanButtonView
import ly.blissful.bliss.ui.healthAssessmentFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.healthAssessmentFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.OptionsModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentQuestionActions
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily
import ly.blissful.bliss.ui.oasis.White20P as white20P

@Composable
fun HealthAssessmentQuestions(
    assessmentViewModel: AssessmentViewModel,
    actions: HealthAssessmentQuestionActions
) {
    // Set while the recommendation post is in progress, so the UI can show loading dots over the
    // questions.
    val loading = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // While true, the whole screen ignores gestures, which stops a second tap during the pause
    // after a selection.
    val disableLocalTouch = remember {
        mutableStateOf(false)
    }
    // Holds the index of the last question rather than the count: with 5 questions it is 4, so
    // step 5 means the questionnaire is finished.
    val totalSteps = remember {
        mutableStateOf(0)
    }
    // The current zero-based question index, starting at the first question and shared with
    // moveQuestion and the option list.
    val step = remember {
        assessmentViewModel.healthAssessmentAnswers?.size
        mutableStateOf(0)
    }

    // Starts from any answer already stored for step 0, so an earlier choice shows as highlighted.
    val selectedIndex = remember {
        val index = changeSelectedIndex(assessmentViewModel, step)
        mutableStateOf(index)
    }

    val recommendationResponse = assessmentViewModel.postRecommendationDataResponse.observeAsState().value
    // Keyed on the response, so this runs each time a new response arrives. It navigates only on
    // success while the step sits one past the last question, which happens only after the final
    // answer was posted in follow-up mode.
    LaunchedEffect(recommendationResponse) {
        if (recommendationResponse is FirestoreState.Success && step.value == totalSteps.value + 1) {
            moveToNextScreen(actions)
        }
    }
    // This runs during composition and mirrors the post state into the loading flag; a failure
    // also shows a toast.
    when (recommendationResponse) {
        is FirestoreState.Success -> {
            loading.value = false
        }
        is FirestoreState.Loading -> {
            loading.value = true
        }
        is FirestoreState.Failed -> {
            loading.value = false
            toast(text = "Something went wrong, please try again!")
        }
        else -> {}
    }

    // The system back button steps back one question in the same way as the on-screen back icon,
    // and it leaves the screen from the first question.
    BackHandler(true) {
        logBackClickedEvent("Questionnaire Screen")
        moveQuestion(
            step = step,
            actions = actions,
            totalSteps = totalSteps,
            model = assessmentViewModel,
            selectedIndex = selectedIndex,
            disableLocalTouch = disableLocalTouch,
            moveForward = false
        )
    }

    // While the questions are loading only the dots show; on failure the screen leaves once
    // through onBackClicked, keyed on Unit.
    when (val response = assessmentViewModel.healthAssessmentQuestions.observeAsState().value) {
        is FirestoreState.Loading -> LoadingThreeDots()

        is FirestoreState.Failed -> {
            LaunchedEffect(Unit) { actions.onBackClicked() }
        }

        is FirestoreState.Success -> {
            // This stores size minus one, the last valid index. A null or missing list gives 0.
            totalSteps.value = (response.data?.questions?.size?.minus(1)) ?: 0

            // The trailing Unit gives the lambda the () -> Unit type. It locks touch, waits 300 ms
            // while the new highlight stays visible, then moves forward. moveQuestion releases the
            // lock.
            val onSelect = {
                coroutineScope.launch {
                    disableLocalTouch.value = true
                    delay(300)
                    moveQuestion(
                        step = step,
                        actions = actions,
                        totalSteps = totalSteps,
                        model = assessmentViewModel,
                        selectedIndex = selectedIndex,
                        disableLocalTouch = disableLocalTouch,
                        moveForward = true
                    )
                }
                Unit
            }

            // Unlike onSelect, this moves back at once with no delay or touch lock.
            val onBackClicked = {
                moveQuestion(
                    step = step,
                    actions = actions,
                    totalSteps = totalSteps,
                    model = assessmentViewModel,
                    selectedIndex = selectedIndex,
                    disableLocalTouch = disableLocalTouch,
                    moveForward = false
                )
            }

            HealthAssessmentQuestionsUI(
                loading = loading,
                assessmentViewModel = assessmentViewModel,
                model = response.data,
                step = step,
                selectedIndex = selectedIndex,
                disableLocalTouch = disableLocalTouch,
                onSelect = onSelect,
                onBackClicked = onBackClicked
            )
        }

        else -> {}
    }
}

/**
 * This finds the option matching the stored answer at the current step. Returns -1, meaning no option is
 * highlighted, when there is no answer list or no answer at that position.
 */
private fun changeSelectedIndex(model: AssessmentViewModel, step: MutableState<Int>) =
    model.healthAssessmentAnswers?.getOrNull(step.value)?.let { question ->
        question.options?.indexOfFirst { it.order == question.answer }
    } ?: -1

/**
 * The step is updated before it is checked. For example, with totalSteps 4, going forward from 4
 * gives 5, which is the completion branch, and going back from 0 gives -1, which is the exit
 * branch. The exit branch returns early, so the highlight and touch lock are left as they were.
 */
internal fun moveQuestion(
    step: MutableState<Int>,
    actions: HealthAssessmentQuestionActions,
    totalSteps: MutableState<Int>,
    model: AssessmentViewModel,
    selectedIndex: MutableState<Int>,
    disableLocalTouch: MutableState<Boolean>,
    moveForward: Boolean
) {
    step.value = step.value + if (moveForward) 1 else -1
    when (step.value) {
        -1 -> {
            actions.onBackClicked()
            return
        }
        // In follow-up mode this only starts the post; navigation then comes from the
        // LaunchedEffect in HealthAssessmentQuestions once the post succeeds. Otherwise the next
        // screen opens directly.
        totalSteps.value + 1 -> {
            // if the health assessment questions has finished this block will get called
            if (showFollowUpAssessment) {
                model.updateRecommendationData()
            } else {
                moveToNextScreen(actions)
            }

        }
    }
    // The highlight is recomputed from the stored answers at the new step. At the completion step,
    // or any step with no stored answer, it becomes -1.
    selectedIndex.value = changeSelectedIndex(model, step)
    disableLocalTouch.value = false
}

private fun moveToNextScreen(actions: HealthAssessmentQuestionActions) {
    actions.onNextClicked()
}

@Composable
fun HealthAssessmentQuestionsUI(
    loading: MutableState<Boolean>,
    assessmentViewModel: AssessmentViewModel,
    model: HealthAssessmentModel?,
    step: MutableState<Int>,
    selectedIndex: MutableState<Int>,
    disableLocalTouch: MutableState<Boolean>,
    onSelect: () -> Unit,
    onBackClicked: () -> Unit
) {
    // Local to this composable and starts true, so the start overlay and blurred image show until
    // Start is tapped.
    val showBlurBackground = remember { mutableStateOf(true) }
    // getOrNull yields null at the completion step, one past the last question. That leaves an
    // empty title and no options instead of throwing.
    val currentQuestion = model?.questions?.getOrNull(step.value)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
            .gesturesDisabled(disableLocalTouch.value),
        contentAlignment = Alignment.TopStart
    ) {

        if (loading.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingThreeDots()
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 22.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackIconButton(
                    modifier = Modifier,
                    trackContext = "Questionnaire Screen",
                    size = 20.dp,
                    onClick = { onBackClicked() }
                )
                // Follow-up mode shows step/size alone, while the other mode adds 1 to it. With
                // step 2 of 5 questions the value is 0.4 in follow-up mode and 1.4 otherwise.
                TopProgressView(
                    progress = ((if (showFollowUpAssessment) 0f else 1f) + step.value.toFloat().div(
                        model?.questions?.size ?: 1
                    )),
                    weight = if (showFollowUpAssessment) 1.1f else 3f,
                    height = 0.5.dp
                )
            }

            if (showBlurBackground.value) {
                InfoOverBlurBackground()
            }
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Questions UI

                if (showBlurBackground.value) {
                    // While the overlay is up, a blurred image stands in for the question content,
                    // and the question column is not composed at all.
                    Image(
                        painter = painterResource(id = R.drawable.ic_blur_background),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 80.dp)
                            .padding(horizontal = 24.dp)
                    )
                } else
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .gesturesDisabled(showBlurBackground.value),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The period line is shown only when a question exists, so it is hidden at
                        // the completion step.
                        if (currentQuestion != null)
                            Text(
                                text = "(Over the last 2 weeks)",
                                modifier = Modifier
                                    .padding(horizontal = 24.dp)
                                    .padding(bottom = 8.dp),
                                color = UrbanHealthColors.gray15,
                                style = UrbanHealthTypography.smallRegular
                            )
                        Text(
                            text = currentQuestion?.title ?: "",
                            modifier = Modifier
                                .padding(horizontal = 24.dp)
                                .padding(bottom = 20.dp),
                            color = Color.White,
                            style = UrbanHealthTypography.xLargeSemibold

                        )
                        // Options are rendered only when the current question has an option list.
                        currentQuestion?.options?.let {
                            OptionsListUI(
                                model = currentQuestion,
                                selectedIndex = selectedIndex,
                                assessmentViewModel = assessmentViewModel,
                                step = step,
                                onSelect = onSelect,
                                list = it
                            )
                        }
                    }
            }
        }
        // The Start button is drawn last in the outer Box and aligned to its bottom edge, so it
        // sits over the blurred image.
        if (showBlurBackground.value) {
            UnlockPlanButtonView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                buttonText = "Start",
                onClick = {
                    if (showFollowUpAssessment)
                        logReassessmentEvent("reassessment_shown")
                    logViewedQuestionnaireStartScreen(
                        if (showFollowUpAssessment) "reassessment" else "onboarding"
                    )
                    if (showFollowUpAssessment)
                        logReassessmentEvent(
                            name = "re_assessment_initiated",
                            weekNumber = HealthAssessmentHelper.getReassessmentWeek(Calendar.getInstance())
                        )
                    else
                        logContinueClickedEvent("start_Assessment")
                    showBlurBackground.value = false
                }
            )
        }
    }
}

/**
 * Builds the heading, the question prompt and a separator shown above the blurred image while the
 * start overlay is visible.
 */
@Composable
private fun InfoOverBlurBackground() {
    SpannableText(
        modifier = Modifier
            .padding(top = 24.dp)
            .padding(horizontal = 24.dp),
        text = "Over the last 2 weeks",
        boldTextPosition = 14,
        regularTextStyle = SpanStyle(
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = latoFamily
        ),
        boldTextStyle = SpanStyle(
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = latoFamily
        )
    )

    Text(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 32.dp)
            .padding(horizontal = 24.dp),
        text = "how often have you been bothered by any of the following problems?",
        color = Color.White
    )

    Spacer(
        modifier = Modifier
            .padding(24.dp)
            .height(1.dp)
            .background(color = UrbanHealthColors.gray3, shape = RoundedCornerShape(2.dp))
            .clip(RoundedCornerShape(2.dp))

    )

    Divider(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .height(1.dp)
            .background(UrbanHealthColors.gray3)
    )
}

/**
 * Draws one button per option of the given question. The highlight, the stored answer and the
 * forward move all come from a tap on a button.
 */
@Composable
private fun OptionsListUI(
    model: QuestionModel?,
    selectedIndex: MutableState<Int>,
    assessmentViewModel: AssessmentViewModel,
    step: MutableState<Int>,
    onSelect: () -> Unit,
    list: List<OptionsModel>
) {
    // The clickable modifier only plays a haptic tick. Answer handling is in the trailing lambda
    // passed to OutlinedTextButton.
    val hapticFeedback = LocalHapticFeedback.current
    model?.options?.forEachIndexed { index, option ->

        OutlinedTextButton(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .fillMaxWidth()
                .clickable {
                    hapticFeedback.performHapticFeedback(
                        HapticFeedbackType.TextHandleMove
                    )
                },
            tint = if (index == selectedIndex.value) Color.Transparent else white20P,
            strokeColor = if (index == selectedIndex.value) Color.White else Color.Transparent,
            textColor = if (index == selectedIndex.value) Color.Black else Color.White,
            text = option.text,
            textStyle = UrbanHealthTypography.h10Bold
        ) {
            // Tapping the highlighted option clears the highlight and removes the entry at the
            // current step's position in the answer list. It does not advance.
            if (index == selectedIndex.value) {
                selectedIndex.value = -1
                assessmentViewModel.healthAssessmentAnswers?.removeAt(step.value)
            } else {
                // Any earlier answer for the same question id is removed first, so re-answering a
                // question leaves one entry for it in the list.
                assessmentViewModel.healthAssessmentAnswers?.firstOrNull {
                        it.id == model.id
                }?.let {
                    assessmentViewModel.healthAssessmentAnswers?.remove(it)
                }
                // The question object itself records the chosen option's order, which is the value
                // changeSelectedIndex later compares against each option's order.
                model.answer = option.order
                // The insert happens only when step is at most the list size, since add at an
                // index beyond the size would throw. For example, with 2 stored answers, step 2
                // inserts at position 2, while step 4 stores nothing.
                if (step.value <= (assessmentViewModel.healthAssessmentAnswers?.size ?: 0)) {
                    assessmentViewModel.healthAssessmentAnswers?.add(step.value, model)
                }
                selectedIndex.value = index
                // The question number sent with the event is one-based, so step 0 is reported as
                // 1.
                logViewedQuestionnaireScreen(
                    if (showFollowUpAssessment) "reassessment" else "onboarding",
                    assessmentViewModel.healthAssessmentModel?.name.toString(),
                    step.value.plus(1),
                    model.title.toString(),
                    option.text
                )
                // This starts the delayed forward move set up in HealthAssessmentQuestions.
                onSelect()
            }
        }
        // Adds 120 dp of space after the last option only.
        if (index == list.size - 1)
            Spacer(modifier = Modifier.height(120.dp))
    }
}
