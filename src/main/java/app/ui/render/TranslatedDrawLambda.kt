/*
 * Wraps two callbacks behind one function type, one for drawing and one for animation frames,
 * selected by the public constructor that built it. The outline form shifts the canvas back by the
 * given offset and strokes the shape's outline at twice the width. It then fills the path, scaled
 * up slightly around the centre. The animation form receives a frame time and advances the
 * animation held in the ref by one frame.
 */
package app.ui.render

import app.drawing.DrawScope
import app.drawing.StrokeStyle
import app.geometry.Offset2
import app.graphics.Brush
import app.graphics.Path2
import app.graphics.Shape
import app.motion.AnimationSpec
import app.motion.AnimationState
import app.motion.AnimationTarget
import app.motion.Animations
import kotlin.jvm.internal.Ref

class TranslatedDrawLambda private constructor(
	val kind: Int,
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val amount: Float,
	val fourth: Any?
) : (Any?) -> Unit {

	constructor(offset: Offset2, outline: Shape, brush: Brush, strokeWidth: Float, path: Path2) :
		this(0, offset, outline, brush, strokeWidth, path)

	/**
	 * The arguments are stored out of order to match the casts in invoke: target and spec go to
	 * second and third, amount to its own field, and onFrame to fourth.
	 */
	constructor(stateRef: Ref.ObjectRef<*>, amount: Float, target: AnimationTarget, spec: AnimationSpec, onFrame: (Any?) -> Any?) :
		this(1, stateRef, target, spec, amount, onFrame)

	override fun invoke(o: Any?) {
		when (kind) {
			0 -> {
				val offset = first as Offset2
				val outline = second as Shape
				val brush = third as Brush
				val width = amount
				val path = fourth as Path2
				val drawScope = o as DrawScope
				val dx = -offset.x
				val dy = -offset.y
				drawScope.drawContext().transform().translate(dx, dy)
				try {
					DrawScope.drawPathWithDefaults(drawScope, outline.path, brush, 0.0f, StrokeStyle(width * 2, 0.0f, 0, 0, 30), null, 0, 52)
					// the size is packed as two floats: width in the high bits, height in the low bits
					val sizeWidth = java.lang.Float.intBitsToFloat((drawScope.size shr 32).toInt())
					val one = 1f
					// Scaling by (size + 1) / size grows the path by one unit along each axis
					// around the centre. Example: a 100 by 50 scope gives scaleX 1.01 and scaleY
					// 1.02.
					val scaleX = (sizeWidth + one) / java.lang.Float.intBitsToFloat((drawScope.size shr 32).toInt())
					val scaleY = (java.lang.Float.intBitsToFloat((drawScope.size and 0xffffffffL).toInt()) + one) /
						java.lang.Float.intBitsToFloat((drawScope.size and 0xffffffffL).toInt())
					val pivot = drawScope.center()
					val context = drawScope.drawContext()
					val previousSize = context.size
					// Save and restore bracket the scale, and the draw context size is put back
					// too, so only the filled path is affected by it.
					context.canvas().save()
					try {
						context.transform().scale(scaleX, scaleY, pivot)
						DrawScope.drawPathWithDefaults(drawScope, path, brush, 0.0f, null, null, 0, 28)
					} finally {
						context.canvas().restore()
						context.size = previousSize
					}
				} finally {
					drawScope.drawContext().transform().translate(-dx, -dy)
				}
			}
			else -> {
				val stateRef = first as Ref.ObjectRef<*>
				val target = second as AnimationTarget
				val spec = third as AnimationSpec
				@Suppress("UNCHECKED_CAST")
				val onFrame = fourth as (Any?) -> Any?
				val frameTime = o as Long
				// The ref must hold an AnimationState before frames arrive; a null element throws.
				val animation = stateRef.element!!
				Animations.runFrame(animation as AnimationState, frameTime, amount, target, spec, onFrame)
			}
		}
	}
}
