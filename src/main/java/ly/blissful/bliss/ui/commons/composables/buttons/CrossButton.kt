/*
 * Two composable close buttons, each a white cross icon in a Material IconButton that gives
 * long-press haptic feedback on tap. CrossButton needs a modifier and sets a 32dp button with a
 * 17dp icon. CrossButtonWithBackground lets the caller set the icon size and by default does
 * nothing when clicked.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R

@Composable
fun CrossButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current

    IconButton(
        onClick = {
            onClick()
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        },
        modifier = modifier
            .size(32.dp),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_cross),
            contentDescription = "Close",
            modifier = Modifier
                .size(17.dp),
            tint = Color.White
        )
    }
}

@Composable
fun CrossButtonWithBackground(
    modifier: Modifier = Modifier,
    iconSize: Dp = 32.dp,
    onClick: () -> Unit = {},
) {

    val haptic = LocalHapticFeedback.current

    IconButton(
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick()
        },
        modifier = modifier
    ) {
        // iconSize sizes only the icon; the button's bounds come from the caller's modifier.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_with_bg),
            contentDescription = "Close",
            modifier = Modifier
                .size(iconSize),
            tint = Color.White
        )
    }
}
