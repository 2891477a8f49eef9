/*
 * Draws one 76dp-high row for a coach: a round avatar loaded asynchronously, the coach's name
 * above a line of formatted play and follower counts, and a trailing arrow at the far end. When
 * the name is empty, the row gets shimmer(true) and no click handler. Otherwise a tap plays
 * long-press haptic feedback and then calls onCoachClick. Both counts go through formatNumber with
 * the context read at composition.
 */
package ly.blissful.bliss.ui.commons.composables.coach

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.common.formatNumber
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun RowFeaturedCoach(
    coach: Coach,
    onCoachClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read once during composition and passed to formatNumber for both counts in
    // the subtitle line.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(76.dp)
            .background(colorNight)
            .then(
                if (coach.name.isEmpty()) {
                    // An empty name selects this branch, and because no clickable is attached
                    // here, taps on the row do nothing.
                    Modifier.shimmer(true)
                } else {
                    // Click with a long-press haptic before invoking the callback
                    Modifier.composed {
                        // composed is needed because LocalHapticFeedback can only be read inside a
                        // composable scope, which a plain Modifier chain does not provide.
                        val haptic = LocalHapticFeedback.current
                        clickable(
                            onClick = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onCoachClick()
                            }
                        )
                    }
                }
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The 10dp top and bottom padding plus the 56dp size exactly fill the 76dp row. The 50dp
        // corner radius is more than half of 56dp, so the clip comes out as a full circle.
        Image(
            painter = rememberAsyncImagePainter(model = coach.imageLink),
            contentDescription = "Coach Profile",
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    bottom = 10.dp,
                    end = 0.dp
                )
                .size(56.dp)
                .clip(RoundedCornerShape(50.dp)),
            contentScale = ContentScale.Crop
        )

        // fillMaxHeight with Center arrangement keeps the two text lines vertically centred in the
        // row, even though the Row aligns its children to the top.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = coach.name,
                style = UrbanHealthTypography.para3,
                color = whiteA87,
                modifier = Modifier.padding(
                    bottom = 4.dp,
                    end = 12.dp
                )
            )
            // followers is a collection; its size is turned into a Long so that the same
            // formatNumber used for playedCount can format it.
            Text(
                text = "${coach.playedCount.formatNumber(context)} Plays | ${coach.followers.size.toLong().formatNumber(context)} Followers",
                style = UrbanHealthTypography.para4,
                color = whiteA60
            )
        }

        // The weighted spacer takes all the leftover width, which keeps the arrow at the row's end
        // however long the text is.
        Spacer(Modifier.weight(1f))

        // align(CenterVertically) overrides the Row's Top alignment for this icon only.
        Icon(
            painter = painterResource(id = R.drawable.ic_keyboard_arrow_right),
            contentDescription = "Goto Coach Profile",
            modifier = Modifier
                .padding(end = 16.dp)
                .size(20.dp)
                .align(Alignment.CenterVertically),
            tint = whiteA87
        )
    }
}
