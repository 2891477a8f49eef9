/*
 * Implements several single-method callback interfaces in one class. Each method casts the untyped
 * target and argument fields to the pair it expects, and kind picks the branch inside run, e and
 * i. The methods cover several jobs: converting a random double for a styler, forwarding
 * downstream source events, calling C on a sink when a task matches, building subtitle extractors,
 * chaining session tasks, handing a user or context map to a sink, writing sentry-prefixed trace
 * entries, and launching work on shake. A kind paired with the wrong field types fails with
 * ClassCastException.
 */
package app.bridge3;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import io.sentry.A1_2;
import io.sentry.D1_2;
import io.sentry.SentryOptions;
import io.sentry.M1_2;
import io.sentry.T2_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.SentryLevel;
import io.sentry.y1_2;

import app.tasks.MeasureState;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class TaggedAction
        implements SessionTask, io.sentry.A0_2, A1_2, D1_2, io.sentry.android.core.z0_2, y1_2,
        app.extract.StreamExtractorFactory, app.common.EventConsumer {
    /**
     * Only run, e and i switch on kind; the other methods ignore it.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaggedAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object a() {
        app.style.Styler styler = (app.style.Styler) this.target;
        io.sentry.H0_2 random = (io.sentry.H0_2) this.argument;
        styler.getClass();
        // A whole-number double comes back boxed as Integer, so 3.0 gives 3 while 3.5 stays a
        // Double. A value outside int range saturates in the cast, fails the comparison and is
        // also returned as a Double.
        double value = random.nextDouble();
        int asInt = (int) value;
        if (asInt == value) {
            return asInt;
        }
        return value;
    }

    @Override
    public void accept(Object parent) {
        app.events.EventTarget eventTarget = (app.events.EventTarget) this.target;
        // The event target supplies the index and period id that go to the listener with the load
        // data.
        app.source.LoadData loadData = (app.source.LoadData) this.argument;
        ((app.source.SourceEventListener) parent).onDownstreamChange(
                eventTarget.index, (app.source.PeriodId) eventTarget.periodId, loadData);
    }

    @Override
    public void e(io.sentry.p0_2 task) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 3: {
                T2_2 owner = (T2_2) target;
                io.sentry.d0_2 sink = (io.sentry.d0_2) argument;
                owner.getClass();
                // Matching uses reference identity, so an equal but distinct task does not trigger
                // C.
                if (task != owner) return;
                sink.C();
                return;
            }
            case 4: {
                io.sentry.p0_2 expected = (io.sentry.p0_2) target;
                io.sentry.d0_2 sink = (io.sentry.d0_2) argument;
                int v = ActivityLifecycleIntegration.v;
                if (task != expected) return;
                sink.C();
                return;
            }
            default: {
                io.sentry.android.core.internal.gestures.g_2 listener = (io.sentry.android.core.internal.gestures.g_2) target;
                io.sentry.d0_2 sink = (io.sentry.d0_2) argument;
                // Here the task is compared with the listener's e field rather than with the
                // target itself.
                if (task != listener.e) return;
                sink.C();
                return;
            }
        }
    }

    @Override
    public app.extract.StreamExtractor[] createExtractors() {
        app.source.SourceFactory factory = (app.source.SourceFactory) this.target;
        app.media.MediaFormat format = (app.media.MediaFormat) this.argument;
        // Yields exactly one extractor: a TextTrackExtractor over the parser factory's output when
        // that factory supports the format, otherwise an UnsupportedFormatExtractor.
        return new app.extract.StreamExtractor[]{factory.parserFactory.supportsFormat(format)
                ? new app.subtitle.TextTrackExtractor(factory.parserFactory.create(format), null)
                : new app.fallback.UnsupportedFormatExtractor(format)};
    }

    @Override
    public Object run(SessionHost context, ControllerInfo source, int backgroundCount) {
        switch (this.kind) {
            case 0: {
                SessionTask task = (SessionTask) this.target;
                MultiModeHandler action = (MultiModeHandler) this.argument;
                // A released host short-circuits with an immediate Result(-100), and the inner
                // task is never run.
                if (context.isReleased()) {
                    return app.futures.FutureResults.immediate(new Result(-100));
                }
                // The inner task's future is chained through TaggedCallback; the two kinds differ
                // only in the handler type and the tag, 8 or 9.
                return app.common.AsyncChains.transformAsync(
                        (app.concurrent.ListenableResult) task.run(context, source, backgroundCount),
                        new app.callbacks.TaggedCallback(context, source, action, 8));
            }
            default: {
                SessionTask task = (SessionTask) this.target;
                ResultHandler action = (ResultHandler) this.argument;
                if (context.isReleased()) {
                    return app.futures.FutureResults.immediate(new Result(-100));
                }
                return app.common.AsyncChains.transformAsync(
                        (app.concurrent.ListenableResult) task.run(context, source, backgroundCount),
                        new app.callbacks.TaggedCallback(context, source, action, 9));
            }
        }
    }

    @Override
    public void i(io.sentry.d0_2 sink) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 5: {
                ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) target;
                io.sentry.p0_2 task = (io.sentry.p0_2) argument;
                int v = ActivityLifecycleIntegration.v;
                sink.Q(new io.sentry.android.core.d_2(integration, sink, task));
                return;
            }
            case 8: {
                io.sentry.android.core.internal.gestures.g_2 listener = (io.sentry.android.core.internal.gestures.g_2) target;
                io.sentry.p0_2 task = (io.sentry.p0_2) argument;
                sink.Q(new app.callbacks.TaggedCallback(listener, sink, task, 12));
                return;
            }
            case 10: {
                ReadableMap user = (ReadableMap) target;
                ReadableMap extras = (ReadableMap) argument;
                io.sentry.react.b_2 logger = io.sentry.react.h_2.r;
                // With both maps null the sink gets null directly; a failure inside the try is
                // logged and also falls through to sink.f(null).
                if (user != null || extras != null) {
                    try {
                        io.sentry.util.h_2 reader = new io.sentry.util.h_2(
                                user != null ? io.sentry.react.c_2.c(user) : new HashMap<>());
                        io.sentry.protocol.I_2 sentryUser = io.sentry.protocol.D_2.b(reader, logger);
                        if (extras != null) {
                            Map<String, String> map = new HashMap<>();
                            ReadableMapKeySetIterator iter = extras.keySetIterator();
                            while (iter.hasNextKey()) {
                                String key = iter.nextKey();
                                String value = extras.getString(key);
                                // Null string values are skipped, so extras {a: "x", b: null}
                                // produce {a=x}.
                                if (value != null) {
                                    map.put(key, value);
                                }
                            }
                            sentryUser.g = io.sentry.util.b_2.q(map);
                        }
                        sink.f(sentryUser);
                        return;
                    } catch (Exception exc) {
                        logger.q(SentryLevel.ERROR, "Failed to deserialize user from map.", exc);
                    }
                }
                sink.f(null);
                return;
            }
            default: {
                ReadableMap contexts = (ReadableMap) target;
                String key = (String) argument;
                // A null contexts map calls F with only the key, and otherwise L receives the map
                // converted to a HashMap along with the key.
                if (contexts == null) {
                    sink.F(key);
                } else {
                    sink.L(contexts.toHashMap(), key);
                }
                return;
            }
        }
    }

    @Override
    public void j(MeasureState state) {
        io.sentry.d0_2 sink = (io.sentry.d0_2) this.target;
        SentryOptions options = (SentryOptions) this.argument;
        io.sentry.d_2 propagator = (io.sentry.d_2) state.secondary;
        // The d calls run only while f is set, and f is cleared at the end, so a second call on
        // the same state writes nothing.
        if (!propagator.f) {
            return;
        }
        MeasureState snapshot = sink.I();
        io.sentry.protocol.w_2 replayId = sink.l();
        propagator.d("sentry-trace_id", ((io.sentry.protocol.w_2) snapshot.primary).a());
        propagator.d("sentry-public_key", options.retrieveParsedDsn().b);
        propagator.d("sentry-release", options.getRelease());
        propagator.d("sentry-environment", options.getEnvironment());

        // The replay id is added only when it differs from the constant w_2.b.
        if (!io.sentry.protocol.w_2.b.equals(replayId)) {
            propagator.d("sentry-replay_id", replayId.a());
        }

        propagator.d("sentry-org_id", options.getEffectiveOrgId());
        propagator.d("sentry-transaction", null);

        if (propagator.f) {
            propagator.c = null;
        }

        propagator.d("sentry-sampled", null);
        propagator.f = false;
    }

    @Override
    public void onShake() {
        io.sentry.android.core.E0_2 processor = (io.sentry.android.core.E0_2) this.target;
        Reference activityRef = (WeakReference) this.argument;

        // The shake is ignored when o on the feedback options' i field returns true.
        if (M1_2.c().e().getFeedbackOptions().i.o()) {
            return;
        }

        // The activity is held weakly, so a collected, finishing or destroyed activity gets
        // nothing launched.
        Activity currentActivity = (Activity) activityRef.get();
        if (currentActivity == null) return;
        if (currentActivity.isFinishing()) return;
        if (currentActivity.isDestroyed()) return;

        // runOnUiThread posts the TaggedRunnable (tag 19) to the activity's UI thread, or runs it
        // immediately if already on that thread.
        TaggedRunnable launcher = new TaggedRunnable(processor, 19, currentActivity);
        currentActivity.runOnUiThread(launcher);
    }
}
