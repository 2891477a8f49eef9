/*
 * Shows a single fixed word in green extra-bold h6 text, indented 8 dp from the start edge.
 */
package ly.blissful.bliss.ui.onboarding.welcome

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun CharacterAnimationView() {
    var isAnimating = remember { mutableStateOf(false) }
    var frame = remember { mutableStateOf(0) }
    var index = remember { mutableStateOf(0) }
    var currentText = remember { mutableStateOf("") }

    // The text is the literal "restlessness" and does not read any of the remembered values above,
    // so recomposition always shows the same word.
    Text(
        text = "restlessness",
        modifier=Modifier
            .padding(start = 8.dp),
        color = UrbanHealthColors.green7,
        style = UrbanHealthTypography.h6ExtraBold,
    )
}
