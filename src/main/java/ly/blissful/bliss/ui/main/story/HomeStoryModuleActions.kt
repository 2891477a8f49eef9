/*
 * Callbacks for the home story card, supplied by the card's caller.
 */
package ly.blissful.bliss.ui.main.story

interface HomeStoryModuleActions {
    fun onDismissStoryClicked()
    fun onViewStoryClicked()
}
