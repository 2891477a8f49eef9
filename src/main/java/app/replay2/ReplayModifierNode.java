/*
 * Compose Modifier.Node subclass that adds no state or behavior.
 */
package app.replay2;

import androidx.compose.ui.Modifier;

public final class ReplayModifierNode extends Modifier.Node {
}
