/*
 * Builds a snapshot log text lazily, choosing a template by kind and inserting the latency value
 * into it.
 */
package app.replay2

internal class SnapshotLogMessage(private val latency: Long, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // Kind 0 reports the value as an event size, not as a time.
            0 -> "Adding event: size=$latency"
            1 -> "snapshot complete ($latency ms)"
            2 -> "Processing latency: $latency ms"
            else -> "Skipping snapshot processing since processing latency ($latency) > (500)"
        }
    }
}
