/*
 * Shows the app's main navigation host as a composable entry point.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.ui.ControllerNavHost

/**
 * The main screen shown when the reassessment intro is left with back: the app's own host with a
 * new back stack; the stage and the follow-up state are left as they are.
 */
@Composable
fun HomeScreen() {
    // rememberNavController keeps one controller across recompositions, so the back stack survives
    // redraws.
    val navController = rememberNavController()
    navController.ControllerNavHost(navController = navController)
}
