/*
 * Builds an error log text lazily: invoke picks a fixed prefix by the numeric kind and appends the
 * throwable to it.
 */
package app.replay2

internal class ErrorLogMessage(private val kind: Int, private val error: Throwable) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> "Error uploading events to server: $error"
            1 -> "Error registering activity lifecycle callbacks: $error"
            2 -> "Connection Error: $error"
            3 -> "Error processing snapshot: $error"
            4 -> "Error creating diagnostics snapshot: $error"
            5 -> "Error clearing block: $error"
            // Kinds 6 and above use only the throwable's message, which prints as null when the
            // throwable has none.
            6 -> "Error writing to file: ${error.message}"
            else -> "Error writing data to file: ${error.message}"
        }
    }
}
