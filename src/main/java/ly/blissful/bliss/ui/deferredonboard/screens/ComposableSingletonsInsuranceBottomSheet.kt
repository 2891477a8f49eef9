package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.ColorLabelDark as colorLabelDark

/**
 * Shared list items for the insurance bottom sheet.
 */
object `ComposableSingletons$InsuranceBottomSheetKt` {
    // One-pixel-high divider line.
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = colorLabelDark)
        )
    }
}
