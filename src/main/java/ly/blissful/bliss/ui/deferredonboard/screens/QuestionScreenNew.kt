/*
 * Renders the onboarding question about which area of life is most challenging. Options come from
 * the view model's observed Firestore state, or from a static list when that state is not Success.
 * QuestionScreenNew picks the option source. QuestionsScreenUI seeds the highlighted row from the
 * stored area of challenge. QuestionsListUI draws the header at once and reveals the option
 * buttons after a delay. A tap logs analytics and stores the answer on the view model, then either
 * posts the recommendation data and waits for the observed result, or moves on after a short
 * pause.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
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
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.OutlinedTextButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.deferredonboard.OnBoardingHelper
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.main.discover.courses.header
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.White20P as white20P

@Composable
fun QuestionScreenNew(
    assessmentViewModel: AssessmentViewModel,
    actions: QuestionUIActions = object : QuestionUIActions {
        override fun onBackClicked() {}
        override fun onAnswerSelected() {}
    },
) {
    // The system back press goes to the same onBackClicked callback as the header's back icon, so
    // both exits behave alike.
    BackHandler { actions.onBackClicked() }

    // The constant key means the screen-view event is logged once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect("QuestionScreenNew"){
        logViewOnBoardingScreen("challengeScreen")
    }
    val areOfChallengeState by assessmentViewModel.onBoardingAreaOfChallengeOptions.observeAsState()
    // Loading, Failed and the null value seen before the first emission all fall through to the
    // static options, so the list can switch from static to loaded options once Success arrives.
    if (areOfChallengeState is FirestoreState.Success<*>) {
        val options = (areOfChallengeState as FirestoreState.Success<List<OnboardingAnswerModel>>).data
        QuestionsScreenUI(
            options = options,
            assessmentViewModel,
            object : QuestionUIActions {
                override fun onAnswerSelected() = actions.onAnswerSelected()
                override fun onBackClicked() = actions.onBackClicked()
            }
        )
    } else {
        val options = OnBoardingHelper.onBoardingAreaOfChallengeStaticOptions
        QuestionsScreenUI(
            options = options,
            assessmentViewModel,
            object : QuestionUIActions {
                override fun onAnswerSelected() = actions.onAnswerSelected()
                override fun onBackClicked() = actions.onBackClicked()
            }
        )
    }
}

@Composable
private fun QuestionsScreenUI(
    options: List<OnboardingAnswerModel>,
    model: AssessmentViewModel,
    actions: QuestionUIActions
) {
    val recommendationData = model.recommendationData
    // Stored orders are treated as 1-based positions in the list, so order 3 highlights index 2. A
    // null or -1 order gives -1, and no row is highlighted. The remember has no key, so later
    // changes to recommendationData do not reset this value.
    val selectedIndex = remember { mutableStateOf(if (recommendationData.areaOfChallenge.order == -1 || recommendationData.areaOfChallenge.order == null) -1 else (recommendationData.areaOfChallenge.order!! - 1)) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
    ) {
        QuestionsListUI(
            model,
            "In which area of life are you presently experiencing most challenges?",
            "Select one from below",
            options,
            selectedIndex,
            actions
        )
    }
}

@Composable
private fun QuestionsListUI(
    model: AssessmentViewModel,
    question: String,
    questionSubText: String,
    options: List<OnboardingAnswerModel>,
    selectedIndex: MutableState<Int>,
    actions: QuestionUIActions
) {
    val coroutineScope = rememberCoroutineScope()
    // A separate scope runs the one-off reveal delay, apart from the scope used by option clicks.
    val delayCoroutineScope = rememberCoroutineScope()
    val showOptions = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // This is set true only just before updateRecommendationData is called from a click. It lets
    // the result effect tell this screen's post apart from a state the LiveData already held.
    val awaitingPost = remember { mutableStateOf(false) }
    val result by model.postRecommendationDataResponse.observeAsState()
    // This runs only when result changes, and a Success or Failed state acts only for a post
    // sent from this screen, so a state still held does not move on or show the toast again.
    LaunchedEffect(result) {
        when (result) {
            is FirestoreState.Success<*> -> {
                isLoading.value = false
                if (awaitingPost.value) {
                    awaitingPost.value = false
                    actions.onAnswerSelected()
                }
            }

            is FirestoreState.Loading -> {
                // Loading shows the three-dot indicator. Success and Failed both clear it, whether
                // or not this screen sent the post.
                isLoading.value = true
            }

            is FirestoreState.Failed -> {
                isLoading.value = false
                if (awaitingPost.value) {
                    awaitingPost.value = false
                    toast("Something went wrong, please try again!")
                }
            }

            else -> {

            }
        }
    }
    // The header is visible at once, while the option rows appear 1000 ms later when showOptions
    // turns true.
    LaunchedEffect("delay for option") {
        delayCoroutineScope.launch {
            delay(1000)
            showOptions.value = true
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The indicator is composed before the LazyColumn inside the Box, so the list is drawn
        // over it.
        if (isLoading.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingThreeDots()
            }
        }
        LazyColumn(modifier = Modifier) {
            header {
                Row(
                    modifier = Modifier
                        .padding(vertical = 22.dp, horizontal = 8.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BackIconButton(
                        Modifier,
                        "challengeScreen",
                        20.dp,
                        onBackNav = {
                            actions.onBackClicked()
                        }
                    )
                    // With showFollowUpAssessment true, both progress values are 1.1. Otherwise
                    // they are 2 and 3.
                    TopProgressView(
                        Modifier,
                        if (showFollowUpAssessment) 1.1f else 2f,
                        if (!showFollowUpAssessment) 3f else 1.1f,
                        0.5.dp
                    )
                }

                Text(
                    text = question,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.xLargeSemibold,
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
            if (showOptions.value) {
                // The top and bottom spacers are separate lazy items, tied to the first and last
                // index. An empty options list adds neither, and shows only the header.
                options.forEachIndexed { index, option ->
                    if (index == 0) {
                        item {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    item {
                        // A selected row gets black text, a transparent fill and a white border.
                        // Other rows get white text, a translucent fill and no visible border.
                        val textColor =
                            if (index == selectedIndex.value) Color.Black else Color.White
                        val backgroundColor =
                            if (index == selectedIndex.value) Color.Transparent else white20P
                        val rowBorder =
                            if (index == selectedIndex.value) Color.White else Color.Transparent
                        OutlinedTextButton(
                            modifier = Modifier
                                .padding(bottom = 12.dp)
                                .padding(horizontal = 24.dp)
                                .height(52.dp)
                                .fillMaxWidth(),
                            backgroundColor = backgroundColor,
                            borderColor = rowBorder,
                            textColor = textColor,
                            text = option?.title.toString(),
                            style = UrbanHealthTypography.h10Bold,
                            onClick = {
                                if (index == selectedIndex.value) {
                                    // Tapping the highlighted row only clears the highlight. It
                                    // logs nothing, stores nothing and does not navigate.
                                    selectedIndex.value = -1
                                } else {
                                    // The highlight updates right away, before the asynchronous
                                    // store and navigation below.
                                    selectedIndex.value = index
                                    logAnswerSelectedEvent(
                                        "challengeScreen",
                                        option?.title.toString(),
                                        question
                                    )
                                    // The continue event is logged on selection itself, since a
                                    // tap both answers and moves on.
                                    logContinueClickedEvent("challengeScreen")
                                    setUserProperty(
                                        "AreaOfChallenge",
                                        (option?.title.toString())
                                    )
                                    // This scope is tied to the composition, so leaving the screen
                                    // cancels a pending delay or the wait before navigation.
                                    coroutineScope.launch {
                                        option?.let {
                                            model.setAreaOfChallenge(it)
                                            // On this path, navigation happens only when the
                                            // result effect sees Success with awaitingPost set. On
                                            // Failed, it shows a toast and keeps the screen, so
                                            // the user can tap again.
                                            if (showFollowUpAssessment) {
                                                awaitingPost.value = true
                                                model.updateRecommendationData()
                                            } else {
                                                // The 300 ms pause keeps the new highlight visible
                                                // before onAnswerSelected moves away.
                                                delay(300)
                                                actions.onAnswerSelected()
                                            }
                                        }
                                    }
                                }
                            }
                        )
                    }
                    // The 100 dp spacer after the last option leaves room below the final button.
                    if (index == options.size - 1) {
                        item {
                            Spacer(modifier = Modifier.height(100.dp))
                        }
                    }
                }
            }
        }
    }
}
