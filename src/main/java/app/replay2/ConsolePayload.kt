/*
 * Gson-serialized console entry: a level string and its payload strings, with a custom toString.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

data class ConsolePayload(
    @field:SerializedName("level") val level: String,
    @field:SerializedName("payload") val payload: List<String>,
) {
    override fun toString(): String = "RRConsolePayload(level=$level, payload=$payload)"
}
