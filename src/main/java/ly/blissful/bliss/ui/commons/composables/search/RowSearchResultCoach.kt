/*
 * Renders one fixed-size, horizontally scrolling-style search result card for a coach: a round
 * profile photo, the coach's name with a play count underneath, and a trailing arrow. Tapping
 * anywhere on the card plays haptic feedback and then hands control back to the caller through the
 * onClick callback, so navigation stays outside this composable.
 */
package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.common.formatNumber
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

/**
 * Stateless apart from the remembered image painter; the card is always 240 by 80 dp with 8 dp
 * horizontal padding outside its rounded gray background.
 */
@Composable
fun RowSearchResultCoach(coach: Coach, onClick: () -> Unit) {
    // Read once during composition because formatNumber needs a Context to build the play count
    // text.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .width(240.dp)
            .height(80.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(UrbanHealthColors.gray2)
            // Click with a long-press haptic before invoking the callback
            .composed {
                // Composition locals can only be read inside a composable scope, which is why the
                // haptic handle is fetched within composed rather than in the plain modifier
                // chain.
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val imageLink = coach.imageLink
        // The painter is remembered against imageLink, so a different coach link starts a new
        // asynchronous load while recompositions with the same link reuse it.
        val painter: AsyncImagePainter = rememberAsyncImagePainter(imageLink)
        // A 50 dp corner radius on a 56 dp square exceeds half the side, so the shape renders as a
        // full circle.
        Image(
            painter = painter,
            contentDescription = "Coach Profile",
            modifier = Modifier
                .padding(start = 12.dp)
                .size(56.dp)
                .clip(RoundedCornerShape(50.dp)),
            contentScale = ContentScale.Crop,
        )
        // Weight makes the text column take whatever width remains after the 12 dp padding plus 56
        // dp image and the arrow, keeping the arrow pinned to the end.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                coach.name,
                color = whiteA87,
                style = UrbanHealthTypography.para3
            )
            // Builds the label from the formatted count, a space, and the localized plays string.
            Text(
                "${coach.playedCount.formatNumber(context)} ${stringResource(id = R.string.plays_capital)}",
                modifier = Modifier
                    .padding(top = 4.dp),
                color = whiteA60,
                style = UrbanHealthTypography.para4
            )
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_keyboard_arrow_right),
            contentDescription = "Open Coach Profile",
            modifier = Modifier
                .padding(end = 16.dp)
                .width(20.dp),
            tint = Color.White
        )
    }
}
