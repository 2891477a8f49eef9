/*
 * Two composables draw a fixed-size round button with a 1dp border and an optional fill: one shows
 * a drawable icon, the other a text label. Both build the same modifier chain. It sizes the box,
 * clips it to a round shape, draws the border and background, and then adds a click handler. That
 * handler fires long-press haptic feedback and then calls onClick.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircularBorderButton(
    modifier: Modifier = Modifier,
    size: Dp = 50.dp,
    borderColor: Color,
    backgroundColor: Color = Color.Transparent,
    @DrawableRes iconRes: Int,
    iconSize: Dp = 24.dp,
    onClick: () -> Unit
) {
    // The corner radius equals the full side, and Compose caps a corner at half the side, so a
    // 50dp box gets 25dp corners and becomes a circle. The caller's modifier comes first in the
    // chain.
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(size))
            .border(1.dp, borderColor, RoundedCornerShape(size))
            .background(backgroundColor)
            .composed {
                // Long-press haptic feedback before the click action
                val haptic = LocalHapticFeedback.current
                // composed lets the modifier read LocalHapticFeedback. Because clickable follows
                // clip, the press ripple stays inside the circle.
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
    ) {
        // iconSize does not depend on size, so an icon larger than the button is cut off by the
        // clip.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Button",
            modifier = Modifier
                .size(iconSize)
                .align(Alignment.Center)
        )
    }
}

@Composable
fun CircularBorderTextButton(
    modifier: Modifier = Modifier,
    size: Dp = 50.dp,
    borderColor: Color,
    backgroundColor: Color = Color.Transparent,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    onClick: () -> Unit
){
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(size))
            .border(1.dp, borderColor, RoundedCornerShape(size))
            .background(backgroundColor)
            .composed {
                // Long-press haptic feedback before the click action
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
        contentAlignment = Alignment.Center
    ){
        // Text wider than the box wraps, and anything that still overflows is cut off by the
        // circular clip.
        Text(
            text = text,
            color = textColor,
            textAlign =  TextAlign.Center,
            style = textStyle
        )
    }
}
