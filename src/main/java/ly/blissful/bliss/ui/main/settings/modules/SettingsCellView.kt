/*
 * Renders one tappable settings row with a tinted icon, a label filling the remaining width and a
 * trailing chevron. One flag picks blue for all three parts, otherwise a white icon with a gray
 * label and chevron; a tap plays haptic feedback, then calls the caller's handler.
 */
package ly.blissful.bliss.ui.main.settings.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun SettingsCellView(modifier: Modifier, id: Int, text: String, isBlueTextColor: Boolean, onClick: () -> Unit) {
    Box(
        // Click gives long-press haptic feedback before running onClick
        modifier = modifier.composed {
            // composed gives this modifier a composable context, which reading the composition
            // local requires.
            val hapticFeedback = LocalHapticFeedback.current
            clickable {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                // The handler runs after the vibration request on every tap.
                onClick()
            }

        } ,
        contentAlignment = Alignment.TopStart)
    {
        // Only vertical padding is added, so side insets must come from the caller's modifier.
        Row(modifier = Modifier.padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // The id is a drawable resource, always drawn at 24dp whatever its own size.
            Image(
                painterResource(id = id),
                contentDescription = "edit profile",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(if (isBlueTextColor) colorBlue4 else Color.White)
            )
            Spacer(modifier = Modifier.width(13.dp))
            // Weight 1 gives the label all width left after the icon, spacer and chevron, which
            // keeps the chevron at the right edge.
            Text(text = text,
                modifier = Modifier.weight(1.0f),
                color = if (isBlueTextColor) colorBlue4 else UrbanHealthColors.gray15,
                style = UrbanHealthTypography.bodyRegular,
                )
            // Unlike the leading icon, the chevron keeps its intrinsic size.
            Image(
                painterResource(id = R.drawable.ic_chevron_right_black),
                contentDescription = "See More",
                colorFilter = ColorFilter.tint(if (isBlueTextColor) colorBlue4 else UrbanHealthColors.gray12)
            )

        }
    }
}
