/*
 * Shows a mood check-in recommendation page: a view model keyed by the mood's tag supplies a
 * first-page bundle of sessions, one breathwork and one worksheet, and the page shows a header
 * above a two-column grid of cards. MoodCheckInRecommendationScreen chooses between placeholder
 * data while loading, the loaded data on success, and a jump home for any other state.
 * MoodCheckInRecommendationScreenUI adds a top bar whose title and close button swap as the grid
 * scrolls. AllSessionAndBreathworksUI turns the bundle into card models and sends each kind of
 * card click to the paywall, playback, breathwork or worksheet flow, while PageHeader links the
 * mood name to the full recommendation list.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.analytics.logSeeAllEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.generateRandomNumbers
import ly.blissful.bliss.common.getValuesFromArray
import ly.blissful.bliss.ui.commons.composables.buttons.CrossButtonWithBackground
import ly.blissful.bliss.ui.main.discover.browseCategory.header
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.navigateToHomeWithAllPop
import ly.blissful.bliss.ui.navigateToMoodCheckInAllRecommendationScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession

@Composable
fun NavHostController.MoodCheckInRecommendationScreen(
    moodEmotion: MoodEmotion,
    moodName: String
) {
    // The view model is stored under a fixed key, so the factory and its mood tag only apply when
    // no instance exists yet under that key in the current owner; a later call with another tag
    // gets the existing instance back.
    val viewModel: MoodCheckInRecommendationsViewModel =
        viewModel(
            key = "MoodCheckInHistory",
            factory = MoodCheckInRecommendationsViewModelFactory(moodEmotion.tag)
        )

    // Back always returns home with the whole back stack popped, never to the previous screen.
    BackHandler(enabled = true) {
        navigateToHomeWithAllPop()
    }

    val moodCheckInViewModel: MoodCheckInViewModel = viewModel()
    val allJournalCount = moodCheckInViewModel.allJournalCount.collectAsState()

    // Starts as false until the flow emits, so until then locked sessions play instead of opening
    // billing.
    val showLock = moodCheckInViewModel.showLockStateFlow.collectAsState(false).value

    // Keyed on the view model so the combined flow is built once per instance; building it inside
    // composition without remember would give a new flow, and a restarted collection, on every
    // recomposition.
    val firstPageDataState = remember(viewModel) { viewModel.combineDataForFirstPage() }.collectAsState()

    when (val firstPageState = firstPageDataState.value) {
        is FirestoreState.Loading -> {
            // Two empty sessions plus an empty breathwork and worksheet give the grid four
            // skeleton cards; the empty session id is what later marks them as loading.
            val firstPageData = MoodCheckInRecommendationFirstPageDataModel(
                listOf(Session(), Session()), Breathwork(), Worksheet()
            )
            MoodCheckInRecommendationScreenUI(
                firstPageData,
                moodEmotion,
                moodName,
                allJournalCount,
                showLock
            )
        }

        is FirestoreState.Success -> {
            // The sessions shown are whatever getValuesFromArray picks from the loaded sessions
            // using the values from generateRandomNumbers, while breathwork and exercise pass
            // through unchanged.
            val answer = generateRandomNumbers()
            val loadedData = firstPageState.data
            val firstPageData = MoodCheckInRecommendationFirstPageDataModel(
                getValuesFromArray(loadedData.sessions, answer),
                loadedData.breathwork,
                loadedData.exercise
            )
            MoodCheckInRecommendationScreenUI(
                firstPageData,
                moodEmotion,
                moodName,
                allJournalCount,
                showLock
            )
        }

        else -> {
            // Any state other than loading or success sends the user home; doing it inside
            // LaunchedEffect keeps navigation out of composition and runs it once for this branch.
            LaunchedEffect(Unit) { navigateToHomeWithAllPop() }
        }
    }
}

@Composable
fun NavHostController.MoodCheckInRecommendationScreenUI(
    data: MoodCheckInRecommendationFirstPageDataModel,
    moodEmotion: MoodEmotion,
    moodName: String,
    allJournalCount: State<Int>,
    showLock: Boolean
) {
    // True while the grid itself is consuming vertical scroll; it decides whether the bar shows
    // the title or the close button.
    val isSwipedFromTop = remember { mutableStateOf(false) }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // consumed.y is the scroll the grid used, available.y what was left over for
                // parents. Example: dragging down at the top of the grid gives consumed 0 and
                // available +30, so the flag becomes false; scrolling mid-list gives a non-zero
                // consumed value and sets it true.
                val y = consumed.y
                val yParent = available.y

                // check for the motion of content inside the lazy grid
                if (y == 0f) isSwipedFromTop.value = false
                else isSwipedFromTop.value = true


                //check for the motion of appBar while scrolling down
                if (yParent > 0f){
                    isSwipedFromTop.value = false
                }
                // Returning the default result means this connection consumes nothing and only
                // observes the scroll.
                return super.onPostScroll(
                    consumed,
                    available,
                    source
                )
            }
        }
    }

    // The nested scroll modifier sits on the Column so scroll events from the lazy grid inside it
    // reach the connection above.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = UrbanHealthColors.gray1)
            .nestedScroll(nestedScrollConnection)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(top = 30.dp)
                .padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted spacers split the free width 1.3 to 1, placing the title a little right
            // of centre; when the close button is hidden, a 48dp spacer keeps the row's layout.
            Spacer(Modifier.weight(1.3f))
            if (isSwipedFromTop.value) {
                Text(text = "Mood check-in", style = UrbanHealthTypography.h12Regular)
            }
            Spacer(Modifier.weight(1f))
            if (!isSwipedFromTop.value) {
                CrossButtonWithBackground(Modifier) {
                    navigateToHomeWithAllPop()
                }
            } else {
                Spacer(Modifier.size(48.dp))
            }
        }

        AllSessionAndBreathworksUI(
            Modifier, data, moodEmotion, moodName, allJournalCount, showLock
        )
    }
}

@Composable
fun NavHostController.AllSessionAndBreathworksUI(
    modifier: Modifier,
    data: MoodCheckInRecommendationFirstPageDataModel,
    moodEmotion: MoodEmotion,
    moodName: String,
    allJournalCount: State<Int>,
    showLock: Boolean
) {
    // placeholder sessions have an empty id while the data is loading
    val skeleton: Boolean? = data.sessions.firstOrNull()?.sessionId?.isEmpty()

    // Cards are built in a fixed order: sessions first, then the breathwork, then the exercise.
    // Null sessions and sessions whose conversion returns null are skipped, while the breathwork
    // and exercise results are added directly.
    val convertedCardsData: ArrayList<UniversalCardData> = arrayListOf()
    data.sessions.forEach {
        if (it != null) {
            EndSessionWrapperHelper.convertToUniversalCardData(it)?.let { cardData ->
                convertedCardsData.add(cardData)
            }
        }
    }
    data.breathwork?.let {
        convertedCardsData.add(EndSessionWrapperHelper.convertToUniversalCardData(it))
    }
    data.exercise?.let {
        convertedCardsData.add(
            EndSessionWrapperHelper.convertToUniversalCardData(it)
        )
    }

    // PageHeader goes in through the header helper before the cards, and the grid has two fixed
    // columns.
    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = modifier.padding(start = 17.dp)) {
        header { PageHeader(moodEmotion, moodName, allJournalCount) }
        // Each card becomes its own grid item, in list order and without a key.
        convertedCardsData.forEach { cardData ->
            item {
                UniversalCardUI(
                    Modifier.padding(top = 24.dp, end = 17.dp),
                    isLoading = skeleton == true,
                    isInGridView = true,
                    cardData = cardData,
                    endSessionRecommendationActions = object : EndSessionRecommendationActions {
                        override fun onSessionClicked(session: Session) {
                            // A locked session opens billing only when the lock flag is on;
                            // otherwise every session plays directly, and all paths pass the same
                            // "mood_checkin" source.
                            if (showLock && session.isLocked()) {
                                payBillingScreen("mood_checkin")
                                return
                            }

                            playSession(session, "mood_checkin")
                        }

                        override fun onBreathworkClicked(breathwork: Breathwork) {
                            // The click is logged before navigation, using the breathwork's data
                            // identifier as its name.
                            logBreathworkClickedEvent(
                                name = breathwork.data.identifier,
                                source = "mood_checkin"
                            )
                            navigateToBreathworkController(
                                breathwork, "mood_checkin"
                            )
                        }

                        override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                            // The worksheet starts with the navigation controller's own context,
                            // which is reached through the outer receiver label because this is
                            // inside an anonymous object.
                            EndSessionWrapperHelper.startExercise(
                                this@AllSessionAndBreathworksUI.context,
                                worksheetExercisesModel,
                                "mood_checkin"
                            )
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun NavHostController.PageHeader(
    moodEmotion: MoodEmotion,
    moodName: String,
    allJournalCount: State<Int>
) {
    // The accent color comes from the mood name, not from the emotion, and tints both the mood
    // text and the chevron below.
    val color = moodName.getMoodCheckInType().getColor()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.mood_check_in_txt),
            modifier = Modifier.padding(top = 24.dp, end = 17.dp),
            style = UrbanHealthTypography.h8Bold
        )
        // The count is used twice: as the quantity that picks the plural form and as the format
        // argument. For example, a count of 1 picks the singular form and fills in 1.
        Text(
            text = pluralStringResource(
                id = R.plurals.nth_check_in_txt, allJournalCount.value, allJournalCount.value
            ),
            modifier = Modifier.padding(top = 6.dp, end = 17.dp),
            style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray15)
        )

        MoodCheckInWeekCalender(
            Modifier.padding(top = 28.dp, end = 17.dp)
        )
        Text(
            text = stringResource(R.string.you_are_feeling_txt),
            modifier = Modifier.padding(top = 50.dp, end = 17.dp),
            style = UrbanHealthTypography.h9Bold
        )

        // The haptics object is read here during composition, because a composition local can't be
        // read inside the click lambda.
        val haptics = LocalHapticFeedback.current
        // The whole row is the tap target: it gives haptic feedback, logs a see-all event, then
        // opens the full recommendation list for the same emotion and mood name.
        Row(
            modifier = Modifier
                .padding(top = 6.dp, end = 17.dp)
                .clickable {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    logSeeAllEvent("mood_checkin")
                    navigateToMoodCheckInAllRecommendationScreen(moodEmotion, moodName)

                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = moodEmotion.text, style = UrbanHealthTypography.serifBold28.copy(color = color))
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "Click Chevron",
                modifier = Modifier
                    .size(16.dp)
                    .padding(start = 8.dp, top = 4.dp),
                colorFilter = ColorFilter.tint(color = color)
            )
        }
    }
}
