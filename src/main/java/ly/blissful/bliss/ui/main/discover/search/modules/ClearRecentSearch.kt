/*
 * Shows a centered, pill-shaped "clear recent searches" button, but only while the recent-search
 * list has entries. Tapping it plays a long-press haptic and then calls the supplied callback. The
 * callback is responsible for the actual clearing.
 */
package ly.blissful.bliss.ui.main.discover.search.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA5 as whiteA5
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun ClearRecentSearch(
    recentSearchItem : List<Any?>,
    onClearRecentClicked: () -> Unit
) {
    // An empty list renders nothing and reserves no space; the items themselves are never read,
    // only whether any exist.
    if (recentSearchItem.isNotEmpty()) {
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This spacer and the one after the pill take equal weights, so leftover width is
            // split evenly and the pill stays centered.
            Spacer(modifier = Modifier.weight(1.0f))
            // Clip comes before background and clickable, so both the translucent fill and the
            // press ripple follow the rounded shape.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50.dp))
                    .background(whiteA5)
                    // Click with a long-press haptic before clearing
                    .composed {
                        // composed is needed to read a CompositionLocal inside a modifier chain;
                        // the haptic handle is captured during composition and used later at click
                        // time.
                        val haptic = LocalHapticFeedback.current
                        this.clickable {
                            // Feedback plays before the callback, so it still happens if clearing
                            // removes this row.
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            onClearRecentClicked()
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close_thin),
                    contentDescription = "Clear Recent Search",
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(12.dp),
                    tint = whiteA87
                )
                // The 6dp top and bottom padding here sets the pill's height around the text line.
                Text(
                    text = stringResource(R.string.clear_recent_searches),
                    modifier = Modifier.padding(start = 8.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
                    color = whiteA60,
                    style = UrbanHealthTypography.para3
                )
            }
            // Must keep the same weight as the leading spacer to stay centered.
            Spacer(modifier = Modifier.weight(1.0f))
        }
    }
}
