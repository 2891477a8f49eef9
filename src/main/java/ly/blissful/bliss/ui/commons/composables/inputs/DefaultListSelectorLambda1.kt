/*
 * Keeps one composable lambda in an object field that draws the chevron-down drawable as an Icon,
 * so callers can pass the same instance as the selector's trailing content.
 */
package ly.blissful.bliss.ui.commons.composables.inputs

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import ly.blissful.bliss.R

// Shared composable lambda for the list selector's expand icon
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$DefaultListSelectorKt` {
    /**
     * The library wrapper is cast back to a plain composable function type so that it fits `() ->
     * Unit` parameters, and the "See List" description gives accessibility services a label for
     * the icon.
     */
    internal var lambda_1: @Composable () -> Unit = composableLambdaInstance(-993941583, false, @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_down), contentDescription = "See List"
        )
    }) as @Composable () -> Unit
}
