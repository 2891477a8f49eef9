package app.ui.bindings

import coroutines.LaunchScope
import flows.RefCollector
import runtime.SnapshotFlows
import state.StateReader
import state.ViewState

// Coroutine body that collects a source derived from [state] and hands
// every value to [callback]; [kind] selects the source and collector.
fun flowCollectLambda(
    state: ViewState,
    callback: (Any?) -> Any?,
    kind: Int,
): suspend LaunchScope.() -> Unit = {
    when (kind) {
        // Kinds 0 to 2 differ only in the reader index and the collector kind. Each value read
        // from the state reaches callback through the wrapped collector.
        0 -> SnapshotFlows.flowOf(StateReader(state, 5))
            .collect(RefCollector(kotlin.jvm.internal.y_2(), 0, CallbackCollector(1, callback)))
        1 -> SnapshotFlows.flowOf(StateReader(state, 6))
            .collect(RefCollector(kotlin.jvm.internal.y_2(), 0, CallbackCollector(2, callback)))
        2 -> SnapshotFlows.flowOf(StateReader(state, 8))
            .collect(RefCollector(kotlin.jvm.internal.y_2(), 0, CallbackCollector(3, callback)))
        else -> state.store.updates.collect(CallbackCollector(4, callback))
    }
}
