/*
 * Serializable record of one replay node plus the ids of its parent and next node.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

class NodeRecord(
    @SerializedName("node") private val node: ReplayNode,
    @SerializedName("parentId") private val parentId: Int?,
    @SerializedName("nextId") private val nextId: Int?,
)
