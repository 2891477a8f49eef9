/*
 * Reacts to a calendar week day being chosen, given that day's mood check-in entries: with entries
 * it logs an analytics event and opens the list view; with none it writes a localized message into
 * the shared alertDialogString state.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.kizitonwose.calendar.core.WeekDay
import java.time.LocalDate
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.ui.navigateToMoodCheckInListViewScreen

class WeekDayEntriesClickHandler(
    private val controller: NavHostController,
    private val day: WeekDay,
    private val alertDialogString: MutableState<String>,
    private val context: Context
): ((List<MoodCheckInJournalEntry>) -> Unit) {
    override fun invoke(entries: List<MoodCheckInJournalEntry>) {
        // A single entry is enough to navigate; the day's date only matters when the list is
        // empty.
        if(entries.isNotEmpty()){
            logCustomEventWithSourceOnly("journal_open", "mood_checkin")
            controller.navigateToMoodCheckInListViewScreen(entries)
        } else{
            // Past days and today both get the no-check-in text; only a date after today gets the
            // future-date text.
            if(day.date.isBefore(LocalDate.now())){
                alertDialogString.value =context.getString(R.string.no_check_in_txt)
            } else if (day.date.isAfter(LocalDate.now())) {
                alertDialogString.value =context.getString(R.string.future_date_check_in_txt)
            } else {
                alertDialogString.value =context.getString(R.string.no_check_in_txt)
            }
        }
    }
}
