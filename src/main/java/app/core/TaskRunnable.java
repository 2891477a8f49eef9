/*
 * Packages one deferred action as a Runnable: the constructor stores a target object and a kind,
 * and run casts the target to the type that kind expects and performs that single action, mostly
 * by handing it to a static method of a framework or library class. Kind and target must match,
 * since a wrong target type fails with ClassCastException only when run executes, not when the
 * task is built. Nothing is returned, and each call to run repeats the action.
 */
package app.core;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Log;

import app.analytics.EventCollector;
import app.analytics.ListenerEvent;
import app.filters.Filter;
import app.http.HttpCall;
import app.registry.ViewManagerSnapshot;
import app.session.SessionState;
import app.session.SessionTimer;
import app.tasks.MeasureState;
import app.tracking.AppLogger;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher$fetchWithRequest$1;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.fabric.mounting.SurfaceMountingManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.modules.debug.DevMenuModule;
import com.facebook.react.modules.debug.DevSettingsModule;
import com.facebook.react.packagerconnection.ReconnectingWebSocket;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.runtime.ReactSurfaceImpl;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.views.scroll.MaintainVisibleScrollPositionHelper;
import com.google.firebase.messaging.H_2;
import com.oney.WebRTCModule.s_2;
import com.revenuecat.purchases.amazon.AmazonBilling;
import com.revenuecat.purchases.common.Dispatcher;
import com.revenuecat.purchases.simulatedstore.SimulatedStoreBillingWrapper;
import com.swmansion.reanimated.Utils;
import com.swmansion.worklets.AndroidUIScheduler;

import java.util.ArrayDeque;

import kotlin.jvm.functions.Function1;

public final class TaskRunnable implements Runnable {
    // Selects which task runs on the target.
    public final int kind;

    /**
     * Held as Object because its real type depends on kind; it is cast only inside run.
     */
    public final Object target;

    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((UIManagerModule) obj).getUIImplementation().dispatchViewUpdates(-1);
                break;
            case 1:
                EventCollector collector = (EventCollector) obj;
                // The event is stamped with the collector's own current time and sent before its
                // listeners are released, not after.
                collector.sendEvent(collector.currentEventTime(), 1028, new ListenerEvent(18));
                collector.listeners.release();
                break;
            case 2:
                com.evdarex.attribution.internal.network.i_2 connectivity = (com.evdarex.attribution.internal.network.i_2) obj;
                int connectivityFlags = com.evdarex.attribution.internal.network.i_2.c;
                ConnectivityManager connectivityManager = connectivity.a;
                // With no ConnectivityManager on the target this case does nothing and logs
                // nothing.
                if (connectivityManager != null) {
                    try {
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), new com.evdarex.attribution.internal.network.j_2(connectivity));
                        AppLogger.instance.getClass();
                        AppLogger.debug("NetworkConnectivity", "Registered network connectivity callback");
                    } catch (SecurityException e) {
                        AppLogger.instance.getClass();
                        AppLogger.warn("NetworkConnectivity", "Cannot register network callback - permission denied");
                    } catch (Exception e) {
                        AppLogger appLogger = AppLogger.instance;
                        String message = e.getMessage();
                        appLogger.getClass();
                        AppLogger.warn("NetworkConnectivity", "Failed to register network callback: " + message);
                    }
                    break;
                }
                break;
            case 3:
                OkHttpNetworkFetcher$fetchWithRequest$1.a((HttpCall) obj);
                break;
            case 4:
                ReactActivityDelegate.a((ReactActivityDelegate) obj);
                break;
            case 5:
                ReactDelegate.a((ReactDelegate) obj);
                break;
            case 6:
                ReactInstanceManager.b((ReactInstanceManager) obj);
                break;
            case 7:
                SurfaceMountingManager.b((SurfaceMountingManager) obj);
                break;
            case 8:
                DeviceEventManagerModule.a((DefaultHardwareBackBtnHandler) obj);
                break;
            case 9:
                ReactChoreographer.b((ReactChoreographer) obj);
                break;
            case 10:
                DevMenuModule.a((DevMenuModule) obj);
                break;
            case 11:
                DevSettingsModule.a((DevSettingsModule) obj);
                break;
            case 12:
                ReconnectingWebSocket.a((ReconnectingWebSocket) obj);
                break;
            case 13:
                ReactInstance.c((ReactInstance) obj);
                break;
            case 14:
                ReactSurfaceImpl.a((ReactSurfaceImpl) obj);
                break;
            case 15:
                ViewManagerRegistry.a((com.facebook.react.uimanager.a_2) obj);
                break;
            case 16:
                ViewManagerRegistry.f((com.facebook.react.uimanager.a_2) obj);
                break;
            case 17:
                ViewManagerRegistry.c((ViewManagerSnapshot) obj);
                break;
            case 18:
                MaintainVisibleScrollPositionHelper.a((MaintainVisibleScrollPositionHelper) obj);
                break;
            case 19:
                MeasureState measureState = (MeasureState) obj;
                // The deque is both the lock and the data, so any writer that also synchronizes on
                // it cannot change it while it is being joined and saved.
                ArrayDeque arrayDeque = (ArrayDeque) measureState.items;
                synchronized (arrayDeque) {
                    SharedPreferences.Editor editor = ((SharedPreferences) measureState.preferences).edit();
                    String key = (String) measureState.key;
                    StringBuilder builder = new StringBuilder();
                    // Every item is followed by the separator, the last one included: items "a"
                    // and "b" with separator "," store "a,b,", and an empty deque stores an empty
                    // string.
                    for (String item : (ArrayDeque<String>) arrayDeque) {
                        builder.append(item);
                        builder.append((String) measureState.separator);
                    }
                    // commit writes synchronously and blocks until the value is stored, unlike
                    // apply; its boolean result is ignored.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            case 20:
                H_2 request = (H_2) obj;
                // The warning includes the action string read from field a before d(null) is
                // called on field b.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.");
                request.b.d(null);
                break;
            case 21:
                s_2 observer = (s_2) obj;
                observer.getClass();
                WritableMap createMap = Arguments.createMap();
                // The payload carries only the observer's pcId under the key "pcId", and the event
                // is sent under the name "peerConnectionOnRenegotiationNeeded".
                createMap.putInt("pcId", observer.b);
                observer.i.sendEvent("peerConnectionOnRenegotiationNeeded", createMap);
                break;
            case 22:
                AmazonBilling.b((Function1) obj);
                break;
            case 23:
                AmazonBilling.a((AmazonBilling) obj);
                break;
            case 24:
                Dispatcher.b((Throwable) obj);
                break;
            case 25:
                SimulatedStoreBillingWrapper.a((SimulatedStoreBillingWrapper) obj);
                break;
            case 26:
                Utils.a((Runnable[]) obj);
                break;
            case 27:
                AndroidUIScheduler.a((AndroidUIScheduler) obj);
                break;
            case 28:
                ((Filter) obj).apply(-1, new com.facebook.react.runtime.p_2(10));
                break;
            default:
                // Every kind from 29 up, and any negative kind, treats the target as a session
                // timer.
                SessionTimer timer = (SessionTimer) obj;
                // 300000 ms is five minutes: at 299999 nothing changes, while at 300000 or more
                // the session state is marked expired and the elapsed count restarts at 0.
                if (timer.elapsedMillis >= 300000L) {
                    ((SessionState) timer.stateHolder.state).expired = true;
                    timer.elapsedMillis = 0L;
                    break;
                }
                break;
        }
    }
}
