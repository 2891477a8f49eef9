/*
 * Callbacks for closing the story and starting its session.
 */
package ly.blissful.bliss.ui.main.story

interface StoryUIActions {
    fun onCloseClicked()
    fun onStartSessionClicked()
}
