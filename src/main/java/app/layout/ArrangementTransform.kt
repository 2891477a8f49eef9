/*
 * Serves as a horizontal arrangement and as a bitmap transformation, with the behaviour picked by
 * kind. Kinds 1, 2 and 3 place items centered, with space around, and with space between. Every
 * other kind, including the 6 set by the rotation constructor, uses space evenly. transform
 * ignores kind and rotates by rotation, which also backs spacing.
 */
package app.layout

import android.graphics.Bitmap
import android.graphics.Matrix
import arrangement.Arrangement
import arrangement.HorizontalArrangement
import arrangement.placeCenter
import arrangement.placeSpaceAround
import arrangement.placeSpaceBetween
import arrangement.placeSpaceEvenly
import transform.BitmapTransformation
import unit.Density
import unit.LayoutDirection

class ArrangementTransform : Arrangement, HorizontalArrangement, BitmapTransformation {

    val kind: Int
    /**
     * Stays 0 for the kind constructor, so spacing is 0 and transform applies no rotation.
     */
    var rotation: Float = 0f

    /**
     * Sets kind 6, which arranges as space evenly and prints the default toString.
     */
    constructor(rotation: Float) {
        kind = 6
        this.rotation = rotation
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Every branch returns rotation, so spacing does not depend on kind.
     */
    override val spacing: Float
        get() = when (kind) {
            1 -> rotation
            2 -> rotation
            3 -> rotation
            else -> rotation
        }

    override fun arrange(
        density: Density,
        availableSpace: Int,
        itemSizes: IntArray,
        outIndices: IntArray,
    ) {
        when (kind) {
            // Without a direction the last flag is always false, matching the Ltr branch of the
            // overload below.
            1 -> placeCenter(availableSpace, itemSizes, outIndices, false)
            2 -> placeSpaceAround(availableSpace, itemSizes, outIndices, false)
            3 -> placeSpaceBetween(availableSpace, itemSizes, outIndices, false)
            else -> placeSpaceEvenly(availableSpace, itemSizes, outIndices, false)
        }
    }

    override fun arrange(
        density: Density,
        availableSpace: Int,
        itemSizes: IntArray,
        layoutDirection: LayoutDirection,
        outIndices: IntArray,
    ) {
        when (kind) {
            // Any direction other than Ltr passes true for the last flag.
            1 -> if (layoutDirection == LayoutDirection.Ltr) {
                placeCenter(availableSpace, itemSizes, outIndices, false)
            } else {
                placeCenter(availableSpace, itemSizes, outIndices, true)
            }
            2 -> if (layoutDirection == LayoutDirection.Ltr) {
                placeSpaceAround(availableSpace, itemSizes, outIndices, false)
            } else {
                placeSpaceAround(availableSpace, itemSizes, outIndices, true)
            }
            3 -> if (layoutDirection == LayoutDirection.Ltr) {
                placeSpaceBetween(availableSpace, itemSizes, outIndices, false)
            } else {
                placeSpaceBetween(availableSpace, itemSizes, outIndices, true)
            }
            else -> if (layoutDirection == LayoutDirection.Ltr) {
                placeSpaceEvenly(availableSpace, itemSizes, outIndices, false)
            } else {
                placeSpaceEvenly(availableSpace, itemSizes, outIndices, true)
            }
        }
    }

    /**
     * Only kinds 1 to 4 get a label; kind 0, kind 6 and any other kind arrange as space evenly but
     * print the default form.
     */
    override fun toString() = when (kind) {
        1 -> "Arrangement#Center"
        2 -> "Arrangement#SpaceAround"
        3 -> "Arrangement#SpaceBetween"
        4 -> "Arrangement#SpaceEvenly"
        else -> super.toString()
    }

    override fun transform(bitmap: Bitmap): Bitmap {
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        val matrix = Matrix()
        // Example: rotating a 100x50 bitmap by 90 yields a 50x100 result, since createBitmap sizes
        // the output to the rotated bounds; true requests filtering.
        matrix.postRotate(rotation)
        val result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        return result
    }
}
