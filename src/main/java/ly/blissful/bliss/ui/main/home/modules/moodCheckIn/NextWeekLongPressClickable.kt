/*
 * Adapts the next-week action into a no-argument callback that plays a long-press haptic pulse
 * before calling that action.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class NextWeekLongPressClickable(private val haptic: HapticFeedback, private val onNextClicked: () -> Unit): () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onNextClicked()
    }
}
