/*
 * Callback contract for an authentication outcome: success, or failure carrying the exception.
 */
package ly.blissful.bliss.ui.deferredonboard.viewModel

interface AuthenticationState {
    fun onSuccess()
    fun onError(error: Exception)
}
