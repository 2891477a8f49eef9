/*
 * Draws a row of quick-shortcut tiles whose order and presence come from the remote order string,
 * labelled and tagged from the view model's shortcut state. Tapping a tile hands its tag to
 * openShortcut, which logs the click, looks the tag up in the view model's session map and starts
 * that session. The lock flow decides whether the session is started with the billing screen.
 */
package ly.blissful.bliss.ui.main.home.modules.quickShortcuts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logQuickShortcutClicked
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.LibraryIconBgGradient as libraryIconBgGradient
import ly.blissful.bliss.ui.playSession

@Composable
fun NavHostController.QuickShortcutUI(
    modifier: Modifier = Modifier,
) {
    val model: QuickShortcutViewModel = viewModel()
    val quickShortcuts = model.quickShortcutsStateFlow.collectAsState()
    // Starts as false, so until the flow emits, taps start sessions without the billing screen.
    val showLock = model.showLockStateFlow.collectAsState(false)

    Column(modifier = modifier) {
        Row {
            // Each character of the remote order string picks a tile; unknown characters are skipped
            RC.quickShortcutsOrder.forEach {
                when (it) {
                    'A' -> {
                        // When the shortcut state or a field is null the tile falls back to
                        // built-in text and tag; with no state yet, tapping this tile passes
                        // "focus".
                        QuickShortcutTile(
                            text = quickShortcuts.value?.focusText ?: "Focus",
                            icon = R.drawable.ic_focus_qb,
                            tag = quickShortcuts.value?.focusTag ?: "focus",
                            modifier = Modifier.weight(1f),
                            onClick = {
                                openShortcut(model, showLock, it)
                            },
                        )
                    }
                    'B' -> {
                        QuickShortcutTile(
                            text = quickShortcuts.value?.sleepText ?: "Sleep",
                            icon = R.drawable.ic_moon_qb,
                            tag = quickShortcuts.value?.sleepTag ?: "sleep",
                            modifier = Modifier.weight(1f),
                            onClick = {
                                openShortcut(model, showLock, it)
                            },
                        )
                    }
                    'C' -> {
                        QuickShortcutTile(
                            text = quickShortcuts.value?.breakText ?: "Break",
                            icon = R.drawable.ic_coffee_qb,
                            tag = quickShortcuts.value?.breakTag ?: "break",
                            modifier = Modifier.weight(1f),
                            onClick = { openShortcut(model, showLock, it) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The parameter named it is the tile's tag, not its label.
 */
private fun NavHostController.openShortcut(
    model: QuickShortcutViewModel,
    showLock: State<Boolean>,
    it: String
) {
    // An empty tag does nothing: no analytics event and no session.
    if (it.isNotEmpty()) {
        logQuickShortcutClicked(it)
        // The lookup uses the tag as key, so a tag with no map entry yields null, which is still
        // passed on in the else branch.
        val session = model.quickSessionsMap[it]
        // All three must hold: lock flag on, session found and access level exactly 0L; for
        // example, a session at level 1L or a null data field takes the else branch.
        if (showLock.value && session != null && session.data?.accessLevel == 0L) {
            this.playSession(session, "quick_shortcut", showBillingActivity = true)
        } else {
            this.playSession(session, "quick_shortcut", showBillingActivity = false)
        }
    }
}

@Composable
fun QuickShortcutTile(
    text: String,
    icon: Int,
    tag: String,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each tile gets weight 1f from the caller, so the tiles split the row width evenly
        // whatever their count.
        IconButtonWithBackgroundHalo(
            size = 64.dp,
            backgroundGradient = libraryIconBgGradient,
            resource = icon,
            contentDescription = "$text Quick Button",
            iconColor = Color.White,
            iconSize = 36.dp,
        ) {
            // The tag, not the displayed text, is what the click reports, so label changes do not
            // alter the session lookup.
            onClick(tag)
        }
        Text(
            text = text,
            modifier = Modifier.padding(top = 8.dp),
            color = colorLabel2,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3,
        )
    }
}
