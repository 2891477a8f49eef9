/*
 * Renders the coach profile screen for a back-stack entry. It reads the creatorId, source and
 * position arguments and passes them to CoachProfileScreen through the controller.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.commons.profile.creator.CoachProfileScreen

@OptIn(ExperimentalAnimationApi::class)
internal class CoachProfileDestination(private val controller: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // If creatorId is missing, nothing is drawn for this entry.
        it.arguments?.getString("creatorId")?.let { creatorId ->
            val source = it.arguments?.getString("source")
            // An absent position key reads as 0.
            val position = it.arguments?.getInt("position") ?: 0
            controller.CoachProfileScreen(creatorId, source, position)
        }
    }
}
