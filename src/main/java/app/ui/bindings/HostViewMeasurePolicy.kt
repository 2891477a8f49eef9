/*
 * Measures each child of a HostView and sizes the layout to the largest child. When the
 * useViewportSizeMeasurement prop is on, missing bounds are replaced with fallback pixel sizes and
 * the measured size is sent to the host's shadow node in dp.
 */
package app.ui.bindings

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import expo.modules.ui.HostView

class HostViewMeasurePolicy(
  private val hostView: HostView,
  private val fallbackWidth: Int,
  private val fallbackHeight: Int,
  private val density: Density,
) : MeasurePolicy {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    val useViewportSizeMeasurement = hostView.props.useViewportSizeMeasurement.value

    // With the flag on, an infinite or zero max is swapped for the fallback, so maxWidth 0 with
    // fallbackWidth 1080 lets children measure up to 1080 px wide.
    val updatedConstraints = Constraints(
      minWidth = constraints.minWidth,
      maxWidth = if (useViewportSizeMeasurement && (constraints.maxWidth == Constraints.Infinity || constraints.maxWidth == 0)) fallbackWidth else constraints.maxWidth,
      minHeight = constraints.minHeight,
      maxHeight = if (useViewportSizeMeasurement && (constraints.maxHeight == Constraints.Infinity || constraints.maxHeight == 0)) fallbackHeight else constraints.maxHeight,
    )

    val placeables = measurables.map { it.measure(updatedConstraints) }
    // Width and height are maxima taken separately over the children, and each is 0 when there are
    // no children.
    val width = placeables.maxOfOrNull { it.width } ?: 0
    val height = placeables.maxOfOrNull { it.height } ?: 0

    // Only a zero max leads to the shadow node update. An infinite max uses the fallback but
    // reports nothing.
    if (
      useViewportSizeMeasurement &&
      (constraints.maxWidth == 0 || constraints.maxHeight == 0)
    ) {
      val dpWidth = with(density) { width.toDp() }.value.toDouble()
      val dpHeight = with(density) { height.toDp() }.value.toDouble()

      // NaN leaves that dimension of the shadow node unset
      val shadowNodeProxy = hostView.shadowNodeProxy
      // With maxWidth 0, maxHeight 800 and a 600 px widest child at density 2.75, the call is
      // setViewSize(218.18…, NaN).
      val viewWidth = if (constraints.maxWidth != 0) Double.NaN else dpWidth
      val viewHeight = if (constraints.maxHeight == 0) dpHeight else Double.NaN
      shadowNodeProxy.update { shadowNodeProxy.setViewSize(viewWidth, viewHeight) }
    }

    return layout(width, height) {
      // Every child is placed at the origin, so children overlap.
      placeables.forEach { it.place(0, 0) }
    }
  }
}
