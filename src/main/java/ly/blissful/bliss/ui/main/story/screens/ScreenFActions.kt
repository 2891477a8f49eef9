/*
 * Callbacks for back clicks and session playback, implemented by the caller.
 */
package ly.blissful.bliss.ui.main.story.screens

interface ScreenFActions {
    fun onBackClicked()
    fun onSessionPlayed()
}
