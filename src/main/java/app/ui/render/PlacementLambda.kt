/*
 * Runs one of two steps chosen by kind on captured values. Kind 0 draws a rounded ring whose
 * thickness is a radius read from state. It caches the built path in a shared ref and keeps the
 * last radius, so the path is rebuilt only when the radius changes. Any other kind places each
 * Placeable in a box layout, using its matching Measurable, the layout direction and the current
 * width, height and alignment.
 */
package app.ui.render

import app.box.AlignmentHolder
import app.box.BoxPlacement
import app.collection.MeasureScope
import app.collection.Measurable
import app.collection.Placeable
import app.collection.PlacementScope
import app.corners.CornerMath
import app.drawing.DrawScope
import app.geometry.RoundRect
import app.graphics.Brush
import app.graphics.Canvas2
import app.graphics.CanvasFactory
import app.graphics.Path2
import app.outline.FloatHolder
import app.tasks.MeasureState
import java.io.Serializable
import kotlin.jvm.internal.Ref

class PlacementLambda(
	val state: Any?,
	val bounds: Any?,
	val animatable: Any?,
	val ref: Serializable,
	val layer: Any?,
	val painter: Any?,
	val kind: Int
) : (Any?) -> Unit {
	override fun invoke(o1: Any?) {
		when (kind) {
			0 -> {
				val measureState = state as MeasureState
				val outline = bounds as RoundRect
				val lastRadius = animatable as Ref.FloatRef
				@Suppress("UNCHECKED_CAST")
				val pathRef = ref as Ref.ObjectRef<Any?>
				val path = layer as Path2
				val brush = painter as Brush
				val drawScope = o1 as DrawScope
				val holder = measureState.value as FloatHolder?
				var radius = holder!!.value
				if (radius < 0.0f) {
					radius = 0.0f
				}
				// When the ring is thicker than half the smaller side, the whole rounded rect is
				// filled and no inner cut is made. Example: a 100 by 40 rect with radius 25 gives
				// 50 > 40, so it is filled whole; radius 10 cuts an inner rect inset to 80 by 20.
				val isFull = 2 * radius > minOf(Math.abs(outline.width()), Math.abs(outline.height()))
				// the outline path is only rebuilt when the radius changed
				if (lastRadius.element != radius) {
					val canvasPath = path as Canvas2
					canvasPath.reset()
					Path2.addRoundRect(canvasPath, outline)
					if (!isFull) {
						// cut out the inner rectangle, inset by the radius
						val newPath = CanvasFactory.create()
						val left = outline.left + radius
						val top = outline.top + radius
						val right = outline.right - radius
						val bottom = outline.bottom - radius
						val topLeft = CornerMath.inset(radius, outline.topLeftRadius)
						val topRight = CornerMath.inset(radius, outline.topRightRadius)
						val bottomLeft = CornerMath.inset(radius, outline.bottomLeftRadius)
						val bottomRight = CornerMath.inset(radius, outline.bottomRightRadius)
						Path2.addRoundRect(newPath, RoundRect(left, top, right, bottom, topLeft, topRight, bottomRight, bottomLeft))
						canvasPath.op(canvasPath, newPath, 0)
					}
					pathRef.element = canvasPath
					lastRadius.element = radius
				}
				// pathRef must already hold a path whenever the radius equals lastRadius, because
				// the cached value is read with !!.
				val finalPath = pathRef.element!!
				DrawScope.drawPathWithDefaults(drawScope, finalPath as Path2, brush, 0.0f, null, null, 0, 60)
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				val items = state as Array<Placeable?>
				val measurables = bounds as List<*>
				val measureScope = animatable as MeasureScope
				val widthRef = ref as Ref.IntRef
				val heightRef = layer as Ref.IntRef
				val alignmentHolder = painter as AlignmentHolder
				val scope = o1 as PlacementScope
				var i = 0
				// Placeables and measurables are paired by index, so both must be in the same
				// order, with measurables at least as long. Width and height are read from the
				// refs at placement time, not at capture time.
				for (placeable in items) {
					BoxPlacement.place(scope, placeable as Placeable, measurables[i] as Measurable, measureScope.layoutDirection, widthRef.element, heightRef.element, alignmentHolder.alignment)
					i++
				}
			}
		}
	}
}
