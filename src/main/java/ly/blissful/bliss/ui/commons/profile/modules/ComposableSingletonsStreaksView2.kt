/*
 * Builds the weekday label row shown above the streaks calendar, with one evenly weighted column
 * per day and 20dp of space below the row.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultDay
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabelDark as colorLabelDark
import org.threeten.bp.DayOfWeek

internal val streaksWeekDaysHeader: @Composable (Set<DayOfWeek>) -> Unit = { headerDayList ->
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Columns follow the set's iteration order, so the caller's set decides which weekday
        // comes first. An empty set still leaves an empty row with its bottom padding.
        for (day in headerDayList) {
            // Each label is the day name cut to three capitals, so MONDAY becomes "MON". A weight
            // of 1/7 gives seven days equal widths.
            DefaultDay(
                day.name.substring(0, 3).uppercase(),
                Modifier.weight(1f / 7),
                UrbanHealthTypography.caption1,
                colorLabelDark
            )
        }
    }
}
