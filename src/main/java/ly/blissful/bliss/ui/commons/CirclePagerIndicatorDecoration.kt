package ly.blissful.bliss.ui.commons

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Cap
import android.graphics.Paint.Style
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import kotlin.math.max

/**
 * Draws one dot per adapter item under a RecyclerView and highlights the first visible item. The
 * layout manager must be a LinearLayoutManager.
 */
class CirclePagerIndicatorDecoration : ItemDecoration() {

    /**
     * Space reserved under every item by getItemOffsets, with the dots centred in it. At density 2
     * this is 32px.
     */
    private val mIndicatorHeight =
        (dp * 16).toInt()

    /**
     * Indicator stroke width.
     */
    private val mIndicatorStrokeWidth = (dp * 2).toFloat()

    /**
     * Indicator width.
     */
    private val mIndicatorItemLength = (dp * 16).toFloat()

    /**
     * Padding between indicators.
     */
    private val mIndicatorItemPadding = (dp * 4).toFloat()

    /**
     * Some more natural animation interpolation
     */
    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val mPaint = Paint()
    private val colorActive = 0x727272
    private val colorInactive = 0xF44336

    init {
        mPaint.strokeCap = Cap.ROUND
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Style.FILL
        mPaint.isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = mIndicatorHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Needs an adapter. With zero items, no dots are drawn and no item is visible, so the
        // method returns early.
        val itemCount = parent.adapter!!.itemCount

        // center horizontally, calculate width and subtract half from center
        val totalLength = mIndicatorItemLength * itemCount
        // max keeps the padding from going negative when there are no items.
        val paddingBetweenItems = max(0, itemCount - 1) * mIndicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // For 3 items at density 2: 3*32 + 2*8 = 112px wide. On a 1080px list the dots start at x
        // = 484.
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - mIndicatorHeight / 2f
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        val layoutManager = parent.layoutManager as LinearLayoutManager

        // find active page (which should be highlighted)
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        // Before any item is laid out, only the gray dots are drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition)
        val left = activeChild!!.left
        val width = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())
        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }

    private fun drawInactiveIndicators(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {
        mPaint.color = Color.GRAY

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        var start = indicatorStartX
        for (i in 0 until itemCount) {
            // draw the dot for every item
            c.drawCircle(start + mIndicatorItemLength, indicatorPosY, itemWidth / 6, mPaint)
            start += itemWidth
        }
    }

    private fun drawHighlights(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        highlightPosition: Int,
        progress: Float
    ) {
        mPaint.color = Color.RED


        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        // Only whether progress is zero matters here; its size never moves the dot.
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawCircle(
                highlightStart + mIndicatorItemLength, indicatorPosY, itemWidth / 6,
                mPaint
            )
        } else {
            val highlightStart = indicatorStartX + itemWidth * highlightPosition

            // draw the highlight while swiping
            c.drawCircle(highlightStart + mIndicatorItemLength, indicatorPosY, itemWidth / 6,
                mPaint)
        }
    }

    companion object {
        /**
         * System density, taken once for every instance, not from the RecyclerView's context.
         */
        private val dp = Resources.getSystem().displayMetrics.density
    }
}
