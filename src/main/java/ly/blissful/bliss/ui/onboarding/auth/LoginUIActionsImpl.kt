/*
 * Implements the login screen's callbacks by routing each one to LoginScreenActions for
 * navigation, to top-level login helpers, or to the view model. Each call passes along the Compose
 * state holders the screen owns. Those helpers read and write this shared state, such as the
 * loading flag, the error texts, providerCheckedForEmail and the provider list, and the screen
 * redraws from it. Navigation calls pass straight through, except that sign-up logs an analytics
 * event before navigating.
 */
package ly.blissful.bliss.ui.onboarding.auth

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.onboarding.viewModel.ProviderType

internal class LoginUIActionsImpl(
    private val actions: LoginScreenActions,
    private val showLoadingDots: MutableState<Boolean>,
    private val onboardViewModel: DeferredOnboardControllerViewModel,
    private val context: ControllerActivity,
    private val googleResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val emailError: MutableState<String>,
    private val passwordError: MutableState<String>,
    private val providerCheckedForEmail: MutableState<Boolean>,
    private val availableProviderList: ArrayList<ProviderType>,
    private val emailOrPhoneText: MutableState<String>
) : LoginUIActions {
    override fun gotoSignUpScreen() {
        logCustomEventWithOneProperty(
            "sign_up_clicked",
            "source",
            "login_screen"
        )
        actions.gotoOnboardOrSignup(true)
    }

    override fun gotoForgotPasswordScreen() {
        actions.gotoForgotPasswordScreen()
    }

    override fun onBackClicked() {
        actions.onBackClicked()
    }

    override fun facebookLogin() {
        facebookLogin(showLoadingDots, onboardViewModel, context)
    }

    override fun googleLogin() {
        googleLogin(showLoadingDots, onboardViewModel, context, googleResultLauncher)
    }

    override fun emailLogin() {
        login(
            showLoadingDots,
            onboardViewModel,
            email,
            password,
            emailError,
            passwordError,
            providerCheckedForEmail,
            availableProviderList
        )
    }

    /**
     * Starts the provider lookup for the typed email. Old errors are cleared and
     * providerCheckedForEmail is set to true before the view model is asked.
     */
    override fun checkProviders() {
        clearErrors(emailError, passwordError)
        providerCheckedForEmail.value = true
        onboardViewModel.getAllProvidersWithEmail(email.value)
    }

    override fun appleLogin() {
        appleLogin(
            showLoadingDots,
            onboardViewModel,
            context,
            providerCheckedForEmail,
            availableProviderList,
            emailError,
            passwordError
        )
    }

    /**
     * Saves the entered value to screen state, copies it to the view model, then asks the view
     * model whether a user exists for it. The save comes first, so the value read back on the next
     * line is the new one.
     */
    override fun onNext(value: String) {
        emailOrPhoneText.value = value
        onboardViewModel.setUserPhoneOrEmail(emailOrPhoneText.value)
        onboardViewModel.checkUserExists(value)
    }
}
