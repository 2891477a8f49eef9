/*
 * Saves name, age and gender then navigates up, or toasts an empty-name warning if
 * isAnyFieldEmpty.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import ly.blissful.bliss.common.toast

class SaveProfileAction(
    private val isAnyFieldEmpty: Boolean,
    private val navController: NavHostController,
    private val name: MutableState<String>,
    private val age: MutableState<String>,
    private val gender: MutableState<String>
): () -> Unit {
    override fun invoke() {
        // isAnyFieldEmpty is fixed at construction, so a new instance is needed when the fields
        // change.
        if (!isAnyFieldEmpty) {
            proceedToUpdateData(name, age, gender)
            navController.navigateUp()
        } else toast("Uh oh!\nyour name is empty.")
    }
}
