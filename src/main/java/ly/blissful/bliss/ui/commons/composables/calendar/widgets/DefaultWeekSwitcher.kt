/*
 * Draws a horizontal week navigator: a back chevron, a text label built from the two date strings,
 * and a forward chevron. Taps are passed to the supplied WeekSwitcherActions; this composable
 * holds no state of its own, so the caller must update startDate and endDate for the label to
 * change. Forward navigation depends on isCurrentWeek(startDate).
 */
package ly.blissful.bliss.ui.commons.composables.calendar.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.isCurrentWeek
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.darkGrey

@Composable
fun DefaultWeekSwitcher(
    startDate: String, endDate: String,
    weekSwitcherActions: WeekSwitcherActions
) {
    // Computed once per composition. Both the forward click guard and its tint read this value, so
    // they stay in step until new dates cause a recomposition.
    val isCurrentWeekSelected = isCurrentWeek(startDate)
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { weekSwitcherActions.onPreviousWeekClicked() }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Show earlier data",
                modifier = Modifier
                    .size(12.dp),
                tint = Color.White,
            )
        }
        // The label puts endDate first, so startDate "A" and endDate "B" render as "B - A".
        Text(
            text = "$endDate - $startDate",
            color = Color.White,
            style = UrbanHealthTypography.para4,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
        // The next-week button is greyed out and inactive while the current week is shown
        IconButton(
            onClick = { if (!isCurrentWeekSelected) weekSwitcherActions.onNextWeekClicked() }
        ) {
            // The left-chevron drawable rotated 180 degrees serves as the forward arrow, so no
            // separate right-chevron asset is used.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Show earlier data",
                modifier = Modifier
                    .rotate(180f)
                    .size(12.dp),
                tint = if (isCurrentWeekSelected) darkGrey else Color.White,
            )
        }
    }

}
