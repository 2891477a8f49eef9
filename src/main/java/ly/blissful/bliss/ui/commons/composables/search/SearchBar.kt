/*
 * Draws a tappable row that looks like a search field but has no text input. It is a rounded
 * translucent strip with a search icon and a hint label. On a tap it fires a long-press haptic
 * pulse and then calls the caller's onClick, so the caller decides what searching does.
 */
package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA5 as whiteA5
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60

@Composable
fun SearchBar(
    searchHint: String = "",
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes before height, clip and background, so the 16 dp margin sits outside the 56 dp
    // rounded box (72 dp tall in total with the top margin), and the fill and touch area cover
    // only the inner box.
    Row(verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .height(56.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(whiteA5)
            .composed {

                // Long-press haptic feedback before handling the click
                val hapticFeedback = LocalHapticFeedback.current
                // composed lets LocalHapticFeedback be read where the modifier is applied, so the
                // click lambda can use it without reading it in the function body.
                Modifier.clickable {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }

            }) {

        Image(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = "Search",
            modifier = Modifier
                .padding(20.dp)
                .height(16.dp)
                .width(16.dp)
        )


        // isBlank rather than isEmpty, so the default "" and whitespace-only hints such as "  "
        // both fall back to the string resource.
        val tagText = if (searchHint.isBlank()) stringResource(R.string.discover_search_text_hint) else searchHint

        Text(
            text = tagText,
            modifier = Modifier.padding(end = 16.dp),
            color = whiteA60,
            style = UrbanHealthTypography.para3)
    }
}
