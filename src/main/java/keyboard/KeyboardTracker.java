/*
 * Tracks the text field focused inside a container and reports its geometry to React through
 * SurfaceEvents addressed by the metrics view's id. The constructor resolves the surface id,
 * starts from DefaultMetrics.EMPTY and registers a global focus listener on the container.
 * measureTarget reads the focused EditText's local and on-screen position and size and converts
 * them with UnitConverter. It also finds the nearest scrollable ReactScrollView ancestor and hands
 * everything to setDimensions, which dispatches only when the value changed. The handler objects
 * built here each receive this tracker.
 */
package keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.views.scroll.ReactScrollView;

import app.coroutines.SwitchLambda;

import bridge.EventEmitter;
import bridge.Target;
import bridge.UnitConverter;

import events.SurfaceEvent;

import handlers.NetworkInfo2;

import modules.lazy.DefinitionSupplier;

import payloads.WindowMetricsFactory;

import views.CarrierInfo;

public final class KeyboardTracker {
    public final ViewGroup container;
    public final CarrierInfo metricsView;
    /**
     * Last metrics sent; setDimensions compares against it to suppress repeat events.
     */
    public WindowMetricsFactory dimensions;
    public final ThemedReactContext reactContext;
    public final int surfaceId;

    /**
     * Focused field, or null; measureTarget and the animation handler do nothing while it is null.
     */
    public EditText editText;
    public EventEmitter emitter;

    public DefinitionSupplier listener;

    public final NetworkInfo2 handler;
    public final SwitchLambda startHandler;
    public final KeyboardAnimationHandler animationHandler;

    public final FocusListener focusListener;

    public KeyboardTracker(ViewGroup container, CarrierInfo metricsView, ThemedReactContext reactContext) {
        this.container = container;
        this.metricsView = metricsView;
        this.reactContext = reactContext;
        this.surfaceId = UIManagerHelper.getSurfaceId(container);
        this.dimensions = DefaultMetrics.EMPTY;
        this.handler = new NetworkInfo2(this, 5);
        this.startHandler = new SwitchLambda(this, 27);
        this.animationHandler = new KeyboardAnimationHandler(this);
        this.focusListener = new FocusListener(this, 0);
        // Registration comes after every handler field is assigned, so a callback arriving after
        // construction finds them set.
        container.getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusListener);
    }

    public final void setDimensions(WindowMetricsFactory dimensions) {
        // An equal value leaves the stored instance in place and sends nothing, so re-measuring a
        // field that has not moved stays quiet.
        if (!dimensions.equals(this.dimensions)) {
            this.dimensions = dimensions;
            int id = this.metricsView.getId();
            int viewId = this.metricsView.getId();
            int surfaceId = this.surfaceId;
            // This event uses kind 2, distinct from the kind 3 the animation handler sends.
            Target.dispatch(this.reactContext, id, new SurfaceEvent(dimensions, surfaceId, viewId, 2));
        }
    }

    public final void measureTarget() {
        EditText target = this.editText;
        if (target == null) {
            return;
        }
        int[] location = new int[2];
        // getX and getY are relative to the parent, while the screen location is absolute; both
        // sets are converted and sent.
        target.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];
        double x = UnitConverter.convert(target.getX());
        double y = UnitConverter.convert(target.getY());
        double width = UnitConverter.convert(target.getWidth());
        double height = UnitConverter.convert(target.getHeight());
        double absoluteX = UnitConverter.convert(screenX);
        double absoluteY = UnitConverter.convert(screenY);
        int id = target.getId();
        // id of the nearest enclosing scroll view that can scroll, or -1
        int scrollViewId;
        View view = target;
        while (true) {
            if (view == null) {
                scrollViewId = -1;
                break;
            }
            // The walk starts at the field's parent, so the field itself is never matched. It ends
            // with -1 once a parent is not a View, such as at the root.
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
            if (view instanceof ReactScrollView) {
                ReactScrollView scrollView = (ReactScrollView) view;
                // A ReactScrollView with scrolling turned off is passed over, and the search
                // continues upward.
                if (scrollView.getScrollEnabled()) {
                    scrollViewId = scrollView.getId();
                    break;
                }
            }
        }
        setDimensions(new WindowMetricsFactory(x, y, width, height, absoluteX, absoluteY, id, scrollViewId));
    }
}
