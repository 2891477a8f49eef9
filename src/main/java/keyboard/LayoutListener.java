/*
 * Forwards every global layout pass of the observed tree to the KeyboardStateCache, passing along
 * the view this listener was created with, so the cache can emit a window resize for it.
 */
package keyboard;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.keyboard.KeyboardStateCache;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardStateCache owner;
    public final ViewGroup view;

    public LayoutListener(KeyboardStateCache keyboardStateCache, ViewGroup viewGroup) {
        this.owner = keyboardStateCache;
        this.view = viewGroup;
    }

    @Override
    public final void onGlobalLayout() {
        this.owner.emitWindowResize(this.view);
    }
}
