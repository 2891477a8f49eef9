package app.ui.text

import android.view.View

/**
 * One-shot listener that removes itself when its view is attached
 * and then calls [View.requestApplyInsets].
 */
class ApplyInsetsOnAttach(
    val mode: Int
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        when (mode) {
            0 -> {
                // Removing itself first means a later reattach requests no insets again.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }
            else -> {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }
        }
    }

    /**
     * Nothing needs undoing on detach.
     */
    override fun onViewDetachedFromWindow(v: View) {
        when (mode) {
            0 -> { }
            else -> { }
        }
    }
}
