/*
 * Renders the home commitment content as a step of the assessment flow, reusing
 * HomeCommitmentScreen with a plain Modifier; its single callback pops one entry off the back
 * stack, returning to whichever destination pushed this screen.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.main.home.modules.commitment.HomeCommitmentScreen

class AssessmentCommitmentScreen(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HomeCommitmentScreen(modifier = Modifier) {
            navController.navigateUp()
        }
    }
}
