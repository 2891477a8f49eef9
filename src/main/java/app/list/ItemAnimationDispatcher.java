/*
 * Queues item animations on the RecyclerView's animator field c0, which must hold a
 * DefaultItemAnimator or the cast throws ClassCastException. In animateAppearance, a holder with
 * no pre-layout info or an unchanged position is reset, made fully transparent and queued in
 * pendingAdditions; any other holder goes to animateMove. In animatePersistence, a removed or
 * unmoved holder is queued in pendingMoves; otherwise the view is laid out at its new position and
 * passed to animateMove. In both methods the holder is marked not recyclable first, and T() is
 * called on the RecyclerView whenever the step reports true.
 */
package app.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import animation.ItemHolderInfo;

public final class ItemAnimationDispatcher {

    public final RecyclerView recyclerView;

    public ItemAnimationDispatcher(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void animateAppearance(
            @NonNull ViewHolder viewHolder,
            @Nullable ItemHolderInfo preLayoutInfo,
            @NonNull ItemHolderInfo postLayoutInfo
    ) {
        RecyclerView recyclerView = this.recyclerView;
        viewHolder.setIsRecyclable(false);
        DefaultItemAnimator defaultItemAnimator =
                (DefaultItemAnimator) recyclerView.c0;
        boolean moved;
        // A missing pre-layout record and an identical left and top take the same path: the holder
        // starts at alpha 0 and is queued as an addition.
        if (preLayoutInfo == null) {
            defaultItemAnimator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0f);
            defaultItemAnimator.pendingAdditions.add(viewHolder);
            moved = true;
        } else if (preLayoutInfo.left == postLayoutInfo.left
                && preLayoutInfo.top == postLayoutInfo.top) {
            defaultItemAnimator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0f);
            defaultItemAnimator.pendingAdditions.add(viewHolder);
            moved = true;
        } else {
            // Positions differ here. For example, pre (0,100) and post (0,200) are handed to
            // animateMove as four separate coordinates, and its result decides whether T() runs.
            moved = defaultItemAnimator.animateMove(viewHolder,
                    preLayoutInfo.left,
                    preLayoutInfo.top,
                    postLayoutInfo.left,
                    postLayoutInfo.top);
        }

        if (moved) {
            recyclerView.T();
        }
    }

    public void animatePersistence(
            @NonNull ViewHolder viewHolder,
            @NonNull ItemHolderInfo preInfoFromCache,
            @Nullable ItemHolderInfo postLayoutInfo
    ) {
        RecyclerView recyclerView = this.recyclerView;
        // c.m and f are called with the holder before any position is read.
        recyclerView.c.m(viewHolder);
        recyclerView.f(viewHolder);
        viewHolder.setIsRecyclable(false);
        DefaultItemAnimator defaultItemAnimator =
                (DefaultItemAnimator) recyclerView.c0;
        int preLeft = preInfoFromCache.left;
        int preTop = preInfoFromCache.top;
        View view = viewHolder.itemView;
        int postLeft;
        // When there is no post-layout info, the view's current left and top are used. For
        // example, a view at left 10 and top 40 gives a post position of (10,40).
        if (postLayoutInfo == null) {
            postLeft = view.getLeft();
        } else {
            postLeft = postLayoutInfo.left;
        }
        int postTop;
        if (postLayoutInfo == null) {
            postTop = view.getTop();
        } else {
            postTop = postLayoutInfo.top;
        }
        boolean moved;
        // A removed holder is always queued as a move without animateMove, even if its position
        // changed.
        if (viewHolder.isRemoved()
                || (preLeft == postLeft && preTop == postTop)) {
            defaultItemAnimator.resetAnimation(viewHolder);
            defaultItemAnimator.pendingMoves.add(viewHolder);
            moved = true;
        } else {
            // Places the view at its post position while keeping its current size. For example,
            // post (10,40) with width 100 and height 50 gives the bounds (10,40,110,90).
            view.layout(
                    postLeft,
                    postTop,
                    postLeft + view.getWidth(),
                    postTop + view.getHeight()
            );
            moved = defaultItemAnimator.animateMove(viewHolder,
                    preLeft,
                    preTop,
                    postLeft,
                    postTop);
        }

        if (moved) {
            recyclerView.T();
        }
    }
}
