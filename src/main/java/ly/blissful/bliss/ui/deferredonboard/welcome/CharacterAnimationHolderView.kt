/*
 * Shows one fixed word as a heading in the project's bold h6 style and green color. The remembered
 * values below are created once per composition, and the text does not read them.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun CharacterAnimationView() {
    val sceneReady = remember { mutableStateOf(false) }
    val currentEmotionIndex = remember { mutableStateOf(0) }
    val fillBackgroundColor = remember { mutableStateOf(0) }
    val emotionsModelData = remember { mutableStateOf("") }

    // Only the start edge is padded, by 8 dp; the other edges get no padding.
    Text(
        text = "restlessness",
        style = UrbanHealthTypography.h6ExtraBold,
        color = UrbanHealthColors.green7,
        modifier = Modifier.padding(start = 8.dp)
    )
}
