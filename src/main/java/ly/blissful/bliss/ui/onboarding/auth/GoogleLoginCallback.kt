/*
 * Receives the Google sign-in outcome through AuthenticationState. On success it runs the same
 * handleLoginSuccess as the Apple path, with the screen's state holders. On error it only turns
 * off the loading indicator.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.runtime.MutableState
import ly.blissful.bliss.ui.onboarding.viewModel.AuthenticationState
import ly.blissful.bliss.ui.onboarding.viewModel.ProviderType

/** Feeds the Google sign-in result back into the login screen's state. */
class GoogleLoginCallback(
    private val showLoadingDots: MutableState<Boolean>,
    private val providerCheckedForEmail: MutableState<Boolean>,
    private val availableProviderList: ArrayList<ProviderType>,
    private val emailError: MutableState<String>,
    private val passwordError: MutableState<String>
) : AuthenticationState {
    override fun onSuccess() {
        handleLoginSuccess(
            showLoadingDots,
            providerCheckedForEmail,
            availableProviderList,
            emailError,
            passwordError
        )
    }

    override fun onError(error: Exception) {
        // The exception is dropped, and emailError and passwordError keep whatever they already
        // held.
        showLoadingDots.value = false
    }
}
