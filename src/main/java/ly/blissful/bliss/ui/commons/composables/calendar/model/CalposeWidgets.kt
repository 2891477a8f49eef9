package ly.blissful.bliss.ui.commons.composables.calendar.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

/**
 * The pieces Calpose draws a month with. Day cells are drawn inside the row of their week, seven
 * to a row, so a cell takes its share of the width with Modifier.weight.
 *
 * @param header the shown month, today's month and the actions that change the month.
 * @param headerDayRow the days of the week, in the order the columns use.
 * @param day a day of the shown month, and today's date.
 * @param priorMonthDay a day of the previous month that fills the first week's leading cells.
 * @param headerContainer wraps the header, e.g. to give it a background.
 */
data class CalposeWidgets(
    val header: @Composable (month: YearMonth, todayMonth: YearMonth, actions: CalposeActions) -> Unit,
    val headerDayRow: @Composable (headerDayList: Set<DayOfWeek>) -> Unit,
    val day: @Composable RowScope.(dayDate: CalposeDate, todayDate: CalposeDate) -> Unit,
    val priorMonthDay: @Composable RowScope.(dayDate: CalposeDate) -> Unit,
    val headerContainer: @Composable (header: @Composable () -> Unit) -> Unit = { it() }
)
