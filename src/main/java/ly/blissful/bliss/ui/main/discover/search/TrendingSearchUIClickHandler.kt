/*
 * Handles a click on a search tag. Because it is a () -> Unit, it can be passed where a lambda is
 * expected, and each call plays long-press haptic feedback before passing the tag to onTagClicked.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import ly.blissful.bliss.api.dataModals.SearchTag

class TrendingSearchUIClickHandler(
    private val haptic: HapticFeedback,
    private val actionsInlined: SearchScreenActions,
    private val tag: SearchTag
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        actionsInlined.onTagClicked(tag)
    }
}
