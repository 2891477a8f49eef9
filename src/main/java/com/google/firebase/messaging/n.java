/*
 * Runs one of 29 small actions when invoked, chosen by the integer kind given to the constructor.
 * Each case casts the stored target and argument to the types that case needs, so a mismatched
 * pair throws ClassCastException in run. The cases complete a task with a computed result, copy
 * capture settings out of a ReadableMap, start screen capture, turn peer connection callbacks into
 * JavaScript events, resolve a remote description, and forward to billing, audio routing, text,
 * font, lifecycle, session and playlist helpers. Kind 23 posts a new kind 24 instance onto a
 * Handler, so those two run one after the other on different threads.
 */
package com.google.firebase.messaging;

import U.b0_2;

import W2.K_2;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.amazon.device.iap.model.RequestId;
import com.android.billingclient.api.BillingResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.oney.WebRTCModule.MediaProjectionService;
import com.oney.WebRTCModule.WebRTCModule;
import com.oney.WebRTCModule.c0_2;
import com.oney.WebRTCModule.d0_2;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.amazon.handler.ProductDataHandler;
import com.revenuecat.purchases.amazon.handler.UserDataHandler;
import com.revenuecat.purchases.common.Dispatcher;
import com.revenuecat.purchases.google.BillingWrapper;
import com.revenuecat.purchases.hybridcommon.ui.HybridPurchaseLogicBridge;

import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

public final class n implements Runnable {
    /**
     * Picks the branch in run: 0 through 28 have their own case, and any other value, including
     * negatives, falls to the default playlist branch.
     */
    public final int kind;
    /**
     * Its type depends on kind; most cases read it as the receiver, but kinds 17, 19 and 20 read
     * it as the first-position or second-position argument of a static call.
     */
    public final Object target;
    /**
     * Cast per case like target; for example kind 16 passes target as the Runnable and this value
     * as the Dispatcher.
     */
    public final Object argument;

