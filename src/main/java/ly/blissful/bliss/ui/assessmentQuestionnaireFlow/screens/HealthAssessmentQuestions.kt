/*
 * Runs a paged questionnaire. HealthAssessmentQuestions loads the question set from
 * AssessmentViewModel, shows one question per step, and moves between steps through moveQuestion,
 * which the option tap, the on-screen back button and system back all call. The top composable
 * creates the MutableState objects (step, totalSteps, selectedIndex, loading, disableGesture) and
 * passes them down, so the UI composables read and write the same values. Picking an option in
 * OptionsListUI writes the answer into the view model's healthAssessmentAnswers list at the step's
 * index, then advances after a short pause. Stepping past the last question either posts
 * recommendation data, whose success leads to the next screen, or goes to that screen directly;
 * stepping back before the first question leaves through onBackClicked.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.OutlinedTextButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.composables.modifiers.gesturesDisabled
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.commons.composables.text.SpannableText
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily
import ly.blissful.bliss.ui.oasis.White20P as white20P

/**
 * Entry composable for the questionnaire; it owns all step state and connects the view model's two
 * LiveData results, the question set and the recommendation post, to navigation through actions.
 */
@Composable
fun HealthAssessmentQuestions(
    assessmentViewModel: AssessmentViewModel,
    actions: HealthAssessmentQuestionActions
) {

    // True while the recommendation post is in flight; it drives the loading dots in
    // HealthAssessmentQuestionsUI.
    val loading = remember { mutableStateOf(false) }
    // Set for the 300 ms between a tap and the step change, so no second option or gesture is
    // handled mid-transition.
    val disableGesture = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()
    // Holds the index of the last question, not the count: 5 questions give 4. Stepping to
    // totalSteps + 1 means the questionnaire is finished.
    val totalSteps = remember {
        mutableStateOf(0)
    }
    // Zero-based index of the question on screen; it starts at the first question each time this
    // composable enters composition.
    val step = remember {
        assessmentViewModel.healthAssessmentAnswers?.size
        mutableStateOf(0)
    }

    // Highlighted option row, or -1 for none; seeded from any stored answer for step 0 and
    // recomputed after every move.
    val selectedIndex = remember {
        mutableStateOf(changeSelectedIndex(assessmentViewModel, step))
    }

    val postResponse = assessmentViewModel.postRecommendationDataResponse.observeAsState().value
    // Keyed on the post result, so it runs for each new state, including a value the LiveData
    // already holds when the screen opens.
    LaunchedEffect(postResponse) {
        when (postResponse) {
            is FirestoreState.Failed -> {
                loading.value = false
                toast("Something went wrong, please try again!")
            }
            is FirestoreState.Loading -> loading.value = true
            is FirestoreState.Success -> {
                loading.value = false
                // Navigates only once the user has passed the last question, which is where
                // moveQuestion started the post; with 5 questions that is step 5.
                if (step.value == totalSteps.value + 1) moveToNextScreen(actions)
            }
            else -> {}
        }
    }

    // Always enabled, so system back steps to the previous question instead of leaving; at the
    // first question moveQuestion hands off to onBackClicked.
    BackHandler(true) {
        logBackClickedEvent("Questionnaire Screen")
        moveQuestion(
            step = step,
            actions = actions,
            totalSteps = totalSteps,
            model = assessmentViewModel,
            selectedIndex = selectedIndex,
            forward = false
        )
    }

    // remember keeps the same LiveData across recompositions, so the questions are requested once
    // for this screen instance.
    when (val response = remember { assessmentViewModel.getHealthAssessmentQuestions() }.observeAsState().value) {
        is FirestoreState.Failed -> {
            // LaunchedEffect(Unit) makes the exit fire once, not on every recomposition while the
            // failure state remains.
            LaunchedEffect(Unit) { actions.onBackClicked() }
        }
        is FirestoreState.Loading -> {
            LoadingThreeDots()
        }

        is FirestoreState.Success -> {
            // Reassigned on each recomposition in the Success state; a null question list yields
            // 0.
            totalSteps.value = response.data?.questions?.size?.minus(1) ?: 0

            HealthAssessmentQuestionsUI(loading = loading,
                assessmentViewModel = assessmentViewModel,
                response.data,
                step = step,
                selectedIndex = selectedIndex,
                disableGesture = disableGesture,
                onSelect = {
                    disableGesture.value = true
                    coroutineScope.launch {
                        // For 300 ms the tapped option stays highlighted on the current question
                        // while gestures are blocked; the flag clears only after moveQuestion
                        // returns.
                        delay(300)
                        moveQuestion(
                            step = step,
                            actions = actions,
                            totalSteps = totalSteps,
                            model = assessmentViewModel,
                            selectedIndex = selectedIndex,
                            forward = true
                        )
                        disableGesture.value = false
                    }

                },
                onBackClicked = {
                    moveQuestion(
                        step = step,
                        actions = actions,
                        totalSteps = totalSteps,
                        model = assessmentViewModel,
                        selectedIndex = selectedIndex,
                        forward = false
                    )
                }
            )
        }
        else -> {}
    }
}

