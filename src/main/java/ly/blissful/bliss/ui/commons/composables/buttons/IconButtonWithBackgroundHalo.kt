/*
 * Draws a square box of the given size, clipped to a circle, filled with a color, a gradient or a
 * default, with a centered drawable icon on top. Tapping it gives haptic feedback and then calls
 * the caller's onClick.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import ly.blissful.bliss.ui.oasis.WhiteA9 as whiteA9

/**
 * The resource is passed to painterResource, so it must be a drawable ID that painterResource can
 * load.
 */
@Composable
fun IconButtonWithBackgroundHalo(
    modifier: Modifier = Modifier,
    size: Dp,
    backgroundColor: Color? = null,
    backgroundGradient: Brush? = null,
    resource: Int,
    contentDescription: String,
    iconColor: Color? = null,
    iconSize: Dp,
    onClick: () -> Unit = {},
) {
    // A corner radius equal to the full side length is clamped to half the side, so the clip
    // becomes a circle. Clipping comes before background so the fill stays inside the circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(size))
            .then(
                if (backgroundColor != null) {
                    Modifier.background(backgroundColor)
                } else if (backgroundGradient != null) {
                    Modifier.background(backgroundGradient)
                } else {
                    Modifier.background(whiteA9)
                }
            )
            .composed {
                // composed lets this modifier read the LocalHapticFeedback composition local.
                val haptic = LocalHapticFeedback.current
                // The haptic pulse runs before onClick, so it is felt even if onClick throws.
                clickable(onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick.invoke()
                })
            }
    ) {
        // The tint replaces the drawable's own colors only when iconColor is set.
        if (iconColor != null) {
            Image(
                painter = (painterResource(resource)),
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.Center),
                colorFilter = ColorFilter.tint(iconColor)
            )
        } else {
            Image(
                painter = (painterResource(resource)),
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.Center),
            )
        }
    }
}
