/*
 * Turns callback APIs into suspend calls with a time limit: block receives the continuation, and
 * withTimeout throws if the continuation isn't resumed in time.
 */
package co.ab180.airbridge.core.common.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

private suspend fun <T> awaitWithTimeout(
    timeMillis: Long,
    block: (CancellableContinuation<T>) -> Unit
): T {
    var result: T
    withTimeout(timeMillis) {
        result = suspendCancellableCoroutine { continuation ->
            block(continuation)
        }
    }
    return result
}

/**
 * Resumes only while the continuation is still active, so late or repeated callbacks are ignored
 * instead of throwing.
 */
fun <T> CancellableContinuation<T>.resume(value: T) =
    run { if (isActive) resumeWith(Result.success(value)) }

suspend fun <T> suspendCoroutineWithTimeout(
    timeMillis: Long,
    block: (CancellableContinuation<T>) -> Unit
) = awaitWithTimeout(timeMillis, block)
