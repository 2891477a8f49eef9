/*
 * Adds a fixed 16 dp vertical gap between lazy list items. The Spacer draws nothing and sets no
 * width.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PlansSpacer() {
    Spacer(Modifier.height(16.dp))
}
