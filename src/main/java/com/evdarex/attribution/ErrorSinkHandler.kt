package com.evdarex.attribution

// Error sink handler — signals the pending queue with Unit
internal object ErrorSinkHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The throwable is dropped; the pending queue receives only Unit.
        AppstackAttributionSdk.components.pendingQueue.P(Unit)
    }
}
