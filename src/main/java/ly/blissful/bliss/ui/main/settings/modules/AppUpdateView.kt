/*
 * Draws a settings card that says an app update is available and shows the current app version
 * from getAppVersion. Tapping anywhere on the card plays a long-press haptic and then calls
 * onUpdateClick. An icon sits on the left, two lines of text fill the middle, and a white "Update"
 * pill sits on the right.
 */
package ly.blissful.bliss.ui.main.settings.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.settingsHelper.getAppVersion
import ly.blissful.bliss.ui.oasis.BlueTextColor
import ly.blissful.bliss.ui.oasis.ColorFill4
import ly.blissful.bliss.ui.oasis.ColorLabel2
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun AppUpdateView(
    modifier: Modifier,
    onUpdateClick: () -> Unit
) {
    // Padding comes before background and the click handler, so the 16/8 dp margin stays outside
    // the rounded fill and does not respond to taps.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(
                color = ColorFill4,
                shape = RoundedCornerShape(12.dp)
            )
            .composed {
                // Click with a long-press haptic before running the action
                val haptic = LocalHapticFeedback.current
                // The whole card is one click target, so the icon, the text and the pill all
                // trigger the same callback.
                clickable {
                    // The haptic fires before the callback, so the user gets feedback even if
                    // onUpdateClick leaves the screen.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onUpdateClick()
                }
            }
    ) {
        // The Row has no vertical padding, so the pill's 16 dp vertical padding mostly sets the
        // card's height.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_phone),
                modifier = Modifier.size(36.dp),
                contentDescription = "Update App",
            )
            // With weight(1f), the text column takes whatever width is left after the 36 dp icon
            // and the pill, so the pill stays at the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 2.dp),
                    text = getAppVersion(LocalContext.current),
                    style = UrbanHealthTypography.para5,
                    color = ColorLabel2,
                )
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = "App update available",
                    style = UrbanHealthTypography.para3,
                    color = Color.White,
                )
            }
            Box(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
            ) {
                // The pill is only a visual cue with no click handler of its own; taps on it are
                // handled by the outer card.
                Text(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                    text = "Update",
                    style = UrbanHealthTypography.para3,
                    color = BlueTextColor,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
