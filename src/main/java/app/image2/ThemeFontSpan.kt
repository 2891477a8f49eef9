/*
 * Applies the text size, color and optional typeface of the column at index in TableConfig. The
 * measure and draw passes share applyTextStyle; only drawing sets the color.
 */
package app.image2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.table.TableConfig

/** Span applying the text size, color and typeface configured at [index] in [TableConfig]. */
class ThemeFontSpan(private val index: Int, private val styleConfig: TableConfig) : MetricAffectingSpan() {
    /**
     * These values are read once at construction, and !! throws if the column is null.
     */
    private val textSize = styleConfig.getColumns()[index]!!.textSize
    private val color = styleConfig.getColumns()[index]!!.color
    private val typeface = styleConfig.spacingStyle.value[index]

    fun applyTextStyle(paint: TextPaint) {
        paint.textSize = textSize
        if (typeface != null) {
            val base = paint.typeface
            // Keeps the paint's bold and italic bits on the configured typeface; normal style uses
            // it as is.
            val style = (base?.style ?: Typeface.NORMAL) and 0x03
            paint.typeface = if (style != Typeface.NORMAL) Typeface.create(typeface, style) else typeface
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        applyTextStyle(tp)
        tp.color = color
    }

    override fun updateMeasureState(tp: TextPaint) {
        applyTextStyle(tp)
    }
}
