/*
 * Holds two single-thread dispatchers. launchInBackground starts each block through the session on
 * the secondary one, so blocks never run in parallel with each other, though suspended blocks can
 * interleave.
 */
package app.replay2

import com.amplitude.android.sessionreplay.a_2
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal class ReplayDispatchers(
    val session: a_2
) {
    val primaryDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val secondaryDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init {
        // A third dispatcher is created but not kept.
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    fun launchInBackground(block: suspend CoroutineScope.() -> Unit) {
        session.launch(secondaryDispatcher) { block() }
    }
}
