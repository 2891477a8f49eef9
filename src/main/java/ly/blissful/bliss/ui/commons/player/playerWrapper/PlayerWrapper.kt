/*
 * Composables and helpers for the player's wrapper screen: the bottom-sheet host, an end-session
 * confirmation dialog, and a menu whose share, sleep-mode, reminder and save-offline actions work
 * on the current Goonj track and the shared GoonjViewModel. MenuBottomDialog hands MenuBottomUI an
 * anonymous MenuBottomUIActions, whose handlers flip the Compose switch states passed in and write
 * matching flags into the view model. Turning the reminder on shows an inflated time-picker
 * dialog, and its button calls setAlarm, which fills goonjViewModel.playerWrapperAlarm, schedules
 * it, logs it and sets the hint through setReminderHint. A non-pro download attempt shows an
 * upsell dialog whose button goes through showBilling.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import ai.rever.goonj.download.DownloadState
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.setDownloadState
import ly.blissful.bliss.api.analytics.logDownloadClick
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSessionShareEvent
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.common.deleteAlarm
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.payBillingScreen

@Composable
fun PlayerWrapper(
    isShowing: MutableState<Boolean> = mutableStateOf(false),
    state: ModalBottomSheetState,
    onBackPressed: () -> Unit,
    goonjViewModel: GoonjViewModel,
) {
    // The scope is remembered with the composition so that a non-suspending callback can launch
    // the suspending state.show().
    val scope = rememberCoroutineScope()
    PlayerWrapperScreen(goonjViewModel, {
        if (Goonj.playerState != GoonjPlayerState.PLAYING) {
            goonjViewModel.endTrack(onBackPressed)
        } else {
            goonjViewModel.endTrack(onBackPressed)
        }
    }) {
        // The trailing lambda opens the modal bottom sheet.
        scope.launch {
            state.show()
        }
    }
}

@Composable
fun PlayerAlertDialog(
    isShowing: MutableState<Boolean> = mutableStateOf(false),
    onBackPressed: () -> Unit,
    goonjViewModel: GoonjViewModel,
) {
    // Keyed on Unit, handleSession runs once when the dialog enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(key1 = Unit) {
        goonjViewModel.handleSession()
    }
    CustomAlertDialog(
        title = stringResource(id = R.string.are_you_sure),
        message = stringResource(id = R.string.going_back_will_end_this_session),
        dismissText = stringResource(id = R.string.end_session),
        positiveText = stringResource(id = R.string.text_continue),
        shouldShow = isShowing,
        onDismiss = {
            isShowing.value = false
            logEvent(
                key = "closed_after_mid_session_wrapper"
            )
            goonjViewModel.endTrack(onBackPressed)
        },
        onPositive = remember(isShowing) {
            {
                // Continue only hides the dialog and logs; unlike dismiss, it does not call
                // endTrack. The lambda is remembered per isShowing, so CustomAlertDialog gets the
                // same instance across recompositions.
                isShowing.value = false
                logEvent(
                    key = "continued_after_mid_session_wrapper"
                )
            }
        },
    )
}

@Composable
fun NavHostController.MenuBottomDialog(
    goonjViewModel: GoonjViewModel,
) {
    val context = LocalContext.current
    // The layout is inflated only on the first non-pro download attempt. ColorDrawable(0) gives
    // the window a transparent background.
    val nonProDownloadDialog by lazy {
        val layout = View.inflate(context, R.layout.layout_non_pro_download, null)
        val builder = AlertDialog.Builder(context).setView(layout)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        with(layout) {
            // The !! throws if the layout lacks tvUnlockPro.
            findViewById<TextView>(R.id.tvUnlockPro)!!.setOnClickListener {
                this@MenuBottomDialog.showBilling(dialog)
            }
        }
        dialog
    }
    MenuBottomUI(object : MenuBottomUIActions {
        override fun onShareClicked() {
            // Sharing happens only when there is a current track and getSession resolves it to a
            // session; otherwise the click does nothing.
            Goonj.currentTrack?.let { track ->
                getSession(track)?.let { session ->
                    logSessionShareEvent(session, source = session.data.identifier, sharedFrom = "player_wrapper")
                    ShareCardActivity.start(context, ShareCardActivity.SHARE_SESSION_TYPE, "player_wrapper", session)
                }
            }
        }
        override fun onSleepModeClicked(switchSleepMode: MutableState<Boolean>) {
            // The switch flips first, and its new value is then mirrored into the view model.
            switchSleepMode.value = !switchSleepMode.value
            goonjViewModel.isSleepModeActive = switchSleepMode.value
        }

        override fun onSetReminderClicked(
            switchReminder: MutableState<Boolean>,
            reminderHint: MutableState<String>,
        ) {
            val reminderDialog by lazy {
                val layout = View.inflate(context, R.layout.layout_alarm_dialog, null)
                val builder = AlertDialog.Builder(context).setView(layout)
                val dialog = builder.create()
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                with(layout) {
                    findViewById<TextView>(R.id.tvSetReminder)!!.setOnClickListener {
                        // The switch turns on only through this button, so a dialog closed any
                        // other way leaves the reminder off.
                        switchReminder.value = !switchReminder.value
                        setAlarm(layout, context, dialog, reminderHint, goonjViewModel)
                    }
                }
                dialog
            }
            // This flag is set on both branches, including when the reminder is being turned off.
            goonjViewModel.isReminderSet = true
            // When off, the picker opens. When on, the switch is cleared at once and the same
            // playerWrapperAlarm object that setAlarm filled is deleted.
            if (!switchReminder.value) {
                reminderDialog.show()
            } else {
                switchReminder.value = !switchReminder.value
                deleteAlarm(goonjViewModel.playerWrapperAlarm)
            }
        }

        override fun onSaveOfflineClicked(
            switchDownloadState: MutableState<Boolean>,
            isChecked: Boolean,
        ) {
            // isChecked is the requested state. A non-pro user returns early, so the switch is not
            // flipped.
            if (isChecked) {
                if (goonjViewModel.isPro) {
                    Goonj.currentTrack?.requestDownload()
                    logDownloadClick(Goonj.currentTrack?.id)
                    // DOWNLOADED is recorded right after the request, without waiting for the
                    // download to finish.
                    setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOADED)
                } else {
                    nonProDownloadDialog.show()
                    return
                }
            } else {
                Goonj.currentTrack?.removeDownload()
                setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOAD_REMOVED)
            }
            // The switch is toggled rather than set to isChecked, so it relies on the two staying
            // in step.
            switchDownloadState.value = !switchDownloadState.value
        }
    }, goonjViewModel)
}

/**
 * The billing screen opens with source "download_click", and the upsell dialog is then closed.
 */
