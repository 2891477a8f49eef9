/*
 * Records touch gestures for replay while passing every event on. Move events add pointer
 * positions to the session's pending list. Down, up or cancel hands the collected list off for
 * background processing and starts a new one. The delegate is called after any recording, or alone
 * when not recording, and its result is returned.
 */
package app.replay2

import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import com.amplitude.android.sessionreplay.a_2

class TouchEventTracker(val session: a_2) {
    fun <R> onTouchEvent(ev: MotionEvent, delegate: (MotionEvent) -> R): R =
        if (session.shouldRecord()) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (session.replayState.lastTimestamp == null) {
                        // Without an earlier timestamp the gesture starts at its down time.
                        val diff =
                            System.currentTimeMillis() - SystemClock.uptimeMillis()
                        // Subtracting uptimeMillis from currentTimeMillis converts uptime-based
                        // event times to wall clock: wall time 1,000,000, uptime 5,000 and
                        // downTime 4,200 give 999,200.
                        session.replayState.lastTimestamp = diff + ev.downTime
                    }
                    if (ev.pointerCount >= 1) {
                        // Only the first pointer is kept, in screen coordinates, with a timestamp
                        // in milliseconds since the gesture's down event.
                        session.replayState.pending.add(
                            ReplayMousePosition(
                                x = if (Build.VERSION.SDK_INT >= 29) ev.getRawX(0).toInt() else ev.rawX.toInt(),
                                y = if (Build.VERSION.SDK_INT >= 29) ev.getRawY(0).toInt() else ev.rawY.toInt(),
                                timestamp = (ev.eventTime - ev.downTime),
                            )
                        )
                    }
                }
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> {
                    val diff = System.currentTimeMillis() - SystemClock.uptimeMillis()
                    val eventTimestamp = diff + ev.eventTime
                    val positions = session.replayState.pending
                    val lastTimestamp = session.replayState.lastTimestamp
                    // The old list and timestamp are captured before the reset, so the submitted
                    // task gets them while new moves go to a fresh list.
                    session.replayState.pending = ArrayList()
                    session.replayState.lastTimestamp = null
                    // The collected gesture is processed off the calling thread.
                    session.backgroundProcessor.submit(
                        io.sentry.android.replay.capture.m_2(positions, lastTimestamp, session, ev, eventTimestamp)
                    )
                }
                else -> Unit
            }
            delegate(ev)
        } else {
            delegate(ev)
        }
}
