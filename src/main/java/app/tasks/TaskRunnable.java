/*
 * Bundles many small deferred actions into one Runnable. The constructor stores a case number, a
 * target and an argument. run() switches on that number, casts target and argument to the types
 * that case expects, and performs the action. The cases cover status bar styling, a one-time
 * provider handoff, provider collection, thread setup, future completion, update-error handling,
 * overlay teardown, audio and network-type detection, playback acknowledgement and media metrics
 * reporting, while the rest forward to library methods. A number paired with the wrong objects
 * fails with ClassCastException only when run() executes, and any number outside 0 to 28 takes the
 * default branch.
 */
package app.tasks;

import app.ui.dispatch.EditorHolder;
import app.ui.dispatch.ProviderHandler;

import components.ProviderSet;
import components.IndentSpan;

import concurrent.ResultFuture;
import concurrent.ThreadSettings;

import updates.SignalsProvider;
import updates.UpdateAction;

import future.NetworkInfo2;

import timeline.EventType2;
import timeline.MediaTimeline;

import media.AudioSetupCallback;
import media.HandlerWrapper;
import media.NetworkChangeReceiver;
import media.NetworkTelephonyCallback;
import media.NetworkTypeObserver;
import media.StateHolder;
import media.StateUpdateTask;

import collections.ArrayUtils;

import inject.WindowMetricsFactory;

import arrays.SparseCache;

import overlay.OverlayController;
import overlay.OverlayView;

import audio.AudioManagerHolder;

import metrics.MetricsCollector;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.LongSparseArray;
import android.view.ViewGroup;

import androidx.core.view.U0_2;

import transport.SourceHolder;
import transport.Logger2;
import transport.ChipBorderProperty;
import transport.PlaybackState;
import transport.CompositeTimeline;
import transport.StateTransform;

import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.react.animated.NativeAnimatedNodesManager;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.devsupport.perfmonitor.PerfMonitorOverlayManager;
import com.facebook.react.internal.ChoreographerProvider;
import com.facebook.react.modules.blob.BlobProvider;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.internal.bolts.Task;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.j_2;

import expo.modules.webview.DomWebView;
import expo.modules.webview.ScrollToParam;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import kotlin.jvm.functions.Function1;

import source.PeriodId;

import futures.CancelledMarker;
import futures.ForwardingLogger;
import futures.Logger3;
import futures.ReferrerProvider;

