package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.CTAButtonTextColor as cTAButtonTextColor
import ly.blissful.bliss.ui.theme.fontSizeBody
import ly.blissful.bliss.ui.oasis.PrimaryButtonBottomColor as primaryButtonBottomColor
import ly.blissful.bliss.ui.oasis.PrimaryButtonMiddleColor as primaryButtonMiddleColor
import ly.blissful.bliss.ui.oasis.PrimaryButtonTopColor as primaryButtonTopColor

/**
 * A composable that renders a primary call-to-action button with a gradient background.
 *
 * The button gives haptic feedback on click and shows bold white text.
 *
 * @param modifier The modifier to be applied to the button.
 * @param text The text to display on the button.
 * @param onClick A lambda to be invoked when the button is clicked.
 * @param isSmallScreen Whether the smaller body font size should be used.
 */
@Composable
fun PrimaryCTAButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {},
    isSmallScreen: Boolean = false,
) {
    // Clip comes before background and clickable so the gradient and the press ripple stay inside
    // the pill shape. A 100.dp radius is more than half the 48.dp height, so the ends are fully
    // round. Because fillMaxWidth has already fixed the width, size(48.dp) only sets the height.
    Box(
        modifier =
        modifier
            .clip(RoundedCornerShape(100.dp))
            .fillMaxWidth()
            .size(48.dp)
            .background(
                brush =
                Brush.verticalGradient(
                    colors =
                    listOf(
                        primaryButtonTopColor,
                        primaryButtonMiddleColor,
                        primaryButtonBottomColor,
                    ),
                ),
            )
            .composed {
                // composed lets the modifier read a CompositionLocal. The value is captured here
                // because the clickable lambda runs outside composition and cannot read it.
                val haptic = LocalHapticFeedback.current
                clickable {
                    // Haptic feedback fires before onClick, so the press is felt even if onClick
                    // navigates away or throws.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = fontSizeBody(isSmallScreen),
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * A generic, reusable call-to-action button.
 *
 * It can be customized with different text styles and background colors. It also
 * includes a haptic feedback effect on press.
 *
 * @param modifier The modifier to be applied to the button.
 * @param text The text to display on the button.
 * @param onClick A lambda to be invoked when the button is clicked.
 * @param textColor The color of the button's text.
 * @param textStyle The typography style of the button's text.
 * @param backgroundColor The background color of the button.
 */
@Composable
fun CTAButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {},
    textColor: Color = cTAButtonTextColor,
    textStyle: TextStyle = UrbanHealthTypography.button1,
    backgroundColor: Color = Color.White,
) {
    CompositionLocalProvider {
        // Read during composition, because the clickable lambda below is not composable and cannot
        // read LocalHapticFeedback itself.
        val haptic = LocalHapticFeedback.current
        Box(
            modifier =
            modifier
                .clip(RoundedCornerShape(30.dp))
                .fillMaxWidth()
                .height(48.dp)
                .background(color = backgroundColor)
                .clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                },
        ) {
            // An explicit color takes precedence over any color set in textStyle.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                color = textColor,
                style = textStyle,
            )
        }
    }
}

/**
 * A call-to-action button that wraps its content.
 *
 * This button has a fixed height but its width adjusts to the content of the text.
 *
 * @param modifier The modifier to be applied to the button.
 * @param text The text to display on the button.
 * @param onClick A lambda to be invoked when the button is clicked.
 * @param textColor The color of the button's text.
 * @param backgroundColor The background color of the button.
 */
@Composable
fun WrappedCTAButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {},
    textColor: Color = cTAButtonTextColor,
    backgroundColor: Color = Color.White,
) {
    // Captured here for the same reason as in CTAButton: the click lambda cannot read
    // CompositionLocals.
    val haptic = LocalHapticFeedback.current
    Box(
        modifier =
        modifier
            .clip(RoundedCornerShape(100.dp))
            .height(48.dp)
            .background(color = backgroundColor)
            .clickable {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            },
    ) {
        // With no width set, the Box wraps the Text, so the button is the text width plus 48.dp.
        // The 2.dp bottom padding, centred in a 48.dp height, lifts the text 1.dp above centre.
        Text(
            text = text,
            modifier =
            Modifier
                .padding(start = 24.dp, end = 24.dp, bottom = 2.dp)
                .align(Alignment.Center),
            color = textColor,
            style = UrbanHealthTypography.label1,
        )
    }
}
