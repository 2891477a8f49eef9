/*
 * Adapts InsuranceScreenActions to the base insurance screen: back passes straight through, while
 * continue first logs an insurance onboarding analytics event carrying the saved insurance name
 * and then advances to the next step.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import ly.blissful.bliss.api.analytics.logViewInsuranceOnBoardingScreen
import ly.blissful.bliss.common.getSavedInsuranceModel

class InsuranceBaseActionsAdapter (
    private val actions: InsuranceScreenActions
) : InsuranceBaseScreenActions {

    override fun onBackClicked() {
        actions.onBackClicked()
    }

    override fun onContinueClicked() {
        // If no model is saved, the nullable toString below logs the text "null".
        val selectedInsurance = getSavedInsuranceModel()
        logViewInsuranceOnBoardingScreen(
            "Insurance",
            selectedInsurance?.name.toString()
        )

        actions.onNextClicked()
    }
}
