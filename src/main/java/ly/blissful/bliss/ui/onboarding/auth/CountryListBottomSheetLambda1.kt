package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Spacer item shown in the country list
internal val lambda1: @Composable LazyItemScope.() -> Unit = {
  Spacer(Modifier.height(16.dp))
}
