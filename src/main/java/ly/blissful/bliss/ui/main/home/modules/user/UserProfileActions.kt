/*
 * Defines the callbacks that the profile header calls for avatar and settings taps.
 */
package ly.blissful.bliss.ui.main.home.modules.user

interface UserProfileActions {
    fun onUserClicked()
    fun onSettingsClicked()
}
