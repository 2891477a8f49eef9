/*
 * Resolves a Compose modifier node to the draw node that actually paints. It follows delegation
 * chains and rejects listed node types and some compat nodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.replay2

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import java.lang.reflect.Field

class NodeUnwrapper(
    val scope: GuardedLogger,
    val registry: ScreenshotCache,
    val nodeCache: SessionHolder,
) {
    companion object {
        /**
         * Simple class names of draw nodes for which unwrap returns null.
         */
        val EXCLUDED_NODE_TYPES: Set<String> = setOf(
            "SharedBoundsNode",
            "HazeEffectNode",
            "HazeSourceNode",
            "MarqueeModifierNode",
        )

        // Internal Compose members are read directly, falling back to reflection when that fails.
        @JvmStatic
        fun unwrap(node: Modifier.Node): DrawModifierNode? {
            var result: Modifier.Node? = null
            when {
                // This branch is checked before delegation, so a node that both draws and
                // delegates is judged as a draw node.
                node is DrawModifierNode -> {
                    result = node
                    val nodeName: String = node.node.javaClass.simpleName
                    if (!EXCLUDED_NODE_TYPES.contains(nodeName)) {
                        if (nodeName == "BackwardsCompatNode") {
                            // If both the direct read and the reflected field fail, kindSet is
                            // null, and that also drops the node.
                            val kindSet: Int? = try {
                                ReplayLazyHolder.sessionLazyOne
                                node.node.kindSet
                            } catch (e: Throwable) {
                                ReplayLazyHolder.sessionLazyOne
                                try {
                                    (ReplayLazyHolder.sessionLazyOne.value as Field?)?.get(node.node) as? Int
                                } catch (e: Throwable) {
                                    null
                                }
                            }
                            // Keep a compat node only when drawing is its sole kind.
                            if (kindSet != 4) {
                                result = null
                            }
                        }
                    } else {
                        result = null
                    }
                }
                // A delegating node is followed recursively until the walk reaches a draw node or
                // a node of neither kind, which yields null.
                node is DelegatingNode -> {
                    result = try {
                        ReplayLazyHolder.sessionLazyOne
                        node.delegate
                    } catch (e: Throwable) {
                        try {
                            (ReplayLazyHolder.sessionLazyTwo.value as Field?)?.get(node) as? Modifier.Node
                        } catch (e: Throwable) {
                            null
                        }
                    }
                    // A null delegate leaves result null and ends the walk.
                    if (result != null) {
                        return unwrap(result)
                    }
                }
            }
            // This line is reached only with null or a node from the draw branch, so the cast
            // cannot fail.
            return result as DrawModifierNode?
        }
    }
}
