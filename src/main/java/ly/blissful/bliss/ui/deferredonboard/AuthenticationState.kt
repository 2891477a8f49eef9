/*
 * Two callbacks for an authentication outcome: onSuccess, or onError with the Exception.
 */
package ly.blissful.bliss.ui.deferredonboard

interface AuthenticationState {
    fun onError(error: Exception)
    fun onSuccess()
}
