/*
 * Callbacks for the player's bottom menu. Most take Compose MutableState so the implementer can
 * set the switch state the UI shows.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.runtime.MutableState

interface MenuBottomUIActions {

    fun onSaveOfflineClicked(switchDownloadState: MutableState<Boolean>, isChecked: Boolean)

    fun onShareClicked()

    fun onSleepModeClicked(switchSleepMode: MutableState<Boolean>)

    fun onSetReminderClicked(switchReminder: MutableState<Boolean>, reminderHint: MutableState<String>)

}
