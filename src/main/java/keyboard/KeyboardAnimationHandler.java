/*
 * Receives six animation arguments, two ints and four doubles. While the shared KeyboardTracker
 * has a focused EditText, it re-measures that field and dispatches a kind 3 SurfaceEvent carrying
 * the values and the field's id. It reads the tracker's fields directly and uses the tracker's
 * surface and metrics view ids.
 */
package keyboard;

import core.Unit;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;

import bridge.Target;

import events.SurfaceEvent;

import functions.Logger3;

import payloads.WindowMetricsSource;

public final class KeyboardAnimationHandler implements Logger3 {
    public final KeyboardTracker state;

    public KeyboardAnimationHandler(KeyboardTracker keyboardTracker) {
        this.state = keyboardTracker;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        int intValue = (Integer) p1;
        int intValue2 = (Integer) p2;
        double doubleValue = (Double) p3;
        double doubleValue2 = (Double) p4;
        double doubleValue3 = (Double) p5;
        double doubleValue4 = (Double) p6;
        KeyboardTracker keyboardTracker = this.state;
        View editText = keyboardTracker.editText;
        View metricsView = keyboardTracker.metricsView;
        // Nothing is sent while no field is focused; Unit is returned either way.
        if (editText != null) {
            // Measuring first means a changed layout goes out as a kind 2 event before this kind 3
            // event.
            keyboardTracker.measureTarget();
            ThemedReactContext themedReactContext = keyboardTracker.reactContext;
            int id = metricsView.getId();
            int surfaceId = keyboardTracker.surfaceId;
            int viewId = metricsView.getId();
            int targetId = editText.getId();
            // Argument order changes here: the field id comes first and the two ints go last.
            WindowMetricsSource source = new WindowMetricsSource(targetId, doubleValue, doubleValue2, doubleValue3, doubleValue4, intValue, intValue2);
            Target.dispatch(themedReactContext, id, new SurfaceEvent(source, surfaceId, viewId, 3));
        }
        return Unit.INSTANCE;
    }
}
