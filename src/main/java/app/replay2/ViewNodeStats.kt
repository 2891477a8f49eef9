/*
 * Process-wide counters of view nodes by class name, gathered only while the logger accepts DEBUG.
 */
package app.replay2

import app.logging.Logger2

object ViewNodeStats {
    val counts = mutableMapOf<String, ViewNodeCount>()
    var recordCount: Int = 0
    var recordLimit: Int = 0
    var ratio: Float = 0f
    var logger: SessionReplayLogger? = null

    fun countNodes(node: ViewNode) {
        // When logger is null or below DEBUG the node and its whole subtree are skipped, so
        // nothing is counted.
        if (logger?.isLoggable(Logger2.DEBUG) == true) {
            val name = node.viewClassName
            val existing = counts[name]
            // A name already seen is incremented in place; a new name gets a fresh ViewNodeCount.
            if (existing != null) {
                existing.count++
            } else {
                counts[name] = ViewNodeCount(name)
            }
            for (child in node.children) {
                countNodes(child)
            }
        }
    }
}
