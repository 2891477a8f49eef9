/*
 * Handles the insurance search sheet's close and item-pick events. It writes into Compose state
 * owned by the caller, then calls hideKeyBoardAndCloseBottomSheet with the scope, keyboard
 * controller and sheet state it holds.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import ly.blissful.bliss.common.capitalizeWords
import ly.blissful.bliss.common.getSavedInsuranceModel

class InsuranceSearchSheetActions constructor(
    private val coroutineScope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController,
    private val sheetState: ModalBottomSheetState,
    private val currentText: MutableState<String>,
    private val showContinueButton: MutableState<Boolean>,
    private val continueClicked: MutableState<Boolean>
) : InsuranceSearchScreenActions {

    override fun onCloseClicked() {
        hideKeyBoardAndCloseBottomSheet(coroutineScope, keyboardController, sheetState)
    }

    override fun onItemClick() {
        // Shows the saved insurance name lowercased and then passed through capitalizeWords; if no
        // model or name is saved, the nullable toString yields the text "null".
        currentText.value = getSavedInsuranceModel()?.name?.lowercase()?.capitalizeWords().toString()
        // Picking an item reveals the continue button and clears any earlier continue click.
        showContinueButton.value = true
        continueClicked.value = false
        hideKeyBoardAndCloseBottomSheet(coroutineScope, keyboardController,sheetState)
    }
}
