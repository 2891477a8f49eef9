/*
 * Keeps one composable lambda, created once and shared by every caller, that builds a background
 * modifier from the imported night colour.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight

internal object ComposableSingletonsDiscoverControllerScreen {
    internal val `lambda-1`: @Composable () -> Unit = {
        Modifier.background(colorNight)
    }
}
