/*
 * Callbacks the profile screen calls for edit-profile, back and settings taps.
 */
package ly.blissful.bliss.ui.commons.profile

interface ProfileUIActions {
    fun onEditProfileClicked()
    fun onBackClicked()
    fun onSettingsClicked()
}
