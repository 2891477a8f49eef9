/*
 * Supplies a composable destination body with an empty block, so it draws nothing and never reads
 * the NavBackStackEntry it receives.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class AssessmentNavHostEmptyContent(){
    // Destination that renders no content.
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
    }

}