/**
 * indexOfFirst also gives -1 when no option's order equals the stored answer, which likewise
 * leaves nothing highlighted.
 */
private fun changeSelectedIndex(model: AssessmentViewModel, step: MutableState<Int>): Int {
    // Returns the row index of the option matching the stored answer's order for this step, or -1
    // (nothing highlighted) when the list is null or has no entry at that index.
    return model.healthAssessmentAnswers?.getOrNull(step.value)?.let { answered ->
        answered.options?.indexOfFirst { it.order == answered.answer }
    } ?: -1
}

/**
 * Both exits to the next screen pass through here: the direct one in moveQuestion and the one
 * after a successful post.
 */
private fun moveToNextScreen(actions: HealthAssessmentQuestionActions) {
    actions.onNextClicked()
}

/**
 * Changes step first and then decides what to do from the new value.
 */
private fun moveQuestion(
    step: MutableState<Int>,
    actions: HealthAssessmentQuestionActions,
    totalSteps: MutableState<Int>,
    model: AssessmentViewModel,
    selectedIndex: MutableState<Int>,
    forward: Boolean
) {

    if (forward) {
        step.value++
    } else {
        step.value--
    }

    // A value of -1 means back was pressed on the first question; returning early skips the
    // selection refresh.
    if (step.value == -1) {
        actions.onBackClicked()
        return
    }

    // Past the last question: submit the follow-up answers or leave the questionnaire
    if (step.value == totalSteps.value + 1) {
        // With follow-up on, navigation waits for the post; the LaunchedEffect on
        // postRecommendationDataResponse moves on when it reports Success and step is still past
        // the end.
        if (showFollowUpAssessment)
            model.updateRecommendationData()
        else moveToNextScreen(actions)
    }
    // Restores the highlight for the question now shown. For example, stepping back to step 1
    // highlights the option whose order equals the stored answer at index 1.
    selectedIndex.value = changeSelectedIndex(model, step)
}

/**
 * Draws the header, progress bar, current question and its options; it reads step and
 * selectedIndex directly, so any change to them recomposes this content.
 */
@Composable
fun HealthAssessmentQuestionsUI(
    loading: MutableState<Boolean>,
    assessmentViewModel: AssessmentViewModel,
    model: HealthAssessmentModel?,
    step: MutableState<Int>,
    selectedIndex: MutableState<Int>,
    disableGesture: MutableState<Boolean>,
    onSelect: () -> Unit,
    onBackClicked: () -> Unit
) {

    // Null once step passes the last index, leaving an empty title and no options.
    val question = model?.questions?.getOrNull(step.value)

    Box(
        modifier = gesturesDisabled(
            modifier = Modifier
                .fillMaxSize()
                .background(UrbanHealthColors.gray1),
            isDisabled = disableGesture.value
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // Shown only while the recommendation post is loading.
        if (loading.value)
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingThreeDots()
            }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 22.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackIconButton(Modifier, "Questionnaire Screen", 20.dp) {
                    onBackClicked()
                }
                // Progress is an offset plus step divided by the question count, out of count.
                // With 5 questions at step 2, follow-up on gives 0.4 of 1.1 and follow-up off
                // gives 1.4 of 3. A null list divides by 1.
                TopProgressView(
                    step =
                    (if (showFollowUpAssessment) 0f else 1f)
                            + step.value.toFloat()
                            .div(model?.questions?.size ?: 1),
                    count =
                    if (showFollowUpAssessment) 1.1f else 3f
                )
            }

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The period note is drawn only when a question exists for this step.
                    question?.apply {

                        Text(
                            text = "(Over the last 2 weeks)",
                            color = UrbanHealthColors.gray15,
                            style = UrbanHealthTypography.smallRegular,
                            modifier = Modifier
                                .padding(horizontal = 24.dp)
                                .padding(bottom = 8.dp)
                        )
                    }

                    Text(
                        text = question?.title ?: "",
                        color = Color.White,
                        style = UrbanHealthTypography.xLargeSemibold,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .padding(bottom = 20.dp),
                    )

                    // OptionsListUI gets the options twice: it iterates dataItem.options and uses
                    // list only to find the last row.
                    question?.options?.let {
                        OptionsListUI(question, selectedIndex, assessmentViewModel, step, onSelect, it)
                    }
                }
            }

        }
    }
}

