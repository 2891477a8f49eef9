/*
 * Lets TalkToExpertsView be called from within a lazy list item scope.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.PlansTalkToExperts() {
    TalkToExpertsView()
}
