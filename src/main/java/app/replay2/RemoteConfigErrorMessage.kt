package app.replay2

import com.google.gson.JsonSyntaxException

/**
 * Builds the log message for a remote config parse error; [kind] 0 is used for the stored config.
 */
internal class RemoteConfigErrorMessage(
    private val error: JsonSyntaxException,
    private val kind: Int,
) : () -> String {
    /**
     * Evaluated only when the logger invokes it; any kind other than 0 gives the generic text.
     */
    override fun invoke(): String {
        return when (kind) {
            0 -> "Error parsing remote config from storage: ${error.message}"
            else -> "Error parsing remote config: ${error.message}"
        }
    }
}
