/*
 * Builds and keeps up to date an IncrementalSource node that delegates to an indication node made
 * from the stored factory and interaction source. create makes the first delegate, and update
 * swaps it out. The node remembers which instance it delegates to, so it can be detached later.
 * equals and hashCode compare only the two constructor values.
 */
package app.bridge

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class IndicationElement(val interactionSource: InteractionSource, val indication: IndicationNodeFactory) : ModifierNodeElement<IncrementalSource>() {
    override fun create(): IncrementalSource {
        // A new indication node is made per create call, and it is stored in indicationNode before
        // delegation so that update can later undelegate exactly this instance.
        val newRipple = indication.create(interactionSource)
        val node = IncrementalSource()
        node.indicationNode = newRipple
        node.delegate(newRipple)
        return node
    }

    override fun equals(other: Any?): Boolean {
        val candidate = other
        if (this === candidate) {
            return true
        }
        if (candidate !is IndicationElement) {
            return false
        }
        val element = candidate
        if (interactionSource != element.interactionSource) {
            return false
        }
        if (indication != element.indication) {
            return false
        }
        return true
    }

    /**
     * Mixes the same two fields that equals compares, so equal elements always hash alike; any
     * field added to equals must be added here too.
     */
    override fun hashCode(): Int {
        var i = interactionSource.hashCode() * 31
        i += indication.hashCode()
        return i
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "indication"
        val props = properties
        props["interactionSource"] = interactionSource
        props["indication"] = indication
    }

    override fun update(node: IncrementalSource) {
        val newRipple = indication.create(interactionSource)
        // The old delegate must be detached before the new one is attached, or both nodes would
        // stay delegated; it is replaced on every update, even when the factory is equal.
        node.undelegate(node.indicationNode)
        node.indicationNode = newRipple
        node.delegate(newRipple)
    }

}
