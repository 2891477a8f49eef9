package app.bridge

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.core.view.descendants
import app.animation.AnimationController
import app.coroutines.Action
import app.gestures.awaitDown
import app.input.ResultUtils
import app.slider.ValueListener

// Several suspend bodies share this class; the kind tag picks the one run on the given scope.
internal class CoroutineBody(
    private val kind: Int,
    private val captured: Any?,
) : suspend (Any?) -> Any? {
    /**
     * Each kind casts captured to the type its body expects, so a mismatched value throws
     * ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> enter<AwaitPointerEventScope>(receiver) { loadSelection(captured as Logger3) }
        1 -> enter<AwaitPointerEventScope>(receiver) { emitOffset(captured as (Offset) -> Unit) }
        2 -> enter<SequenceScope<View>>(receiver) { walkViews(captured as View) }
        3 -> enter<AwaitPointerEventScope>(receiver) { pollResults(captured as AnimationController) }
        4 -> enter<AwaitPointerEventScope>(receiver) { pollResultsForSlider(captured as ValueListener) }
        5 -> enter<AwaitPointerEventScope>(receiver) { awaitAndNotify(captured as Action) }
        else -> enter<AwaitPointerEventScope>(receiver) { awaitNonBlocking(captured as PointerEventPass) }
    }

    // Pointer and sequence scopes only allow suspending on their own receiver,
    // so each body runs as a lambda on that receiver.
    @Suppress("UNCHECKED_CAST")
    private suspend fun <S> enter(receiver: Any?, body: suspend S.() -> Any?): Any? = body(receiver as S)

    // Follows the pressed pointer, falling back to any other pointer still down,
    // until every pointer is released.
    private suspend fun AwaitPointerEventScope.loadSelection(logger: Logger3) {
        // requireUnconsumed = false still tracks a press that another handler has already
        // consumed.
        val memo = awaitFirstDown(requireUnconsumed = false)
        logger.selectedId = memo.id
        logger.position = memo.position
        while (true) {
            val event = awaitPointerEvent()
            // Released pointers drop out, so a lifted selected pointer is never chosen again.
            val steered = event.changes.filter { it.pressed }
            var pick: PointerInputChange? = null
            for (candidate in steered) {
                if (candidate.id == logger.selectedId) {
                    pick = candidate
                    break
                }
            }
            // If the selected pointer was lifted, the first pointer still pressed takes over.
            pick = pick ?: steered.firstOrNull()
            if (pick != null) {
                logger.selectedId = pick.id
                logger.position = pick.position
            }
            // With no pointer pressed, id -1 marks the selection as cleared; position keeps its
            // last value.
            if (steered.isEmpty()) {
                logger.selectedId = PointerId(-1L)
                break
            }
        }
    }

    // Reports where the press started, then consumes the release.
    private suspend fun AwaitPointerEventScope.emitOffset(function: (Offset) -> Unit) {
        val gen = awaitDown()
        // The down is consumed before the callback runs.
        gen.consume()
        function.invoke(gen.position)
        // This is null on cancellation, so there is no release to consume.
        waitForUpOrCancellation(PointerEventPass.Main)?.consume()
    }

    // Yields the view and then every view below it.
    private suspend fun SequenceScope<View>.walkViews(view: View) {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(view.descendants)
        }
    }

    /**
     * Never returns. The Initial pass lets every event set the active state before child handlers
     * see it.
     */
    private suspend fun AwaitPointerEventScope.pollResults(controller: AnimationController): Nothing {
        while (true) {
            controller.setActive(!ResultUtils.isEmpty(awaitPointerEvent(PointerEventPass.Initial)))
        }
    }

    private suspend fun AwaitPointerEventScope.pollResultsForSlider(listener: ValueListener): Nothing {
        while (true) {
            listener.invoke(!ResultUtils.isEmpty(awaitPointerEvent(PointerEventPass.Initial)))
        }
    }

    // Runs the action once a press ends without being cancelled.
    private suspend fun AwaitPointerEventScope.awaitAndNotify(action: Action) {
        // Watching on the Initial pass sees the press before children can consume it. A cancelled
        // gesture skips the action.
        awaitFirstDown(pass = PointerEventPass.Initial)
        if (waitForUpOrCancellation(PointerEventPass.Initial) != null) action.invoke()
    }

    /**
     * This returns null when the gesture is cancelled instead of released.
     */
    private suspend fun AwaitPointerEventScope.awaitNonBlocking(resource: PointerEventPass): PointerInputChange? =
        waitForUpOrCancellation(resource)
}
