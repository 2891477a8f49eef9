/*
 * Gson wrapper that tags a console payload with a fixed console plugin identifier. It is
 * serialized under "plugin" although the field is named tag.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

data class PluginData private constructor(
    @field:SerializedName("plugin") private val tag: String,
    @field:SerializedName("payload") val payload: Any,
) {
    constructor(payload: ConsolePayload) : this("rrweb/console@1", payload)

    override fun toString(): String = "RRPluginData(plugin=$tag, payload=$payload)"
}
