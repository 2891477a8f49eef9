/*
 * Gives a destination its own nested navigation host by creating a separate NavController and
 * handing it to ControllerNavHost.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.ui.ControllerNavHost

internal class AssessmentNavHostWrapper(){
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // rememberNavController keeps one controller across recompositions, so the inner back
        // stack is not reset when this entry redraws.
        val assessmentNavHost = rememberNavController()
        assessmentNavHost.ControllerNavHost(navController = assessmentNavHost)
    }

}
