/*
 * Builds the website tap callback: it plays a long-press haptic pulse first, then asks the profile
 * actions to open this coach's website.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import ly.blissful.bliss.api.dataModals.Coach

class WebsiteClickAction(
    private val haptic: HapticFeedback,
    private val actions: CoachProfileActions,
    private val coach: Coach,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        actions.onWebsiteClicked(coach)
    }
}
