/*
 * Draws the line as a Spacer with a background, so it takes up layout space rather than being
 * painted over other content.
 */
package ly.blissful.bliss.ui.commons.composables.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.ColorLabelDark

/**
 * A 1dp full-width line between the rows of a bottom sheet list, like DividerItem but usable
 * outside a lazy list item and with the caller's modifier (e.g. side insets) applied first.
 */
@Composable
fun CustomHorizontalDivider(modifier: Modifier = Modifier) {
    // A height or width in the caller's modifier comes first, and the first size constraint wins.
    // Such a value therefore overrides the 1dp height or the full width.
    Spacer(
        modifier = modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(ColorLabelDark)
    )
}
