/*
 * Checks two coroutine helpers. suspendCoroutineWithTimeout waits for a callback-style answer up
 * to a time limit. CoroutineWorker runs launched jobs in its own scope and replaces that scope on
 * dealloc.
 */
package co.ab180.airbridge.core.common.coroutine

import android.app.Application
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoroutineHelpersTest {
    @Test
    fun `a callback answer is awaited, and a missing answer times out`() = runBlocking {
        // The answer arrives from a plain thread, so resuming from outside the coroutine's own
        // thread works.
        val answer = suspendCoroutineWithTimeout<String>(1_000) { continuation ->
            Thread { continuation.resume("referrer") }.start()
        }
        assertEquals("referrer", answer)

        var late: (() -> Unit)? = null
        assertThrows(TimeoutCancellationException::class.java) {
            runBlocking {
                // The continuation is only kept and never resumed here. The 50 ms limit therefore
                // expires, and the timeout exception leaves runBlocking.
                suspendCoroutineWithTimeout<String>(50) { continuation -> late = { continuation.resume("too late") } }
            }
        }
        late!!() // resuming after the timeout is ignored
    }

    @Test
    fun `a worker runs its jobs, survives a failing one, and dealloc cancels the rest`() = runBlocking {
        val worker = CoroutineWorker("test", CoroutineScope(Dispatchers.Default))
        val done = CompletableDeferred<String>()
        // join does not rethrow a launched job's failure. The next launch still running shows that
        // the worker keeps working after a failed job.
        worker.launch { throw IllegalStateException("boom") }.join()
        worker.launch { done.complete("ran") }
        assertEquals("ran", withTimeout(1_000) { done.await() })

        val scope = worker.getScope()
        val pending = worker.launch { delay(60_000) }
        worker.dealloc()
        pending.join()
        assertTrue(pending.isCancelled)
        // dealloc cancels pending jobs and leaves a new, active scope behind, so the worker can be
        // used again.
        assertNotSame(scope, worker.getScope())
        assertFalse(worker.getScope().coroutineContext[kotlinx.coroutines.Job]!!.isCancelled)
    }
}
