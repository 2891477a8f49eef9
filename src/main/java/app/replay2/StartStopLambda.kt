/*
 * Starts recording when mode is 0 and stops it for any other mode. Both paths run under
 * session.startMutex, so overlapping start and stop calls take turns. isStarted makes each call do
 * nothing when the session is already in the requested state.
 */
package app.replay2

import app.tasks.ViewManagerTask
import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

class StartStopLambda(
    private val session: a_2,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        session.startMutex.withLock {
            when (mode) {
                0 -> {
                    if (!session.isStarted.get()) {
                        session.sessionReplayLogger.delegate?.debug("starting...")
                        session.attachAllListeners()
                        // Set only after the listeners are attached, so a later stop always has
                        // listeners to detach.
                        session.isStarted.set(true)
                        // compareAndSet lets session.f() run at most once for this session object,
                        // even across repeated start and stop cycles.
                        if (session.diagnosticsSent.compareAndSet(false, true)) {
                            session.f()
                        }
                        session.g()
                    }
                }
                else -> {
                    if (session.isStarted.get()) {
                        session.sessionReplayLogger.delegate?.debug("stopping...")
                        session.d()
                        // Both view managers get ViewManagerTask(9, …) through launch, which does
                        // not wait for them; flush and the server stop below may run before these
                        // tasks finish.
                        val webViewManager = session.webViewManager
                        (webViewManager.b as a_2).launch(
                            webViewManager.c as CoroutineContext,
                            block = ViewManagerTask(9, webViewManager)
                        )
                        val flutterViewManager = session.flutterViewManager
                        (flutterViewManager.b as a_2).launch(
                            flutterViewManager.c as CoroutineContext,
                            block = ViewManagerTask(9, flutterViewManager)
                        )
                        session.flush()
                        session.debugServer.stop()
                        // Cleared last, so the next start runs only after the whole stop sequence
                        // has completed.
                        session.isStarted.set(false)
                    }
                }
            }
        }
    }
}
