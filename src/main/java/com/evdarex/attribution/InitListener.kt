/*
 * Callback for SDK startup: success reports main-thread and total durations in milliseconds,
 * failure reports the Throwable.
 */
package com.evdarex.attribution

interface InitListener {
    fun onInitialized(
        mainThreadDurationMs: Long,
        totalDurationMs: Long,
    )

    fun onError(t: Throwable)
}
