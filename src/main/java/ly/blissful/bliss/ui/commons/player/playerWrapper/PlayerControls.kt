/*
 * Draws the playback controls: a row of rewind, play/pause and forward buttons above a seek row of
 * elapsed time, slider and total length. Button taps go straight to PlayerWrapperActions. Dragging
 * the slider moves a local thumb value and calls seekTo on every step. While a drag is under way,
 * a flag stops the incoming position from moving the thumb. When the drag ends, the flag clears
 * and an analytics event logs the drag's direction against where the previous drag ended.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import ai.rever.goonj.GoonjPlayerState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logSeekBarMovedEvent
import ly.blissful.bliss.common.millisecToMMSS
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorFill1 as colorFill1
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.ColorLabel3 as colorLabel3
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily

@Composable
fun PlayerControls(
    modifier: Modifier = Modifier,
    playerState: State<GoonjPlayerState>,
    trackDurationMS: State<Long>,
    currentPositionMS: State<Long>,
    actions: PlayerWrapperActions
) {
    // Set true by the first onValueChange of a drag and false in onValueChangeFinished; while
    // true, recompositions leave the thumb where the finger put it.
    val isProgressValueBeingChanged = remember { mutableStateOf(false) }

    // Negative durations or positions are clamped, so they display as 0 and never produce a
    // negative time string.
    val trackLength = millisecToMMSS(trackDurationMS.value.coerceAtLeast(0))
    val currPos = millisecToMMSS(currentPositionMS.value.coerceAtLeast(0))

    // Thumb position in milliseconds as a float, remembered across recompositions.
    val seekbarProgress = remember { mutableStateOf(currentPositionMS.value.toFloat()) }
    // Where the last drag ended (or the first composed position); only used to pick the analytics
    // direction and never follows playback.
    val seekbarPrevProgress = remember { mutableStateOf(currentPositionMS.value.toFloat()) }

    // Writes state during composition so the thumb tracks playback, but only when no drag is in
    // progress.
    if (!isProgressValueBeingChanged.value)
        seekbarProgress.value = currentPositionMS.value.toFloat()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 46.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButtonWithBackgroundHalo(
                resource = R.drawable.ic_play_backward_audio,
                contentDescription = "backward session 15 second",
                size = 52.dp,
                backgroundColor = colorFill1,
                iconSize = 30.dp
            ) {
                actions.onBackwardClicked()
            }

            // Shows the pause icon only for PLAYING; every other player state shows the play icon.
            IconButtonWithBackgroundHalo(
                resource = if (playerState.value == GoonjPlayerState.PLAYING) R.drawable.ic_pause_icon else R.drawable.ic_play_icon,
                contentDescription = "Play pause button",
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 22.dp),
                size = 67.dp,
                backgroundColor = colorFill1,
                iconSize = 30.dp
            ) {
                actions.onPlayClicked()
            }

            IconButtonWithBackgroundHalo(
                resource = R.drawable.ic_play_forward_audio,
                contentDescription = "forward session 15 second",
                size = 52.dp,
                backgroundColor = colorFill1,
                iconSize = 30.dp
            ) {
                actions.onForwardClicked()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Elapsed time, left of the slider.
            Text(
                text = currPos,
                color = colorLabel2,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = latoFamily,
                lineHeight = 16.sp,
                modifier = Modifier.padding(start = 16.dp, end = 6.dp)
            )

            // The player is told to seek on each value change during a drag, not just once at the
            // end.
            Slider(
                value = seekbarProgress.value,
                onValueChange = {
                    isProgressValueBeingChanged.value = true
                    seekbarProgress.value = it
                    actions.seekTo(it.toLong())
                },
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(10.dp)),
                valueRange = 0f..trackDurationMS.value.coerceAtLeast(0).toFloat(),
                onValueChangeFinished = remember(
                    isProgressValueBeingChanged,
                    seekbarPrevProgress,
                    seekbarProgress
                ) {
                    {
                        // Releasing the flag lets the next recomposition copy currentPositionMS
                        // back into the thumb.
                        isProgressValueBeingChanged.value = false
                        // log in analytics
                        if (seekbarPrevProgress.value > seekbarProgress.value) logSeekBarMovedEvent(
                            "backward"
                        )
                        else logSeekBarMovedEvent("forward")
                        // Stores this end point for the next drag's comparison.
                        seekbarPrevProgress.value = seekbarProgress.value
                    }
                },
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = colorBlue4,
                    inactiveTrackColor = colorLabel3
                )
            )

            // Total track length, right of the slider.
            Text(
                text = trackLength,
                color = colorLabel2,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = latoFamily,
                lineHeight = 16.sp,
                modifier = Modifier.padding(start = 6.dp, end = 16.dp)
            )
        }
    }
}
