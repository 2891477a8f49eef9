/*
 * Shows a row of two equal-width tiles, Favorites and Recents, each with an icon above a label.
 * FavoritesAndRecent lays out the row and wires each tile's tap to play long-press haptic feedback
 * and then call the caller's callback. FavoritesAndRecentBox draws one rounded, bordered tile and
 * keeps no state of its own.
 */
package ly.blissful.bliss.ui.main.home.modules.favAndRecents

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun FavoritesAndRecent(
    modifier: Modifier,
    onFavoriteClick: () -> Unit,
    onRecentClick: () -> Unit
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both tiles use weight(1f), so they split the row's width evenly. The 10dp end padding
        // here and the 10dp start padding on the second tile leave a 20dp gap between them.
        FavoritesAndRecentBox(
            modifier = Modifier
                .weight(1f)
                .padding(end = 10.dp)
                .composed {
                    // Long-press haptic feedback before handling the tap
                    val haptic = LocalHapticFeedback.current
                    // composed lets this modifier read LocalHapticFeedback.current, which needs a
                    // composable scope. Because clickable comes after padding, taps in the padded
                    // gap don't trigger it.
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onFavoriteClick()
                    }
                },
            iconRes = R.drawable.ic_heart,
            title = "Favorites"
        )
        // enlargeIcon makes this tile's icon 24dp instead of the default 20dp.
        FavoritesAndRecentBox(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp)
                .composed {
                    // Long-press haptic feedback before handling the tap
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onRecentClick()
                    }
                },
            iconRes = R.drawable.ic_recents,
            title = "Recents",
            enlargeIcon = true
        )
    }
}

@Composable
fun FavoritesAndRecentBox(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    title: String,
    enlargeIcon: Boolean = false
) {
    val shape = RoundedCornerShape(16.dp)
    // The background is given the shape so its fill has rounded corners. clip keeps the content
    // within the same 16dp corners, the 1dp border is drawn over it, and the 18dp vertical padding
    // sits inside the border.
    Column(
        modifier = modifier
            .background(UrbanHealthColors.Gray2, shape)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, UrbanHealthColors.Gray3, RoundedCornerShape(16.dp))
            .padding(vertical = 18.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            modifier = Modifier
                .size(size = if (enlargeIcon) 24.dp else 20.dp)
                .padding(bottom = 2.dp),
            painter = painterResource(id = iconRes),
            contentDescription = title
        )
        Text(
            modifier = Modifier.padding(top = 3.dp),
            text = title,
            style = UrbanHealthTypography.H11Regular
        )
    }
}
