/*
 * Declares two font families from bundled font resources, helpers that pick a text size by screen
 * size, and the app's Material typography.
 */
package ly.blissful.bliss.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.R

/**
 * The Light weight is served by the thin font file.
 */
val ProximaNovaFamily = FontFamily(
    Font(R.font._proximanova_thin,FontWeight.Light),
    Font(R.font._proximanova_regular,FontWeight.Normal),
    Font(R.font._proximanova_sbold,FontWeight.SemiBold),
    Font(R.font._proximanova_bold,FontWeight.Bold)
)

 val LatoFamily = FontFamily(
    Font(R.font.lato_thin,FontWeight.Light),
    Font(R.font.lato_regular,FontWeight.Normal),
    Font(R.font.lato_semibold,FontWeight.SemiBold),
    Font(R.font.lato_bold,FontWeight.Bold)
)



/**
 * A small screen gives 10sp and any other gives 14sp; the caller decides what counts as small.
 */
fun fontSizeBody(isSmallScreen:Boolean): TextUnit {
    return if(isSmallScreen) 10.sp else 14.sp
}
fun fontSizeH1(isSmallScreen: Boolean): TextUnit {
    return if(isSmallScreen) 18.sp else 24.sp
}




/**
 * Only the default family is set, so every style keeps Material's default sizes and weights but
 * renders in Lato.
 */
val DefaultTypography = Typography(
    defaultFontFamily = LatoFamily
)
