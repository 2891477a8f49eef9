/*
 * Modifier element whose update rebinds an ObserverRegistry to a possibly new connection and
 * dispatcher. The node is detached from its old dispatcher, which is then replaced. Only while the
 * node is attached is the dispatcher rewired with the node, a cleared parent and the node's
 * coroutine scope.
 */
package ui.nestedscroll

import compose.layout.modifier.ModifierNodeElement
import inspector.InspectorInfo

/**
 * Nested scroll modifier element, updating [connection] and [dispatcher] of its node.
 */
internal class NestedScrollElement(
    val connection: NestedScrollConnection,
    val dispatcher: NestedScrollDispatcher?
) : ModifierNodeElement<ObserverRegistry>() {
    override fun create() = ObserverRegistry(connection, dispatcher)
    override fun update(node: ObserverRegistry) {
        node.connection = connection
        val oldDispatcher = node.dispatcher
        // Detach the node from its previous dispatcher
        if (oldDispatcher.attachedNode === node) {
            oldDispatcher.attachedNode = null
        }
        if (dispatcher == null) {
            // A null dispatcher gives the node a fresh one on every update.
            node.dispatcher = NestedScrollDispatcher()
        } else if (dispatcher != oldDispatcher) {
            node.dispatcher = dispatcher
        }
        if (node.isAttached) {
            val newDispatcher = node.dispatcher
            newDispatcher.attachedNode = node
            newDispatcher.parentNode = null
            node.lastKnownParent = null
            // The provider reads node.coroutineScope on each call rather than keeping the value
            // assigned just below.
            newDispatcher.coroutineScopeProvider = { node.coroutineScope }
            newDispatcher.scope = node.coroutineScope
        }
    }
    override fun equals(other: Any?): Boolean {
        if (other !is NestedScrollElement) return false
        if (other.connection != connection) return false
        if (other.dispatcher != dispatcher) return false
        return true
    }

    override fun hashCode(): Int {
        var result = connection.hashCode()
        result = 31 * result
        // A null dispatcher adds 0; for example, a connection hash of 5 and no dispatcher gives
        // 155.
        result += dispatcher?.hashCode() ?: 0
        return result
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "nestedScroll"
        properties.put(connection, "connection")
        properties.put(dispatcher, "dispatcher")
    }
}
