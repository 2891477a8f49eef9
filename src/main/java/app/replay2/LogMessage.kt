/*
 * Lazy log-message supplier for snapshot timing. Variant 0 reads a Result, and the others read a
 * KeyCounter.
 */
package app.replay2

class LogMessage(
    val source: Any,
    val elapsedSinceMark: Long,
    val variant: Int,
) : () -> String {
    override fun invoke(): String = when {
        // A successful Result with an elapsed time of 12 prints "snapshot null @ 12 ms".
        variant == 0 ->
            "snapshot ${(source as Result<*>).exceptionOrNull()?.message} @ $elapsedSinceMark ms"
        else -> {
            val statInfo: KeyCounter = source as KeyCounter
            "===== ${statInfo.key} - 0ms - ${elapsedSinceMark}ms - 0ms - ${statInfo.count} snapshots"
        }
    }
}
