package ly.blissful.bliss.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.commons.player.GoonjController
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperController
import ly.blissful.bliss.ui.main.home.modules.breathWorks.BreathworkController
import ly.blissful.bliss.ui.main.home.modules.course.CourseUI

/**
 * The screens ControllerNavHost opens for the player, course, breathwork and end-session routes.
 * Each reads its route's arguments from the back-stack entry it is composed in; the route builders
 * (playSession, navigateToEndSessionWrapperController) write an absent value as the text "null".
 */
private fun argument(name: String, entry: NavBackStackEntry?): String? =
    entry?.arguments?.getString(name)?.takeUnless { it == "null" }

@Composable
private fun currentEntry(): NavBackStackEntry? = LocalViewModelStoreOwner.current as? NavBackStackEntry

object GoonjControllerContent {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Content(navController: NavHostController) {
        val entry = currentEntry()
        val closeSession = remember { mutableStateOf(false) }
        navController.GoonjController(
            sessionIdFromExtras = argument("sessionId", entry),
            sourceFromExtras = argument("source", entry),
            journeyIdFromExtras = argument("journey_id", entry),
            skipStartWrapper = argument("skip_start_wrapper", entry).toBoolean(),
            categoryId = argument("category_id", entry),
            tagId = argument("tag_id", entry),
            closeSession = closeSession,
            onBackPressed = { navController.navigateUp() }
        )
    }
}

object CourseControllerWrapperContent {
    @Composable
    fun Content(navController: NavHostController) {
        val entry = currentEntry()
        navController.CourseUI(
            source = argument("source", entry) ?: "",
            courseId = argument("courseId", entry) ?: ""
        )
    }
}

object BreathworkControllerContent {
    @Composable
    fun Content(navController: NavHostController) {
        val entry = currentEntry()
        val closeClick = remember { mutableStateOf(false) }
        navController.BreathworkController(
            breathworkId = argument("breathworkId", entry),
            source = argument("source", entry) ?: "",
            closeClick = closeClick
        )
    }
}

object EndSessionWrapperContent {
    @Composable
    fun Content(navController: NavHostController) {
        val entry = currentEntry()
        navController.EndSessionWrapperController(
            endSessionType = entry?.arguments?.get("endSessionType") as? EndSessionType ?: EndSessionType.SESSION,
            sessionId = argument("session", entry),
            breathworkId = argument("breathwork", entry)
        )
    }
}
