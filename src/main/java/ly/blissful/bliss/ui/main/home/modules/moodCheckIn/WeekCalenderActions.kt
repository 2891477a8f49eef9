/*
 * Thin adapters with the names the calendar composable calls. The two suspend functions pass the
 * shown date and calendar state to shiftCalendarWeekBack/Forward. dayClickHandler builds a
 * WeekDayEntriesClickHandler for the tapped day and runs it on the entries at once.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.core.WeekDay
import java.time.LocalDate
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry

// The week calendar's handlers (MoodCheckInWeekCalender): the chevrons shift the shown week, and a
// day tap opens that day's journal entries.

suspend fun previousWeekUpdate(currentDate: MutableState<LocalDate>, weekState: WeekCalendarState) =
    shiftCalendarWeekBack(currentDate, weekState)

/**
 * Suspends while the shift runs, so it must be called from a coroutine, such as one from
 * rememberCoroutineScope.
 */
suspend fun nextWeekUpdate(currentDate: MutableState<LocalDate>, weekState: WeekCalendarState) =
    shiftCalendarWeekForward(currentDate, weekState)

/**
 * A new handler is built per tap. The entries go to invoke rather than the constructor, and
 * alertDialogString is handed over as state the handler can write.
 */
fun dayClickHandler(
    controller: NavHostController,
    day: WeekDay,
    entries: List<MoodCheckInJournalEntry>,
    alertDialogString: MutableState<String>,
    context: Context
) = WeekDayEntriesClickHandler(controller, day, alertDialogString, context).invoke(entries)
