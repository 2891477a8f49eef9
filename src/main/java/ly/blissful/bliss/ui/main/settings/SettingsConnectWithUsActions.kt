/*
 * Contract for click handlers on the feedback, Instagram and contact rows.
 */
package ly.blissful.bliss.ui.main.settings

interface SettingsConnectWithUsActions {
    fun onShareFeedbackClicked()
    fun onFollowOnInstagramClicked()
    fun onContactUsClicked()
}
