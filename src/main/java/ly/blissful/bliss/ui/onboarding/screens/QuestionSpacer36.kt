/*
 * Adds a fixed 36 dp vertical gap inside a lazy list item. Only the height is set, and nothing is
 * drawn.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.QuestionSpacer36() {
    Spacer(Modifier.height(36.dp))
}
