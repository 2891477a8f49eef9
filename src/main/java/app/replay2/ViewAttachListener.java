/*
 * Cleans up after a view detaches from its window, with kind deciding what first and second hold.
 * Kind 0 treats first as a WebViewBridge and second as a WebViewManager, and kind 1 treats them as
 * a WindowMetricsFactory and a ReplayScope; both stop first, null its injectedScript and
 * channelState, and remove id from second's cache map. Any other kind removes first as a pre-draw
 * listener from the detached view's tree observer and removes id from the map held by second.
 * Every path unregisters this listener from view, and attaching does nothing.
 */
package app.replay2;

import android.view.View;

import java.util.LinkedHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final View view;
    public  final Object first;
    public  final Object second;
    public  final int id;


    private void releaseThird(View v) {
        view.removeOnAttachStateChangeListener(this);
        v.getViewTreeObserver().removeOnPreDrawListener((ViewPreDrawListener) first);
        ((LinkedHashMap) ((io.sentry.cache.g_2) second).a).remove(id);
    }

    private void releaseFirst(View v) {
        view.removeOnAttachStateChangeListener(this);
        WebViewBridge bridge = (WebViewBridge) first;
        bridge.stop();
        bridge.injectedScript = null;
        bridge.channelState = null;
        ((LinkedHashMap) ((WebViewManager) second).cache).remove(id);
    }

    private void releaseSecond(View v) {
        view.removeOnAttachStateChangeListener(this);
        WindowMetricsFactory factory = (WindowMetricsFactory) first;
        factory.stop();
        factory.injectedScript = null;
        factory.channelState = null;
        ((LinkedHashMap) ((ReplayScope) second).cache).remove(id);
    }

    public ViewAttachListener(
            View view,
            Object first,
            Object second,
            int i,
            int kind
    ) {
        this.kind = kind;
        this.view = view;
        this.first = first;
        this.second = second;
        this.id = i;
    }

    @Override
    public void onViewAttachedToWindow(
            View v
    ) {
        int kind = this.kind;
    }

    @Override
    public void onViewDetachedFromWindow(
            View v
    ) {
        switch(kind) {
            case 0: {
                releaseFirst(v);
                return;
            }
            case 1: {
                releaseSecond(v);
                return;
            }
            default: {
                releaseThird(v);
            }
        }
    }
}
