/*
 * A Runnable that holds a kind, a token, a payload and a long, and branches on kind in run. Kinds
 * 0 and 1 apply render output to a view only while requestId still matches the view's
 * currentRenderId. Kind 2 records a device-orientation breadcrumb. Kind 3 updates replay capture
 * state and renumbers the queued segments. Any other kind reports to the analytics of a player
 * reached through the token.
 */
package enriched.markdown.async

import android.content.res.Configuration
import android.text.SpannableString
import android.view.View
import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.SentryLevel
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration
import io.sentry.protocol.Device
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Runs one of several posted callbacks, selected by [kind].
 */
class MainThreadTask : Runnable {

    /**
     * Chooses the branch in run. The token and payload must have the types that branch casts them
     * to.
     */
    val kind: Int
    /**
     * The object the chosen branch works on, such as the view, the integration or the capture.
     */
    val token: Any?
    val payload: Any?
    val requestId: Long

    /**
     * General constructor; the caller supplies all four values, including kind.
     */
    constructor(
        kind: Int,
        requestId: Long,
        token: Any?,
        payload: Any?,
    ) {
        this.kind = kind
        this.token = token
        this.payload = payload
        this.requestId = requestId
    }

    /**
     * Same fields as the first constructor but in a different argument order; MarkdownRenderTask
     * uses this one with kind 0.
     */
    constructor(
        requestId: Long,
        view: View,
        payload: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.requestId = requestId
        this.token = view
        this.payload = payload
    }

    /**
     * Always sets kind 2, so run takes the orientation-breadcrumb branch.
     */
    constructor(
        integration: AppComponentsBreadcrumbsIntegration,
        requestId: Long,
        newConfig: Configuration,
    ) {
        this.kind = 2
        this.token = integration
        this.requestId = requestId
        this.payload = newConfig
    }

    override fun run() {
        when (kind) {
            0 -> {
                val view = token as MarkdownView
                val action = payload as Function0<*>
                // Only the latest render request is applied.
                if (requestId == view.currentRenderId) {
                    // For example, with requestId 5 and a newer request having moved
                    // currentRenderId to 6, the action is skipped.
                    action.invoke()
                }
            }

            1 -> {
                val view = token as LinkTextView
                val text = payload as SpannableString
                if (requestId == view.currentRenderId) {
                    if (view.isAttachedToWindow) {
                        view.applyText(text)
                    } else {
                        // A detached view keeps the text in pendingText instead of having it
                        // applied now.
                        view.pendingText = text
                    }
                }
            }

            2 -> {
                val integration = token as AppComponentsBreadcrumbsIntegration
                val newConfig = payload as Configuration
                // When integration.b is null, no breadcrumb is recorded.
                integration.b?.let { hub ->
                    val orientation = when (integration.a.resources.configuration.orientation) {
                        Configuration.ORIENTATION_PORTRAIT -> Device.DeviceOrientation.PORTRAIT
                        Configuration.ORIENTATION_LANDSCAPE -> Device.DeviceOrientation.LANDSCAPE
                        else -> null
                    }?.name?.lowercase(Locale.ROOT) ?: "undefined"

                    // requestId is passed to the Breadcrumb constructor.
                    val breadcrumb = Breadcrumb(requestId).apply {
                        type = "navigation"
                        category = "device.orientation"
                        setData("position", orientation)
                        level = SentryLevel.INFO
                    }

                    // The new configuration reaches the hub only through this hint.
                    val hint = Hint().apply {
                        set("android:configuration", newConfig)
                    }

                    hub.addBreadcrumb(breadcrumb, hint)
                }
            }

            3 -> {
                val capture = token as io.sentry.android.replay.capture.f_2
                val finalize = payload as L1.m_2
                // The finalize call on the previous capture.h runs before the timestamp is
                // recomputed.
                capture.h?.let { previousFrame -> finalize.invoke(previousFrame, requestId) }
                // The difference of the two time values is then passed to capture.h.j.
                val nowRelativeTime =
                    capture.x.getCurrentTimeMillis() - capture.v.getSessionReplay().j
                val appendedFrameTimestamp = capture.h?.j(nowRelativeTime)
                capture.l.setValue(capture, io.sentry.android.replay.capture.c_2.u[2], appendedFrameTimestamp)
                val fullQueue = capture.y
                val removedAny = Ref.BooleanRef()
                // removeAll returns its own result, but the renumbering below depends only on
                // removedAny, which is handed to the predicate.
                fullQueue.removeAll(io.sentry.android.replay.i_2(nowRelativeTime, capture, removedAny, 1))
                // Renumber the remaining segments after some were dropped.
                if (removedAny.element) {
                    fullQueue.forEachIndexed { queueIndex, queuedItem ->
                        val segment = queuedItem as io.sentry.android.replay.capture.i_2
                        // For example, if items 0, 1 and 2 were queued and item 1 was removed, the
                        // remaining items get indices 0 and 1.
                        segment.a.t = queueIndex
                        val events = segment.b.b
                        if (events != null) {
                            for (event in events) {
                                // Only events of type m_2 get their d set; other events keep their
                                // values.
                                if (event is io.sentry.rrweb.m_2) {
                                    event.d = queueIndex
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Casts the token's c field to reach the player and its analytics. The value 26 is
                // passed to both b0 and n.f.
                val listener = (token as e4.D_2).c as b3.z_2
                val tag = W2.K_2.a
                val player = listener.a
                val analytics = player.t
                val eventTime = analytics.a0()
                analytics.b0(eventTime, 26, D8.a_2(eventTime, payload, requestId))
                // This is an identity check, so an equal but different payload object does not
                // trigger the call.
                if (player.U === payload) {
                    player.n.f(26, Q0.d_2(26))
                }
            }
        }
    }
}
