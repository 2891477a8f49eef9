/*
 * Completion callback that launches InitializeSdkCoroutine on the SDK scope with the stored
 * listener, start times and saved state each time it is invoked.
 */
package com.evdarex.attribution

import Kf.g0_2
import app.attribution.InitializeSdkCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Completion handler — runs InitializeSdkCoroutine on the immediate main dispatcher
internal class InitFailureNotifier(
    private val listener: InitListener,
    private val startTimeMillis: Long,
    private val mainThreadStartMillis: Long,
    private val savedState: g0_2
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Main.immediate runs the body at once when already on the main thread, otherwise it
        // dispatches it there.
        AppstackAttributionSdk.scope.launch(Dispatchers.Main.immediate) {
            InitializeSdkCoroutine(listener, startTimeMillis, mainThreadStartMillis, savedState)()
        }
    }
}
