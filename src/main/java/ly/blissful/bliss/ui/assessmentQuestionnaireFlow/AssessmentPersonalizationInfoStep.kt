/*
 * Builds the personalization-info destination by handing the user's first name and the assessment
 * actions to PersonalizationInfoScreen.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.onboarding.screens.PersonalizationInfoScreen

/**
 * Holds only the controller that the step's actions navigate with.
 */
internal class AssessmentPersonalizationInfoStep(private val navController:NavHostController){

    /**
     * The back stack entry is not read, and the actions object is built again on each composition.
     */
    @Composable
        fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            // The first name is taken from userDetails each time this destination composes, so it
            // shows whatever name is held at that moment.
            PersonalizationInfoScreen(
                name = userDetails.name.toFirstName(),
                actions = AssessmentPersonalizationInfoStepActions(navController))
        }
}
