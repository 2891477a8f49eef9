/*
 * Animates the opacity of one span in a TextView. On each frame the animated float becomes the
 * span's alpha, the span is re-applied from start to end, and the view is invalidated.
 */
package ja

import Kc.WeakRef
import android.animation.ValueAnimator
import android.text.Spannable
import android.widget.TextView
import app.image2.OpacitySpan

class SpanAlphaUpdater(
    val span: OpacitySpan,
    val viewRef: WeakRef,
    val end: Int,
    val start: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        val alpha = anim.getAnimatedValue() as Float
        this.span.alpha = alpha
        // The view is held weakly; once it is gone the span's alpha still changes but nothing is
        // redrawn.
        val tv = this.viewRef.reference.get() as TextView?
        if (tv != null) {
            val text = tv.getText()
            // Text that is not Spannable is left alone, and the view is not invalidated.
            val spanText = text as? Spannable
            if (spanText != null) {
                // the text may have shrunk since the animation started
                val safeEnd = kotlin.math.min(end, spanText.length)
                // If the text has shrunk to start or below, the span is not re-applied, but the
                // view is still invalidated.
                if (safeEnd > start) {
                    spanText.setSpan(span, start, safeEnd, 33)
                }
                tv.invalidate()
            }
        }
    }
}
