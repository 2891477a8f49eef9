/*
 * Start-screen callbacks for going back, or for starting breathing for a chosen number of minutes.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

interface BreathWorkStartWrapperViewActions {
    fun onBackPressed()
    fun onBreathingStarted(timeInMin: Int)
}
