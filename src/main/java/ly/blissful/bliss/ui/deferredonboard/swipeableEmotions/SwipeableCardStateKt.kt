/*
 * Builds a SwipeableCardState sized to the screen by converting the configuration's dp width and
 * height to pixels, so 360 dp at density 3 gives 1080 px; remember has no keys, so the first sizes
 * persist.
 */
package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
internal fun rememberSwipeableCardState(): SwipeableCardState {
    val maxWidth = with(LocalDensity.current){ LocalConfiguration.current.screenWidthDp.dp.toPx()}
    val maxHeight = with(LocalDensity.current){ LocalConfiguration.current.screenHeightDp.dp.toPx()}
    return remember { SwipeableCardState(maxWidth, maxHeight) }
}
