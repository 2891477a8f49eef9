/*
 * Callbacks for an authentication outcome; onCodeSent does nothing unless overridden.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

interface AuthenticationState {
    fun onSuccess()
    fun onCodeSent() {}
    fun onError(error: java.lang.Exception)
}
