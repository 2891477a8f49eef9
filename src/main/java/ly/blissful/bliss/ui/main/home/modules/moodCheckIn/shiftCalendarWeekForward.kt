/*
 * Moves the shared date forward exactly seven days, so a Wednesday becomes the next Wednesday,
 * then animates the week calendar to that week.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import java.time.LocalDate

suspend fun shiftCalendarWeekForward(
    currentDate: MutableState<LocalDate>,
    weekState: WeekCalendarState
) {
    currentDate.value = currentDate.value.plusDays(7)
    weekState.animateScrollToWeek(currentDate.value)
}
