/*
 * Turns an entries handler into a no-argument callback: each call plays a long-press haptic pulse,
 * then passes the captured entries to the handler.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry

class DayLambdaClickableLongPress(
    private val haptic: HapticFeedback,
    private val onClick: (List<MoodCheckInJournalEntry>) -> Unit,
    private val entries: List<MoodCheckInJournalEntry>
): () -> Unit {
    override fun invoke() {
        // Haptic pulse is issued before the handler is invoked.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onClick(entries)
    }
}
