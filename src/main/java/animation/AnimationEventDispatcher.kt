/*
 * Listens to an Animator and turns its start and end into React surface events on the view held by
 * callback's a, then calls callback's d. The state field moves one way through INITIALIZED,
 * START_DISPATCHED and END_DISPATCHED, so start work runs at most once and end work only runs
 * after start. At the end, the listener removes itself and applies any pending update flagged on
 * the host from view.logger().
 */
package animation

import android.animation.Animator
import com.facebook.react.uimanager.UIManagerHelper
import events.SurfaceEvent
import io.sentry.cache.g_2
import views.InsetsConsumer
import views.ViewHostView

class AnimationEventDispatcher(
    val view: InsetsConsumer,
    val callback: g_2?,
    val type: WindowMetricsSource,
) : Animator.AnimatorListener {
    /**
     * Starts at INITIALIZED and only changes through advanceState.
     */
    var state = CarrierInfo.INITIALIZED

    override fun onAnimationStart(animation: Animator) {
        // A repeated onAnimationStart finds START_DISPATCHED or later and does nothing.
        if (state == CarrierInfo.INITIALIZED) {
            advanceState()
            val isExit = type == WindowMetricsSource.EXIT
            when (type) {
                WindowMetricsSource.ENTER -> callback?.let {
                    // The cast throws ClassCastException if a is not a ViewHostView; enter sends
                    // event code 8 and exit sends 9.
                    val animationView = it.a as ViewHostView

                    animationView.reactEventDispatcher?.dispatchEvent(
                        SurfaceEvent(
                            UIManagerHelper.getSurfaceId(animationView),
                            animationView.id,
                            8,
                        ),
                    )
                }

                WindowMetricsSource.EXIT -> callback?.let {
                    val animationView = it.a as ViewHostView

                    animationView.reactEventDispatcher?.dispatchEvent(
                        SurfaceEvent(
                            UIManagerHelper.getSurfaceId(animationView),
                            animationView.id,
                            9,
                        ),
                    )
                }
            }
            // With a null callback, both the event and this call are skipped, but state has still
            // advanced.
            callback?.d(0f, isExit, isExit)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // This cast runs on every end call, including ignored ones; a null callback gives a null
        // view.
        val animationView = callback?.a as ViewHostView?
        if (state == CarrierInfo.START_DISPATCHED) {
            // Moves the state to END_DISPATCHED, so any later onAnimationEnd skips this whole
            // block.
            advanceState()
            animation.removeListener(this)
            val isExit = type == WindowMetricsSource.EXIT
            // Events are sent only when a view exists: code 5 for enter, 6 for exit.
            if (animationView != null) when (type) {
                WindowMetricsSource.ENTER -> animationView.reactEventDispatcher
                    ?.dispatchEvent(
                        SurfaceEvent(
                            UIManagerHelper.getSurfaceId(animationView),
                            animationView.id,
                            5,
                        ),
                    )

                WindowMetricsSource.EXIT -> animationView.reactEventDispatcher
                    ?.dispatchEvent(
                        SurfaceEvent(
                            UIManagerHelper.getSurfaceId(animationView),
                            animationView.id,
                            6,
                        ),
                    )
            }
            callback?.d(1f, isExit, isExit)

            val hostView = view.logger()
            // The flag is cleared before applyPendingUpdate runs, so each flag setting leads to
            // one application.
            if (hostView.pendingUpdate) {
                hostView.pendingUpdate = false
                ViewHostView.applyPendingUpdate(hostView)
            }
        }
    }

    /**
     * Cancel leaves state untouched; only onAnimationEnd finishes the cycle.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * END_DISPATCHED maps to itself, so extra calls cannot go past the final state.
     */
    fun advanceState() {
        // Once the end has been dispatched, the state stays there.
        state = when (state) {
            CarrierInfo.INITIALIZED -> CarrierInfo.START_DISPATCHED
            CarrierInfo.START_DISPATCHED -> CarrierInfo.END_DISPATCHED
            CarrierInfo.END_DISPATCHED -> CarrierInfo.END_DISPATCHED
        }
    }
}
