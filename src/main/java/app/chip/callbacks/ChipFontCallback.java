/*
 * Handles the outcome of a font retrieval in one of two ways, chosen by the kind given at
 * construction. Kind 0 treats the target as a Chip and refreshes it, and it ignores errors. Any
 * other kind treats the target as a SpanTouchTracker, marks it dirty and notifies the FontCallback
 * that the tracker holds weakly as its owner.
 */
package app.chip.callbacks;

import app.ui.text.FontCallback;
import app.ui.text.SpanTouchTracker;
import font.FontRetrievalCallback;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import java.lang.ref.WeakReference;

public final class ChipFontCallback extends FontRetrievalCallback {
    public final int kind;
    public final Object target;

    public ChipFontCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onPosition(int i) {
        // unused
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolveInProgress) {
        switch (kind) {
            case 0:
                Chip chip = (Chip) target;
                SignalsProvider delegate = chip.e;
                // The text is set again, using the delegate's fallback text when fallbackEnabled
                // is set, and then layout and redraw are requested.
                chip.setText(delegate.fallbackEnabled ? delegate.fallbackText : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // The owner is not told while fontResolveInProgress is true. An error, below,
                // always reaches it.
                if (!fontResolveInProgress) {
                    SpanTouchTracker selector = (SpanTouchTracker) target;
                    selector.dirty = true;
                    // The owner is held through a WeakReference. If it has been collected, only
                    // the dirty flag changes.
                    FontCallback ref = (FontCallback) ((WeakReference) selector.owner).get();
                    if (ref != null) {
                        ref.onFontReady();
                    }
                }
                return;
        }
    }

    @Override
    public void onFontError(int i) {
        switch (kind) {
            case 0:
                return;
            default:
                SpanTouchTracker selector = (SpanTouchTracker) target;
                selector.dirty = true;
                FontCallback ref = (FontCallback) ((WeakReference) selector.owner).get();
                if (ref != null) {
                    ref.onFontReady();
                }
                return;
        }
    }
}
