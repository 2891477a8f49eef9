/*
 * Provides two thin wrappers over Lottie Compose that load an animation from a raw resource. Each
 * remembers the composition across recompositions, and nothing is drawn until it has loaded. One
 * wrapper lets the caller set the frame, and the other plays the animation on its own.
 */
package ly.blissful.bliss.ui.commons.composables.loading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieViewWithCustomProgress(modifier: Modifier, animRes: Int, mProgress: Float) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animRes))
    // Progress follows Lottie's 0f to 1f scale, so the caller drives the frame shown, for example
    // 0.5f shows the midpoint, and the animation never advances on its own.
    LottieAnimation(
        composition = composition,
        progress = { mProgress },
        modifier = modifier,
    )
}

@Composable
fun LottieView(modifier: Modifier = Modifier, animRes: Int, isPlaying: Boolean = true) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animRes))
    // An iteration count of Int.MAX_VALUE makes the animation loop for as long as it is shown;
    // setting isPlaying to false pauses it on the current frame.
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = Int.MAX_VALUE,
        isPlaying = isPlaying
    )
}
