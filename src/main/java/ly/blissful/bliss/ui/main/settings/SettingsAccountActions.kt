/*
 * Contract for click handlers on the profile and reminder settings rows.
 */
package ly.blissful.bliss.ui.main.settings

interface SettingsAccountActions {
    fun onEditProfileClicked()
    fun onMindfulReminderClicked()
    fun onBedtimeReminderClicked()
}
