/*
 * Carries two optional key callbacks into a Compose modifier node. create builds a KeyEventNode
 * that holds both callbacks, and update writes both onto an existing node.
 */
package keyinput

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * Internal ModifierNodeElement for key input events in Compose.
 * Handles both onKeyEvent and onPreviewKeyEvent callbacks.
 */
private class KeyInputElement(
    val onKeyEvent: ((KeyEventWrapper) -> Boolean?)?,
    val onPreviewKeyEvent: ((KeyEventWrapper) -> Boolean?)?
) : ModifierNodeElement<KeyEventNode>() {

    override fun create() = KeyEventNode().also {
        it.onKeyEvent = onKeyEvent
        it.onPreviewKeyEvent = onPreviewKeyEvent
    }

    override fun update(node: KeyEventNode) {
        node.onKeyEvent = onKeyEvent
        node.onPreviewKeyEvent = onPreviewKeyEvent
    }

    /**
     * Callbacks are compared by reference, so a new lambda instance makes the element unequal and
     * leads Compose to call update. hashCode stays consistent with this because identical
     * references hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyInputElement) return false

        if (onKeyEvent !== other.onKeyEvent) return false
        if (onPreviewKeyEvent !== other.onPreviewKeyEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = onKeyEvent?.hashCode() ?: 0
        result = 31 * result + (onPreviewKeyEvent?.hashCode() ?: 0)
        return result
    }

    /**
     * When both callbacks are set, name ends as onPreviewKeyEvent because the second block
     * overwrites it.
     */
    override fun InspectorInfo.inspectableProperties() {
        onKeyEvent?.let {
            name = "onKeyEvent"
            properties["onKeyEvent"] = it
        }
        onPreviewKeyEvent?.let {
            name = "onPreviewKeyEvent"
            properties["onPreviewKeyEvent"] = it
        }
    }
}
