/*
 * Callbacks the library carousel fires for its header tap and for session taps.
 */
package ly.blissful.bliss.ui.main.home.modules.library

interface LibraryCarouselActions {
    fun onSeeAllClicked()
    fun onSessionClicked(sessionId: String)
}
