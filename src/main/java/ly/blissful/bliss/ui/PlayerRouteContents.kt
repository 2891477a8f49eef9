/*
 * Reads the player route's string arguments from the current back stack entry and passes them to
 * GoonjController together with a close flag. An absent key and the literal "null" both map to
 * null. Inside NavHost the entry is the LocalViewModelStoreOwner; anywhere else every argument
 * reads as null.
 */
package ly.blissful.bliss.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.commons.player.GoonjController

/**
 * The screen ControllerNavHost opens for the player route. It reads the route's arguments from the
 * back-stack entry it is composed in; the route builder (playSession) writes an absent value as the
 * text "null".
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
        // remember keeps the same flag object across recompositions of this destination; it starts
        // false each time the destination enters composition.
        val closeSession = remember { mutableStateOf(false) }
        // skipStartWrapper is true only for the text "true" in any case; missing or "null" gives
        // false, since String?.toBoolean treats null as false. Back pops the outer navController.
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
