/*
 * Zero-argument callback that passes the shared begin-position and total-distance holders to one
 * of two static AnimationController drag handlers, chosen by kind.
 */
package app.animation

import kotlin.jvm.internal.Ref.LongRef

// Kinds 1 and 2 cancel the drag, all others end it.
class StateUpdater : () -> Unit {
    private val kind: Int
    private val beginPosition: LongRef
    private val controller: AnimationController
    private val totalDistance: LongRef

    constructor(beginPosition: LongRef, controller: AnimationController, totalDistance: LongRef, kind: Int) {
        this.kind = kind
        this.beginPosition = beginPosition
        this.controller = controller
        this.totalDistance = totalDistance
    }

    /**
     * Same fields in a different parameter order, so either order builds an equivalent object.
     */
    constructor(beginPosition: LongRef, totalDistance: LongRef, controller: AnimationController, kind: Int) {
        this.kind = kind
        this.beginPosition = beginPosition
        this.totalDistance = totalDistance
        this.controller = controller
    }

    override fun invoke() {
        when (kind) {
            // The LongRef holders themselves are passed, so the handler can read or change their
            // current elements.
            1, 2 -> AnimationController.cancelDrag(controller, beginPosition, totalDistance)
            else -> AnimationController.endDrag(controller, beginPosition, totalDistance)
        }
    }
}
