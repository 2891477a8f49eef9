/*
 * Bundles the inputs of one draw into a mutable holder whose equality and hash cover all four
 * fields.
 */
package app.replay2

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Density, layout direction, canvas and size used for a draw.
 */
class DrawParams {
    @Stable
    lateinit var density: Density

    @Stable
    lateinit var layoutDirection: LayoutDirection

    @Stable
    lateinit var canvas: Canvas

    /**
     * Size of the drawing environment
     */
    @Stable
    var size: Size = Size.Zero
    
    /**
     * Unless other is this same object, this reads the lateinit fields and throws if one it
     * reaches is still unset.
     */
    override fun equals(other: Any?): Boolean =
        (this === other || other is DrawParams && density == other.density &&
            layoutDirection == other.layoutDirection &&
            canvas == other.canvas && size == other.size)

    /**
     * Uses the 31-multiplier combination; the hash changes when any field is reassigned, so a
     * mutated instance used as a hash key is no longer found.
     */
    override fun hashCode(): Int {
        var res = density.hashCode()
        res = 31 * res + layoutDirection.hashCode()
        res = 31 * res + canvas.hashCode()
        res = 31 * res + size.hashCode()
        return res
    }

    override fun toString(): String =
        "DrawParams(density=$density, layoutDirection=$layoutDirection, " +
            "canvas=$canvas, " +
            "size=$size)"
}
