/*
 * Shows every recommendation for one mood as a two-column grid of cards. The screen composable
 * gets a view model built from the mood's tag and collects two flows from it: a combined data flow
 * and a lock flag. While the data loads it draws the UI with an empty model, on success it draws
 * the real model, and on any other state it navigates back. The UI composable adds a header row
 * whose title appears only after the list has scrolled. The grid composable merges sessions,
 * breathworks and exercises into one card list, in that order.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.ui.navigateToHomeWithAllPop
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.main.discover.browseCategory.header
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.MoodCheckInAllRecommendationScreen(
    moodEmotion: MoodEmotion,
    moodName: String,
    source: String,
) {
    // The key is fixed, so the factory and its tag are used only when this owner first creates the
    // model; later calls with another tag get the stored instance back.
    val moodCheckInViewModel: MoodCheckInRecommendationsViewModel =
        viewModel(
            key = "MoodCheckInHistory",
            factory = MoodCheckInRecommendationsViewModelFactory(moodEmotion.tag),
        )
    // System back clears the stack to home, while the on-screen back button only calls navigateUp.
    BackHandler(true) {
        navigateToHomeWithAllPop()
    }
    val showLock = moodCheckInViewModel.showLockStateFlow.collectAsState(false)
    // Keyed on the view model so the combined flow is built once per instance, not on every
    // recomposition; collectAsState without an initial value needs a StateFlow, which supplies its
    // own starting value.
    val moodCheckInFirstPageState =
        remember(moodCheckInViewModel) { moodCheckInViewModel.combineDataForAllRecommendationScreen() }.collectAsState()

    when (val state = moodCheckInFirstPageState.value) {
        is FirestoreState.Success<*> -> {
            // Success is generic, so the payload must be cast to the all-page model here.
            MoodCheckInAllRecommendationUI(
                moodCheckInRecommendationFirstPageDataModel =
                    state.data as MoodCheckInRecommendationAllPageDataModel,
                moodEmotion = moodEmotion,
                moodName = moodName,
                source = source,
                showLock = showLock,
            )
        }
        is FirestoreState.Loading -> {
            // Loading reuses the full UI with three empty lists, so the header row and grid
            // heading still show but the grid has no cards.
            MoodCheckInAllRecommendationUI(
                moodCheckInRecommendationFirstPageDataModel =
                    MoodCheckInRecommendationAllPageDataModel(
                        emptyList(),
                        emptyList(),
                        emptyList(),
                    ),
                moodEmotion = moodEmotion,
                moodName = moodName,
                source = source,
                showLock = showLock,
            )
        }
        else -> {
            // Keyed on Unit, so navigateUp runs once while this branch stays composed, not on each
            // recomposition.
            LaunchedEffect(Unit) {
                navigateUp()
            }
        }
    }
}

@Composable
fun NavHostController.MoodCheckInAllRecommendationUI(
    moodCheckInRecommendationFirstPageDataModel: MoodCheckInRecommendationAllPageDataModel,
    moodEmotion: MoodEmotion,
    moodName: String,
    source: String,
    showLock: State<Boolean>,
) {
    val type = moodName.getMoodCheckInType()
    // This colour reaches only the grid heading, through AllUniversalCardUI.
    val moodColor = type.getColor()
    // Remembered so the flag survives recomposition and can be written by the remembered scroll
    // connection below.
    val isSwipedFromTop = remember { mutableStateOf(false) }
    val nestedScrollConnection =
        remember {
            object : NestedScrollConnection {
                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource,
                ): Offset {
                    // The title shows while the list scrolls and hides again once it is pulled back to the top.
                    isSwipedFromTop.value = consumed.y != 0.0f
                    // A downward drag the list cannot consume because it is already at the top
                    // leaves positive available.y, which overrides the assignment above.
                    if (available.y > 0) {
                        isSwipedFromTop.value = false
                    }
                    // The default returns Offset.Zero, so this connection only observes scrolling
                    // and takes none for itself.
                    return super.onPostScroll(consumed, available, source)
                }
            }
        }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(UrbanHealthColors.gray1)
                .nestedScroll(nestedScrollConnection)
                .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            BackIconButton(
                modifier =
                    Modifier
                        .padding(start = 16.dp)
                        .size(20.dp),
            ) {
                navigateUp()
            }
            // The weights split the free space 1 : 1.25, so the title sits a little left of the
            // middle of the space after the back button.
            Spacer(modifier = Modifier.weight(1.0f))
            if (isSwipedFromTop.value) {
                Text(
                    text = moodEmotion.text,
                    color = Color.White,
                    style = UrbanHealthTypography.smallRegular,
                )
            }
            Spacer(modifier = Modifier.weight(1.25f))
        }
        // The last three arguments are passed by position, so they must stay in the order
        // moodColor, source, showLock.
        AllUniversalCardUI(
            data = moodCheckInRecommendationFirstPageDataModel,
            moodEmotion = moodEmotion,
            moodColor,
            source,
            showLock,
        )
    }
}

@Composable
fun NavHostController.AllUniversalCardUI(
    data: MoodCheckInRecommendationAllPageDataModel,
    moodEmotion: MoodEmotion,
    moodColor: Color,
    source: String,
    showLock: State<Boolean>,
) {
    // This is null when there are no sessions and true when the first session has an empty id; the
    // same value goes to every card.
    val loading = data.sessions.firstOrNull()?.sessionId?.isEmpty()
    // A blank emotion text falls back to the tag's name, which may itself be null.
    val heading = moodEmotion.text.ifBlank { data.tag?.name }
    // The list is rebuilt on each recomposition. Null entries and entries the helper returns null
    // for are skipped, so the card count can be lower than the input count.
    val cards = mutableListOf<UniversalCardData>()
    data.sessions.forEach { session ->
        session?.let {
            EndSessionWrapperHelper.convertToUniversalCardData(meditation = session)?.let { card ->
                cards.add(card)
            }
        }
    }
    data.breathworks.forEach { breathwork ->
        breathwork?.let {
            EndSessionWrapperHelper.convertToUniversalCardData(breathwork = breathwork)?.let { card ->
                cards.add(card)
            }
        }
    }
    data.exercises.forEach { sheet ->
        sheet?.let {
            EndSessionWrapperHelper.convertToUniversalCardData(worksheet = sheet)?.let { card ->
                cards.add(card)
            }
        }
    }
    // Two fixed columns; only the start edge is padded, so the trailing column runs to the right
    // edge.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier =
            Modifier
                .padding(start = 17.dp),
    ) {
        header {
            AllUniversalCardHeader(heading = heading, moodColor)
        }
        // Items have no keys, so the grid tells them apart by position; each one gets this
        // NavHostController as its controller.
        cards.forEach {
            item {
                AllUniversalCardItem(
                    loading = loading,
                    card = it,
                    showLockIcon = showLock,
                    controller = this@AllUniversalCardUI,
                    source = source,
                )
            }
        }
    }
}
