/*
 * Counts failures and, from the maxFailures-th failure on, sets blockedUntil to the current time
 * plus windowMillis; with maxFailures 3, a third failure at time 1000 gives 301000.
 */
package com.evdarex.attribution.internal.network

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class RequestThrottle(
    private val maxFailures: Int,
    private val windowMillis: Long = 300_000L,
    private val now: () -> Long = { System.currentTimeMillis() }
) {
    private val failureCount = AtomicInteger(0)
    private val blockedUntil = AtomicLong(0L)

    fun recordFailure() {
        if (failureCount.incrementAndGet() >= maxFailures) {
            blockedUntil.set(now() + windowMillis)
        }
    }
}
