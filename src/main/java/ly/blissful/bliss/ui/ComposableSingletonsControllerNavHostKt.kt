/*
 * Holds one shared composable lambda for a navigation destination. It takes an animation scope, a
 * back stack entry, a composer and an int, and draws nothing.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsControllerNavHostKt {
    @Suppress("UNCHECKED_CAST")
    var lambda_1: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
        composableLambdaInstance(1297691540, false) { _: AnimatedContentScope, _: NavBackStackEntry, _: Composer, _: Int ->
        } as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
}
