/*
 * Wraps a journal-entry handler as a no-argument callback that fires a long-press haptic pulse,
 * then hands the captured entries to that handler.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry

class DayClickableLongPress(
    private val haptic: HapticFeedback,
    private val onClick: (List<MoodCheckInJournalEntry>) -> Unit,
    private val entries: List<MoodCheckInJournalEntry>
): () -> Unit {
    override fun invoke() {
        // Feedback comes first, before the handler runs.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onClick(entries)
    }
}
