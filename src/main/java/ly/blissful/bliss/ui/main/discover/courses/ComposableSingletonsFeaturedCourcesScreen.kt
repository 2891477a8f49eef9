/*
 * Keeps a single composable lambda for lazy list items in an object, so one instance that draws a
 * 16 dp wide spacer is reused on every use.
 */
package ly.blissful.bliss.ui.main.discover.courses

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsFeaturedCourcesScreen {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(16.dp))
    }
}
