package ly.blissful.bliss.ui.theme

import androidx.compose.ui.unit.dp

//dimensions
val HomeModuleBottomPadding = 40.dp
