package app.flags

import debug.DebugFlags

object FeatureFlags {
    init {
        // Resolves the Kotlin class reference; the result is not kept.
        FlagsOwner::class.simpleName
    }

    /**
     * Computed once when the object is first used; true only when DebugFlags reports a non-debug
     * build.
     */
    val isEnabled: Boolean = !DebugFlags.isDebug
}
