/*
 * Declares callbacks for taps on favorites, recents and settings; implementers supply each one.
 */
package ly.blissful.bliss.ui.main.home.modules.user

interface UserProfileClickActions {

    fun onFavoritesClicked()

    fun onRecentsClicked()

    fun onSettingsClicked()


}
