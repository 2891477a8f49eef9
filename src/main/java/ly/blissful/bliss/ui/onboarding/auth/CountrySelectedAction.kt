/*
 * Handles a country picked from a bottom sheet by storing the country code in the view model and
 * showing the chosen flag text. It then closes the sheet.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel

internal class CountrySelectedAction(
    private val onboardViewModel: DeferredOnboardControllerViewModel,
    private val flagText: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : (String, String) -> Unit {
    override fun invoke(country: String, flag: String) {
        onboardViewModel.setCountryCode(country)
        flagText.value = flag
        // hide() suspends, so it runs in a new coroutine on the given scope. The code and flag
        // updates above happen at once, before the sheet starts closing.
        coroutineScope.launch { sheetState.hide() }
    }
}
