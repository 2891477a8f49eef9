/*
 * Wraps a layout modifier node as one coordinator in a layout chain. Measurement, intrinsic sizes
 * and child placement are handed to the modifier, which receives both this coordinator and the
 * wrapped inner coordinator. The wrapped coordinator must be set before any of these calls, since
 * each one dereferences it with !!. An optional lookahead delegate holds alignment values from a
 * lookahead pass, and alignment queries read its map when it is present. Drawing forwards to the
 * wrapped coordinator and, when the owner's layout-bounds setting is on, outlines this
 * coordinator's bounds with a shared paint.
 */
package compose.layout.modifier

import I1.PackedOffset
import I1.PackedSize
import P0.ColorValues
import P0.Paint2
import P0.PaintFactory
import S0.ContentDrawScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.node.LayoutNode
import app.collection.Placeable
import kotlin.jvm.functions.Function1

class LayoutModifierCoordinator(layoutNode: LayoutNode, measureNode: LayoutModifierNode2) :
    LayoutCoordinator(layoutNode) {
    @JvmField
    var modifier = measureNode
    /**
     * Created up front only when the node has a lookahead root; otherwise it stays null until
     * ensureLookaheadDelegate creates it.
     */
    @JvmField
    var lookaheadDelegate: LookaheadDelegate? =
        if (layoutNode.lookaheadRoot != null) LookaheadDelegate(this) else null

    init {
        // nodes whose kind set has bit 0x200 are rejected
        if ((measureNode.node.kindSet and 512) != 0) {
            throw ClassCastException()
        }
    }

    /**
     * The kind check runs only for a different node, so reassigning the current node skips it and
     * is never rejected.
     */
    fun setModifier(value: LayoutModifierNode2) {
        if (value != modifier) {
            if ((value.node.kindSet and 512) != 0) {
                throw ClassCastException()
            }
        }
        modifier = value
    }

    /**
     * Each intrinsic query passes this coordinator and the wrapped one to the modifier, which
     * decides how the inner measurement feeds its answer; a null wrapped coordinator throws.
     */
    public override fun minIntrinsicHeight(i: Int): Int {
        return modifier.minIntrinsicHeight(
            this,
            wrapped!!,
            i
        )
    }

    public override fun minIntrinsicWidth(i: Int): Int {
        return modifier.minIntrinsicWidth(
            this,
            wrapped!!,
            i
        )
    }

    override fun ensureLookaheadDelegate() {
        if (lookaheadDelegate == null) {
            val ld = LookaheadDelegate(this)
            this.lookaheadDelegate = ld
        }
    }

    override fun getLookaheadDelegate(): LookaheadCoordinator? {
        return lookaheadDelegate
    }

    public override fun maxIntrinsicWidth(i: Int): Int {
        return modifier.maxIntrinsicWidth(
            this,
            wrapped!!,
            i
        )
    }

    public override fun getModifierNode(): Modifier.Node {
        return modifier.node
    }

    public override fun maxIntrinsicHeight(i: Int): Int {
        return modifier.maxIntrinsicHeight(
            this,
            wrapped!!,
            i
        )
    }

    /**
     * Constraints are recorded before the modifier measures, so they are already set during its
     * call. The result is stored before onMeasured runs, and the coordinator returns itself as the
     * placeable.
     */
    public override fun measure(constraints: Long): Placeable {
        setMeasurementConstraints(constraints)
        val with = modifier.measure(
            this,
            wrapped!!,
            constraints
        )
        setMeasureResult(with)
        onMeasured()
        return this
    }

    public override fun drawContent(canvas: Canvas, canvasDrawScope: ContentDrawScope) {
        // Wrapped content is drawn first so the debug outline lands on top of it.
        wrapped!!.draw(canvas, canvasDrawScope)
        if (LayoutDebugSettings.requireOwner(layoutNode).showLayoutBounds) {
            val inner = wrapped
            // outline the bounds only when they differ from the wrapped coordinator's
            if (inner != null && (!PackedSize.isEqual(this.measuredSize, inner.measuredSize) || !PackedOffset.isEqual(inner.position, 0L))) {
                // The rectangle is inset by half a pixel so the 1-pixel stroke stays inside the
                // bounds; a 100 by 40 size gives a rect from 0.5,0.5 to 99.5,39.5.
                val size = this.measuredSize
                // width in the high 32 bits, height in the low 32 bits
                canvas.drawRect(
                    0.5f,
                    0.5f,
                    (size shr 32).toInt() - 0.5f,
                    (size and 0xffffffffL).toInt() - 0.5f,
                    strokePaint
                )
            }
        }
    }

    override fun placeWithLayer(position: Long, zIndex: Float, layerBlock: Function1<*, *>) {
        placeAtPosition(position, zIndex, layerBlock)
        // A shallow placement positions only this coordinator and leaves its children where they
        // are.
        if (!shallowPlacing) {
            onPlaced()
            val placeable = wrapped!!
            // The alignment-placement flag is copied to the wrapped coordinator only while the
            // measure result places children, then cleared.
            placeable.placingForAlignment = this.placingForAlignment
            getMeasureResult().placeChildren()
            placeable.placingForAlignment = false
        }
    }

    override fun calculateAlignment(alignmentLine: app.collection.AlignmentLine): Int {
        val i: Int
        val lookaheadDelegate = lookaheadDelegate
        // With a lookahead delegate the value comes only from its cached map; a line missing there
        // gives Int.MIN_VALUE and is not computed.
        if (lookaheadDelegate != null) {
            val hashMap = lookaheadDelegate.alignmentLinesMap
            val index = hashMap.findKeyIndex(alignmentLine)
            if (index >= 0) {
                i = hashMap.values[index]
                return i
            }
            i = Int.MIN_VALUE
            return i
        }
        return AlignmentLines.computeAlignment(this, alignmentLine)
    }

    companion object {
        /**
         * One paint is shared by every instance: a 1-pixel stroke in the outline color.
         */
        val strokePaint: Paint2 = run {
            val paintI = PaintFactory.createPaint()
            paintI.setColor(ColorValues.outlineColor)
            paintI.setStrokeWidth(1f)
            paintI.setStyle(1)
            paintI
        }
    }
}
