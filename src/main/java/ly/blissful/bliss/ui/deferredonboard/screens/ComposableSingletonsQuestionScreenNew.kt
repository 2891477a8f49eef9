/*
 * Holds two fixed-height spacers used as lazy list items on the question screen; they differ only
 * in height.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared list items for the question screen.
 */
object `ComposableSingletons$QuestionScreenNewKt` {
    /**
     * The smaller of the two gaps, at 36dp.
     */
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(36.dp)
        )
    }

    /**
     * Taller 120dp gap, over three times the height of lambda_1.
     */
    internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(120.dp)
        )
    }
}
