/*
 * Handles a tap on an emotion as a toggle over the shared selection, and clears the note text on
 * every tap.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.dataModals.MoodEmotion

internal class MoodEmotionSelectAction(
    private val selectedEmotion: MutableState<MoodEmotion>,
    private val textState: MutableState<TextFieldValue>,
    private val moodName: String
) : (MoodEmotion) -> Unit {

    override fun invoke(emotion: MoodEmotion) {
        // Matching ids mean the tapped emotion is already selected, so it is replaced by a default
        // MoodEmotion; for example, tapping one emotion twice selects it and then deselects it.
        if (selectedEmotion.value.id == emotion.id) {
            selectedEmotion.value = MoodEmotion()
            textState.value = TextFieldValue()
        } else {
            selectedEmotion.value = emotion
            textState.value = TextFieldValue()
            // Only new selections are logged, and the logging comes after the assignment, so
            // emotion_name is the tapped emotion's text, paired with moodName.
            logCustomEventWithSourceAndTwoValues(
                "emotion_clicked",
                "mood_name",
                moodName,
                "emotion_name",
                selectedEmotion.value.text
            )
        }
    }

}
