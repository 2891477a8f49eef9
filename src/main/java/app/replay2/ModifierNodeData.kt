package app.replay2

import compose.layout.modifier.l_2

/**
 * Contains data for a single modifier chain
 */
internal data class ModifierNodeData(
    val modifierData: ModifierData,
    val drawModifierNode: l_2?
)
