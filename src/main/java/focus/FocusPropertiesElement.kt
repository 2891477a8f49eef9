/*
 * A modifier element that creates FocusPropertiesNode instances carrying its scope, and reassigns
 * the scope when it updates an existing node. Equality and hash use only the scope, and
 * FunctionWrapper compares its wrapped functions. So two elements wrapping equal functions count
 * as the same element.
 */
package focus

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class FocusPropertiesElement(
    val scope: FunctionWrapper,
) : ModifierNodeElement<FocusPropertiesNode>() {

    /**
     * Called instead of create when an existing node is reused; only the scope is replaced.
     */
    override fun update(node: FocusPropertiesNode) {
        node.scope = scope
    }

    override fun create(): FocusPropertiesNode {
        val node = FocusPropertiesNode()
        node.scope = scope
        return node
    }

    override fun hashCode(): Int {
        return scope.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusPropertiesElement) return false

        // Since scope is the only field, this comparison decides equality; hashCode matches it.
        if (scope != other.scope) return false

        return true
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "focusProperties"
        properties["scope"] = scope
    }

    override fun toString(): String {
        return "FocusPropertiesElement(scope=$scope)"
    }
}
