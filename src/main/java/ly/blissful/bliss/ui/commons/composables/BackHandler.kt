/*
 * Wraps the activity-compose BackHandler and supplies defaults for the enabled flag and the
 * callback.
 */
package ly.blissful.bliss.ui.commons.composables

import androidx.compose.runtime.Composable

/**
 * While enabled, the system back press runs onBackPressed instead of leaving the screen. Called
 * with no block it swallows the back press, so a screen can stop the user from going back.
 */
@Composable
fun BackHandler(enabled: Boolean = true, onBackPressed: () -> Unit = {}) {
    // When enabled is false the back press passes through as usual.
    androidx.activity.compose.BackHandler(enabled = enabled, onBack = onBackPressed)
}
