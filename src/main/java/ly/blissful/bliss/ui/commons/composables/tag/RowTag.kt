/*
 * One Box with a single Text child. The Box has no size of its own, so without a sized modifier it
 * shrinks to fit the padded text.
 */
package ly.blissful.bliss.ui.commons.composables.tag

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * A category tile: the tag's name in its lower left corner. Size, shape, background and clicks
 * come from the modifier.
 */
@Composable
fun RowTag(tag: Tag, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // The 12 dp padding keeps the text off the corner. Names longer than two lines end in an
        // ellipsis rather than making the tile taller.
        Text(
            text = tag.name,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(12.dp),
            color = Color.White,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = UrbanHealthTypography.title3
        )
    }
}
