/*
 * Holds one of several deferred actions as a Runnable. A constructor stores a kind code and four
 * slots: target, argument, flag and callback. run() switches on the kind and casts those slots
 * back to the types that branch needs. Kind 1 creates a platform media-metrics playback session
 * and swaps its id into a shared slot. Kind 4 tells a controller that a notification was
 * dismissed, then runs a follow-up and drops the controller. The kind and the slot contents must
 * match, because each branch casts without checking.
 */
package app.media2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.view.View;

import androidx.core.view.U0_2;

import app.bridge3.ControllerCallback;
import app.bridge3.ControllerEntry;
import app.bridge3.ControllerInfo;
import app.bridge3.MediaSessionImpl;
import app.bridge3.Result;
import app.bridge3.SessionEvent;
import app.bridge3.SessionStub;

import app.interop.TaggedAdapter;

import playbackmetrics.PlaybackSession;
import playbackmetrics.SessionIdHelper;
import playbackmetrics.SessionRegistry;
import playbackmetrics.SessionSlot;

import com.revenuecat.purchases.PostPendingTransactionsHelper;
import com.unistyles.NativePlatformAndroid;

import expo.modules.image.ExpoImageViewWrapper;

import transport.TransportSession;

import logging.ErrorLogger;

import sessionresults.ResultBus;

import checks.ComposeDateUtils;

import kotlin.jvm.functions.Function1;

public final class DeferredTask implements Runnable {
    /**
     * Chooses the branch in run(); 5 and any value other than 0 to 4 go to the default branch.
     */
    public final int kind;
    /**
     * What target, argument and callback hold depends on kind; a mismatch shows up as a
     * ClassCastException inside run().
     */
    public final Object target;
    public final Object argument;
    public final boolean flag;
    public final Object callback;

