/*
 * Turns an authentication callback into Compose state changes: success forwards all five held
 * holders to handleLoginSuccess, and failure only clears showLoadingDots.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

import androidx.compose.runtime.MutableState
import ly.blissful.bliss.ui.deferredonboard.viewModel.AuthenticationState
import ly.blissful.bliss.ui.deferredonboard.viewModel.ProviderType

class GoogleResultLauncherAuthenticationState(
    val showLoadingDots: MutableState<Boolean>,
    val providerCheckedForEmail: MutableState<Boolean>,
    val availableProviderList: ArrayList<ProviderType>,
    val emailError: MutableState<String>,
    val passwordError: MutableState<String>
): AuthenticationState {
    override fun onSuccess() {
        // Hands over the caller's MutableState holders themselves, so anything handleLoginSuccess
        // writes to them reaches whoever observes them.
        handleLoginSuccess(
            showLoadingDots,
            providerCheckedForEmail,
            availableProviderList,
            emailError,
            passwordError
        )
    }

    override fun onError(error: Exception) {
        // Only hide the loading indicator; the error itself is not shown
        showLoadingDots.value = false
    }
}
