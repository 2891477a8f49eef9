/*
 * Paints an animated diagonal gradient background on an element while active, and returns the
 * modifier unchanged otherwise.
 */
package ly.blissful.bliss.ui.commons.composables.modifiers

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import ly.blissful.bliss.ui.oasis.ShimmerColorShades as shimmerColorShades

/**
 * composed gives each element that uses this modifier its own remembered transition, since
 * rememberInfiniteTransition may only be called inside composition.
 */
fun Modifier.shimmer(active: Boolean) = composed {
    if (active) {
        val transition = rememberInfiniteTransition()
        // shift eases from 0 to 1000 over 1200 ms and back again, forever, so the gradient end
        // slides along the diagonal (for example to (500, 500) midway) while its start stays at
        // (10, 10).
        val shift by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1000f,
            animationSpec = infiniteRepeatable(
                tween(1200, easing = FastOutSlowInEasing),
                RepeatMode.Reverse
            )
        )
        background(
            brush = Brush.linearGradient(
                shimmerColorShades,
                start = Offset(10f, 10f),
                end = Offset(shift, shift),
            )
        )
    } else this
}
