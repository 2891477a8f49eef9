package ly.blissful.bliss.ui.oasis

import androidx.compose.ui.text.font.FontFamily

/**
 * The serif styles of UrbanHealthTypography. No serif font file ships with the app, so this is
 * the platform serif, which has normal, medium, bold and italic faces of its own.
 */
val serifFamily = FontFamily.Serif
