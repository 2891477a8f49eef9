/*
 * Provides three pill-shaped outlined buttons that share one look: a 30dp rounded shape, a 0.5dp
 * border in borderColor and a fill chosen by the caller. The first two wrap Material
 * OutlinedButton. One adds an optional leading drawable through DrawableWrapper, and the other
 * shows text only. The third draws the same look by hand on a Row, using clickable, background and
 * border modifiers. Each calls the caller's onClick and performs long-press haptic feedback read
 * from LocalHapticFeedback, and none holds state of its own.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun CustomOutlinedButton(
    modifier: Modifier,
    borderColor: Color,
    textColor: Color,
    icDrawable: Int?,
    text: String,
    style: TextStyle = UrbanHealthTypography.para3,
    drawableTintColor: Color? = null,
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit,
) {
    // Read during composition, so the click lambda uses the haptic provider in effect where this
    // button is placed.
    val haptic = LocalHapticFeedback.current
    // The caller's onClick runs before the haptic call, so an exception thrown from onClick skips
    // the feedback.
    OutlinedButton(
        onClick = {
            onClick()
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        },
        modifier = modifier,
        shape = RoundedCornerShape(30.dp),
        border = BorderStroke(
            width = 0.5.dp,
            borderColor,
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = borderColor,
        )
    ) {
        // icDrawable and drawableTintColor are passed through unchanged and may both be null.
        DrawableWrapper(
            Modifier,
            null,
            icDrawable,
            null,
            null,
            drawableTintColor
        ) {
            // The 8dp side padding is added on top of the content padding that OutlinedButton
            // already applies.
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = textColor,
                style = style,
            )
        }
    }
}

/**
 * Same button as CustomOutlinedButton without the drawable slot, and backgroundColor and style
 * have no defaults here, so every caller must supply them.
 */
@Composable
fun OutlinedOptionButton(
    modifier: Modifier,
    borderColor: Color,
    backgroundColor: Color,
    textColor: Color,
    text: String,
    style: TextStyle,
    onClick: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    OutlinedButton(
        onClick = {
            onClick()
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        },
        modifier = modifier,
        shape = RoundedCornerShape(30.dp),
        border = BorderStroke(
            width = 0.5.dp,
            borderColor,
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = borderColor,
        )
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 8.dp),
            color = textColor,
            style = style,
        )
    }
}

/**
 * Built on a Row rather than OutlinedButton, so it gets no Material minimum size or content
 * padding; its size comes from the modifier and the text's 16dp side padding.
 */
@Composable
fun OutlinedTextButton(
    modifier: Modifier,
    borderColor: Color,
    backgroundColor: Color,
    textColor: Color,
    text: String,
    style: TextStyle,
    onClick: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    Row(
        modifier = modifier
            .composed {
                // The click handler performs long-press feedback through this provider before
                // onClick and through the outer haptic after it.
                val feedback = LocalHapticFeedback.current
                clickable(
                    onClick = {
                        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        onClick()
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    }
                )
            }
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(30.dp)
            )
            .border(
                border = BorderStroke(
                    width = 0.5.dp,
                    borderColor
                ),
                shape = RoundedCornerShape(30.dp),
            )
            .clip(RoundedCornerShape(30.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = textColor,
            style = style,
        )
    }
}
