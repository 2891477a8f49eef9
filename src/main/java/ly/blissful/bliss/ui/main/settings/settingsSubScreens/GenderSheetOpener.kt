/*
 * Switches the shared sheet type to gender, then hides the sheet if it is visible or shows it
 * otherwise.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GenderSheetOpener(
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        bottomSheetType.value = BottomSheetType.genderBottomSheet
        // Unlike AgeSheetOpener, a visible sheet stays closed, though the type is still set to
        // gender first.
        coroutineScope.launch {
            // Toggles the sheet
            if (sheetState.isVisible) {
                sheetState.hide()
            } else {
                sheetState.show()
            }
        }
    }
}
