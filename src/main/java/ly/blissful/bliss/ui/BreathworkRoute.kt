/*
 * Renders the breathwork screen for a back-stack entry by reading its arguments and handing them
 * to the BreathworkController extension on the NavHostController.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.main.home.modules.breathWorks.BreathworkController

internal class BreathworkRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // If the source argument or the whole bundle is absent, the source falls back to
        // "deeplink", and breathworkId is then null as well.
        val source = backStackEntry.arguments?.getString("source") ?: "deeplink"
        val breathworkId = backStackEntry.arguments?.getString("breathworkId")
        // Remembered so that it survives recomposition; it starts false, and the controller
        // receives the MutableState holder itself, so the controller can write to it.
        val isDefaultPlan = remember { mutableStateOf(false) }
        controller.BreathworkController(breathworkId, source, isDefaultPlan)
    }
}
