/*
 * Builds a log message lazily from an exception. invoke picks the text by code, with 0 through 2
 * mapped explicitly and any other value falling to the webview checks message.
 */
package app.replay2

import app.util.SharedHelpers

class ErrorMessage (val error: Exception, val code: Int): () -> Any {
    override fun invoke(): Any {
        return when (code) {
            0 -> SharedHelpers.concat2("Compose draw error: ", error.message)

            1 -> "Error updating config from storage: $error"

            2 -> "Error updating config from remote: $error"

            else -> SharedHelpers.concat2(
                "[Webview] Error performing checks: ",
                error.message
            )
        }
    }
}
