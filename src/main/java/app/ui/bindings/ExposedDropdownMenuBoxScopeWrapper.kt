/*
 * Wraps a single M2_2 value as a ScopeWrapper whose equality and hash code come only from that
 * value, so two wrappers around equal values compare equal and share a hash code.
 */
package app.ui.bindings

import app.coroutines.M2_2
import scopes.ScopeWrapper

class ExposedDropdownMenuBoxScopeWrapper(
    @JvmField val exposedDropdownMenuBoxScope: M2_2,
) : ScopeWrapper {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExposedDropdownMenuBoxScopeWrapper) return false
        if (exposedDropdownMenuBoxScope != other.exposedDropdownMenuBoxScope) return false
        return true
    }

    override fun hashCode(): Int {
        return exposedDropdownMenuBoxScope.hashCode()
    }

    override fun toString(): String {
        return "ExposedDropdownMenuBoxComposableScope(exposedDropdownMenuBoxScope=$exposedDropdownMenuBoxScope)"
    }
}
