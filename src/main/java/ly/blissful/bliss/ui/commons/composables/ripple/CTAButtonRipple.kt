/*
 * Supplies a ripple theme whose color and alpha come from the default ripple rules for black
 * content on a light theme, whatever theme surrounds the button.
 */
@file:Suppress("DEPRECATION_ERROR")

package ly.blissful.bliss.ui.commons.composables.ripple

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object CTAButtonRipple : RippleTheme {
    @Composable
    override fun defaultColor() = RippleTheme.defaultRippleColor(
        contentColor = Color.Black,
        lightTheme = true
    )

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(
        contentColor = Color.Black,
        lightTheme = true
    )
}
