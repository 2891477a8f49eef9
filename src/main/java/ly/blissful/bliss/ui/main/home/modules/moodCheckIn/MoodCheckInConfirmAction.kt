/*
 * Confirms the chosen emotion by raising the write-journal flag, moving the check-in to
 * EMOTION_SELECTED and logging an emotion_confirmed event.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.runtime.MutableState

import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.dataModals.MoodEmotion

internal class MoodCheckInConfirmAction(
    private val writeJournalClicked: MutableState<Boolean>,
    private val moodCheckInState: MutableState<MoodCheckInState>,
    private val selectedEmotion: MutableState<MoodEmotion>
) : () -> Unit {

    override fun invoke() {
        writeJournalClicked.value = true
        moodCheckInState.value = MoodCheckInState.EMOTION_SELECTED
        // The name is read at call time, so it reflects whichever emotion is selected when the
        // user confirms.
        logCustomEventWithOneProperty(
            "emotion_confirmed",
            "emotion_name",
            selectedEmotion.value.text
        )
    }
}
