/*
 * Describes a hoverable node by the interaction source it reports to. create builds a
 * LayoutNodesHolder bound to that source, and update rebinds an existing holder only when the
 * source differs, releasing the old interaction first. Equality and hash depend only on the
 * source, and the inspector entry always reports enabled as true.
 */
package app.bridge

import inspect.InspectorRecord
import interaction.InteractionChannel
import nodes.NodeElement

internal class HoverableElement(val interactionSource: InteractionChannel) :
    NodeElement<LayoutNodesHolder>() {

    override fun create(): LayoutNodesHolder = LayoutNodesHolder().also {
        it.interactionSource = interactionSource
    }

    override fun update(node: LayoutNodesHolder) {
        val current = node.interactionSource
        if (current != interactionSource) {
            // Releases before the swap so an interaction started under the old source is not left
            // unfinished.
            node.releaseInteraction()
            node.interactionSource = interactionSource
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HoverableElement) return false
        return other.interactionSource == interactionSource
    }

    override fun hashCode(): Int = interactionSource.hashCode() * 31

    override fun inspectableProperties(info: InspectorRecord) {
        info.name = "hoverable"
        val properties = info.properties
        properties.put(interactionSource, "interactionSource")
        properties.put(true, "enabled")
    }
}
