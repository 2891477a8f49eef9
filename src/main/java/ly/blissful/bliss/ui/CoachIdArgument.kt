/*
 * Marks a navigation argument as optional: it is nullable and defaults to null when absent.
 */
package ly.blissful.bliss.ui

import androidx.navigation.NavArgumentBuilder

internal object CoachIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = null
        navArgument.nullable = true
    }
}
