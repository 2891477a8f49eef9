/*
 * Draws a sticky section header over a RecyclerView. On every frame, onDrawOver inflates and binds
 * the header of the first visible item, then measures it to the list's width. It then draws the
 * header at the top, or pushed up by the next header when that header touches its bottom.
 * headerHeight is set while measuring and is read by the touch listener added in init.
 */
package ly.blissful.bliss.ui.commons

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the header of the topmost visible item to the top of the list; the next header pushes it
 * up as it arrives. The adapter says which items are headers through StickyHeaderInterface.
 */
class HeaderItemDecoration(
    recyclerView: RecyclerView,
    private val listener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {

    /**
     * Positions here are adapter positions. Layout ids are inflated with the list as parent but
     * are not attached to it.
     */
    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View?, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Height of the last measured header. It stays 0 until the first draw, so no touches are
     * intercepted before then.
     */
    private var headerHeight = 0

    init {
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Touches on the pinned header don't reach the rows under it.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent) =
                e.y <= headerHeight
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list has no child, so nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A child with no adapter position, such as one being removed, draws no header on this
        // frame.
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        // The header view is inflated again on every frame, so bindHeaderData also runs once per
        // frame.
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        // The header is never attached to the list, so it must be measured and laid out here.
        // Without this step its size is zero and nothing is drawn.
        fixLayoutSize(parent, header)

        // header.bottom equals the header's height, because fixLayoutSize lays it out starting at
        // 0.
        val contactPoint = header.bottom
        val childInContact = getChildInContact(parent, contactPoint)
        // Only a header row at the pinned header's bottom pushes it up. An ordinary row there is
        // simply drawn over.
        if (childInContact != null &&
            listener.isHeader(parent.getChildAdapterPosition(childInContact))
        ) {
            // Example: a 48px header with the next header's top at 30px is drawn at 30 - 48 = -18,
            // so its bottom meets the incoming header.
            moveHeader(c, header, childInContact)
            return
        }
        drawHeader(c, header)
    }

    /**
     * save and restore keep the canvas state for later drawing unchanged.
     */
    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child contains the point when its top is at or above the point and its bottom is
            // below it. The first such child in child order is returned.
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // The width is fixed to the list's exact width and the height is left unconstrained, so
        // the header takes whatever height its layout asks for.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // getChildMeasureSpec subtracts the list's padding and applies the header's layout params,
        // just as it would for a real child.
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height
        )
        view.measure(childWidth, childHeight)
        // Stored for the touch listener, which compares each touch's y against it.
        headerHeight = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, headerHeight)
    }
}
