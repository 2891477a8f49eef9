/*
 * Wraps composable content in MaterialTheme, supplying a colour palette, the Lato-based default
 * typography and the shared shape set from the sibling theme files.
 */
package ly.blissful.bliss.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200
)

@Composable
fun UrbanYogiTheme(content: @Composable () -> Unit) {
    // Colours are fixed to the dark palette here, with no check of the system dark-mode setting.
    MaterialTheme(
        colors = DarkColorPalette,
        typography = DefaultTypography,
        shapes = Shapes,
        content = content
    )
}
