package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.oasis.ColorLabelDark as colorLabelDark

@Composable
fun LazyItemScope.InsuranceBottomSheetDivider() {
    // A Spacer has no content of its own, so the background colour is the only thing that makes
    // this line visible.
    Spacer(
        modifier= Modifier.height(1.dp).fillMaxWidth().background(colorLabelDark))
}
