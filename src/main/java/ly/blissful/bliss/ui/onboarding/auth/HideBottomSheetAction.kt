/*
 * Callback that closes a modal bottom sheet. Because hide() suspends, each call launches it on the
 * given scope and returns without waiting.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideBottomSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { sheetState.hide() }
    }
}
