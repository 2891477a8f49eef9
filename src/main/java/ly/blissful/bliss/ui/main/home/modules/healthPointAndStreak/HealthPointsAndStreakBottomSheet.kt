/*
 * Draws a black, full-width panel with rounded top corners that fills 80% of the available height
 * and shows a title, subtitle and description passed in by the caller. A header row pairs the
 * title with a close button. A flexible spacer pushes a thin divider and a "Got it" button to the
 * bottom. Both the close button and the bottom button call the same onCloseClick, and the panel
 * keeps no state of its own.
 */
package ly.blissful.bliss.ui.main.home.modules.healthPointAndStreak

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CrossButtonWithBackground
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The caller's modifier starts the chain, so the size, background, border and clip below are
 * applied after whatever the caller sets.
 */
@Composable
fun HealthPointsAndStreakBottomSheet(
    modifier: Modifier,
    title: String,
    subtitle: String,
    desc: String,
    onCloseClick: () -> Unit
) {
    // Percent corners are measured against the panel's shorter side, so a 400dp wide, 640dp tall
    // panel gets 20dp top corners; background, border and clip share that same shape so they line
    // up.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(Color.Black, RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
            .border(
                1.dp,
                UrbanHealthColors.gray3,
                RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
            )
            .clip(RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the title at the start edge and the close button at the end edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                style = UrbanHealthTypography.h9Bold
            )
            CrossButtonWithBackground(
                Modifier.size(24.dp),
                24.dp,
                onCloseClick
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = UrbanHealthColors.gray3,
            thickness = 1.dp
        )

        // Horizontal and top padding add together; the description below sets its own top gap, so
        // this text has no bottom padding.
        Text(
            text = subtitle,
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .padding(top = 14.dp),
            style = UrbanHealthTypography.h11Bold.copy(color = UrbanHealthColors.gray15)
        )

        Text(
            text = desc,
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .padding(top = 10.dp),
            style = UrbanHealthTypography.h11Regular.copy(
                color = UrbanHealthColors.gray15
            )
        )

        // The weight takes all leftover height in the Column, which is bounded by
        // fillMaxHeight(0.8f); this pins the divider and button to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = UrbanHealthColors.gray3,
            thickness = 0.5.dp
        )

        // "Got it" calls the same callback as the cross button, so it only closes the panel.
        CTAButton(
            Modifier
                .padding(horizontal = 17.dp)
                .padding(top = 8.dp, bottom = 24.dp), "Got it", onCloseClick,
            Color.White,
            UrbanHealthTypography.h10Bold,
            UrbanHealthColors.gray4
        )

    }
}
