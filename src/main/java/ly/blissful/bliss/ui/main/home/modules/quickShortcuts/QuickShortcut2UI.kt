/*
 * Draws a vertical list of rounded shortcut rows whose order and presence come from the characters
 * of RC.quickShortcuts2Order. QuickShortcuts2 maps each character to one row and its callback on
 * the passed actions, and RowQuickShortcutH draws that row with its icon, label, arrow and haptic
 * click. An empty sequence leaves the column empty, and a repeated character repeats its row.
 */
package ly.blissful.bliss.ui.main.home.modules.quickShortcuts

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.oasis.Black36 as black36
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun QuickShortcuts2(
    modifier: Modifier = Modifier,
    actions: QuickShortcuts2Actions
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Each character of the remote config order picks a shortcut row
        RC.quickShortcuts2Order.forEach {
            // This when has no else branch, so any character other than 'A' or 'B' adds no row.
            when (it) {
                'A' -> {
                    // The 12dp bottom padding spaces the rows apart, and the last row also keeps
                    // it.
                    RowQuickShortcutH(
                        modifier = Modifier.padding(bottom = 12.dp),
                        R.drawable.ic_wind_qb,
                        "Guided breathing"
                    ) { actions.onGuidedBreathingClicked() }
                }

                'B' -> {
                    RowQuickShortcutH(
                        modifier = Modifier.padding(bottom = 12.dp),
                        R.drawable.ic_chat,
                        "Chat with coach"
                    ) { actions.onChatWithCoachClicked() }
                }
            }
        }
    }
}

@Composable
private fun RowQuickShortcutH(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    text: String,
    onClick: () -> Unit
) {
    // Clip comes before background and clickable so both the fill and the press ripple take the
    // 30dp rounded shape. Padding comes after clickable, so the touch area includes it.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(30.dp))
            .background(black36)
            .composed {
                // Click with a long-press haptic before the action
                val haptic = LocalHapticFeedback.current
                // The click is built inside composed because LocalHapticFeedback can only be read
                // during composition.
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            }
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding sits outside size, so the 24dp icon takes a 36 by 28dp box.
        Image(
            painterResource(iconRes), "",
            modifier = Modifier
                .clip(CircleShape)
                .padding(start = 6.dp, end = 6.dp, top = 2.dp, bottom = 2.dp)
                .size(24.dp)
        )
        Text(
            text,
            color = Color.White,
            style = UrbanHealthTypography.para2
        )
        // The 14dp start padding keeps the 16dp arrow apart from the label.
        Image(
            painterResource(R.drawable.ic_triangle_right), "",
            modifier = Modifier
                .clip(CircleShape)
                .padding(start = 14.dp)
                .size(16.dp)
        )
    }
}
