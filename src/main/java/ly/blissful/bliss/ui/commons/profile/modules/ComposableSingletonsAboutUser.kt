/*
 * Holds one reusable composable that draws the app's settings drawable as a white 24dp icon, kept
 * in a value so the same lambda instance is shared wherever it is used.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R

object `ComposableSingletons$AboutUserKt` {
    /**
     * The tint replaces the drawable's own colours with white, and "Settings" is the text read out
     * by accessibility services.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_settings),
            contentDescription = "Settings",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}