    /**
     * Arguments arrive as target, kind, argument, which differs from the field order, so call
     * sites must keep this order.
     */
    public n(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // Shared by the state-name cases 5, 6, 7 and 9; if an enum value has no matching case it
        // stays null and null is written into the event map.
        String str = null;
        switch (kind) {
            case 0:
                o source = (o) this.target;
                H7.i_2 completion = (H7.i_2) this.argument;
                try {
                    // The value from f is handed to b; an Exception from f, or from b itself, is
                    // caught and passed to a instead.
                    completion.b(source.f());
                    return;
                } catch (Exception e) {
                    completion.a(e);
                    return;
                }
            case 1:
                com.oney.WebRTCModule.e_2 captureSettings = (com.oney.WebRTCModule.e_2) this.target;
                ReadableMap readableMap = (ReadableMap) this.argument;
                // The map is stored first because the height and frame rate reads go through the
                // stored field o rather than the local.
                captureSettings.o = readableMap;
                captureSettings.a = readableMap.getInt("width");
                captureSettings.b = captureSettings.o.getInt("height");
                captureSettings.c = captureSettings.o.getInt("frameRate");
                return;
            case 2:
                com.oney.WebRTCModule.l_2 captureRequest = (com.oney.WebRTCModule.l_2) this.target;
                Activity activity = (Activity) this.argument;
                int serviceConstant = MediaProjectionService.a;
                // The foreground service and its notification channel are set up only when this
                // flag on c0_2.a() is true; otherwise control goes straight to the capture below.
                if (c0_2.a().e) {
                    // Notification channels exist only from API 26, so older devices skip channel
                    // creation and still try to start the service.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (activity != null) {
                            NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
                            // A channel is built and registered only when a_2.z returns null for
                            // this manager, so repeated capture requests do not create it again.
                            if (com.facebook.react.bridge.a_2.z(notificationManager) == null) {
                                U2.h_2.t();
                                NotificationChannel channel = com.facebook.react.bridge.a_2.A(activity.getString(2131952048));
                                com.facebook.react.bridge.a_2.l(channel);
                                com.facebook.react.bridge.a_2.B(channel);
                                U2.h_2.B(channel);
                                notificationManager.createNotificationChannel(channel);
                            }
                        } else {
                            Log.d("d", " Cannot create notification channel: no current context");
                        }
                    }
                    Intent intent = new Intent(activity, MediaProjectionService.class);
                    try {
                        // API 26 and later require startForegroundService; a null ComponentName or
                        // a RuntimeException is only logged, and capture continues either way.
                        ComponentName serviceName = Build.VERSION.SDK_INT >= 26 ? activity.startForegroundService(intent) : activity.startService(intent);
                        if (serviceName == null) {
                            Log.w("MediaProjectionService", "Media projection service not started");
                        } else {
                            Log.i("MediaProjectionService", "Media projection service started");
                        }
                    } catch (RuntimeException e) {
                        Log.w("MediaProjectionService", "Media projection service not started", e);
                    }
                }
                // Capture goes ahead whether or not the service started.
                com.oney.WebRTCModule.p_2 screenCapture = captureRequest.a;
                ReactContext reactContext = screenCapture.b;
                Activity currentActivity = reactContext.getCurrentActivity();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) currentActivity.getApplication().getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                VideoTrack screenTrack = screenCapture.b(new com.oney.WebRTCModule.z_2(reactContext.getCurrentActivity(), widthPixels, heightPixels, screenCapture.f));
                // A null track rejects the pending promise e; otherwise the track is passed to a
                // along with a callback built on screenCapture.
                if (screenTrack == null) {
                    screenCapture.e.reject(new RuntimeException("ScreenTrack is null."));
                } else {
                    screenCapture.a(new MediaStreamTrack[]{screenTrack}, new com.facebook.react.runtime.o(screenCapture, 4));
                }
                // Both pending fields are cleared after either outcome, so the promise e is
                // settled once and a later request starts from null fields.
                screenCapture.f = null;
                screenCapture.e = null;
                return;
            case 3:
                com.oney.WebRTCModule.s_2 observer = (com.oney.WebRTCModule.s_2) this.target;
                RtpReceiver rtpReceiver = (RtpReceiver) this.argument;
                // getClass on a null reference throws NullPointerException, so this fails early if
                // no observer was supplied.
                observer.getClass();
                WritableMap removeTrackParams = Arguments.createMap();
                // The peer connection id from b tells the JavaScript side which connection dropped
                // the receiver named by receiverId.
                removeTrackParams.putInt("pcId", observer.b);
                removeTrackParams.putString("receiverId", rtpReceiver.id());
                observer.i.sendEvent("peerConnectionOnRemoveTrack", removeTrackParams);
                return;
            case 4:
                com.oney.WebRTCModule.s_2 channelObserver = (com.oney.WebRTCModule.s_2) this.target;
                DataChannel dataChannel = (DataChannel) this.argument;
                WebRTCModule webRTCModule = channelObserver.i;
                int peerConnectionId = channelObserver.b;
                // A random UUID becomes both the reactTag sent to JavaScript and the key under
                // which the wrapper is stored in a, so later calls carrying that tag can find the
                // wrapper.
                String uuid = UUID.randomUUID().toString();
                com.oney.WebRTCModule.h_2 channelWrapper = new com.oney.WebRTCModule.h_2(webRTCModule, peerConnectionId, uuid, dataChannel);
                channelObserver.a.put(uuid, channelWrapper);
                // The wrapper is registered as the channel's observer before the open event is
                // sent.
                dataChannel.registerObserver(channelWrapper);
                WritableMap dataChannelParams = Arguments.createMap();
                dataChannelParams.putInt("peerConnectionId", peerConnectionId);
                dataChannelParams.putString("reactTag", uuid);
                dataChannelParams.putString("label", dataChannel.label());
                dataChannelParams.putInt("id", dataChannel.id());
                // These option values are sent as fixed constants rather than read from the
                // channel.
                dataChannelParams.putBoolean("ordered", true);
                dataChannelParams.putInt("maxPacketLifeTime", -1);
                dataChannelParams.putInt("maxRetransmits", -1);
                dataChannelParams.putString("protocol", "");
                dataChannelParams.putBoolean("negotiated", false);
                // h_2.a turns the channel's current state into the readyState string.
                dataChannelParams.putString("readyState", com.oney.WebRTCModule.h_2.a(dataChannel.state()));
                WritableMap openParams = Arguments.createMap();
                openParams.putInt("pcId", peerConnectionId);
                openParams.putMap("dataChannel", dataChannelParams);
                webRTCModule.sendEvent("peerConnectionDidOpenDataChannel", openParams);
                return;
            case 5:
                com.oney.WebRTCModule.s_2 iceObserver = (com.oney.WebRTCModule.s_2) this.target;
                PeerConnection.IceConnectionState iceConnectionState = (PeerConnection.IceConnectionState) this.argument;
                iceObserver.getClass();
                WritableMap iceConnectionParams = Arguments.createMap();
                iceConnectionParams.putInt("pcId", iceObserver.b);
                // Maps the native enum to the lowercase name JavaScript expects; for example
                // CONNECTED becomes "connected".
                switch (iceConnectionState) {
                    case NEW:
                        str = "new";
                        break;
                    case CHECKING:
                        str = "checking";
                        break;
                    case CONNECTED:
                        str = "connected";
                        break;
                    case COMPLETED:
                        str = "completed";
                        break;
                    case FAILED:
                        str = "failed";
                        break;
                    case DISCONNECTED:
                        str = "disconnected";
                        break;
                    case CLOSED:
                        str = "closed";
                        break;
                }
                iceConnectionParams.putString("iceConnectionState", str);
                iceObserver.i.sendEvent("peerConnectionIceConnectionChanged", iceConnectionParams);
                return;
            case 6:
                com.oney.WebRTCModule.s_2 gatheringObserver = (com.oney.WebRTCModule.s_2) this.target;
                PeerConnection.IceGatheringState iceGatheringState = (PeerConnection.IceGatheringState) this.argument;
                gatheringObserver.getClass();
                WritableMap iceGatheringParams = Arguments.createMap();
                iceGatheringParams.putInt("pcId", gatheringObserver.b);
                // Three gathering states have names here; for example GATHERING becomes
                // "gathering".
                switch (iceGatheringState) {
                    case NEW:
                        str = "new";
                        break;
                    case GATHERING:
                        str = "gathering";
                        break;
                    case COMPLETE:
                        str = "complete";
                        break;
                }
                iceGatheringParams.putString("iceGatheringState", str);
                // The local description is attached only when gathering reaches COMPLETE; if none
                // is set, an empty sdp map is sent.
                if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                    SessionDescription localDescription = gatheringObserver.d.getLocalDescription();
                    WritableMap gatheringSdp = Arguments.createMap();
                    if (localDescription != null) {
                        gatheringSdp.putString("type", localDescription.type.canonicalForm());
                        gatheringSdp.putString("sdp", localDescription.description);
                    }
                    iceGatheringParams.putMap("sdp", gatheringSdp);
                }
                gatheringObserver.i.sendEvent("peerConnectionIceGatheringChanged", iceGatheringParams);
                return;
            case 7:
                com.oney.WebRTCModule.s_2 stateObserver = (com.oney.WebRTCModule.s_2) this.target;
                PeerConnection.PeerConnectionState peerConnectionState = (PeerConnection.PeerConnectionState) this.argument;
                stateObserver.getClass();
                WritableMap connectionParams = Arguments.createMap();
                connectionParams.putInt("pcId", stateObserver.b);
                // For example CONNECTING becomes "connecting" and FAILED becomes "failed".
                switch (peerConnectionState) {
                    case NEW:
                        str = "new";
                        break;
                    case CONNECTING:
                        str = "connecting";
                        break;
                    case CONNECTED:
                        str = "connected";
                        break;
                    case DISCONNECTED:
                        str = "disconnected";
                        break;
                    case FAILED:
                        str = "failed";
                        break;
                    case CLOSED:
                        str = "closed";
                        break;
                }
                connectionParams.putString("connectionState", str);
                stateObserver.i.sendEvent("peerConnectionStateChanged", connectionParams);
                return;
            case 8:
                com.oney.WebRTCModule.s_2 candidateObserver = (com.oney.WebRTCModule.s_2) this.target;
                IceCandidate iceCandidate = (IceCandidate) this.argument;
                candidateObserver.getClass();
                WritableMap candidateParams = Arguments.createMap();
                candidateParams.putInt("pcId", candidateObserver.b);
                WritableMap candidateMap = Arguments.createMap();
                // The candidate's line index, mid and text are copied unchanged into a nested map.
                candidateMap.putInt("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                candidateMap.putString("sdpMid", iceCandidate.sdpMid);
                candidateMap.putString("candidate", iceCandidate.sdp);
                candidateParams.putMap("candidate", candidateMap);
                // Every candidate event also carries the current local description, or an empty
                // map when none is set.
                SessionDescription candidateLocalDescription = candidateObserver.d.getLocalDescription();
                WritableMap candidateSdp = Arguments.createMap();
                if (candidateLocalDescription != null) {
                    candidateSdp.putString("type", candidateLocalDescription.type.canonicalForm());
                    candidateSdp.putString("sdp", candidateLocalDescription.description);
                }
                candidateParams.putMap("sdp", candidateSdp);
                candidateObserver.i.sendEvent("peerConnectionGotICECandidate", candidateParams);
                return;
            case 9:
                com.oney.WebRTCModule.s_2 signalingObserver = (com.oney.WebRTCModule.s_2) this.target;
                PeerConnection.SignalingState signalingState = (PeerConnection.SignalingState) this.argument;
                signalingObserver.getClass();
                WritableMap signalingParams = Arguments.createMap();
                signalingParams.putInt("pcId", signalingObserver.b);
                // Offer and answer states get hyphenated names; for example HAVE_LOCAL_OFFER
                // becomes "have-local-offer".
                switch (signalingState) {
                    case STABLE:
                        str = "stable";
                        break;
                    case HAVE_LOCAL_OFFER:
                        str = "have-local-offer";
                        break;
                    case HAVE_LOCAL_PRANSWER:
                        str = "have-local-pranswer";
                        break;
                    case HAVE_REMOTE_OFFER:
                        str = "have-remote-offer";
                        break;
                    case HAVE_REMOTE_PRANSWER:
                        str = "have-remote-pranswer";
                        break;
                    case CLOSED:
                        str = "closed";
                        break;
                }
                signalingParams.putString("signalingState", str);
                signalingObserver.i.sendEvent("peerConnectionSignalingStateChanged", signalingParams);
                return;
            case 10:
                // Kinds 10 and 11 hand the module and the callback or promise to static helpers on
                // WebRTCModule.
                WebRTCModule.B((WebRTCModule) this.target, (Callback) this.argument);
                return;
            case 11:
                WebRTCModule.I((WebRTCModule) this.target, (Promise) this.argument);
                return;
            case 12:
                PeerConnection peerConnection = (PeerConnection) this.target;
                Promise promise = (Promise) this.argument;
                WritableMap remoteParams = Arguments.createMap();
                // Each description field is read and sent as it is; an empty map is sent when no
                // remote description is set.
                SessionDescription remoteDescription = peerConnection.getRemoteDescription();
                if (remoteDescription != null) {
                    remoteParams.putString("type", remoteDescription.type.canonicalForm());
                    remoteParams.putString("sdp", remoteDescription.description);
                }
                promise.resolve(remoteParams);
                return;
            case 13:
                ((d0_2) this.target).accept((VideoTrack) this.argument);
                return;
            case 14:
                ProductDataHandler.a((ProductDataHandler) this.target, (RequestId) this.argument);
                return;
            case 15:
                UserDataHandler.a((UserDataHandler) this.target, (RequestId) this.argument);
                return;
            case 16:
                // Target is the Runnable and argument the Dispatcher, the reverse of the roles in
                // most cases here.
                Dispatcher.a((Runnable) this.target, (Dispatcher) this.argument);
                return;
            case 17:
                // Target is the BillingResult and argument the BillingWrapper.
                BillingWrapper.d((BillingResult) this.target, (BillingWrapper) this.argument);
                return;
            case 18:
                BillingWrapper.e((Function1) this.target, (PurchasesError) this.argument);
                return;
            case 19:
                // The Map in argument comes first and the Function1 in target second; kind 20 uses
                // the same order with a.
                HybridPurchaseLogicBridge.b((Map) this.argument, (Function1) this.target);
                return;
            case 20:
                HybridPurchaseLogicBridge.a((Map) this.argument, (Function1) this.target);
                return;
            case 21:
                e0.A_2 holder = (e0.A_2) this.target;
                b3.c_2 lock = (b3.c_2) this.argument;
                // Empty block only waits for the monitor to be released.
                synchronized (lock) {
                }
                // Reached only after the lock has been acquired and released once; the owner is
                // then read from holder.c.
                b3.z_2 owner = (b3.z_2) holder.c;
                String tag = K_2.a;
                c3.e_2 collector = owner.a.t;
                // Passes collector.Y's result for its current d.e, the fixed code 1013 and a new
                // c3.b_2(26) to b0.
                collector.b0(collector.Y((p3.C_2) collector.d.e), 1013, new c3.b_2(26));
                return;
            case 22:
                e0.A_2 listenerHolder = (e0.A_2) this.target;
                b3.b_2 event = (b3.b_2) this.argument;
                b3.z_2 eventOwner = (b3.z_2) listenerHolder.c;
                String eventTag = K_2.a;
                // The event is handed to j together with the owner's G field.
                e0.A_2.j(eventOwner.a.G, event);
                return;
            case 23:
                // getRoutedDevice can return null, and then nothing is posted.
                AudioDeviceInfo routedDevice = ((AudioRouting) this.argument).getRoutedDevice();
                if (routedDevice != null) {
                    v_2 routingListener = (v_2) this.target;
                    ((Handler) routingListener.d).post(new n(routingListener, 24, routedDevice));
                    return;
                }
                return;
            case 24:
                v_2 deviceListener = (v_2) this.target;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.argument;
                // Nothing happens unless the listener's e field is set.
                if (((d3.v_2) deviceListener.e) != null) {
                    T5.a_2 listenerOwner = (T5.a_2) deviceListener.c;
                    d3.d_2 capabilitiesReceiver = ((d3.z_2) listenerOwner.b).h;
                    // Work is skipped when no receiver exists or the device equals the one already
                    // stored, so repeated routing callbacks for the same device cause no update.
                    if (capabilitiesReceiver != null && !audioDeviceInfo.equals(capabilitiesReceiver.h)) {
                        // The device is stored before a is called so that the values b computes
                        // include it.
                        capabilitiesReceiver.h = audioDeviceInfo;
                        capabilitiesReceiver.a(d3.b_2.b(capabilitiesReceiver.a, capabilitiesReceiver.i, audioDeviceInfo));
                    }
                    return;
                }
                return;
            case 25:
                da.o textTracker = (da.o) this.target;
                // b computes a value from the TextView, and f is called only when it differs from
                // o_2, so an unchanged value triggers nothing.
                int computedValue = textTracker.b((TextView) this.argument);
                if (computedValue != textTracker.o_2) {
                    textTracker.f(computedValue);
                    return;
                }
                return;
            case 26:
                f2.b_2 fontCallback = (f2.b_2) this.target;
                Typeface typeface = (Typeface) this.argument;
                // The loaded typeface is passed on through i.
                fontCallback.i(typeface);
                return;
            case 27:
                g.m_2 lifecycleOwner = (g.m_2) this.target;
                g.B_2 observed = (g.B_2) this.argument;
                // The new q_2 wraps observed with tag 1 and the owner, and is added to the owner's
                // own lifecycle.
                lifecycleOwner.getLifecycle().addObserver(new androidx.core.view.q_2(observed, 1, lifecycleOwner));
                return;
            case 28:
                g3.g_2 sessionReference = (g3.g_2) this.target;
                T2.r_2 format = (T2.r_2) this.argument;
                g3.h_2 sessionManager = sessionReference.d;
                // A session is acquired only when the manager's p count is nonzero and the
                // reference's c flag is false; otherwise nothing happens.
                if (sessionManager.p != 0 && !sessionReference.c) {
                    Looper looper = sessionManager.t;
                    // getClass throws NullPointerException when the manager has no looper.
                    looper.getClass();
                    // The result of f is stored in b, and the reference is added to the manager's
                    // set n.
                    sessionReference.b = sessionManager.f(looper, sessionReference.a, format, false);
                    sessionManager.n.add(sessionReference);
                    return;
                }
                return;
            default:
                h3.q_2 tracker = (h3.q_2) this.target;
                h3.j_2 playlist = (h3.j_2) this.argument;
                b0_2 bundleHolder = tracker.c;
                Uri uri = playlist.m;
                ((i3.b_2) ((h3.k_2) bundleHolder.a).b.d.get(uri)).c(true);
                return;
        }
    }
}