fun NavHostController.showBilling(DownloadDialog: AlertDialog) {
    payBillingScreen(source = "download_click")
    DownloadDialog.dismiss()
}

/**
 * The shared alarm object is changed in place, so a later deleteAlarm in onSetReminderClicked
 * targets this same alarm.
 */
fun setAlarm(view: View, context: Context, alertDialog: AlertDialog, reminderHint: MutableState<String>, goonjViewModel: GoonjViewModel) {
    goonjViewModel.playerWrapperAlarm.active = true
    goonjViewModel.playerWrapperAlarm.hour =
        view.findViewById<TimePicker>(R.id.timePicker)!!.hour
    goonjViewModel.playerWrapperAlarm.minute =
        view.findViewById<TimePicker>(R.id.timePicker)!!.minute
    val alarm = goonjViewModel.playerWrapperAlarm
    setAlarmForReminder(alarm)
    logReminderSet(
        hour = alarm.hour,
        min = alarm.minute,
        source = "player_wrapper"
    )
    setReminderHint(alarm, reminderHint)
    toast(context.getString(R.string.reminder_set))
    alertDialog.dismiss()
}

// Formats the alarm time on a 12-hour clock.
fun setReminderHint(alarm: Alarm, reminderHint: MutableState<String>) {
    // true means AM and false means PM.
    var timePrefix = true
    // Worked mappings: 0 → 12 AM, 7 → 7 AM, 12 → 12 PM, 15 → 3 PM.
    val hour = when (alarm.hour) {
        in 1..11 -> {
            alarm.hour
        }
        12 -> {
            timePrefix = false
            12
        }
        0 -> {
            12
        }
        else -> {
            timePrefix = false
            (alarm.hour) - 12
        }
    }
    // Single-digit minutes get a leading zero, so 5 becomes "05".
    val minute =
        if (alarm.minute > 9) {
            alarm.minute.toString()
        } else {
            "0${alarm.minute}"
        }
    // For example, hour 15 and minute 5 give "Reminds everyday at 3:05 PM".
    reminderHint.value =
        "Reminds everyday at $hour:$minute ${if (timePrefix) "AM" else "PM"}"
}
