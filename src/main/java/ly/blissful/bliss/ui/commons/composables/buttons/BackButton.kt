/*
 * Three composable back controls that share one click path: a long-press haptic pulse, then
 * logBackClickedEvent with the caller's source tag, then the caller's onClick. BackButton and
 * BackButton2 draw the same blue-tinted chevron and "Back" label in a row. BackButton sets fixed
 * padding, while BackButton2 takes the caller's modifier instead. BackIconButton shows only the
 * chevron inside an IconButton, with a size and tint the caller chooses.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4

@Composable
fun BackButton(source: String = "", onClick: () -> Unit = {}) {
    // Padding is applied before clickable, so the 18 dp start and 22 dp top margins lie outside
    // the tap area; only the chevron-and-label region responds to taps.
    Row(
        modifier = Modifier
            .padding(start = 18.dp, top = 22.dp, end = 4.dp, bottom = 4.dp)
            .composed {
                // composed gives a composable scope inside the modifier chain, which reading the
                // LocalHapticFeedback composition local requires.
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // The event is logged before onClick runs, so it is recorded even if the
                    // handler navigates away or throws.
                    logBackClickedEvent(source)
                    onClick()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Image of left arrow then text of back
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            contentDescription = "Back",
            colorFilter = ColorFilter.tint(color = colorBlue4)
        )
        Text(
            text = "Back",
            modifier = Modifier.padding(start = 8.dp),
            color = colorBlue4,
            style = UrbanHealthTypography.label1
        )
    }
}

@Composable
fun BackButton2(
    modifier: Modifier = Modifier,
    source: String = "",
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier.composed {
            // The caller's modifier comes before clickable, so any padding passed in also stays
            // outside the tappable region.
            val haptic = LocalHapticFeedback.current
            clickable {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                logBackClickedEvent(source)
                onClick()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Image of left arrow then text of back
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            contentDescription = "Back",
            colorFilter = ColorFilter.tint(color = colorBlue4)
        )
        Text(
            text = "Back",
            modifier = Modifier.padding(start = 8.dp),
            color = colorBlue4,
            style = UrbanHealthTypography.label1
        )
    }
}

@Composable
fun BackIconButton(
    modifier: Modifier = Modifier,
    source: String = "",
    size: Dp = 26.dp,
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    // IconButton handles clicks itself, so the haptic handle is read in the composable body and
    // captured by the lambda rather than through composed.
    val haptic = LocalHapticFeedback.current
    IconButton(
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            logBackClickedEvent(source)
            onClick()
        },
        modifier = modifier
    ) {
        // size scales only the drawn chevron, not the surrounding IconButton.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_left),
            contentDescription = "Show earlier data",
            modifier = Modifier.size(size),
            tint = tint
        )
    }
}
