/*
 * Callback with two modes, picked by kind. Mode 0 refreshes drag state: it stores a converted
 * handle position in beginPosition, hands that to the controller, zeroes totalDistance and resets
 * previousDragOffset. Mode 1 reads the scale, alpha, transform-origin and expanded states and
 * passes derived values to the X_2 argument. The begin and distance values live in LongRef
 * holders, so the caller sees the new values after invoke returns.
 */
package app.animation

import P0.X_2
import P0.e0_2
import U.U_2
import i0.J_2
import kotlin.jvm.internal.Ref.LongRef
import r0.c0_2
import z.L_2
import z.h0_2

// Runs one of two bodies, chosen by the constructor that built it.
class AlphaUpdater : (Any?) -> Unit {
    /**
     * Set to 0 by the drag constructor and 1 by the state constructor; invoke treats any value but
     * 0 as mode 1.
     */
    private val kind: Int
    private val flag: Boolean
    private val handle: U_2?
    private val controller: AnimationController?
    private val beginPosition: LongRef?
    private val totalDistance: LongRef?
    private val expandedHolder: L_2?
    private val transformOriginState: c0_2?
    private val scaleState: h0_2?
    private val alphaState: h0_2?

    constructor(
        handle: U_2,
        controller: AnimationController,
        beginPosition: LongRef,
        totalDistance: LongRef,
        flag: Boolean,
    ) {
        // Fields only the other mode needs stay null, so the !! checks in invoke touch only fields
        // this constructor filled.
        kind = 0
        this.beginPosition = beginPosition
        this.controller = controller
        this.flag = flag
        this.handle = handle
        this.totalDistance = totalDistance
        expandedHolder = null
        transformOriginState = null
        scaleState = null
        alphaState = null
    }

    constructor(
        flag: Boolean,
        expandedHolder: L_2,
        transformOriginState: c0_2,
        scaleState: h0_2,
        alphaState: h0_2,
    ) {
        kind = 1
        this.flag = flag
        this.expandedHolder = expandedHolder
        this.transformOriginState = transformOriginState
        this.scaleState = scaleState
        this.alphaState = alphaState
        handle = null
        controller = null
        beginPosition = null
        totalDistance = null
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val controller = controller!!
                val beginPosition = beginPosition!!
                beginPosition.element = J_2.a(controller.handlePosition(flag))
                // Runs after beginPosition is written, so the controller receives the freshly
                // computed position.
                controller.updateDragging(handle!!, beginPosition.element)
                totalDistance!!.element = 0L
                controller.previousDragOffset = -1
            }
            else -> {
                val expanded = expandedHolder!!.c
                // Any argument that is not an X_2 throws ClassCastException here.
                val layer = value as X_2
                // With flag false the first two calls take scaleState's number; with flag true
                // they take 1.0 when expanded and 0.8 otherwise, so collapsed gives 0.8, 0.8, then
                // 0.0 below.
                layer.y(
                    if (!flag) (scaleState!!.value as Number).toFloat()
                    else if (expanded.value as Boolean) 1.0f else 0.8f
                )
                layer.E(
                    if (!flag) (scaleState!!.value as Number).toFloat()
                    else if (expanded.value as Boolean) 1.0f else 0.8f
                )
                layer.b(
                    if (!flag) (alphaState!!.value as Number).toFloat()
                    else if (expanded.value as Boolean) 1.0f else 0.0f
                )
                layer.L((transformOriginState!!.value as e0_2).a)
            }
        }
    }
}