/**
 * Lays out a heading, a sentence and two separators; it is private and takes no state.
 */
@Composable
private fun InfoOverBlurBackground() {
    // Index 14 is where "2 weeks" begins in the text; SpannableText gets that split point with a
    // normal and a bold style of the same size and font.
    SpannableText(
        text = "Over the last 2 weeks",
        modifier = Modifier
            .padding(top = 24.dp)
            .padding(horizontal = 24.dp),
        startIndex = 14,
        textStyle1 = SpanStyle(
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = latoFamily
        ),
        textStyle2 = SpanStyle(
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = latoFamily
        )
    )
    Text(
        text = "how often have you been bothered by any of the following problems?",
        color = Color.White,
        modifier = Modifier
            .padding(top = 8.dp, bottom = 32.dp)
            .padding(horizontal = 24.dp)

    )
    Spacer(
        modifier = Modifier
            .padding(24.dp)
            .height(1.dp)
            .background(
                UrbanHealthColors.gray3,
                RoundedCornerShape(2.dp)
            )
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
 * Renders one button per option and applies the answer rules to the view model's list, which is
 * kept aligned so that index n holds the answer for step n.
 */
@Composable
private fun OptionsListUI(
    dataItem: QuestionModel?,
    selectedIndex: MutableState<Int>,
    viewModel: AssessmentViewModel,
    step: MutableState<Int>,
    onSelect: () -> Unit,
    list: List<OptionsModel>
) {

    val hapticFeedback = LocalHapticFeedback.current

    // The index i is compared with selectedIndex to give the chosen row the white fill, white
    // border and black text.
    dataItem?.options?.onEachIndexed { i, item ->
        OutlinedTextButton(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .padding(horizontal = 24.dp)
                .height(52.dp)
                .fillMaxWidth()
                .clickable {
                    // This modifier only gives haptic feedback; the selection logic lives in
                    // onClick.
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                },
            backgroundColor = if (i == selectedIndex.value) Color.White else white20P,
            borderColor = if (i == selectedIndex.value) Color.White else Color.Transparent,
            textColor = if (i == selectedIndex.value) Color.Black else Color.White,
            text = item.text,
            style = UrbanHealthTypography.h10Bold,
            onClick = {
                when {
                    // Tapping the selected option again clears its stored answer
                    i == selectedIndex.value && (viewModel.healthAssessmentAnswers?.size
                        ?: 0) > step.value -> {
                        // Taken only when an entry exists at this step's index; removeAt(step)
                        // relies on the list staying aligned to steps.
                        selectedIndex.value = -1
                        viewModel.healthAssessmentAnswers?.removeAt(step.value)
                    }
                    else -> {
                        // Drops any earlier answer with the same question id first. Re-answering
                        // step 1 when three answers are stored shrinks the list to 2 before
                        // reinserting at index 1.
                        viewModel.healthAssessmentAnswers?.find { it.id == dataItem.id }
                            ?.let { viewModel.healthAssessmentAnswers?.remove(it) }
                        // The answer is written onto the question object itself, and that object
                        // is what gets stored in the list.
                        dataItem.answer = item.order
                        // add(index) needs an index within 0..size. With 2 stored answers, step 2
                        // appends, while step 3 would skip the insert.
                        if (step.value <= (viewModel.healthAssessmentAnswers?.size ?: 0))
                            viewModel.healthAssessmentAnswers?.add(step.value, dataItem)
                        selectedIndex.value = i
                        onSelect()
                    }
                }
            }
        )
        // Adds extra space after the last option row only.
        if (i == list.size - 1) {
            Spacer(modifier = Modifier.height(120.dp))
        }
    }
}
