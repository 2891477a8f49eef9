/*
 * Shows a loading screen: a "Take a deep breath!" prompt, a looping leaf animation, and a
 * "Loading..." caption, stacked and centred across the width. The animation runs in a classic
 * Android view hosted in Compose. Equal weighted spacers above and below take up the spare height,
 * so the group sits in the vertical middle of whatever space the caller's modifier allows.
 */
package ly.blissful.bliss.ui.commons.composables.loading

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4

@Composable
fun LoadingBreatheLeaf(modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // This spacer and the bottom one both have weight 1f, so they split the spare height
        // evenly; this only works if the caller's modifier gives the Column a bounded height.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "Take a deep breath!",
            color = colorBlue4,
            style = UrbanHealthTypography.para2,
        )

        // The factory runs once, when the view is created, and there is no update block, so
        // recomposition never reloads or restarts the animation.
        AndroidView(
            modifier = Modifier
                .padding(vertical = 40.dp)
                .size(240.dp),
            factory = {
                val lottieAnimationView = LottieAnimationView(it)
                with(lottieAnimationView) {
                    setAnimation(R.raw.breathing_leaf)
                    repeatCount = LottieDrawable.INFINITE
                    repeatMode = LottieDrawable.RESTART
                    // With an infinite repeat count and RESTART mode, each loop jumps back to the
                    // first frame; resumeAnimation starts playback from the view's current
                    // progress.
                    resumeAnimation()
                }
                lottieAnimationView
            }
        )

        Text(
            text = "Loading...",
            color = colorBlue4,
            style = UrbanHealthTypography.para3,
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}
