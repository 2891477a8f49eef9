/*
 * Lets callers that hold untyped arguments invoke TranslationCalculator.calcYTranslation through
 * FiveArgFunction, and returns its Float result boxed as Any?.
 */
package image.properties

import app.media2.TranslationCalculator
import android.graphics.RectF
import functions.FiveArgFunction
import kotlin.jvm.internal.FunctionReferenceImpl

public object CalcYTranslationFunction : FunctionReferenceImpl(5, TranslationCalculator::class.java, "calcYTranslation", "calcYTranslation(FLandroid/graphics/RectF;Landroid/graphics/RectF;ZZ)F", 1), FiveArgFunction<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?
    ): Any? {
        // The first argument may be any Number, so Long 7 becomes 7.0f. The other arguments must
        // match their types exactly, and a null argument throws NullPointerException.
        return TranslationCalculator.calcYTranslation((p1 as Number).toFloat(),
        p2 as RectF,
        p3 as RectF,
        p4 as Boolean,
        p5 as Boolean
        )
    }
}
