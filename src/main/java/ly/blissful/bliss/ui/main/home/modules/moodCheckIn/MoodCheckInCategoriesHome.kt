/*
 * Draws the home-screen mood check-in module: a heading, the available moods as rows of tappable
 * gradient tiles, and an optional "View History" pill. MoodCheckInCategoriesHome reads mood
 * options and a journal count from MoodCheckInViewModel as Compose state. It hands them to
 * MoodCheckInCategoriesHomeUI, which takes its data only from its parameters and builds the layout
 * from MoodCheckInBox tiles. A tile tap plays a haptic pulse and passes its MoodCheckIn up through
 * onClick. A history tap plays the same pulse, logs "journal_history_clicked" and calls
 * onShowHistoryClicked.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.MoodCheckIn
import ly.blissful.bliss.api.dataModals.toColorGradient
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Reads the view model's flows and picks the UI inputs from the current FirestoreState; any state
 * other than Loading or Success draws nothing at all, not even the heading.
 */
@Composable
fun MoodCheckInCategoriesHome(
    modifier: Modifier,
    onClick: (MoodCheckIn) -> Unit,
    onShowHistoryClicked: () -> Unit,
) {
    val model: MoodCheckInViewModel = viewModel()
    val state = model.moods.collectAsState()
    // The count is passed on as a State object rather than its value, so it is first read inside
    // MoodCheckInCategoriesHomeUI when it checks whether to show the history pill.
    val allJournalCountState = model.allJournalCount.collectAsState()
    // Loading passes a null list, so no tiles are built and only the heading and possibly the pill
    // appear; Success casts its data to List<MoodCheckIn> without a type check.
    when (val s = state.value) {
        is FirestoreState.Loading -> MoodCheckInCategoriesHomeUI(
            modifier = modifier,
            moodsList = null,
            isLoading = true,
            allJournalCount = allJournalCountState,
            onClick = onClick,
            onShowHistoryClicked = onShowHistoryClicked
        )

        is FirestoreState.Success -> MoodCheckInCategoriesHomeUI(
            modifier = modifier,
            moodsList = s.data as List<MoodCheckIn>,
            isLoading = false,
            allJournalCount = allJournalCountState,
            onClick = onClick,
            onShowHistoryClicked = onShowHistoryClicked
        )

        else -> {}
    }
}

/**
 * The default mutableStateOf(0) count keeps the history pill hidden when a caller gives no count.
 */
@Composable
fun MoodCheckInCategoriesHomeUI(
    modifier: Modifier,
    moodsList: List<MoodCheckIn>?,
    isLoading: Boolean = false,
    allJournalCount: State<Int> = mutableStateOf(0),
    onClick: (MoodCheckIn) -> Unit,
    onShowHistoryClicked: () -> Unit,
) {
    // Each inner list returned by normalize becomes one Row of tiles; a null moodsList skips the
    // rows entirely.
    val normalizedList = moodsList?.normalize()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "How do you feel right now?",
            style = UrbanHealthTypography.h9Bold.copy(color = Color.White)
        )
        normalizedList?.forEach { subList ->
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                subList.forEach { item ->
                    MoodCheckInBox(
                        modifier = Modifier,
                        moodCheckInModel = item,
                        isLoading = isLoading,
                        onClick = { onClick(it) }
                    )
                    // A 16dp spacer follows every tile, the last one in the row included, so each
                    // row ends with trailing space.
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }

        // The pill appears only for a count above zero; zero hides it.
        if (allJournalCount.value > 0) {
            // The same 100dp rounded shape is used for the background and the border, which gives
            // the pill its fully rounded ends.
            Box(
                modifier = Modifier
                    .padding(top = 26.dp)
                    .fillMaxWidth()
                    .background(
                        Color.Transparent,
                        RoundedCornerShape(100.dp)
                    )
                    .clipToBounds()
                    .border(
                        1.dp,
                        UrbanHealthColors.gray6,
                        RoundedCornerShape(100.dp)
                    )
                    .composed {
                        // Long-press haptic feedback before handling the click
                        val haptic = LocalHapticFeedback.current
                        // The haptic handle comes from a composition local, which is why the click
                        // handler is built inside composed rather than directly on the modifier
                        // chain.
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            logEvent("journal_history_clicked")
                            onShowHistoryClicked()
                        }
                    }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "View History",
                    style = UrbanHealthTypography.h11Regular.copy(color = UrbanHealthColors.gray15),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Draws one mood tile with a fixed 100dp height. A null model still draws a grey tile that plays
 * the haptic pulse on tap but never calls onClick.
 */
@Composable
fun MoodCheckInBox(
    modifier: Modifier,
    moodCheckInModel: MoodCheckIn?,
    isLoading: Boolean,
    onClick: (MoodCheckIn) -> Unit
) {
    // Reading the configuration makes the tile width recompute when the screen width changes, for
    // example on rotation.
    val configuration = LocalConfiguration.current
    // Width is half of the screen width minus 50dp: on a 360dp screen, (360 - 50) * 0.5 = 155dp
    // per tile.
    Box(
        modifier = modifier
            .size(
                width = (getScreenWidth(configuration) - 50.dp) * 0.5f,
                height = 100.dp
            )
            .background(
                moodCheckInModel?.backgroundGradient?.let {
                    // The model's own gradient is used only when backgroundGradient is non-null;
                    // otherwise, or with no model, a grey gray7-to-gray3 linear gradient fills the
                    // tile.
                    it.toColorGradient(moodCheckInModel.gradientDirection)
                } ?: Brush.linearGradient(
                    listOf(
                        UrbanHealthColors.gray7,
                        UrbanHealthColors.gray3
                    )
                ),
                RoundedCornerShape(8.dp)
            )
            .shimmer(isLoading)
            .clipToBounds()
            .composed {
                // Long-press haptic feedback before handling the click
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // The tap is forwarded only when a model is present.
                    moodCheckInModel?.let { onClick(it) }
                }
            }, contentAlignment = Alignment.Center
    ) {
        Text(
            text = moodCheckInModel?.text?.getMoodNameWithTwoLines().toString(),
            color = UrbanHealthColors.gray1,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.bodySemibold
        )
    }
}
