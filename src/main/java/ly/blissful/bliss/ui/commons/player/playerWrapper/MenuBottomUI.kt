/*
 * Draws the player's bottom-sheet menu: a tappable share row, then three switch rows for reminder,
 * sleep mode and offline saving. Each switch starts from a value read once from GoonjViewModel and
 * kept in remembered MutableState. No switch changes its own state. Each onCheckedChange passes
 * that MutableState to a MenuBottomUIActions callback, and the callback decides whether to write
 * it. With the default do-nothing actions, the switches stay where they started, and tapping share
 * only gives haptic feedback.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Black40 as black40
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA5 as whiteA5
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

/**
 * The default actions object is a no-op, so callers that want the menu to react must pass their
 * own MenuBottomUIActions. goonjViewModel is only read here, to seed the three switch states.
 */
@Composable
fun MenuBottomUI(
    actions: MenuBottomUIActions = object : MenuBottomUIActions {
        // Empty body: the share row still vibrates, because the haptic call runs before this
        // callback, but nothing else happens.
        override fun onShareClicked() {

        }

        // Receives the switch's own state holder. The switch shows sleepModeState.value, so it
        // moves only if this method assigns that value.
        override fun onSleepModeClicked(switchSleepMode: MutableState<Boolean>) {

        }

        // Gets the hint state too, so an implementation can replace the subtitle under "Set
        // reminder". The change shows on recomposition through the Text that reads
        // reminderHint.value.
        override fun onSetReminderClicked(
            switchReminder: MutableState<Boolean>,
            reminderHint: MutableState<String>
        ) {

        }

        // isCheckedDownload is the value the Switch asked to move to, for example true when the
        // user flips it on from off. This is the only callback that receives the requested value.
        // The other callbacks must work it out from the current state.
        override fun onSaveOfflineClicked(
            switchDownloadState: MutableState<Boolean>,
            isCheckedDownload: Boolean
        ) {

        }

    },
    goonjViewModel: GoonjViewModel
) {
    // Needed because the remember lambda below is not composable and so cannot call
    // stringResource. The hint text is read through the Context instead.
    val context = LocalContext.current
    // remember has no keys, so each of these three values is copied from the view model only on
    // first composition. Later changes to the view model fields do not reach the switches unless a
    // callback writes the matching MutableState.
    val sleepModeState = remember { mutableStateOf(goonjViewModel.isSleepModeActive) }
    val reminderState = remember { mutableStateOf(goonjViewModel.isReminderSet) }
    val downloadState = remember { mutableStateOf(goonjViewModel.downloadState) }
    // Held in state rather than read with stringResource each time, so onSetReminderClicked can
    // overwrite it. A changed value survives recomposition but resets when this composable leaves
    // and re-enters composition.
    val reminderHint = remember { mutableStateOf(context.getString(R.string.reminder_hint_text)) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorNight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top Divider
        Spacer(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .width(40.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(color = black40)
        )

        // The share row is a 44dp tinted strip inset 16dp on each side. The whole strip is the
        // click target.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 20.dp)
                .fillMaxWidth()
                .height(44.dp)
                .background(
                    color = whiteA5
                )
                .composed {
                    // composed is used so the modifier chain can read the composition-local haptic
                    // handle. A plain Modifier chain cannot read it.
                    val hapticFeedback = LocalHapticFeedback.current
                    // Order matters only for feel: the vibration fires first, then the action.
                    // With the default actions the vibration is the only effect.
                    clickable {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        actions.onShareClicked()
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The Row fills the 44dp box, so CenterVertically lines the icon, label and arrow up
            // on the strip's middle line.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_share),
                    contentDescription = "Share Session",
                    tint = whiteA87,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(12.dp)
                )
                Text(
                    text = stringResource(R.string.share_session),
                    color = whiteA60,
                    modifier = Modifier.padding(start = 12.dp),
                    style = UrbanHealthTypography.para2
                )
                // The weighted spacer takes all free width and pushes the arrow to the right edge.
                // Because nothing is left to distribute, the Row's Arrangement.Center has no
                // visible effect.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.ic_keyboard_arrow_right),
                    contentDescription = "Share Session",
                    tint = whiteA87,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(16.dp)
                )
            }
        }
        // A 0.25dp hairline under the share row, with the same 16dp side insets, separates it from
        // the switch rows.
        Spacer(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 12.dp)
                .fillMaxWidth()
                .height(0.25.dp)
                .background(whiteA60)
        )

        // Bottom Sheet Items
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 26.dp, end = 24.dp, top = 28.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Every switch row uses the same layout: a 14dp icon, a title and hint column, a
            // weighted spacer, then the switch.
            Icon(
                painter = painterResource(R.drawable.ic_bell),
                contentDescription = "Set Reminder",
                tint = whiteA87,
                modifier = Modifier.size(14.dp)
            )
            Column(
                modifier = Modifier.padding(start = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.set_reminder),
                    color = whiteA87,
                    style = UrbanHealthTypography.para2
                )

                // Reads reminderHint.value, so this line recomposes whenever onSetReminderClicked
                // writes a new hint.
                Text(
                    text = reminderHint.value,
                    modifier = Modifier.padding(top = 4.dp),
                    color = whiteA60,
                    style = UrbanHealthTypography.para3
                )
            }

            // Pushes the switch to the row's right edge no matter how long the title or hint is.
            Spacer(modifier = Modifier.weight(1f))
            // The lambda ignores the requested checked value and passes only the state holders.
            // checked follows reminderState alone, so a callback that writes nothing leaves the
            // switch unmoved.
            Switch(
                checked = reminderState.value,
                onCheckedChange = {
                    actions.onSetReminderClicked(reminderState, reminderHint)
                },
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color.White,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color.White,
                )
            )

        }

        // Sleep mode row. Its hint comes from a fixed string resource, so unlike the reminder row
        // it cannot be changed by a callback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 26.dp, end = 24.dp, top = 28.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_moon_cloud),
                contentDescription = "Sleep Mode",
                tint = whiteA87,
                modifier = Modifier.size(14.dp)
            )
            Column(
                modifier = Modifier.padding(start = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.sleep_mode),
                    color = whiteA87,
                    style = UrbanHealthTypography.para2
                )

                Text(
                    text = stringResource(R.string.sleep_mode_hint),
                    modifier = Modifier.padding(top = 4.dp),
                    color = whiteA60,
                    style = UrbanHealthTypography.para3
                )
            }

            Spacer(modifier = Modifier.weight(1f))
            // Same pattern as the reminder switch: the callback gets sleepModeState and must set
            // its value for the thumb to move.
            Switch(
                checked = sleepModeState.value,
                onCheckedChange = {
                    actions.onSleepModeClicked(sleepModeState)
                },
                modifier = Modifier.align(Alignment.CenterVertically),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color.White,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color.White,
                )
            )
        }
        // The last row adds 32dp of bottom padding, which closes the sheet's layout.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 26.dp, end = 24.dp, top = 28.dp, bottom = 32.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_download_simple),
                contentDescription = "Save Offline",
                tint = whiteA87,
                modifier = Modifier.size(14.dp)
            )
            Column(
                modifier = Modifier.padding(start = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.save_offline),
                    color = whiteA87,
                    style = UrbanHealthTypography.para2
                )

                Text(
                    text = stringResource(R.string.save_offline_hint),
                    modifier = Modifier.padding(top = 4.dp),
                    color = whiteA60,
                    style = UrbanHealthTypography.para3
                )
            }
            Spacer(modifier = Modifier.weight(1f))

            // checked reads downloadState.value. The callback receives both that holder and the
            // requested value `it`, and the switch changes only if the callback writes
            // downloadState.
            Switch(
                checked = downloadState.value,
                onCheckedChange = {
                    actions.onSaveOfflineClicked(
                        downloadState,
                        it,
                    )
                },
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .background(color = Color.Transparent),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color.White,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color.White,
                )
            )
        }
    }
}
