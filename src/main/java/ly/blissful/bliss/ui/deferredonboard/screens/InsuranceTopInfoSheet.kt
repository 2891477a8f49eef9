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
        // show() stops at HalfExpanded when the sheet has one; a second show() expands it fully.
        sheetState.run { show(); if (currentValue == ModalBottomSheetValue.HalfExpanded) show() }
}
