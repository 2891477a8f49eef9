package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

/**
 * Hides the sheet if it is visible, otherwise expands it fully. Suspends until the animation ends.
 */
suspend fun InsuranceTopInfoSheet(sheetState: ModalBottomSheetState) {
    if (sheetState.isVisible)
        sheetState.hide()
    else
        sheetState.animateTo(ModalBottomSheetValue.Expanded)
}
