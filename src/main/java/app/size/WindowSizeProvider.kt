/*
 * Reports the display as a square whose two sides are both its longer pixel edge, and treats
 * providers with equal contexts as equal.
 */
package app.size

import android.content.Context

class WindowSizeProvider(val context: Context) : SignalsProvider {
    override suspend fun create(): Size {
        val metrics = context.resources.displayMetrics
        // A 1080 by 2400 display gives 2400 on both sides.
        val max = maxOf(metrics.widthPixels, metrics.heightPixels)
        val dimension = PixelDimension(max)
        return Size(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is WindowSizeProvider && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
