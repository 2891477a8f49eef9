/*
 * Lays out a month calendar whose pieces come from CalposeWidgets. Calpose works out today's date
 * and the locale's week order, handles swipes and passes the month to MonthDays. MonthDays builds
 * the grid of weeks and calls a day widget for each cell. The month is not held here: the caller
 * owns it and changes it through CalposeActions.
 */
package ly.blissful.bliss.ui.commons.composables.calendar

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import java.util.Locale
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeActions
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeDate
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeProperties
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeWidgets
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.WeekFields

/**
 * A month calendar drawn with the caller's widgets: the header, the row of weekday names, then one
 * row per week. Weeks start on the first day of the week of the default locale. The month shown is
 * the one passed in; the header's actions, or a horizontal swipe faster than
 * properties.changeMonthSwipeTriggerVelocity (right for the previous month, left for the next),
 * ask the caller to change it, and the change fades in over properties.changeMonthAnimation.
 */
@Composable
fun Calpose(
    modifier: Modifier = Modifier,
    month: YearMonth,
    actions: CalposeActions,
    widgets: CalposeWidgets,
    properties: CalposeProperties = CalposeProperties()
) {
    // draggable keeps the drag callback across recompositions. rememberUpdatedState lets that
    // callback call the latest actions instead of the ones from the first composition.
    val currentActions = rememberUpdatedState(actions)
    // Today is read on each composition, so on a screen left open past midnight the marked day
    // moves only when the calendar recomposes.
    val today = LocalDate.now()
    val todayMonth = YearMonth.from(today)
    val todayDate = CalposeDate(today.dayOfMonth, today.dayOfWeek, todayMonth)
    // Example: in a US locale the week starts on Sunday, so the columns run from Sunday to
    // Saturday.
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    // LinkedHashSet keeps the column order for the header row.
    val weekDays: Set<DayOfWeek> = LinkedHashSet((0L until 7L).map { firstDayOfWeek.plus(it) })

    Column(
        modifier = modifier.draggable(
            orientation = Orientation.Horizontal,
            state = rememberDraggableState { },
            onDragStopped = { velocity ->
                if (velocity > properties.changeMonthSwipeTriggerVelocity) {
                    currentActions.value.onPreviousClicked()
                } else if (velocity < -properties.changeMonthSwipeTriggerVelocity) {
                    currentActions.value.onNextClicked()
                }
            }
        )
    ) {
        widgets.headerContainer {
            widgets.header(month, todayMonth, actions)
        }
        widgets.headerDayRow(weekDays)
        // Crossfade keys on the month, so only a change of month fades. The old grid and the new
        // grid are both drawn during the fade.
        Crossfade(targetState = month, animationSpec = properties.changeMonthAnimation, label = "Calpose") { shownMonth ->
            MonthDays(shownMonth, firstDayOfWeek, todayDate, widgets)
        }
    }
}

/**
 * Draws leading cells with days of the previous month, then the month's own days. No cells follow
 * the last day of the month.
 */
@Composable
private fun MonthDays(
    month: YearMonth,
    firstDayOfWeek: DayOfWeek,
    todayDate: CalposeDate,
    widgets: CalposeWidgets
) {
    val firstOfMonth = month.atDay(1)
    // How many cells of the first week belong to the previous month.
    val leading = (firstOfMonth.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
    // Example: a month that starts on a Wednesday, in a week that starts on Sunday, gives leading
    // = (3 - 7 + 7) % 7 = 3. With 31 days, cells = 34.
    val cells = leading + month.lengthOfMonth()
    // Rounds up to whole weeks: (34 + 6) / 7 = 5 rows.
    val weeks = (cells + 6) / 7
    Column(modifier = Modifier.fillMaxWidth()) {
        for (week in 0 until weeks) {
            Row(modifier = Modifier.fillMaxWidth()) {
                var drawn = 0
                for (column in 0 until 7) {
                    val index = week * 7 + column
                    // Cells past the month's last day are not drawn, so the final row can be
                    // short.
                    if (index >= cells) break
                    // index - leading is the offset from the 1st of the month. It is negative for
                    // leading cells, which gives the previous month's dates.
                    val date = firstOfMonth.plusDays((index - leading).toLong())
                    // YearMonth.from(date) gives leading cells the previous month rather than the
                    // month being shown.
                    val calposeDate = CalposeDate(date.dayOfMonth, date.dayOfWeek, YearMonth.from(date))
                    if (index < leading) {
                        widgets.priorMonthDay(this, calposeDate)
                    } else {
                        widgets.day(this, calposeDate, todayDate)
                    }
                    drawn++
                }
                // Keeps the last week's cells in their columns when it ends before the row does.
                if (drawn < 7) {
                    // Example: a last week of 6 cells adds a spacer of weight (7 - 6) / 7 = 1/7.
                    Spacer(modifier = Modifier.weight((7 - drawn) / 7f))
                }
            }
        }
    }
}
