/*
 * Supplies composable lazy-list item contents that each emit an empty 16dp-wide spacer, giving a
 * fixed horizontal gap when placed between items in a row-style lazy list.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$RecommendedSessionsViewKt` {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(16.dp))
    }

    /**
     * Draws exactly what lambda_1 draws, but it is a separate lambda instance.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(16.dp))
    }
}
