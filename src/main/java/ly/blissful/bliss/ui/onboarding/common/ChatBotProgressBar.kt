/*
 * Full-width determinate progress bar for the chat flow, drawn in green on a gray track.
 */
package ly.blissful.bliss.ui.onboarding.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ly.blissful.bliss.ui.oasis.UrbanHealthColors

@Composable
fun ChatBotProgressBar(progress: Float) {
    // The material indicator treats progress as a fraction from 0 to 1, so 0.5 fills half the
    // width.
    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier.fillMaxWidth(),
        color = UrbanHealthColors.Green7,
        backgroundColor = UrbanHealthColors.Gray2,
    )
}
