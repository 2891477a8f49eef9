/*
 * Joins pointer input to drawing. onDrag feeds each drag delta into cardState. onDragEnd picks a
 * direction from the final offset and either swipes or resets. graphicsLayer reads
 * cardState.offset to move and tilt the card, so the card follows the state rather than the raw
 * pointer.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import kotlin.math.abs

/**
 * Lets the card be dragged; released past a quarter of the screen in one of [directions] it is
 * swiped away that way ([onSwiped]), otherwise it springs back ([onReset]).
 */
fun Modifier.swipableCard(
    cardState: SwipeableCardState,
    onSwiped: (Direction) -> Unit,
    onReset: () -> Unit,
    directions: List<Direction>,
): Modifier = composed {
    // drag, swipe and reset run in coroutines from this scope, because the gesture callbacks are
    // not suspending. The scope is cancelled when the card leaves the composition.
    val scope = rememberCoroutineScope()
    // Keyed on cardState, so a new state restarts the gesture detector.
    pointerInput(cardState) {
        detectDragGestures(
            onDragEnd = {
                val offset = cardState.offset.value
                val direction = when {
                    // The larger axis decides, and horizontal wins ties. With maxWidth 1000 the
                    // threshold is 250, so (300, 120) is Right. With maxHeight 1600, (200, 300) is
                    // tested on y against 400 and falls through to null.
                    abs(offset.x) >= abs(offset.y) && offset.x > cardState.maxWidth / 4 -> Direction.Right
                    abs(offset.x) >= abs(offset.y) && offset.x < -cardState.maxWidth / 4 -> Direction.Left
                    abs(offset.y) > abs(offset.x) && offset.y > cardState.maxHeight / 4 -> Direction.Down
                    abs(offset.y) > abs(offset.x) && offset.y < -cardState.maxHeight / 4 -> Direction.Up
                    else -> null
                }
                scope.launch {
                    // A direction missing from directions is treated like a short drag, and the
                    // card springs back.
                    if (direction != null && direction in directions) {
                        cardState.swipe(direction)
                        // Runs only after cardState.swipe returns, since both calls run in
                        // sequence in one coroutine.
                        onSwiped(direction)
                    } else {
                        cardState.reset()
                        onReset()
                    }
                }
            },
            onDrag = { change, dragAmount ->
                change.consume()
                val original = cardState.offset.value
                scope.launch { cardState.drag(original.x + dragAmount.x, original.y + dragAmount.y) }
            }
        )
    }.graphicsLayer {
        // Read inside the layer block, so offset changes redraw the layer without recomposing.
        translationX = cardState.offset.value.x
        translationY = cardState.offset.value.y
        // Tilts one degree per 60 px of horizontal offset, capped at 40. For example, x = 300
        // gives 5 degrees and x = -3000 gives -40.
        rotationZ = (cardState.offset.value.x / 60).coerceIn(-40f, 40f)
    }
}
