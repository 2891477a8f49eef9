/*
 * Switches the shared sheet type to age and shows the sheet, so AgeGenderSelectionHandler later
 * stores the pick in age.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AgeSheetOpener(
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        // Set before the coroutine starts, so the type is already age by the time show runs.
        bottomSheetType.value = BottomSheetType.ageBottomSheet
        coroutineScope.launch {
            // Close a sheet that is already open before showing it again
            if (sheetState.isVisible) sheetState.hide()
            sheetState.show()
        }
    }
}
