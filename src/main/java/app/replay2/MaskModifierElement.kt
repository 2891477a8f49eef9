/*
 * Compose modifier element that creates MaskModifierNode instances and reports its mode to the
 * inspector under the name ampMask.
 */
package app.replay2

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * As a data class it is compared by mode, which Compose uses to decide whether to update an
 * existing node.
 */
data class MaskModifierElement(val mode: String) : ModifierNodeElement<MaskModifierNode>() {
    override fun create() = MaskModifierNode()
    override fun update(node: MaskModifierNode) {}
    override fun InspectorInfo.inspectableProperties() {
        name = "ampMask"
        value = mode
    }

    override fun toString(): String = "MaskElement(mode=$mode)"
}
