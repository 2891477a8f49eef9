/*
 * Callback through which the breathwork player reports how it closed and the time left.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

interface BreathWorkPlayerViewActions {
    fun onPlayerClosed(action: String, timeRemaining: Int)
}
