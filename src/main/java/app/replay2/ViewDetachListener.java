/*
 * When the view detaches, this listener unregisters itself from view and removes viewId from the
 * map in owner.factory.viewRegistry. Once that map is empty, the shared ViewIdGenerator counter is
 * reset to 10, so the next nextId() returns 11. Attaching does nothing.
 */
package app.replay2;

import android.view.View;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import base.LazyValue;

public final class ViewDetachListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final ComposeViewFinder owner;
    public final int viewId;

    public ViewDetachListener(
            View view,
            ComposeViewFinder composeViewFinder,
            int id
    ) {
        this.view = view;
        owner = composeViewFinder;
        viewId = id;
    }

    @Override
    public void onViewAttachedToWindow(
            View v
    ) {
    }

    @Override
    public void onViewDetachedFromWindow(
            View v
    ) {
        view.removeOnAttachStateChangeListener(this);
        LazyValue lazyValue = owner.factory.viewRegistry;
        ((Map) lazyValue.getValue()).remove(viewId);
        if (((Map) lazyValue.getValue()).isEmpty()) {
            ((AtomicInteger) ViewIdGenerator.counter.getValue()).set(10);
        }
    }
}
