/*
 * Callbacks the start-session screen calls for back, start, share, favourite and download taps.
 */
package ly.blissful.bliss.ui.commons.player.startWrapper

interface StartWrapperActions {
    fun backClicked()
    fun startSession()
    fun shareSession()
    fun toggleFav(isChecked:Boolean)
    fun downloadSession()
}
