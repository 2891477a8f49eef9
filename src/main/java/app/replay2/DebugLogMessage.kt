/*
 * Builds a log message lazily from detail, choosing the text by kind when invoked; any kind
 * outside 0–4, such as the 5 passed by readData, gives the read-data message.
 */
package app.replay2

class DebugLogMessage(
    private val detail: String,
    private val kind: Int
) : () -> String {
    override fun invoke(): String {
        return when (kind) {
            0 -> "RRMobileViewNode Hierarchy:\n$detail"
            1 -> "View Hierarchy:\n$detail"
            2 -> "Event storage file not found: $detail"
            3 -> "Clear data block - Unable to locate stored data for $detail"
            4 -> "Get data block size - Unable to locate stored data for $detail"
            else -> "Read data block - Unable to locate stored data for $detail"
        }
    }
}
