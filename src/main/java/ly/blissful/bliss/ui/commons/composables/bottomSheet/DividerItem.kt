/*
 * Draws a full-width horizontal rule, 1.dp tall, in the dark label colour, as a lazy list item.
 */
package ly.blissful.bliss.ui.commons.composables.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.oasis.ColorLabelDark as colorLabelDark

/**
 * Being a LazyItemScope extension, it can only be called inside a lazy list item block; the
 * receiver goes unused.
 */
@Composable
fun LazyItemScope.DividerItem() {
    // A contentless Spacer, so its background fill is the visible line.
    Spacer(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(colorLabelDark)
    )
}
