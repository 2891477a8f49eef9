package ly.blissful.bliss.ui.commons.player.endwrapper

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item that leaves a 60dp gap at the bottom of the end wrapper list. */
val lambda_1: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(60.dp)
    )
}
