/*
 * Drives Choreographer frame callbacks for a list of particle drawables. start posts the callback
 * only when the animator is idle and has drawables. cancel removes the callback and empties both
 * lists. release removes a drawable, or queues it while deferring, and cancels once none remain.
 */
package app.textfx

import android.view.Choreographer
import app.ui.widget.AccessibleTextView
import java.lang.ref.WeakReference

class FrameAnimator(view: AccessibleTextView) {

    /**
     * Held weakly so the animator does not keep the view alive.
     */
    val owner = WeakReference(view)
    val drawables = ArrayList<ParticleDrawable>()
    val deferred = ArrayList<ParticleDrawable>()
    var running = false
    var startTime = 0L
    var deferring = false

    val frameCallback = FrameDispatcher(this, 0)

    fun start() {
        if (running || drawables.isEmpty()) return
        running = true
        startTime = 0L
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun cancel() {
        running = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        drawables.clear()
        deferred.clear()
    }

    fun release(drawable: ParticleDrawable) {
        // While deferring, releases are queued instead of removed right away
        if (deferring) {
            deferred.add(drawable)
        } else {
            drawables.remove(drawable)
            if (drawables.isEmpty()) cancel()
        }
    }
}
