/*
 * Modifier element that creates a HandwritingSlopNode holding the onExceeded callback and, on
 * update, swaps in the element's current callback.
 */
package ui.handwriting

import compose.layout.modifier.ModifierNodeElement
import inspector.InspectorInfo

internal class HandwritingSlopElement(
    val onExceeded: () -> Unit,
) : ModifierNodeElement<HandwritingSlopNode>() {
    override fun create() = HandwritingSlopNode(onExceeded)

    override fun update(node: HandwritingSlopNode) {
        node.onExceeded = onExceeded
    }

    override fun hashCode(): Int = onExceeded.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandwritingSlopElement) return false

        // Compares callbacks by identity, so a new lambda instance makes the elements unequal and
        // triggers update.
        return onExceeded === other.onExceeded
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "stylusHandwriting"
        properties.put(onExceeded, "onHandwritingSlopExceeded")
    }
}
