/*
 * Holds one composable lambda, with an AnimatedVisibilityScope receiver, that draws the round lock
 * drawable at 18 by 18 dp and describes it as "Lock" for accessibility.
 */
package ly.blissful.bliss.ui.commons.composables.session

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R

/**
 * The lambda is stored in an object field, so every use shares one instance.
 */
object ComposableSingletonsRowTagSessionKt {
  // Lock icon shown inside the AnimatedVisibility of RowTagSession
  internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_lock_round),
        contentDescription = "Lock",
        modifier = Modifier.height(18f.dp).width(18f.dp),
    )
  }
}
