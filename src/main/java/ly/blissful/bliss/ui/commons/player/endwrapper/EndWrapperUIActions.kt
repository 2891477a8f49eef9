/*
 * Callbacks the end wrapper UI invokes for user actions on that screen.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper

interface EndWrapperUIActions{

    fun onCloseClicked()
    fun shareSession()
    fun shareProgress()
    fun onFavChanged(favorited: Boolean)
    fun setReminder()
}
