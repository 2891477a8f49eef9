package app.image2

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/** Anchor span whose [LeadingMarginSpan.drawLeadingMargin] draws the list marker. */
internal class ListMarkerSpan(private val marker: ListMarker) : LeadingMarginSpan {
  /**
   * Adds no indent; this span only draws.
   */
  override fun getLeadingMargin(first: Boolean) = 0

  override fun drawLeadingMargin(
          canvas: Canvas,
          paint: Paint,
          x: Int,
          dir: Int,
          top: Int,
          baseline: Int,
          bottom: Int,
          text: CharSequence,
          start: Int,
          end: Int,
          first: Boolean,
          layout: Layout?,
  ) {
    // Only draw once — on the first sub-range (where this span starts) of the
    // list item's first line.
    if (!first) return
    // Several sub-ranges of one line can report first; only the one where this span starts draws.
    if (text is Spanned && text.getSpanStart(this) != start) return
    // In RTL the marker is placed from the layout's right edge.
    val lineWidth = if (dir > 0 || layout == null) 0 else layout.width
    // Save and restore paint state around the marker draw.
    val savedStyle = paint.style
    // The paint is shared with text drawing, so the marker must not leak its style or color.
    val savedColor = paint.color
    marker.draw(canvas, paint, lineWidth, dir, baseline)
    paint.style = savedStyle
    paint.color = savedColor
  }
}
