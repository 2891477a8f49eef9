/*
 * Adds a fixed 16 dp vertical gap; the LazyItemScope receiver means it can be called only inside a
 * lazy list item.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.SearchScreenSpacer() {
    Spacer(modifier = Modifier.height(16.dp))
}
