/*
 * Handles the back and next taps of the demography step in the assessment flow. The two taps go
 * through different navigation controllers, so which back stack changes depends on which tap it
 * was.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import android.app.Activity
import androidx.navigation.NavHostController
import ly.blissful.bliss.common.typeFormDocExistsForUser
import ly.blissful.bliss.ui.deferredonboard.screens.DemographyScreenActions

/**
 * Back closes the whole activity once a typeform doc exists for the user, and otherwise pops
 * assessmentNavHost. Next goes through navController instead.
 */
class AssessmentDemographyStepActions(private val activity: Activity, private val assessmentNavHost: NavHostController, private val navController: NavHostController) : DemographyScreenActions{
    override fun onBackClicked() {
        // typeFormDocExistsForUser is read on each tap, so a change to it takes effect at the next
        // back press without rebuilding this object.
        if (typeFormDocExistsForUser)
            activity.finish()
        else
            assessmentNavHost.navigateUp()
    }
    /**
     * Next goes through navController rather than assessmentNavHost, so the new screen is pushed
     * onto that controller's stack.
     */
    override fun onNextClicked() {
        navController.navigate(AssessmentScreen.PersonalizationInfoScreen.route)
    }
}