    @Override // java.lang.Runnable
    public final void run() {
        PlaybackSession playbackSession;
        switch (this.kind) {
            case 0:
                ExpoImageViewWrapper.a((ExpoImageViewWrapper) this.target, this.flag, (SamplePoint) this.argument, (Drawable) this.callback);
                return;
            case 1:
                Context context = (Context) this.target;
                boolean z = this.flag;
                TransportSession transportSession = (TransportSession) this.argument;
                SessionSlot sessionSlot = (SessionSlot) this.callback;
                // Looks up the metrics service by its context name. If it is absent, no session is
                // made, and the branch logs a warning and returns without touching the slot.
                MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                if (mediaMetricsManager == null) {
                    playbackSession = null;
                } else {
                    playbackSession = new PlaybackSession(context, mediaMetricsManager.createPlaybackSession());
                }
                if (playbackSession == null) {
                    ErrorLogger.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                // Only when the flag is set is the new session added to the transport session's
                // registry listeners.
                if (z) {
                    SessionRegistry sessionRegistry = transportSession.registry;
                    sessionRegistry.getClass();
                    sessionRegistry.listeners.add(playbackSession);
                }
                LogSessionId sessionId = playbackSession.nativeSession.getSessionId();
                // Under the slot's lock, the previous id is read and passed to closeSession, and
                // then the new session id is stored. A thread that also locks the slot never sees
                // a half-done swap.
                synchronized (sessionSlot) {
                    TaggedAdapter taggedAdapter = sessionSlot.holder;
                    taggedAdapter.getClass();
                    LogSessionId logSessionId = (LogSessionId) taggedAdapter.value;
                    ComposeDateUtils.closeSession(SessionIdHelper.wrap(logSessionId));
                    taggedAdapter.value = sessionId;
                }
                return;
            case 2:
                PostPendingTransactionsHelper.a((PostPendingTransactionsHelper) this.target, (String) this.argument, this.flag, (Function1) this.callback);
                return;
            case 3:
                NativePlatformAndroid.c(this.flag, (View) this.target, (U0_2) this.argument, (Activity) this.callback);
                return;
            case 4:
                SessionStub sessionStub = (SessionStub) this.target;
                boolean z2 = this.flag;
                ControllerInfo controllerInfo = (ControllerInfo) this.argument;
                Runnable runnable = (Runnable) this.callback;
                MediaSessionImpl mediaSessionImpl = sessionStub.impl;
                // The label lets the untrusted-controller path skip sending the event but still
                // reach the follow-up runnable and removal below.
                dismissal:
                if (z2) {
                    Bundle bundle = Bundle.EMPTY;
                    SessionEvent sessionEvent = new SessionEvent("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY", bundle);
                    try {
                        int i = 0;
                        // A registered controller's command code for COMMAND_NOTIFY becomes the
                        // event code. An unregistered controller gets result -100 and no event if
                        // it is not trusted, or result 0 and code 0 if it is.
                        ControllerEntry findEntry = mediaSessionImpl.controllerMap.findEntry(controllerInfo);
                        if (findEntry != null) {
                            i = findEntry.getCommands(SessionStub.COMMAND_NOTIFY).code;
                        } else if (!sessionStub.isTrusted(controllerInfo)) {
                            ResultBus.send(new Result(-100));
                            break dismissal;
                        } else {
                            ResultBus.send(new Result(0));
                        }
                        ControllerCallback controllerCallback = controllerInfo.callback;
                        // The event goes out only when the controller has a callback; a null
                        // callback skips it without error.
                        if (controllerCallback != null) {
                            controllerCallback.onEvent(i, sessionEvent);
                        }
                    } catch (DeadObjectException unused) {
                        // A dead remote controller is reported to the controller map and answered
                        // with -100. Any other RemoteException is logged and answered with -1.
                        // Neither case stops the steps after the if.
                        mediaSessionImpl.controllerMap.onDeadController(controllerInfo);
                        ResultBus.send(new Result(-100));
                    } catch (RemoteException e) {
                        ErrorLogger.error("MediaSessionImpl", "Exception in " + controllerInfo, e);
                        ResultBus.send(new Result(-1));
                    }
                }
                // Runs whether or not the flag was set and whatever the send outcome; the runnable
                // always runs before the controller is removed from the map.
                runnable.run();
                mediaSessionImpl.controllerMap.notifyRemoved(controllerInfo);
                return;
            default:
                io.sentry.android.replay.screenshot.i_2 screenshotTask = (io.sentry.android.replay.screenshot.i_2) this.target;
                View view = (View) this.argument;
                io.sentry.android.replay.viewhierarchy.g_2 rootNode = (io.sentry.android.replay.viewhierarchy.g_2) this.callback;
                // The stored flag is passed on inverted.
                boolean z3 = !this.flag;
                try {
                    screenshotTask.d(view, rootNode, z3);
                    return;
                } finally {
                    // Runs after the call above whether it returns or throws.
                    screenshotTask.j();
                }
        }
    }

    /**
     * Creates kind 3, with the view as target, the controller as argument and the activity as
     * callback.
     */
    public DeferredTask(boolean z, View view, U0_2 controller, Activity activity) {
        this.kind = 3;
        this.flag = z;
        this.target = view;
        this.argument = controller;
        this.callback = activity;
    }

    /**
     * Lets the caller choose any kind; the slot types must match what run() casts for that kind.
     */
    public DeferredTask(Object obj, boolean z, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
        this.argument = obj2;
        this.callback = obj3;
    }

    /**
     * Creates kind 2: helper as target, string as argument, function as callback.
     */
    public DeferredTask(PostPendingTransactionsHelper postPendingTransactionsHelper, String str, boolean z, Function1 function1) {
        this.kind = 2;
        this.target = postPendingTransactionsHelper;
        this.argument = str;
        this.flag = z;
        this.callback = function1;
    }

    /**
     * Creates kind 5, which run() handles in its default branch.
     */
    public DeferredTask(io.sentry.android.replay.screenshot.i_2 screenshotTask, View view, io.sentry.android.replay.viewhierarchy.g_2 rootNode, boolean z) {
        this.kind = 5;
        this.target = screenshotTask;
        this.argument = view;
        this.callback = rootNode;
        this.flag = z;
    }
}
