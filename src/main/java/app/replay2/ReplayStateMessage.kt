/*
 * Produces a value chosen by kind from the session state at call time. Kind 0 gives the
 * WindowManager system service, and kinds 1–6 give log text built from the log threshold or the
 * sessionId. Any other kind calls session.uiChangeCallback if one is set, then session.a(), and
 * returns Unit.
 */
package app.replay2

import android.content.Context
import android.view.WindowManager
import com.amplitude.android.sessionreplay.a_2

class ReplayStateMessage(
    private val session: a_2,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> session.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            1 -> "Log count threshold (${session.recordLogOptions.logCountThreshold}) reached, skipping log"
            2 -> "Opting session(${session.sessionId}) out of recording due to recording being stopped"
            3 -> "Opting session(${session.sessionId}) out of recording due to low memory"
            4 -> "Opting session(${session.sessionId}) out of recording due to captureEnabled config."
            5 -> "Opting session(${session.sessionId}) out of recording due to optOut config."
            6 -> "Opting session ${session.sessionId} out of recording due to sample rate."
            else -> {
                session.uiChangeCallback?.invoke()
                session.a()
                Unit
            }
        }
    }
}
