/*
 * A callable that navigates the given controller to AssessmentScreen.HomeScreen.route when
 * invoked.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController

class HomeNavigateAction(
    private val navController: NavHostController
): () -> Unit {
    override fun invoke() {
        navController.navigate(AssessmentScreen.HomeScreen.route)
    }

}
