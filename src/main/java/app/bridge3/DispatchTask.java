/*
 * Packages one deferred action as a Runnable. The int kind picks the branch that run() executes,
 * and target and argument carry the two objects that branch casts and uses. Branches cover
 * media-session work such as attaching a player, answering custom commands, routing media button
 * intents and removing controllers. Others handle in-call sound and proximity updates and
 * io.sentry integration chores such as native scope updates, replay cleanup and feedback dialogs.
 * Each kind must be paired with objects of exactly the types its branch casts to; a mismatch
 * throws ClassCastException only when run() executes, not when the task is built.
 */
package app.bridge3;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.Choreographer;

import audio.SoundPlayer;
import checks.ComposeDateUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.livekit.reactnative.audio.AudioSwitchManager;
import com.zxcpoiu.incallmanager.InCallManagerModule;
import common.AudioSettings;
import common.Metadata;
import common.TrackGroups;
import app.core.ViewConfig;
import futures.PendingFuture;
import futures.ResultCallback;
import incall.SensorHandler;
import legacy.CallerInfo;
import legacy.CompatSessionImpl;
import sensors.ProximitySensor;
import text.Cues;
import util.ErrorLogger;

import io.sentry.G1_2;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;
import io.sentry.X2_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.FeedbackShakeIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.replay.ReplayIntegration;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class DispatchTask implements Runnable {

    /**
     * Fixes kind 1; controller is not stored, so only the session and the runnable reach run().
     */
    public DispatchTask(final MediaSession session, final SessionInfo controller, final Runnable action) {
		kind = 1;
        this.target = session;
        this.argument = action;
    }

	/**
	 * code becomes kind unchanged; a value from 0 to 28 selects the matching case in run(), and
	 * any other value selects the default branch.
	 */
	public DispatchTask(final Object target, final int code, final Object data) {
		kind = code;
        this.target = target;
        this.argument = data;
	}

	/**
	 * Fixes kind 14 and keeps only prev and next; the integration parameter is not stored.
	 */
	public DispatchTask(final ActivityLifecycleIntegration activityLifecycleIntegration, final io.sentry.n0_2 prev, final io.sentry.n0_2 next) {
		kind = 14;
        this.target = prev;
        this.argument = next;
	}

	@Override
    public final void run() {
		switch (kind) {
			case 20: {
				final AnrProfilingIntegration i = (AnrProfilingIntegration) target;
				final io.sentry.android.core.anr.d_2 anrProfile = (io.sentry.android.core.anr.d_2) argument;
				// A null profile leaves nothing to close; an IOException from close is logged as a
				// warning and not rethrown.
				if (anrProfile == null) { return; }
				try {
					anrProfile.close();
				} catch (final IOException e) {
					i.i.H(SentryLevel.WARNING, "Failed to close AnrProfileManager");
				}
			}
		break; case 28: {
				final File oldDirectory = ((File) target);
				final io.sentry.android.replay.capture.c_2 dispatch = (io.sentry.android.replay.capture.f_2) argument;
				io.sentry.util.b_2.g(oldDirectory);
				dispatch.k(-1);
			}
		break; case 27: {
				final io.sentry.android.replay.capture.c_2 bg = (io.sentry.android.replay.capture.c_2) target;
				final Date currentSegmentTimestamp = (Date) argument;
				bg.m(currentSegmentTimestamp);
			}
		break; case 26: {
				final ReplayIntegration replayIntegration = (ReplayIntegration) target;
				final CountDownLatch latch = (CountDownLatch) argument;
				try {
					replayIntegration.D0();
				} finally {
					replayIntegration.I0(false);
					latch.countDown();
				}
			}
		break; case 25: {
				final io.sentry.android.ndk.c_2 scopeBind = (io.sentry.android.ndk.c_2) target;
				final String tag = (String) argument;
				scopeBind.b.nativeRemoveTag(tag);
			}
		break; case 24: {
				final io.sentry.android.ndk.c_2 scopeBind = (io.sentry.android.ndk.c_2) target;
				final io.sentry.f_2 breadcrumb = (io.sentry.f_2) argument;
				final SentryOptions options = scopeBind.a;
				final SentryLevel level = breadcrumb.i;
				final String levelStr;
				if (level != null) {
					levelStr = level.name().toLowerCase(Locale.ROOT);
				} else {
					levelStr = null;
				}
				final String timestampStr = ViewConfig.getTimestamp(breadcrumb.c());
				String dataStr = null;
				try {
					final Map<String, Object> data = breadcrumb.b();
					// Empty data leaves dataStr null and skips serialization; a serializer failure
					// is logged and also leaves it null, so the breadcrumb is still added.
					if (!data.isEmpty()) {
						dataStr = options.getSerializer().e(data);
					}
				} catch (Throwable e) {
					options.getLogger()
						.n(SentryLevel.ERROR, e, "Breadcrumb data is not serializable.");
				}
				// Ensure that if this threw an exception, that we still send the breadcrumb
				scopeBind.b.nativeAddBreadcrumb(
					levelStr,
					breadcrumb.d,
					breadcrumb.g,
					breadcrumb.e,
					timestampStr,
					dataStr);
			}
		break; case 23: {
				final io.sentry.android.ndk.c_2 scopeBind = (io.sentry.android.ndk.c_2) target;
				final X2_2 tracer = (X2_2) argument;
				final String traceId = tracer.a.a();
				final String spanId = tracer.b.a();
				scopeBind.b.nativeSetTrace(traceId, spanId);
			}
		break; case 22: {
				final io.sentry.android.ndk.c_2 scopeBind = (io.sentry.android.ndk.c_2) target;
				final io.sentry.protocol.I_2 user = (io.sentry.protocol.I_2) argument;
				// A null user clears the native user instead of setting one.
				if (user == null) {
					scopeBind.b.nativeRemoveUser();
				} else {
					final String userId = user.b;
					final String userEmail = user.a;
					final String userName = user.d;
					final String ipAddress = user.c;
					scopeBind.b.nativeSetUser(userId, userEmail, userName, ipAddress);
				}
			}
		break; case 21: {
				final io.sentry.android.core.internal.util.p_2 sit = (io.sentry.android.core.internal.util.p_2) target;
				final ILogger logger = (ILogger) argument;
				// The two lookups sit in separate try blocks, so a failed
				// Choreographer.getInstance, which throws on a thread without a Looper, does not
				// prevent the field lookup, and the reverse holds too.
				try {
					sit.k = Choreographer.getInstance();
				} catch (final Throwable e) {
					logger.log(SentryLevel.ERROR,
						"Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
						e);
				}
				try {
					sit.l = Choreographer.class.getDeclaredField("mLastFrameTimeNanos");
					// setAccessible is needed because mLastFrameTimeNanos is not a public field of
					// Choreographer.
					sit.l.setAccessible(true);
				} catch (final NoSuchFieldException e) {
					logger.log(SentryLevel.ERROR, "Unable to get the frame timestamp from the choreographer: ",
						e);
				}
			}
		break; case 19: {
				final io.sentry.android.core.E0_2 welcomeDialog = (io.sentry.android.core.E0_2) target;
				final Activity activity = (Activity) argument;
                // The dialog is shown only while the activity is neither finishing nor destroyed,
                // so it is never attached to an activity that is going away.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    welcomeDialog.show();
				}
			}
		break; case 18: {
				final FeedbackShakeIntegration integration = (FeedbackShakeIntegration) target;
				final Activity activity = (Activity) argument;
				// Returns without showing anything when integration.d is false, when
				// integration.c(activity) returns true, or when the activity is finishing or
				// destroyed.
				if (!integration.d || integration.c(activity) || activity.isFinishing() || activity.isDestroyed()) {
					return;
				}
				io.sentry.android.core.E0_2 dialog = null;
				try {
					integration.g.getClass();
					dialog = new io.sentry.android.core.E0_2(activity);
					dialog.show();
				} catch (final Throwable e) {
					// If the constructor throws, dialog is still null and only the log runs; if
					// show() throws, the dialog already built is first passed to integration.d.
					if (dialog != null) {
						integration.d(dialog);
					}
					integration.c.getLogger().log(SentryLevel.ERROR, "Failed to show feedback dialog on shake.", e);
				}
			}
		break; case 17: {
				final FeedbackShakeIntegration integration = (FeedbackShakeIntegration) target;
				final SentryAndroidOptions options = (SentryAndroidOptions) argument;
				final io.sentry.android.core.B0_2 shakeDetector = integration.b;
				final Application application = integration.a;
				final ILogger logger = options.getLogger();
				// Both assignments happen while holding the detector's monitor, so code
				// synchronized on the same detector sees the new logger before b(application)
				// runs.
				synchronized (shakeDetector) {
					shakeDetector.f = logger;
					shakeDetector.b(application);
				}
			}
		break; case 16: {
				final io.sentry.android.core.E_2 anrV2 = (io.sentry.android.core.E_2) target;
				final ILogger logger = (ILogger) argument;
				anrV2.d(logger);
			}
		break; case 15: {
				final AnrIntegration integration = (AnrIntegration) target;
				final SentryAndroidOptions options = (SentryAndroidOptions) argument;
				final io.sentry.util.a_2 lock = integration.c;
				// f() runs before the try-with-resources block, which closes the same object on
				// exit, including when c(options) throws; c runs only while integration.b is
				// false.
				lock.f();
				try (final io.sentry.util.a_2 ignored = lock) {
					if (!integration.b) {
						integration.c(options);
					}
				}
			}
		break; case 14: ActivityLifecycleIntegration.d((io.sentry.n0_2) target, (io.sentry.n0_2) argument);
		break; case 13: {
				final ShutdownHookIntegration integration = (ShutdownHookIntegration) target;
				final SentryOptions options = (SentryAndroidOptions) argument;
				integration.a.addShutdownHook(integration.b);

				options
					.getLogger()
					.H(SentryLevel.DEBUG, "ShutdownHookIntegration installed.");
				io.sentry.util.b_2.a("ShutdownHook");
			}
		break; case 12: {
				final G1_2 sentryClient = (G1_2) target;
				final io.sentry.j0_2 executorService = (io.sentry.j0_2) argument;
				// The shutdown timeout is read from the client's options when the task runs, not
				// when it is created.
				executorService.a(sentryClient.e().getShutdownTimeoutMillis());
			}
		break; case 11: AudioSwitchManager.b((AudioSwitchManager) target, (Class)argument);
		break; case 10: {
				final SoundPlayer player = (SoundPlayer) target;
				final Uri soundUri = (Uri) argument;
				player.stopped = false;
				player.play(soundUri);
			}
		break; case 9: {
				final SensorHandler statusManager = (SensorHandler) this.target;
				final InCallManagerModule incallManager = (InCallManagerModule) this.argument;
				final ProximitySensor proximitySensorManager = statusManager.proximitySensor;
				// Checks the calling thread before reading near, then forwards that value to
				// onProximitySensorChangedState.
				proximitySensorManager.threadChecker.checkIsOnValidThread();
				final boolean isNear = proximitySensorManager.near;
				incallManager.onProximitySensorChangedState(isNear);
			}
		// Argument order is reversed here: argument goes first as the context and target second as
		// the module.
		break; case 8: InCallManagerModule.a((ReactApplicationContext)this.argument, (InCallManagerModule)this.target);
		break; case 7: {
				final ServiceBinder service = (ServiceBinder) target;
				final SessionInfo controller = (SessionInfo) argument;
				service.connectedControllers.w(controller);
			}
		break; case 6: {
				final ServiceBinder service = (ServiceBinder) target;
				final SpanUtils browser = (SpanUtils) argument;
				final com.google.firebase.messaging.v_2 sessionStack = service.connectedControllers;
				// The controller is looked up by the browser's binder; when none matches, T is not
				// called.
				final SessionInfo controller = sessionStack.B(browser.asBinder());
				if (controller != null) {
					sessionStack.T(controller);
				}
			}
		break; case 5: {
				final MediaSession mediaSession = (MediaSession) target;
				final Intent intent = (Intent) argument;
				SessionInfo controller = mediaSession.getCurrentController();
				// The placeholder's package comes from the intent's component, or from the fixed
				// service class name when the intent has none, so handleMediaButtonIntent always
				// receives a non-null controller.
				if (controller == null) {
					final ComponentName mediaButtonReceiverComponentName = intent.getComponent();
					String mediaButtonReceiverPackageName;
					if (mediaButtonReceiverComponentName != null) {
						mediaButtonReceiverPackageName = mediaButtonReceiverComponentName.getPackageName();
					} else {
						mediaButtonReceiverPackageName = "androidx.media3.session.MediaSessionService";
					}
					// No "current controller", pass dummy controller info
					controller =
						new SessionInfo(new CallerInfo(mediaButtonReceiverPackageName, -1, -1), 1009000300, 8, false, null, Bundle.EMPTY);
				}
				final boolean handled = mediaSession.handleMediaButtonIntent(controller, intent);
				// An unhandled intent only produces a debug log and is otherwise dropped.
				if (!handled) {
					ErrorLogger.debug("MSessionService", "Ignored unrecognized media button intent.");
				}
			}
		break; case 4: {
				final Future<Result> futureResult = (PendingFuture) this.target;
				final ResultReceiver cb = (ResultReceiver) this.argument;
				Result result;
				try {
					// get() blocks the thread running this task until the future completes; a null
					// result fails the checkNotNull call and is not caught here.
					result = futureResult.get();
					ComposeDateUtils.checkNotNull(result, "SessionResult must not be null");
				} catch (final CancellationException e) {
					ErrorLogger.warn(
						"MediaSessionLegacyStub",
						"Custom command cancelled",
						e);
					// Cancellation maps to Result(1), while execution failure or interruption maps
					// to Result(-1), so cb.send is still reached in each of these outcomes.
					result = new Result(1);
				} catch (final ExecutionException | InterruptedException e) {
					ErrorLogger.warn(
						"MediaSessionLegacyStub",
						"Custom command failed",
						e);
					result = new Result(-1);
				}
				cb.send(result.resultCode, result.extras);
			}
		break; case 3: {
				final MediaSession session = (MediaSession) this.target;
				final Player player = (Player) this.argument;
				final PlayerHolder holder = session.holder;

				// The player and its listener are attached and the platform session is activated
				// before the state snapshot, and onAvailableCommandsChanged runs only after
				// session.state is assigned.
				session.player = player;

				final PlayerListener listener = new PlayerListener(session, player);
				player.addListener(listener);
				session.listener = listener;
				try {
					holder.controller.onConnected(0, player);
				} catch (final RemoteException e) {
					ErrorLogger.error("MediaSessionImpl", "Exception in using media1 API", e);
				}

				((CompatSessionImpl) holder.compatSession.impl).platformSession.setActive(true);

				// Each optional field is read only when its command code is available and
				// otherwise gets a fixed default; for example, without command 22 the volume is
				// 1.0F rather than player.getVolume().
				session.state = new PlaybackInfo(
					player.getPlayerError(),
					0,
					player.createSessionPositionInfo(),
					player.createPositionInfo(),
					player.createPositionInfo(),
					0,
					player.getPlaybackParameters(),
					player.getRepeatMode(),
					player.getShuffleModeEnabled(),
					player.getVideoSize(),
					player.getCurrentTimeline(),
					0,
					player.isCommandAvailable(18) ? player.getPlaylistMetadata() : Metadata.EMPTY,
					player.isCommandAvailable(22) ? player.getVolume() : 1.0F,
					1.0F,
					player.isCommandAvailable(21) ? player.getAudioAttributes() : AudioSettings.DEFAULT,
					0,
					player.isCommandAvailable(28) ? player.getCurrentCues() : Cues.EMPTY,
					player.getDeviceInfo(),
					player.isCommandAvailable(23) ? player.getDeviceVolume() : 0,
					player.isDeviceMuted(),
					player.getPlayWhenReady(),
					1,
					player.getPlaybackSuppressionReason(),
					player.getPlaybackState(),
					player.isPlaying(),
					player.isLoading(),
					player.getMediaMetadata(),
					player.getSeekBackIncrement(),
					player.getSeekForwardIncrement(),
					player.getMaxSeekToPreviousPosition(),
					player.isCommandAvailable(30) ? player.getCurrentTracks() : TrackGroups.EMPTY,
					player.getTrackSelectionParameters()
				);
				session.onAvailableCommandsChanged(player.getAvailableCommands());
			}
		break; case 2: {
				MediaSession session = (MediaSession) target;
				ResultCallback callback = (ResultCallback) argument;
				callback.onResult(session.getId());
			}
		break; case 1: {
                final MediaSession session = (MediaSession) this.target;
                final Runnable action = (Runnable) argument;
                // getClass() throws NullPointerException when target is null, so a missing session
                // fails before the action runs.
                session.getClass();
                action.run();
			}
		break; case 0: {
				final ViewWrapper view = (ViewWrapper) this.target;
				final ItemAction storeAction = (ItemAction) argument;
				// A released view is skipped, so the stored action never handles a view after
				// release.
				if (view.released) {
					return;
				} else {
					storeAction.handle(view);
				}
			}
		// Any kind outside 0 to 28 lands here; any Throwable from task.run() is logged as an error
		// instead of escaping run().
		break; default: {
				final expo.modules.notifications.notifications.handling.a_2 task =
					(expo.modules.notifications.notifications.handling.a_2) target;
				final SentryOptions options = (SentryOptions) argument;
				try {
					task.run();
				} catch (final Throwable e) {
					options.getLogger()
						.log(SentryLevel.ERROR, "Failed to execute task ReplayIntegration.finalize_previous_replay", e);
				}
			}
		break;
		}
		return;
    }

    /**
     * Held as Object and cast per branch in run(); the type each must have depends entirely on
     * kind.
     */
    public final Object target;
	public final Object argument;
	public final int kind;
}
