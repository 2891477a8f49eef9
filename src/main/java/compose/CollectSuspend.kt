/*
 * Wraps the given state in a CollectorState and collects the flow into it, passing 1 when kind is
 * 0 and 3 for any other kind.
 */
package compose

import kotlinx.coroutines.flow.Flow
import r0.r0_2

suspend fun collectSuspend(
    kind: Int,
    flow: Flow<Any?>,
    state: r0_2,
) {
    val collector = CollectorState(
        state,
        when (kind) {
            0 -> 1
            else -> 3
        },
    )
    flow.collect(collector)
}
