/*
 * Handles the reassessment intro. Next opens the PHQ4QuestionnaireIntro route, and back goes to
 * the HomeScreenForBackClick route.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.ReassessmentQuestionnaireIntroActions

class ReassessmentIntroActions (private val navController: NavHostController) :
    ReassessmentQuestionnaireIntroActions {
    override fun onNext() {
        navController.navigate(route = "PHQ4QuestionnaireIntro")
    }

    /**
     * setPopUpTo with inclusive true and saveState false first pops the back stack up to and
     * including any HomeScreenForBackClick entry already on it. A fresh entry then replaces it
     * instead of stacking on top.
     */
    override fun onBack() {
        navController.navigate(
            route = AssessmentScreen.HomeScreenForBackClick.route,
            navOptions = NavOptions
                .Builder()
                .setPopUpTo("HomeScreenForBackClick", true, false)
                .build()
        )
    }

}
