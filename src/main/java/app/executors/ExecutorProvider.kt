/*
 * Maps an integer index to one of four qualified Executor bindings, fetches that executor from the
 * given MeasureState and returns it wrapped as a dispatcher. The companion holds one shared
 * provider per index.
 */
package app.executors

import app.tasks.MeasureState
import components.ClassKey
import components.ServiceProvider
import concurrency.asDispatcher
import java.util.concurrent.Executor
import qualifiers.BackgroundExecutor
import qualifiers.BlockingExecutor
import qualifiers.LightweightExecutor
import qualifiers.LiteExecutor

class ExecutorProvider(val index: Int) : ServiceProvider {
    override fun provide(container: MeasureState): Any {
        // Indexes 0 to 2 pick fixed qualifiers; any other value, negatives included, falls to
        // LiteExecutor, so ExecutorProvider(7) behaves like LITE.
        val key = when (index) {
            0 -> ClassKey(BackgroundExecutor::class.java, Executor::class.java)
            1 -> ClassKey(BlockingExecutor::class.java, Executor::class.java)
            2 -> ClassKey(LightweightExecutor::class.java, Executor::class.java)
            else -> ClassKey(LiteExecutor::class.java, Executor::class.java)
        }
        return (container.get(key) as Executor).asDispatcher()
    }

    companion object {
        val BACKGROUND = ExecutorProvider(0)
        val BLOCKING = ExecutorProvider(1)
        val LIGHTWEIGHT = ExecutorProvider(2)
        val LITE = ExecutorProvider(3)
    }
}
