/*
 * Keeps one shared lazy-list item lambda that shows the EmptyDownloads placeholder.
 */
package ly.blissful.bliss.ui.library.downloads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object DownloadsScreenComposableSingletons {
    var lambda1: @Composable LazyItemScope.() -> Unit = {
        EmptyDownloads()
    }
}
