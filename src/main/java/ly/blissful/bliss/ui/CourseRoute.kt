/*
 * Renders the course screen for a back-stack entry by passing its source and course id to the
 * CourseUI extension on the NavHostController.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.main.home.modules.course.CourseUI

internal class CourseRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Falls back to "deeplink" when the source argument or the whole bundle is missing.
        val source = backStackEntry.arguments?.getString("source") ?: "deeplink"
        // Despite its name, this holds the courseId argument.
        val creatorId = backStackEntry.arguments?.getString("courseId")
        // A null or empty id renders nothing, so the destination stays blank.
        if (creatorId?.isNotEmpty() == true) {
            controller.CourseUI(
                source = source,
                courseId = creatorId
            )
        }
    }
}
