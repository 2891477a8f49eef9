/*
 * Adds a fixed 16 dp vertical gap inside a lazy list item. Its height matches PlansSpacer, so both
 * currently render the same.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PlansSpacerBeforeExperts() {
    Spacer(Modifier.height(16.dp))
}
