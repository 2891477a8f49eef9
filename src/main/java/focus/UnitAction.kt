/*
 * A one-argument lambda that ignores its argument. Both kinds do nothing, and the companion holds
 * one shared instance for kind 0 and one for kind 1.
 */
package focus

import kotlin.jvm.internal.Lambda

/**
 * Accepts a value and does nothing with it.
 */
class UnitAction(
    arity: Int,
    val kind: Int,
) : Lambda<Unit>(arity), Function1<WindowMetricsFactory?, Unit> {
    override fun invoke(p1: WindowMetricsFactory?) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    companion object {
        @JvmField
        val ignoreValue = UnitAction(1, 0)

        @JvmField
        val ignoreValueAlt = UnitAction(1, 1)
    }
}
