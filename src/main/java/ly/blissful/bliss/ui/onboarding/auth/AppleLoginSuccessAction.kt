/*
 * Function object that, when called, passes the five login-screen state holders it was built with
 * to handleLoginSuccess. This lets that success handling be handed over wherever a plain () ->
 * Unit callback is expected.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.runtime.MutableState
import ly.blissful.bliss.ui.onboarding.viewModel.ProviderType

internal class AppleLoginSuccessAction(
    private val showLoadingDots: MutableState<Boolean>,
    private val providerCheckedForEmail: MutableState<Boolean>,
    private val availableProviderList: ArrayList<ProviderType>,
    private val emailError: MutableState<String>,
    private val passwordError: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        handleLoginSuccess(
            showLoadingDots,
            providerCheckedForEmail,
            availableProviderList,
            emailError,
            passwordError
        )
    }
}
