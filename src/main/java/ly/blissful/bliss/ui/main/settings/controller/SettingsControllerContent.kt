/*
 * Hosts the authentication navigation graph inside animated content, using a NavController that
 * rememberNavController keeps across recompositions.
 */
package ly.blissful.bliss.ui.main.settings.controller

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.ui.onboarding.AuthNavHost

@Composable
fun AnimatedContentScope.SettingsControllerContent(backStackEntry: NavBackStackEntry) {
    val navController = rememberNavController()
    AuthNavHost(navController)
}
