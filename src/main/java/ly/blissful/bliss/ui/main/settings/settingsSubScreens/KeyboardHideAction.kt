/*
 * Hides the software keyboard as a no-argument callback; a null controller makes the call do
 * nothing.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardHideAction(private val controller: SoftwareKeyboardController?): () -> Unit {
    override fun invoke() {
        controller?.hide()
    }
}
