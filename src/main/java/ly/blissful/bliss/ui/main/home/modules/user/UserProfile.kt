/*
 * Draws a full-width header row with a circular 32dp avatar, a greeting built from the user's
 * name, and a white settings icon. The avatar URL comes from getLastRememberedUserPicUrlSP,
 * falling back to the image link in userDetails when that value is blank, and Coil loads it. Taps
 * on the avatar and on the settings icon go to the caller-supplied UserProfileActions, and only
 * the avatar tap adds a long-press haptic pulse.
 */
package ly.blissful.bliss.ui.main.home.modules.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.getGoodDayGreetingText
import ly.blissful.bliss.common.getLastRememberedUserPicUrlSP
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun UserProfile(
    modifier: Modifier = Modifier,
    userDetails: UserDetails,
    actions: UserProfileActions
) {
    val context = LocalContext.current

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any non-blank stored value wins; an empty or whitespace-only value, such as "  ", falls
        // back to userDetails.imageLink.
        val lastRememberedUserPic = getLastRememberedUserPicUrlSP().ifBlank {
            userDetails.imageLink
        }
        // The painter is remembered, so recomposition with the same URL reuses it instead of
        // starting a new load.
        val painter = rememberAsyncImagePainter(model = lastRememberedUserPic)

        Image(
            painter = painter,
            contentDescription = "User profile picture",
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .composed {
                    // Long-press haptic feedback before handling the click
                    val haptic = LocalHapticFeedback.current
                    // The haptic handle is read inside composed because CompositionLocals need a
                    // composable context; the vibration fires before onUserClicked runs.
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        actions.onUserClicked()
                    }
                },
            contentScale = ContentScale.Crop
        )

        // weight(1f) gives the greeting all the width left after the avatar and the icon, which
        // pushes the icon to the end of the row.
        Text(
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f),
            text = context.getGoodDayGreetingText(userDetails.name),
            color = Color.White,
            style = UrbanHealthTypography.para3
        )

        // A method reference is passed, so a tap calls onSettingsClicked directly with no haptic
        // feedback.
        IconButton(
            onClick = actions::onSettingsClicked,
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_settings),
                    contentDescription = "Settings",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        )
    }
}
