/*
 * Base for per-view replay workers. Each worker holds a callback, an optional logger and an event
 * mapper keyed by view id, and acts as a coroutine scope on the main dispatcher.
 */
package app.replay2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class ReplayWorker(
    viewId: Int,
    replayCallback: (Any) -> Unit,
    var logger: GuardedLogger?,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : CoroutineScope {
    var callback: (Any) -> Unit = replayCallback
    final override val coroutineContext: CoroutineContext = mainDispatcher.plus(
        Kf.B_2.d(),
    )
    val state: ReplayEventMapper = ReplayEventMapper(viewId)
    /**
     * limitedParallelism(1) runs work submitted here one task at a time.
     */
    val workerDispatcher: CoroutineDispatcher = workerDispatcher.limitedParallelism(1)

    abstract fun viewName(): String

    abstract fun stop(): Unit
}
