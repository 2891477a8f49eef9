/*
 * Renders a rounded, tappable card telling the user their access is limited, with a count of
 * remaining sessions and an unlock prompt. It is an extension on NavHostController so that tapping
 * anywhere on the card can call payBillingScreen on that same controller. A tap first plays a
 * long-press haptic and then opens the billing screen with the "limited_access" argument. The
 * modifier chain decides which areas are rounded, coloured and tappable.
 */
package ly.blissful.bliss.ui.main.home.modules.proPrompt

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Color3C as color3C
import ly.blissful.bliss.ui.oasis.Color7D as color7D
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorC1 as colorC1
import ly.blissful.bliss.ui.payBillingScreen

/**
 * The sessionLeft value is only interpolated into the second line of text and defaults to 5.
 */
@Composable()
fun NavHostController.LimitedAccessView(modifier: Modifier = Modifier, sessionLeft: Long = 5) {
    val ctx = LocalContext.current
    // Clip comes before both backgrounds so the fills take the 14dp rounded shape; color3C is
    // drawn after color7D, so it paints over it inside that shape. Clickable sits before padding,
    // so the padded margin also responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(14.dp)
            )
            .background(color7D)
            .background(color3C)
            .composed {
                // Click with a haptic long-press feedback before opening the billing screen
                val haptic = LocalHapticFeedback.current
                // Wrapped in composed so LocalHapticFeedback.current can be read in composition,
                // once per modified element.
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // Haptic feedback runs before navigation, and "limited_access" is passed as
                    // the payBillingScreen argument.
                    this@LimitedAccessView.payBillingScreen("limited_access")
                }
            }
            .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Limited access",
            modifier = Modifier.padding(bottom = 4.dp),
            color = Color.White,
            style = UrbanHealthTypography.button1
        )
        // With the default sessionLeft of 5 this reads "You can listen to only 5 more sessions".
        Text(
            text = "You can listen to only $sessionLeft more sessions",
            color = Color.White,
            style = UrbanHealthTypography.button1
        )
        // Padding is applied before height and background, so the spacer takes 8 + 0.5 + 8 =
        // 16.5dp, but only the middle 0.5dp strip is filled with colorC1, forming a divider line.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .height(.5.dp)
                .background(colorC1)
        )
        // SpaceBetween pushes the chevron to the right edge, away from the unlock text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Unlock unlimited access",
                color = colorBlue4,
                fontWeight = FontWeight.Bold,
                style = UrbanHealthTypography.subHeadline
            )
            // The tint makes the chevron the same colorBlue4 as the unlock text.
            Image(
                painter = painterResource(id = R.drawable.ic_right_accordion),
                contentDescription = "",
                modifier = Modifier.size(14.dp),
                colorFilter = ColorFilter.tint(
                    colorBlue4
                )
            )
        }
    }
}
