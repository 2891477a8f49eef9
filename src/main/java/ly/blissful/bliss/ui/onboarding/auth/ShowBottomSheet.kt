/*
 * Suspends until the given modal bottom sheet is shown, so it must be called from a coroutine.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.material.ModalBottomSheetState

internal suspend fun showBottomSheet(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
