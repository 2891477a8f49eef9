/*
 * Snaps a RecyclerView so that the child nearest the middle of the padded area ends up centered.
 * snapToTargetExistingView reads recyclerView and its layout manager. It picks the child whose
 * center lies closest to the container center with findCenterView, then turns that child into x
 * and y offsets with calculateDistanceToFinalSnap. Only nonzero offsets are passed on to the view.
 * The orientation helpers are cached in horizontalHelper and verticalHelper and are rebuilt when
 * the layout manager changes.
 */
package app.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import orientation.OrientationHelper;

@SuppressWarnings("unused")
public final class CenterSnapHelper extends SnapHelper {

    /**
     * Must be assigned by the caller before snapping can happen; while it is null,
     * snapToTargetExistingView returns at once.
     */
    @Nullable public RecyclerView recyclerView;

    @Nullable
    public OrientationHelperImpl horizontalHelper;

    @Nullable
    public OrientationHelperImpl verticalHelper;

    @NonNull
    public final ScrollListener scrollListener =
            new ScrollListener(this);

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull LayoutManager layoutManager,
            @NonNull View targetView
    ) {
        // Element 0 holds the horizontal offset and element 1 the vertical one; an axis the
        // manager cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper =
                    getHorizontalHelper(layoutManager);
            out[0] = distanceToCenter(targetView, helper);
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper =
                    getVerticalHelper(layoutManager);
            out[1] = distanceToCenter(targetView, helper);
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Returns the signed offset from the view's center to the padded container's center, and a
     * negative value means the view sits before it. For example, start 100 and size 50 give center
     * 125, while container start 0 and space 400 give center 200, so the result is -75. Integer
     * halving drops odd remainders, so size 51 also adds 25.
     */
    public static int distanceToCenter(
            @NonNull View view,
            @NonNull OrientationHelper helper
    ) {
        int start = helper.getDecoratedStart(view);
        int size = helper.getDecoratedMeasurement(view);
        int center = start + size / 2;
        int containerStart = helper.getStartAfterPadding();
        int containerSize = helper.getTotalSpace();
        int containerCenter =
                containerStart + containerSize / 2;
        return center - containerCenter;
    }

    public static View findCenterView(
            @NonNull LayoutManager layoutManager,
            @NonNull OrientationHelper helper
    ) {
        int childCount = layoutManager.getChildCount();
        // With no laid-out children there is nothing to snap to, so the method returns null.
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        int container =
                helper.getStartAfterPadding()
                        + helper.getTotalSpace() / 2;
        int closest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // Despite its name, size holds the child's center: its decorated start plus half its
            // decorated measurement.
            int size =
                    helper.getDecoratedStart(child)
                            + helper.getDecoratedMeasurement(child)
                            / 2;
            int distance = Math.abs(size - container);
            // Because the test is strictly less-than, the earlier child wins when two are equally
            // close.
            if (distance < closest) {
                closest = distance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    public void snapToTargetExistingView() {
        if (recyclerView == null) {
            return;
        }
        LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View view = null;
        // Vertical is checked first, so a manager that scrolls both ways picks its center child
        // along the vertical axis, although the offsets still cover both axes.
        if (layoutManager.canScrollVertically()) {
            view = findCenterView(
                    layoutManager,
                    getVerticalHelper(layoutManager)
            );
        } else if (layoutManager.canScrollHorizontally()) {
            view = findCenterView(
                    layoutManager,
                    getHorizontalHelper(layoutManager)
            );
        }
        if (view == null) {
            return;
        }
        int[] distance =
                calculateDistanceToFinalSnap(
                        layoutManager,
                        view
                );
        // Skipped when the chosen view is already centered on both axes.
        if (distance[0] != 0 || distance[1] != 0) {
            recyclerView.d0(
                    distance[0],
                    distance[1],
                    false
            );
        }
    }

    @NonNull
    public OrientationHelper getHorizontalHelper(
            @NonNull LayoutManager manager
    ) {
        // The helper is rebuilt when it is missing or was made for a different layout manager, so
        // switching managers never reuses measurements from the old one.
        if (horizontalHelper == null
                || horizontalHelper.layoutManager != manager) {
            horizontalHelper =
                    new OrientationHelperImpl(
                            manager,
                            LinearLayout.HORIZONTAL
                    );
        }
        return horizontalHelper;
    }

    @NonNull
    public OrientationHelper getVerticalHelper(
            @NonNull LayoutManager manager
    ) {
        // Follows the same caching rule as getHorizontalHelper.
        if (verticalHelper == null
                || verticalHelper.layoutManager != manager) {
            verticalHelper =
                    new OrientationHelperImpl(
                            manager,
                            LinearLayout.VERTICAL
                    );
        }
        return verticalHelper;
    }
}
