/*
 * Counts consecutive failures atomically to decide whether another retry is allowed and how long
 * to wait before it; succeeded() resets the count to zero.
 */
package co.ab180.airbridge.core.common

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.math.pow

open class RetryPolicy(
    private val delayMillis: Long = 0,
    private val maxDelayMillis: Long = 0,
    private val multiplier: Double = 2.0,
    private val maxRetryCount: Int = Int.MAX_VALUE,
) {
    private val failureCount = AtomicInteger(0)

    fun canRetry() = failureCount.get() < maxRetryCount

    fun failed() = failureCount.incrementAndGet()

    // No delay until the second failure; after that the delay grows by multiplier, capped at maxDelayMillis.
    fun getDelayInMillis() = failureCount.get().let { count ->
        if (count <= 1) {
            0L
        } else {
            // Example: delayMillis 1000, multiplier 2 and count 4 give 4000 before the cap, and
            // the default cap of 0 makes every delay 0.
            min(
                (multiplier.pow(count - 2) * delayMillis).toLong(), maxDelayMillis
            )
        }
    }

    fun succeeded() = failureCount.set(0)
}
