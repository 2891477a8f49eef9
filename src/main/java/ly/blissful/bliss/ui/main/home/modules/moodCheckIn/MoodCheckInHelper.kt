/*
 * Maps mood labels to a fixed four-value mood type and from it to animation resources and colors,
 * groups check-ins into pairs, and derives calendar values for Compose screens. Labels pass
 * through getMoodCheckInType into getColor, which getAllColorsForCalender uses to gather distinct
 * colors. Both remember functions seed a remembered state from the calendar state, then update it
 * from a snapshotFlow collected in a LaunchedEffect keyed on that state, so passing a new state
 * restarts collection. getWeekPageTitle formats a week's first and last days into a range title.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import com.kizitonwose.calendar.compose.CalendarLayoutInfo
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.Week
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.MoodCheckIn
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.common.DateTimeUtils.getFormattedDate
import ly.blissful.bliss.common.DateTimeUtils.toDate
import ly.blissful.bliss.ui.oasis.UrbanHealthColors

fun String.getMoodCheckInType(): MoodCheckInType {
    return when (this) {
        "High Energy Unpleasant" -> MoodCheckInType.HIGH_ENERGY_UNPLEASANT
        "Low Energy Unpleasant" -> MoodCheckInType.LOW_ENERGY_UNPLEASANT
        "High Energy Pleasant" -> MoodCheckInType.HIGH_ENERGY_PLEASANT
        "Low Energy Pleasant" -> MoodCheckInType.LOW_ENERGY_PLEASANT
        else -> {
            // Matching is exact, so any label that differs in case or spacing also falls back to
            // this type instead of failing.
            MoodCheckInType.LOW_ENERGY_PLEASANT
        }
    }
}

fun MoodCheckInType.getLottieName(): Int {
    return when (this) {
        MoodCheckInType.HIGH_ENERGY_PLEASANT -> R.raw.high_energy_pleasant
        MoodCheckInType.HIGH_ENERGY_UNPLEASANT -> R.raw.high_energy_unpleasant
        MoodCheckInType.LOW_ENERGY_PLEASANT -> R.raw.low_energy_pleasant
        MoodCheckInType.LOW_ENERGY_UNPLEASANT -> R.raw.low_energy_unpleasant
    }
}

fun MoodCheckInType.getColor(): Color {
    return when (this) {
        MoodCheckInType.HIGH_ENERGY_PLEASANT -> UrbanHealthColors.yellow7
        MoodCheckInType.HIGH_ENERGY_UNPLEASANT -> UrbanHealthColors.red7
        MoodCheckInType.LOW_ENERGY_PLEASANT -> UrbanHealthColors.green7
        MoodCheckInType.LOW_ENERGY_UNPLEASANT -> UrbanHealthColors.blue8
    }
}

// Replaces the last space with a line break.
fun String.getMoodNameWithTwoLines(): String {
   // Reversing first makes replaceFirst act on the last space, so "High Energy Pleasant" becomes
   // "High Energy\nPleasant"; a string with no space comes back unchanged.
   return this.reversed().toString().replaceFirst(" ","\n").reversed().toString()
}
fun List<MoodCheckIn>?.normalize(): List<List<MoodCheckIn>> {
    // A null list gives an empty result and null elements are dropped. The rest are sorted by
    // index and split into pairs, so five check-ins give groups of 2, 2 and 1.
    val data = this?.asSequence()?.filterNotNull()?.sortedBy {
            it.index
    }?.chunked(2)?.toMutableList() ?: mutableListOf()
    return data
}

@Composable
public fun rememberFirstMostVisibleMonth(
    state: CalendarState,
    viewportPercent: Float = 50f
): CalendarMonth {
    // Seeding with firstVisibleMonth gives a value to return before the flow first emits.
    val visibleMonth = remember(state) { mutableStateOf(state.firstVisibleMonth) }
    LaunchedEffect(state) {
        // filterNotNull keeps the previous month while no month qualifies.
        snapshotFlow { state.layoutInfo.firstMostVisibleMonth(viewportPercent) }
            .filterNotNull()
            .collect { visibleMonth.value = it }
    }
    return visibleMonth.value
}

// First visible month that covers at least viewportPercent of the viewport.
private fun CalendarLayoutInfo.firstMostVisibleMonth(viewportPercent: Float = 50f): CalendarMonth? {
    return if (visibleMonthsInfo.isEmpty()) {
        null
    } else {
        val viewportSize = viewportStartOffset + viewportEndOffset
        // With start offset 0, end offset 1000 and 50 percent, the threshold is 500. A month at
        // offset -300 with size 900 ends at 600, so it is chosen.
        val viewportCenter = viewportSize * viewportPercent / 100f
        visibleMonthsInfo.firstOrNull { itemInfo ->
            if (itemInfo.offset < 0) {
                itemInfo.offset + itemInfo.size >= viewportCenter
            } else {
                // For a month starting at or after the viewport start, size minus offset is
                // compared with the same threshold.
                itemInfo.size - itemInfo.offset >= viewportCenter
            }
        }?.month
    }
}


fun List<MoodCheckInJournalEntry>.getAllColorsForCalender(): List<Color> {
    val tempColors = mutableListOf<Color>()
    // Colors keep the order of first appearance and each appears once; entries without a feeling
    // are skipped.
    this.forEach { entity ->
        entity?.feeling?.getMoodCheckInType()?.getColor()?.let {
            if (!tempColors.contains(it)) {
                tempColors.add(it)
            }
        }
    }
    return tempColors
}

@Composable
fun rememberFirstVisibleWeekAfterScroll(state: WeekCalendarState): Week {
    val visibleWeek = remember(state) { mutableStateOf(state.firstVisibleWeek) }
    LaunchedEffect(state) {
        // Update once scrolling has stopped.
        snapshotFlow { state.isScrollInProgress }
            .filter { scrolling -> !scrolling }
            .collect {
                // The flow also emits at start while idle, so the week is read once before any
                // scroll as well as after each scroll stops.
                visibleWeek.value = state.firstVisibleWeek
            }
    }
    return visibleWeek.value
}

fun getWeekPageTitle(context: Context, week: Week): String {
    // The range runs from the week's first day to its last, and both dates are passed to the
    // dash_separator string.
    val firstDate = week.days.first().date.toDate()
    val lastDate = week.days.last().date.toDate()
    return context.getString(R.string.dash_separator,
        firstDate.getFormattedDate(DateTimeUtils.DATE_TIME_FORMATTOR_DD_MMM),
        lastDate.getFormattedDate(DateTimeUtils.DATE_TIME_FORMATTOR_DD_MMM)
    )
}
