/*
 * Saves a mood check-in by logging a save_clicked event, building a journal entry from the current
 * note text and selected emotion, and handing it to onSaveClicked.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import java.util.Calendar

import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.getTimeOfDayAsString
import ly.blissful.bliss.api.dataModals.MoodEmotion

internal class SaveJournalEntryAction(
    private val textState: MutableState<TextFieldValue>,
    private val selectedEmotion: MutableState<MoodEmotion>,
    private val moodName: String,
    private val onSaveClicked: (MoodCheckInJournalEntry) -> Unit
) : () -> Unit {
    /**
     * Each call stamps the entry with the current Calendar time and reads the note and emotion as
     * they are at that moment.
     */
    override fun invoke() {
        // journal_note is the string "true" when any note text was typed and "false" when the
        // field is empty; the log is written before the entry is built.
        logCustomEventWithSourceAndTwoValues(
            "save_clicked",
            "journal_note",
            if (textState.value.text.isNotEmpty()) "true" else "false",
            "emotion_name",
            selectedEmotion.value.text
        )

        // The fifth constructor parameter keeps its default value
        val entry = MoodCheckInJournalEntry(
            Calendar.getInstance().time,
            moodName,
            selectedEmotion.value,
            textState.value.text,
            userId = getSafeUid(),
            time = getTimeOfDayAsString()
        )
        // The callback receives the finished entry; this action neither stores it nor resets
        // textState or selectedEmotion.
        onSaveClicked(entry)
    }
}
