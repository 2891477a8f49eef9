/*
 * Draws a rounded, gradient-filled card row that invites the user to chat with a coach. The row
 * holds a chat icon, a title and subtitle, and a white chevron, and a tap gives a long-press
 * haptic pulse before calling onClicked.
 */
package ly.blissful.bliss.ui.main.home.modules.talkToCoach

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ChatWithCoachGradient as chatWithCoachGradient

@Composable
fun ChatWithCoach(
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
) {
    // The caller's modifier comes first, so its size and padding sit outside the card. The clip
    // comes before background and clickable, so the gradient and the ripple both stay inside the
    // 12dp rounded corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(
                brush = chatWithCoachGradient
            )
            .composed {
                // Long-press haptic, then run the caller's click callback
                val haptic = LocalHapticFeedback.current
                // This runs inside composed so the haptic handle is read from the composition for
                // this element.
                clickable {
                    // The haptic fires before onClicked, so the user gets feedback before any
                    // navigation or work the callback starts.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClicked()
                }
            }, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 46dp icon with 30dp and 20dp side padding takes 96dp of row width. Crop fills the
        // square even if the drawable's aspect differs.
        Image(
            painterResource(id = R.drawable.ic_chat),
            contentDescription = "chat with coach",
            modifier = Modifier
                .padding(start = 30.dp, end = 20.dp)
                .size(46.dp),
            contentScale = ContentScale.Crop
        )
        // The column is the only weighted child, so it takes all width left after both images,
        // whatever the 0.7 value. This pushes the chevron to the end edge.
        Column(
            Modifier
                .weight(0.7f)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "Chat with coach",
                Modifier.padding(bottom = 8.dp),
                color = Color.White,
                style = UrbanHealthTypography.title3
            )
            Text(
                "Need guidance? We are here to help you out in every situation",
                color = Color.White,
                style = UrbanHealthTypography.para3
            )
        }
        // The tint recolours the chevron white to match the text on the gradient.
        Image(
            painter = painterResource(id = R.drawable.ic_right_accordion),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
