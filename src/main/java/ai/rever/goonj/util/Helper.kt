/*
 * Runs a suspend block fire-and-forget on a new coroutine scope, by default on the IO dispatcher.
 */
package ai.rever.goonj.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun launchSuspendFunction(
    coroutineContext: CoroutineContext = Dispatchers.IO,
    block: suspend () -> Unit
) {
    // Each call makes its own scope, and the returned Job is not kept.
    CoroutineScope(coroutineContext).launch {
        block()
    }
}