import checks.ComposeDateUtils;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is fixed at construction, so one instance always performs
     * the same action.
     */
    public final int type;
    /**
     * What these hold depends on type. Neither is checked for type or null until run() casts it.
     */
    public final Object target, argument;

    /**
     * The parameter order is target, case number, argument, so the case number sits between the
     * two objects.
     */
    public TaskRunnable(Object obj, int type, Object arg) {
        this.type = type;
        this.target = obj;
        this.argument = arg;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;
        Object argument = this.argument;
        switch (type) {
            case 0 -> {
                StatusBarUpdater updater = (StatusBarUpdater) target;
                U0_2 controller = updater.getController();
                // Nothing happens while the updater has no controller. Otherwise the flag is true
                // only for the exact string "dark-content", so any other value, including a
                // differently cased one, passes false.
                if (controller != null) {
                    controller.b(((String) argument).equals("dark-content"));
                }
            }
            case 1 -> {
                IndentSpan indentSpan = (IndentSpan) target;
                ProviderHandler handler;
                WindowMetricsFactory provider = (WindowMetricsFactory) argument;
                // If a provider was already stored, this throws before the handler is read or
                // cleared.
                if (indentSpan.provider != IndentSpan.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                // Reading and clearing the handler and storing the provider happen together under
                // the span's lock. The handler is then called after the lock is released.
                synchronized (indentSpan) {
                    handler = indentSpan.handler;
                    indentSpan.handler = null;
                    // устанавливаем provider
                    indentSpan.provider = provider;
                }
                // Hands the provider to the handler that was waiting for it.
                handler.handle(provider);
            }
            case 2 -> {
                ProviderSet providerSet = (ProviderSet) target;
                WindowMetricsFactory provider = (WindowMetricsFactory) argument;
                synchronized (providerSet) {
                    // While values is still null, the provider object itself is queued in
                    // pendingProviders. Once values exists, get() is called right away and only
                    // its result is kept. The check and the add run under the set's lock, so other
                    // code that locks the same set sees them as one step.
                    if (providerSet.values == null) {
                        providerSet.pendingProviders.add(provider);
                    } else {
                        providerSet.values.add(provider.get());
                    }
                }
            }
            // Passes the drawable to the callback and discards the callback's return value.
            case 3 -> ((Function1) target).invoke((Drawable) argument);
            case 4 -> {
                ThreadSettings threadSettings = (ThreadSettings) target;
                Runnable command = (Runnable) argument;
                // The priority and StrictMode policy are set on the current thread before the
                // command runs. Nothing restores them afterwards, so they stay on the thread. A
                // null policy leaves the thread's existing policy unchanged.
                android.os.Process.setThreadPriority(threadSettings.priority);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
            }
            case 5 -> {
                Callable<Object> task = (Callable<Object>) target;
                EditorHolder holder = (EditorHolder) argument;
                try {
                    // A null result is stored as NetworkInfo2.NULL_VALUE, so null can keep meaning
                    // "not yet set" in the compare-and-set. The swap succeeds only while the
                    // future's value is still null. If a value is already there, the result is
                    // dropped and complete is not called.
                    Object result = task.call();
                    ResultFuture future = (ResultFuture) holder.future;
                    if (NetworkInfo2.ATOMIC_HELPER.compareAndSetValue(future, null, result == null ? NetworkInfo2.NULL_VALUE : result)) {
                        NetworkInfo2.complete(future);
                    }
                } catch (Exception e) {
                    holder.setException(e);
                }
            }
            case 6 -> {
                SignalsProvider signalsProvider = (SignalsProvider) target;
                // Records the error first. removeAll then drops every occurrence of both launch
                // actions, so proceed() sees a pending list with neither of them.
                signalsProvider.errors.add((Exception) argument);
                UpdateAction[] launchUpdateActions = new UpdateAction[]{
                        UpdateAction.LAUNCH_NEW_UPDATE,
                        UpdateAction.LAUNCH_CACHED_UPDATE,
                };
                signalsProvider.pendingActions.removeAll((Collection) ArrayUtils.asCollection(launchUpdateActions));
                signalsProvider.proceed();
            }
            case 7 -> com.bumptech.glide.e_2.s((SparseCache) target, (LongSparseArray) argument);
            case 8 -> {
                OverlayController overlayController = (OverlayController) target;
                OverlayView overlayView = (OverlayView) argument;
                // The view is detached only when its parent is a ViewGroup; a null or other parent
                // is skipped. In every case the controller forgets the view and removes its marker
                // listener, so running this on an already detached overlay still completes.
                ViewGroup viewGroup = (ViewGroup) (overlayView.getParent() instanceof ViewGroup ? overlayView.getParent() : null);
                if (viewGroup != null) {
                    viewGroup.removeView(overlayView);
                }
                overlayController.view = null;
                ReactMarker.removeListener(overlayController.markerListener);
            }
            case 9 -> DomWebView.b((ScrollToParam) target, (DomWebView) argument);
            case 10 -> {
                Context context = (Context) target;
                AudioSetupCallback callback = (AudioSetupCallback) argument;
                // The audio service is stored in the shared static before the callback fires, so
                // the callback can read AudioManagerHolder.audioManager. The stored value is null
                // if the context returns no such service.
                AudioManagerHolder.audioManager = (AudioManager) context.getSystemService("audio");
                callback.onAudioManagerReady();
            }
            case 11 -> {
                StateHolder stateHolder = (StateHolder) target;
                StateTransform transform = (StateTransform) argument;
                // The transformed state replaces the old one, and a task carrying the new state is
                // posted to the holder's handler. If the handler's looper thread has ended, the
                // state still changes but no task is posted.
                stateHolder.state = transform.apply(stateHolder.state);
                StateUpdateTask updateTask = new StateUpdateTask(stateHolder, stateHolder.state, 1);
                HandlerWrapper handlerWrapper = (HandlerWrapper) stateHolder.handler;
                if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
                    handlerWrapper.post(updateTask);
                }
            }
            case 12 -> {
                NetworkTypeObserver observer = (NetworkTypeObserver) target;
                Context context = (Context) argument;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Each run registers another receiver for connectivity-change broadcasts, bound to
                // this observer. Nothing in this case unregisters it.
                context.registerReceiver(new NetworkChangeReceiver(observer, 0), filter);
            }
            case 13 -> {
                NetworkChangeReceiver receiver = (NetworkChangeReceiver) target;
                Context context = (Context) argument;
                NetworkTypeObserver observer = (NetworkTypeObserver) receiver.observer;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // The code stays 0 when there is no connectivity service or the query throws
                // SecurityException.
                int type2 = 0;
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo;
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // без подключения тип 1, без разрешения остаётся 0
                        type2 = 1;
                    } catch (SecurityException unused) {
                        activeNetworkInfo = null;
                    }
                    if (activeNetworkInfo != null) {
                        NetworkInfo activeNetworkInfo2 = activeNetworkInfo;
                        if (activeNetworkInfo2.isConnected()) {
                            // Maps a connected network's type, and for types 0, 4 and 5 also its
                            // subtype, to a code. For example, type 0 with subtype 13 gives 5,
                            // type 1 gives 2, an unlisted type gives 8, and an unlisted subtype
                            // under types 0, 4 or 5 gives 6.
                            switch (activeNetworkInfo2.getType()) {
                                case 0, 4, 5:
                                    switch (activeNetworkInfo2.getSubtype()) {
                                        case 1:
                                        case 2:
                                            type2 = 3;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            type2 = 4;
                                            break;
                                        case 13:
                                            type2 = 5;
                                            break;
                                        case 18:
                                            type2 = 2;
                                            break;
                                        case 20:
                                            // Subtype 20 yields 9 only on API 29 and above; on
                                            // older releases it yields 0.
                                            if (Build.VERSION.SDK_INT >= 29) {
                                                type2 = 9;
                                            } else {
                                                type2 = 0;
                                            }
                                            break;
                                        default:
                                            type2 = 6;
                                            break;
                                    } // switch субтипа сети
                                    break;
                                case 1:
                                    type2 = 2;
                                    break;
                                case 6:
                                    type2 = 5;
                                    break;
                                case 9:
                                    type2 = 7;
                                    break;
                                default:
                                    type2 = 8;
                                    break;
                            } // подключение типа сети
                        }
                    }
                }
                // On API 31 and above, code 5 is not passed to the observer directly. Instead a
                // telephony callback is registered on the observer's executor and then
                // unregistered, and the observer gets 5 here only if one of those steps throws.
                // Every other code, or any code on an older API, goes straight to
                // updateNetworkType.
                if (Build.VERSION.SDK_INT >= 31 && type2 == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // Throws NullPointerException when the phone service is absent, and the
                        // catch below turns that into updateNetworkType(5).
                        telephonyManager.getClass();
                        NetworkTelephonyCallback callback = new NetworkTelephonyCallback((NetworkTypeObserver) observer);
                        telephonyManager.registerTelephonyCallback((Executor) observer.executor, callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException unused2) {
                        observer.updateNetworkType(5);
                    }
                } else {
                    observer.updateNetworkType(type2);
                }
            }
            case 14 -> {
                Logger3 logger3 = (ForwardingLogger) target;
                Future future = (ReferrerProvider) argument;
                // When the logger's value is a CancelledMarker, the future is cancelled without
                // interrupting a running task. Otherwise nothing happens.
                if (logger3.value instanceof CancelledMarker) {
                    future.cancel(false);
                }
            }
            case 15 -> {
                JobService service = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) argument;
                int schedulerField = JobInfoSchedulerService.a;
                // Passing false tells the job scheduler that this job does not need to be
                // rescheduled.
                service.jobFinished(parameters, false);
            }
            case 16 -> {
                Logger2 logger = (Logger2) target;
                ChipBorderProperty property = (ChipBorderProperty) argument;
                // Each property carries a count of acknowledged operations, and the new playback
                // info is applied only when the running total reaches 0. Until then,
                // acknowledgements just accumulate. A later discontinuity overwrites the stored
                // reason, and the flag stays set until it is consumed below.
                logger.pendingOperationAcks -= property.operationAcks;
                if (property.positionDiscontinuity) {
                    logger.pendingDiscontinuityReason = property.discontinuityReason;
                    logger.hasPendingDiscontinuity = true;
                }
                if (logger.pendingOperationAcks == 0) {
                    MediaTimeline timeline = ((PlaybackState) property.playbackInfo).timeline;
                    boolean isEmpty = logger.playbackInfo.timeline.isEmpty();
                    int i = -1;
                    // Going from a non-empty to an empty timeline resets the masking index to -1
                    // and the masking position to 0.
                    if (!isEmpty && timeline.isEmpty()) {
                        logger.maskingIndex = -1;
                        logger.maskingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // The composite timeline's children are assigned to sourceHolders by
                        // index. checkState requires the two counts to match before any holder is
                        // updated.
                        List asList = Arrays.asList(((CompositeTimeline) timeline).timelines);
                        ComposeDateUtils.checkState(asList.size() == logger.sourceHolders.size());
                        for (int i2 = 0; i2 < asList.size(); i2++) {
                            ((SourceHolder) logger.sourceHolders.get(i2)).timeline = (MediaTimeline) asList.get(i2);
                        }
                    }
                    // -9223372036854775807L is Long.MIN_VALUE + 1. This value, together with index
                    // -1, is what gets passed when no discontinuity position is reported.
                    long positionUs = -9223372036854775807L;
                    boolean discontinuity = true;
                    if (logger.hasPendingDiscontinuity) {
                        boolean bothEmpty = ((PlaybackState) property.playbackInfo).timeline.isEmpty() && logger.playbackInfo.timeline.isEmpty();
                        boolean samePeriod = ((PlaybackState) property.playbackInfo).periodId.equals(logger.playbackInfo.periodId);
                        boolean samePosition = ((PlaybackState) property.playbackInfo).discontinuityStartUs == logger.playbackInfo.positionUs;
                        // No discontinuity is reported when both timelines are empty, or when the
                        // period is unchanged and the new discontinuity start equals the current
                        // position.
                        if (bothEmpty || samePeriod && samePosition) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            // The current index is fetched only when a discontinuity is reported;
                            // otherwise i stays -1.
                            i = logger.getCurrentIndex();
                            long startUs = ((PlaybackState) property.playbackInfo).discontinuityStartUs;
                            // For a non-ad period in a non-empty timeline, the start is moved into
                            // window time. For example, positionInWindowUs 2,000,000 plus
                            // discontinuityStartUs 500,000 gives positionUs 2,500,000. Otherwise
                            // discontinuityStartUs is used unchanged.
                            if (!timeline.isEmpty() && !((PlaybackState) property.playbackInfo).periodId.isAd()) {
                                PlaybackState state = (PlaybackState) property.playbackInfo;
                                PeriodId periodId = state.periodId;
                                long discontinuityStartUs = state.discontinuityStartUs;
                                Object periodUid = periodId.periodUid;
                                EventType2 eventType2 = logger.period;
                                // getPeriod fills the shared logger.period object, whose
                                // positionInWindowUs is read on the next line.
                                timeline.getPeriod(periodUid, eventType2);
                                startUs = eventType2.positionInWindowUs + discontinuityStartUs;
                            }
                            positionUs = startUs;
                        } else {
                            i = -1;
                            positionUs = -9223372036854775807L;
                        }
                        // The pending flag is cleared whether or not a discontinuity ends up being
                        // reported.
                        logger.hasPendingDiscontinuity = false;
                    } else {
                        discontinuity = false;
                    }
                    // pendingDiscontinuityReason is passed even when discontinuity is false, and
                    // this case does not reset it.
                    logger.updatePlaybackInfo((PlaybackState) property.playbackInfo, 1, discontinuity, logger.pendingDiscontinuityReason, positionUs, i, false);
                }
            }
            case 17 -> {
                // Cases 17 to 21 each forward one event, unchanged, to the collector's
                // playbackSession through the report method that matches the event type.
                MetricsCollector collector = (MetricsCollector) target;
                TrackChangeEvent event = (TrackChangeEvent) argument;
                collector.playbackSession.reportTrackChangeEvent(event);
            }
            case 18 -> {
                MetricsCollector collector = (MetricsCollector) target;
                NetworkEvent event = (NetworkEvent) argument;
                collector.playbackSession.reportNetworkEvent(event);
            }
            case 19 -> {
                MetricsCollector collector = (MetricsCollector) target;
                PlaybackErrorEvent event = (PlaybackErrorEvent) argument;
                    collector.playbackSession.reportPlaybackErrorEvent(event);
            }
            case 20 -> {
                MetricsCollector collector = (MetricsCollector) target;
                PlaybackMetrics event = (PlaybackMetrics) argument;
                collector.playbackSession.reportPlaybackMetrics(event);
            }
            case 21 -> {
                MetricsCollector collector = (MetricsCollector) target;
                PlaybackStateEvent event = (PlaybackStateEvent) argument;
                collector.playbackSession.reportPlaybackStateEvent(event);

            }
            // Cases 22 to 28 and the default branch only cast target and argument and pass them to
            // a library method.
            case 22 ->
                    PriorityThreadFactory.a((PriorityThreadFactory) target, (Runnable) argument);
            case 23 ->
                    NativeAnimatedNodesManager.a((NativeAnimatedNodesManager) target, (com.facebook.react.uimanager.events.Event<?>) argument);
            case 24 ->
                    PerfMonitorOverlayManager.a((PerfMonitorOverlayManager) target, (TracingState) argument);
            case 25 ->
                    BlobProvider.a((ParcelFileDescriptor) target, (byte[]) argument);
            case 26 ->
                    ReactChoreographer.c((ReactChoreographer) target, (ChoreographerProvider) argument);
            case 27 ->
                    ReactHostImpl.P((ReactHostImpl) target, (Task) argument);
            case 28 ->
                    Task.Companion.b((Callable) target, (TaskCompletionSource) argument);
            // Every type not listed above, including negative values, ends up here.
            default ->
                    ((j_2) target).a((Intent) argument);
        }
    }
}
