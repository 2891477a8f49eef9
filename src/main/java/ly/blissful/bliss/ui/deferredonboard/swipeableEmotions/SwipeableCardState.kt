/*
 * Holds the position and outcome of one swipeable card. drag and swipe animate a shared
 * two-dimensional offset Animatable, and reset returns it to the origin over 800 ms.
 * swipedDirection, kept in Compose state, records where a finished swipe went.
 */
package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

class SwipeableCardState internal constructor(
    internal val maxWidth: Float,
    internal val maxHeight: Float
) {

    val offset: Animatable<Offset, AnimationVector2D> = Animatable(offsetOf(0f, 0f), Offset.VectorConverter)

    var swipedDirection: Direction? by mutableStateOf(null)

    /**
     * Omitted coordinates keep the current offset, so a horizontal swipe keeps the vertical drag
     * and vice versa; the initializer passes both because offset is not yet set.
     */
    private fun offsetOf(x: Float = offset.value.x, y: Float = offset.value.y) =
        Offset(x, y)

    internal suspend fun drag(x: Float, y: Float) {
        offset.animateTo(offsetOf(x, y))

    }

    internal suspend fun reset() {
        swipedDirection = null
        offset.animateTo(
            offsetOf(0f, 0f), tween(
                durationMillis = 800
            )
        )
    }

    suspend fun swipe(direction: Direction, animationSpec: AnimationSpec<Offset> = tween(durationMillis = 800)) {
        // With maxWidth at 1080 px, endX is 1620, pushing the card half a width past the edge;
        // vertical swipes move only maxHeight.
        val endX = maxWidth * 1.5f
        when (direction) {
            Direction.Left -> offset.animateTo(offsetOf(x = -endX), animationSpec = animationSpec)
            Direction.Right -> offset.animateTo(offsetOf(x = endX), animationSpec = animationSpec)
            Direction.Up -> offset.animateTo(offsetOf(y = -maxHeight), animationSpec = animationSpec)
            Direction.Down -> offset.animateTo(offsetOf(y = maxHeight), animationSpec = animationSpec)
        }
        // Reached only after animateTo completes; a cancelled swipe leaves the direction unset.
        swipedDirection = direction
    }

}
