/*
 * Stores a value chosen on a bottom sheet, then hides that sheet; the shared bottomSheetType
 * decides whether it lands in age or gender.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AgeGenderSelectionHandler(
    private val bottomSheetType: MutableState<BottomSheetType>,
    private val age: MutableState<String>,
    private val gender: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
): (String) -> Unit {
    override fun invoke(it: String) {
        // Every type other than ageBottomSheet routes the value to gender.
        if (bottomSheetType.value == BottomSheetType.ageBottomSheet) {
            age.value = it
        } else {
            gender.value = it
        }
        coroutineScope.launch { sheetState.hide() }
    }
}
