/*
 * Draws three small blue circles in a row, each fading its opacity between 0.2 and 1 and back
 * again. All three run on one shared infinite transition, so they keep pulsing for as long as the
 * composable is shown. Only the tween delay differs between the dots, which makes the brightening
 * move from left to right.
 */
package ly.blissful.bliss.ui.commons.composables.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.ColorBlue4

/**
 * Three dots that fade in turn, centred in the space the modifier gives, while something loads.
 */
@Composable
fun LoadingThreeDots(modifier: Modifier = Modifier) {
    // One infinite transition drives all three dot animations. It is remembered, so the pulsing
    // keeps its timing across recompositions instead of starting over.
    val transition = rememberInfiniteTransition(label = "LoadingThreeDots")
    // The Box only centres the row. Any size or padding comes from the caller's modifier, so with
    // the default Modifier the box wraps the dots tightly.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The gaps are 8 dp between 10 dp dots, so the row is 46 dp wide (3 × 10 + 2 × 8).
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The loop always runs exactly three times, so each animateFloat call keeps the same
            // place in composition and its own state. The index gives delays of 0, 200 and 400 ms
            // and the unique labels dot0 to dot2.
            for (i in 0 until 3) {
                // Each dot starts a third of the cycle after the one before it.
                val alpha by transition.animateFloat(
                    initialValue = 0.2f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 600, delayMillis = i * 200, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "dot$i"
                )
                // Alpha is applied before the background, so the whole circle fades while
                // ColorBlue4 itself stays fixed.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .alpha(alpha)
                        .background(ColorBlue4, CircleShape)
                )
            }
        }
    }
}
