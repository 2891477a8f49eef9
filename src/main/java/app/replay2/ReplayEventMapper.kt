/*
 * Rewrites recorded events into ReplayRecords with fresh node ids and a tree placed under
 * parentId. A full snapshot (type 2) clears the id tables, renumbers its tree through
 * ViewIdGenerator, stamps rootId on its nodes and is re-emitted as a type-3 mutation that adds the
 * tree. It also fixes the time offset. Later type-3 events get their ids translated through the
 * same tables and their timestamps shifted. Early incremental events, viewport resizes and other
 * types come back as failures.
 */
package app.replay2

import com.amplitude.android.sessionreplay.internal.embedded.EmbeddedEvent
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal class ReplayEventMapper(private val parentId: Int) {
    /**
     * Gates incremental events: until a full snapshot is mapped they fail with
     * IncrementalBeforeFullException.
     */
    private var hasSnapshot: Boolean = false
    /**
     * Creation time; the re-emitted snapshot is stamped with it and later events are shifted
     * relative to it.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Snapshot timestamp minus startTime. For example, startTime 1000 and a snapshot at 1500 give
     * 500, so an event at 1800 is emitted at 1300 and keeps its gap of 300 from the snapshot.
     */
    private var timeOffset: Long = 0L
    private var rootNodeId: Int = -1
    /**
     * Maps each old node id to its new id; getOrPut keeps a node's new id stable across events
     * until the next snapshot clears the table.
     */
    private val idMap = mutableMapOf<Int, Int>()
    /**
     * Used only for styleId, by DRAG_START and MEDIA_INTERACTION.
     */
    private val styleIdMap = mutableMapOf<Int, Int>()

    private val jsonFormat = GsonBuilder().serializeNulls().create()

    fun mapEvent(event: EmbeddedEvent): Result<ReplayRecord> {
        return when {
            // Full snapshot: re-emitted as an incremental event that attaches the node tree
            event.type == 2 -> {
                idMap.clear()
                styleIdMap.clear()

                // A snapshot without a node object throws here instead of returning a failure.
                val node = (event.data.get("node") as JsonObject?)!!

                remapNodeIds(node)
                // Read after remapping so rootNodeId holds the new id, which is also stamped on
                // nodes added later.
                rootNodeId = node.get("id").asInt
                assignRootId(node, rootNodeId)

                val wrapperNode = JsonObject()
                wrapperNode.addProperty("parentId", parentId)
                wrapperNode.add("node", node)

                val data = JsonObject()
                data.addProperty("source", 0)
                val adds = JsonArray()
                adds.add(wrapperNode)
                data.add("adds", adds)
                data.add("removes", JsonArray())
                data.add("texts", JsonArray())
                data.add("attributes", JsonArray())
                data.add("isAttachIframe", JsonPrimitive(true))
                val record = ReplayRecord(
                    3, startTime, data, -1L
                )

                hasSnapshot = true
                timeOffset = event.timestamp - startTime

                Result.success(record)
            }
            // Incremental snapshot
            hasSnapshot && event.type == 3 -> {
                val source = event.data.get("source").asInt
                val sourceType = IncrementalSource.ofValue(source)

                // Each branch rewrites ids in event.data in place and yields the same event; only
                // VIEWPORT_RESIZE yields null.
                val ev = when(sourceType) {
                    IncrementalSource.MUTATION -> {
                        val adds = event.data.getAsJsonArray("adds")
                        val removes = event.data.getAsJsonArray("removes")
                        val attributes = event.data.getAsJsonArray("attributes")
                        val texts = event.data.getAsJsonArray("texts")

                        for (node in adds) {
                            // The wrapper's parent and neighbour links are translated before the
                            // added subtree is renumbered and given rootNodeId.
                            remapIds(node.asJsonObject, listOf("parentId", "nextId", "previousId"), idMap)
                            val element = node.asJsonObject.get("node").asJsonObject
                            remapNodeIds(element)
                            assignRootId(element, rootNodeId)
                        }

                        for (node in removes) {
                            // An id not seen before, such as one added before the last snapshot,
                            // gets a new id rather than being skipped.
                            remapIds(node.asJsonObject, listOf("parentId", "id"), idMap)
                        }

                        for (node in attributes) {
                            remapIds(node.asJsonObject, listOf("id"), idMap)
                        }

                        for (node in texts) {
                            remapIds(node.asJsonObject, listOf("id"), idMap)
                        }

                        event
                    }
                    IncrementalSource.MOUSE_INTERACTION -> {
                        val data = event.data.getAsJsonArray("positions")
                        for (node in data) {
                            remapIds(node.asJsonObject, listOf("id"), idMap)
                        }

                        event
                    }
                    IncrementalSource.MOUSE_MOVE -> {
                        val data = event.data.getAsJsonArray("positions")
                        for (node in data) {
                            remapIds(node.asJsonObject, listOf("id"), idMap)
                        }

                        event
                    }
                    IncrementalSource.SCROLL -> {
                        val data = event.data.getAsJsonArray("positions")
                        for (node in data) {
                            remapIds(node.asJsonObject, listOf("id"), idMap)
                        }

                        event
                    }
                    IncrementalSource.VIEWPORT_RESIZE -> {
                        null
                    }
                    IncrementalSource.TOUCH_MOVE -> {
                        remapIds(event.data, listOf("id"), idMap)
                        event
                    }
                    IncrementalSource.INPUT -> {
                        remapIds(event.data, listOf("id"), idMap)
                        event
                    }
                    IncrementalSource.TOUCH_END,
                    IncrementalSource.TOUCH_START,
                    IncrementalSource.DRAG -> {
                        remapIds(event.data, listOf("id"), idMap)
                        event
                    }
                    IncrementalSource.MEDIA_INTERACTION,
                    IncrementalSource.DRAG_START -> {
                        remapIds(event.data, listOf("id"), idMap)
                        // styleId goes through styleIdMap, so a style number equal to a node
                        // number still maps independently.
                        remapIds(event.data, listOf("styleId"), styleIdMap)
                        event
                    }
                    IncrementalSource.FONT_LOADED -> {
                        event
                    }
                    IncrementalSource.SELECTION -> {
                        for (node in event.data.getAsJsonArray("ranges")) {
                            remapIds(node.asJsonObject, listOf("start", "end"), idMap)
                        }
                        event
                    }
                    else -> {
                        event
                    }
                }

                if (ev != null) {
                    // Reuses ev.data, already rewritten in place, so the caller's event JSON is
                    // modified too.
                    val mappedEvent = ReplayRecord(
                        3, ev.timestamp - timeOffset, ev.data, -1L
                    )
                    Result.success(mappedEvent)
                } else {
                    // Viewport resizes are dropped by reporting this failure rather than a record.
                    Result.failure(ViewportResizeException())
                }
            }
            event.type == 3 -> {
                Result.failure(IncrementalBeforeFullException())
            }
            else -> {
                Result.failure(ReplayStateException("Unsupported event type: ${event.type}"))
            }
        }
    }

    /**
     * Walks the tree depth-first and adds rootId to every node except type 0 nodes and those
     * already carrying one; for example, a type-2 child under root 42 gains rootId 42.
     */
    private fun assignRootId(node: JsonObject, id: Int) {
        if (node.has("type")) {
            val type = node.get("type").asInt
            if (type != 0 && !node.has("rootId")) {
                node.addProperty("rootId", id)
            }
        }

        if (node.has("childNodes") && node["childNodes"] is JsonArray) {
            val childNodes = node.getAsJsonArray("childNodes")
            for (node in childNodes) {
                assignRootId(node.asJsonObject, id)
            }
        }
    }

    /**
     * Rewrites each present, non-null key, and asNumber throws on a non-numeric value. For
     * example, old id 7 first gets ViewIdGenerator.nextId(), say 100, and every later 7 also
     * becomes 100.
     */
    private fun remapIds(node: JsonObject, keys: List<String>, idMap: MutableMap<Int, Int>) {
        for (key in keys) {
            if (node.has(key) && node[key] !is JsonNull) {
                val oldId = node[key].asNumber.toInt()
                val id = idMap.getOrPut(oldId) { ViewIdGenerator.nextId() }
                node.addProperty(key, id)
            }
        }
    }

    /**
     * Recurses through childNodes, translating the id and any existing rootId of every node;
     * childNodes must be an array here, unlike in assignRootId.
     */
    private fun remapNodeIds(node: JsonObject) {
        remapIds(node, listOf("id", "rootId"), idMap)
        if (node.has("childNodes")) {
            val childNodes = node.getAsJsonArray("childNodes")
            for (child in childNodes) {
                remapNodeIds(child.asJsonObject)
            }
        }
    }
}
