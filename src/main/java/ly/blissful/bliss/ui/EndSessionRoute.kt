/*
 * Renders the end-of-session screen for a back-stack entry, passing its end-session type and the
 * optional session and breathwork strings to EndSessionWrapperController.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperController

internal class EndSessionRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The non-null cast needs the argument to be present as an EndSessionType;
        // EndSessionTypeArgument gives it a SESSION default.
        val type = backStackEntry.arguments?.get("endSessionType") as EndSessionType
        // Both session and breathwork may be null, and they are passed on unchanged.
        val session = backStackEntry.arguments?.getString("session")
        val breathwork = backStackEntry.arguments?.getString("breathwork")
        controller.EndSessionWrapperController(type, session, breathwork)
    }
}
