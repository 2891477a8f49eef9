/*
 * Renders one search-history row for a coach: a circular cropped photo loaded from the coach's
 * image link, the coach's name, and at the right either a close button or a forward arrow. A tap
 * anywhere on the row plays a long-press haptic and then calls onCoachClicked. The close button
 * appears only when closeIconVisibility is true and calls onCloseCliked instead.
 */
package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

/**
 * closeIconVisibility picks the trailing element. onCloseCliked defaults to a no-op, so callers
 * that never show the close button can omit it.
 */
@Composable
fun RowSearchHistoryCoach(
    coach: Coach,
    closeIconVisibility: Boolean,
    onCoachClicked: () -> Unit,
    onCloseCliked: () ->Unit={},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorNight)
            // Long-press haptic feedback on every click
            .composed {
                // The haptic handle is read inside composed because CompositionLocals can only be
                // read in a composable context, and a plain Modifier chain is not one.
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onCoachClicked()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // rememberAsyncImagePainter keeps the painter across recompositions and loads
        // coach.imageLink asynchronously through Coil.
        val painter = rememberAsyncImagePainter(model = coach.imageLink)
        Image(
            painter = painter,
            contentDescription = "Coach Image",
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
                .size(56.dp)
                .clip(RoundedCornerShape(50.dp)),
            contentScale = ContentScale.Crop
        )

        Text(
            text = coach.name,
            modifier = Modifier.padding(start = 12.dp, end = 24.dp),
            color = whiteA87,
            style = UrbanHealthTypography.para3
        )

        // The weighted spacer takes all width left after the image and name, which pushes the
        // close button or arrow to the right edge.
        Spacer(modifier = Modifier.weight(1f))

        if(closeIconVisibility){
            // IconButton handles its own clicks, so tapping it runs onCloseCliked rather than the
            // row's onCoachClicked.
            IconButton(
                onClick = {
                    onCloseCliked()
                },
                modifier = Modifier.padding(end = 16.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = "Close",
                    tint = Color.White
                )
            }
        }else{
            Icon(
                painter = painterResource(id = R.drawable.ic_keyboard_arrow_right),
                contentDescription = "Open Coach Profile",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .width(20.dp),
                tint = Color.White
            )
        }

    }
}
