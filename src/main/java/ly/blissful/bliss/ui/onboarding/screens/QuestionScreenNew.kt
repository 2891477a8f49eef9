/*
 * Shows the onboarding question about the user's main area of challenge. The options come from the
 * view model's Firestore-backed LiveData once it reports Success, and from OnBoardingHelper's
 * static list in every other state. QuestionScreenNew picks the list and forwards the caller's
 * actions. QuestionsScreenUI seeds the highlighted option from the area of challenge already
 * stored in the view model. QuestionsListUI draws the header and option buttons and handles taps.
 * A tap stores the answer in the view model; when showFollowUpAssessment is off it advances after
 * a short pause, and when it is on it posts recommendation data and advances once that post
 * reports Success.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.analytics.logAnswerSelectedEvent
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.OutlinedTextButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.main.discover.courses.header
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.White20P as white20P
import ly.blissful.bliss.ui.onboarding.OnBoardingHelper
import ly.blissful.bliss.ui.deferredonboard.screens.QuestionUIActions

@Composable
fun QuestionScreenNew(
    assessmentViewModel: AssessmentViewModel,
    actions: QuestionUIActions = object : QuestionUIActions {
        override fun onBackClicked() {

        }

        override fun onAnswerSelected() {

        }
    }
) {
    // With enabled set to false this lambda does not run on a system back press; the on-screen
    // BackIconButton is the path in this file that calls actions.onBackClicked.
    BackHandler(false) {
        actions.onBackClicked()
    }
    // The constant key makes the screen-view event fire once per entry into composition rather
    // than on every recomposition.
    LaunchedEffect(key1 ="QuestionScreenNew") {
        logViewOnBoardingScreen("challengeScreen")
    }
    // observeAsState is given no initial value, so this is null until the LiveData emits; null,
    // Loading and Failed all fall through to the static options.
    val onBoardingAreaOfChallengeState =
        assessmentViewModel.onBoardingAreaOfChallengeOptions.observeAsState().value

    // Both branches pass an identical forwarding wrapper, so only the option list differs between
    // them.
    if(onBoardingAreaOfChallengeState is FirestoreState.Success){
        QuestionsScreenUI(
            onBoardingAreaOfChallengeState.data,
            assessmentViewModel,
            object : QuestionUIActions {
                override fun onBackClicked() {
                    actions.onBackClicked()
                }
                override fun onAnswerSelected() {
                    actions.onAnswerSelected()

                }

            }
        )
    }else{
        QuestionsScreenUI(
            OnBoardingHelper.getOnBoardingAreaOfChallengeStaticOptions(),
            assessmentViewModel,
            object : QuestionUIActions {
                override fun onBackClicked() {
                    actions.onBackClicked()
                }
                override fun onAnswerSelected() {
                    actions.onAnswerSelected()

                }

            }
        )
    }

}

@Composable
private fun QuestionsScreenUI(
    list:List<OnboardingAnswerModel>,
    model: AssessmentViewModel,
    actions: QuestionUIActions,
) {
    // The stored order is treated as 1-based: an order of 3 highlights index 2, and -1 or null
    // means nothing is highlighted. Because remember has no key, a later change to order does not
    // move the highlight.
    val order = model.recommendationData.areaOfChallenge.order
    val index = remember {
        mutableStateOf((if(order == -1||order == null) -1 else order -1) )
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        contentAlignment = Alignment.TopStart
    ) {
        QuestionsListUI(
            model = model,
            question = "In which area of life are you presently experiencing most challenges?",
            questionSubText = "Select one from below",
            options = list,
            selectedIndex = index,
            actions
        )
    }
}

@Composable
private fun QuestionsListUI(
    model: AssessmentViewModel,
    question: String,
    questionSubText: String,
    options: List<OnboardingAnswerModel?>,
    selectedIndex: MutableState<Int>,
    actions: QuestionUIActions,
) {
    // Both scopes belong to this composable, so leaving composition cancels any pending delay or
    // in-flight setAreaOfChallenge launched from them.
    val coroutineScope = rememberCoroutineScope()
    val delayScope = rememberCoroutineScope()
    val showOption = remember {
        mutableStateOf(false)
    }
    val isApiLoading = remember {
        mutableStateOf(false)
    }
    val postRecommendationDataResponseLiveData = model.postRecommendationDataResponse.observeAsState().value
    // The comparisons below use identity (!==), so a later result counts as new even if it equals
    // the snapshot in content.
    val initialPostResponse = remember { postRecommendationDataResponseLiveData }

    // These checks run once each time the state changes. A result already present when the screen
    // entered composition does not navigate or toast. With showFollowUpAssessment, a Success here
    // is what moves the flow on after an answer.
    LaunchedEffect(postRecommendationDataResponseLiveData) {
        if (postRecommendationDataResponseLiveData is FirestoreState.Success){
            isApiLoading.value = false
            if (postRecommendationDataResponseLiveData !== initialPostResponse)
                actions.onAnswerSelected()
        }else if(postRecommendationDataResponseLiveData is FirestoreState.Loading) {
            // The spinner is only shown; it does not disable the option buttons.
            isApiLoading.value = true
        }else if(postRecommendationDataResponseLiveData is FirestoreState.Failed) {
            isApiLoading.value = false
            if (postRecommendationDataResponseLiveData !== initialPostResponse)
                toast("Something went wrong, please try again!")
        }
    }

    // Options appear only after a short delay
    LaunchedEffect(key1 = "delay for option"){
        // After 1000 ms the options are added to the list. showOption lives in remember, so
        // re-entering composition hides them again for another second.
        delayScope.launch {
            delay(1000)
            showOption.value = true
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The spinner is the Box's first child, so the LazyColumn drawn after it sits on top and
        // still receives taps while loading.
        if(isApiLoading.value){
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ){
                LoadingThreeDots()
            }
        }
        LazyColumn(
            modifier = Modifier
        ) {
            header {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 22.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BackIconButton(
                        Modifier,
                        "challengeScreen",
                        20.dp
                    ) {
                        actions.onBackClicked()
                    }
                    TopProgressView(
                        Modifier,
                        if(showFollowUpAssessment) 1.1f else 2f,
                        if(showFollowUpAssessment) 1.1f else 3f,
                        0.5.dp,
                    )
                }
                Text(
                    text = question,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.xLargeSemibold
                )
                Text(
                    text = questionSubText,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .padding(horizontal = 24.dp),
                    color = UrbanHealthColors.gray15,
                    style = UrbanHealthTypography.smallRegular
                )
            }
            // The if has no braces, so it guards only the forEachIndexed: the header is always
            // present and the option items join the list once showOption is true.
            if(showOption.value)
            options.forEachIndexed { index, item ->
                if (index == 0){
                    // Adds an empty item before the first option, and the block at the end adds
                    // one after the last; with an empty options list neither is added.
                    item {

                    }
                }
                item {
                    // A selected option gets a transparent fill, a white border and black text;
                    // the others get white20P fill, no border and white text.
                    val containerColor = if (index == selectedIndex.value) Color.Transparent else white20P
                    val borderColor = if (index == selectedIndex.value) Color.White else Color.Transparent
                    val textColor = if (index == selectedIndex.value) Color.Black else Color.White
                    // Kotlin's toString on a null receiver gives the text "null", so a null item
                    // or title is shown, logged and stored under that text.
                    val text = item?.title.toString()
                    OutlinedTextButton(
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .padding(horizontal = 24.dp)
                            .height(52.dp)
                            .fillMaxWidth(),
                        backgroundColor = containerColor,
                        borderColor = borderColor,
                        textColor = textColor,
                        text = text,
                        style = UrbanHealthTypography.h10Bold
                    ) {
                        // Tapping the highlighted option only clears the highlight to -1; nothing
                        // is logged and the view model keeps the earlier answer.
                        if (index == selectedIndex.value) {
                            selectedIndex.value = -1
                        } else {
                            // The highlight, analytics and user property update at once, even for
                            // a null item; the save and advance inside the coroutine are skipped
                            // when the item is null.
                            selectedIndex.value = index
                            logAnswerSelectedEvent("challengeScreen",item?.title.toString(),question)
                            logContinueClickedEvent("challengeScreen")
                            setUserProperty("AreaOfChallenge",item?.title.toString())
                            coroutineScope.launch {
                                if(item != null){
                                    model.setAreaOfChallenge(item)
                                    // On this path advancing is left to the LaunchedEffect on
                                    // postRecommendationDataResponse, which calls onAnswerSelected
                                    // on a new Success.
                                    if (showFollowUpAssessment)
                                        model.updateRecommendationData()
                                    else{
                                        // The 300 ms pause lets the recomposed selected style show
                                        // before onAnswerSelected moves on.
                                        delay(300)
                                        actions.onAnswerSelected()

                                    }
                                }
                            }
                        }
                    }
                }
                if (index == options.size-1){
                    item {

                    }
                }
            }
        }
    }

}
