/*
 * Draws a shape outline whose look depends on a radius read from a state each time it runs. When
 * twice the radius exceeds strokeWidth, the shape's path is filled directly. Otherwise drawing
 * goes through an offscreen layer recorded with a TranslatedDrawLambda, which strokes the outline
 * and fills the inner path.
 */
package app.ui.render

import app.drawing.DrawScope
import app.geometry.Offset2
import app.graphics.Brush
import app.graphics.Path2
import app.graphics.Shape
import app.layers.Layer
import app.media2.TranslationCalculator
import app.outline.FloatHolder
import app.replay.Provider2
import app.tasks.MeasureState

class ClipDrawLambda(
    val source: MeasureState,
    val strokeWidth: Float,
    val outline: Shape,
    val brush: Brush,
    val contentFactory: Provider2,
    val offset: Offset2,
    val size: Long,
    val path: Path2
) : (Any?) -> Unit {

    override fun invoke(o1: Any?) {
        val layerSize = size
        val innerPath = path
        val drawScope = o1 as DrawScope
        // The state must hold a FloatHolder, since a null value throws; negative radii are clamped
        // to 0.
        val holder = source.value as FloatHolder?
        var radius = holder!!.value
        if (radius < 0.0f) {
            radius = 0.0f
        }
        val diameter = 2 * radius
        val limit = strokeWidth
        val shape = outline
        val paint = brush
        // Example: radius 3 with strokeWidth 5 gives diameter 6 > 5, so the path is drawn
        // directly; radius 2 gives 4 and goes through the layer.
        if (diameter > limit) {
            DrawScope.drawPathWithDefaults(drawScope, shape.path, paint, 0.0f, null, null, 0, 60)
        } else {
            val layer = contentFactory.invoke() as Layer
            val renderer = layer.renderer
            if (renderer.compositingStrategy() != 1) {
                renderer.setCompositingStrategy(1)
            }
            val origin = offset
            val dx = origin.x
            val dy = origin.y
            // The canvas is shifted by offset while the layer is recorded and drawn, and the
            // recorded lambda shifts by the negated offset. The finally undoes this shift even if
            // recording throws.
            drawScope.drawContext().transform().translate(dx, dy)
            try {
                drawScope.record(layer, layerSize, TranslatedDrawLambda(origin, shape, paint, radius, innerPath))
                TranslationCalculator.drawLayer(drawScope, layer)
            } finally {
                drawScope.drawContext().transform().translate(-dx, -dy)
            }
        }
    }
}
