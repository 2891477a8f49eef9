/*
 * Plays a long-press haptic and then passes the emotion captured at construction to onSelect, so
 * each chip needs its own instance bound to its emotion.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import ly.blissful.bliss.api.dataModals.MoodEmotion

internal class ChipEmotionItemClickAction(
    val haptic: HapticFeedback,
    private val onSelect: (MoodEmotion) -> Unit,
    private val moodEmotion: MoodEmotion,
) : () -> Unit {

    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onSelect(moodEmotion)
    }
}
