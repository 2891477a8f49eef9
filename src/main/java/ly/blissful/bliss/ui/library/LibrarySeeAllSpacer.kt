/*
 * Adds a fixed 24 dp vertical gap. The LazyItemScope receiver means it can only be called inside a
 * lazy list item block.
 */
package ly.blissful.bliss.ui.library

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.LibrarySeeAllSpacer() {
    Spacer(modifier = Modifier.height(24.dp))
}
