package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ly.blissful.bliss.R

/**
 * The player's "more" icon (three dots), the content of [TopBar]'s more button. Defined once at top level,
 * so every use of this icon shares the same lambda instance.
 */
internal val moreButtonIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_3_dot),
        contentDescription = "more button",
        tint = Color.White
    )
}
