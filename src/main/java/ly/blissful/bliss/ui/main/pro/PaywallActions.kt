/*
 * Callbacks a paywall raises for back presses and subscribe taps.
 */
package ly.blissful.bliss.ui.main.pro

interface PaywallActions {
    fun onBackClicked()
    fun onSubscribe(source: String)
}
