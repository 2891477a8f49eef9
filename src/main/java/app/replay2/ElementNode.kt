/*
 * Gson-serialized element node of a replay tree, built on ReplayNode with type code 2, holding a
 * tag name, attributes (empty by default) and child nodes.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

class ElementNode(
    id: Int,
    @field:SerializedName("tagName") private var tagName: String,
    @field:SerializedName("attributes") private var attributes: Map<String, Any?> = emptyMap(),
    @field:SerializedName("childNodes") private val childNodes: List<ReplayNode>,
) : ReplayNode(id, 2) {
    /**
     * These optional flags start as null, as do needBlock and isCustom below.
     */
    @field:SerializedName("isSVG") private var isSVG: Boolean? = null

    @field:SerializedName("needBlock") private var needBlock: Boolean? = null

    @field:SerializedName("isCustom") private var isCustom: Boolean? = null
}
