/*
 * Gson wrapper that tags a session state snapshot as "debug-info". The private primary constructor
 * leaves that the only way to build one.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

data class CustomData private constructor(
    @field:SerializedName("tag") private val tag: String,
    @field:SerializedName("payload") val payload: Any,
) {
    constructor(payload: SessionStateSnapshot) : this("debug-info", payload)

    override fun toString(): String = "RRCustomData(tag=$tag, payload=$payload)"
}
