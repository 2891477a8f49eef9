// Stand-in for BlurView (not served on Maven Central): a FrameLayout that draws its children and an
// optional overlay colour; it does not blur what lies behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var overlayColor = 0
    private var blurEnabled = true

    init {
        setWillNotDraw(false)
    }

    /** rootView is the view whose content would be blurred; it is not read here. */
    fun setupWith(rootView: ViewGroup): BlurViewFacade = Facade()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Drawn after the children, the overlay tints them too; the real BlurView paints it under
        // the children, over the blurred backdrop.
        if (blurEnabled && overlayColor != 0) canvas.drawColor(overlayColor)
    }

    private inner class Facade : BlurViewFacade {
        /**
         * These four settings are dropped here, not applied to any blur.
         */
        override fun setBlurRadius(radius: Float) = this

        override fun setBlurAutoUpdate(enabled: Boolean) = this

        override fun setHasFixedTransformationMatrix(hasFixedTransformationMatrix: Boolean) = this

        override fun setFrameClearDrawable(frameClearDrawable: Drawable?) = this

        override fun setOverlayColor(overlayColor: Int): BlurViewFacade {
            this@BlurView.overlayColor = overlayColor
            invalidate()
            return this
        }

        override fun setBlurEnabled(enabled: Boolean): BlurViewFacade {
            blurEnabled = enabled
            invalidate()
            return this
        }
    }
}

/** The setup chain returned by BlurView.setupWith. */
interface BlurViewFacade {
    fun setBlurRadius(radius: Float): BlurViewFacade

    fun setBlurAutoUpdate(enabled: Boolean): BlurViewFacade

    fun setHasFixedTransformationMatrix(hasFixedTransformationMatrix: Boolean): BlurViewFacade

    fun setFrameClearDrawable(frameClearDrawable: Drawable?): BlurViewFacade

    fun setOverlayColor(overlayColor: Int): BlurViewFacade

    fun setBlurEnabled(enabled: Boolean): BlurViewFacade
}
