/*
 * Supplies context-menu values selected by kind. Kinds 0 and 1 run a builder (the menu-data task
 * or a kind-2 supplier) inside state.snapshotObserver.observeReads under a scope key with that
 * key's change callback, so the state read while building is tracked and the callback fires when
 * it changes. Kind 2 computes content bounds in root coordinates.
 */
package app.textmenu

import app.contextmenu.MenuContentSource
import app.geometry.Bounds
import app.layout.Coordinates
import app.menu.MenuData

class ContextValueSupplier(
    val state: DeviceMappings,
    val context: MenuContentSource,
    val kind: Int, // 0: observed menu data, 1: observed content position, 2: content bounds in root coordinates
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val owner = state
                val onChanged = owner.onDataBuilderChanged
                val dataBuilder = TaskDispatcher(context, 0)
                // lateinit because the value is assigned inside the observed block; reading it
                // throws if that block did not run.
                lateinit var result: Any
                owner.snapshotObserver.observeReads("dataBuilder", onChanged) {
                    result = dataBuilder.invoke() as Any
                }
                result as MenuData
            }
            1 -> {
                val owner = state
                val onChanged = owner.onPositionerChanged
                val positioner = ContextValueSupplier(owner, context, 2)
                lateinit var result: Any
                owner.snapshotObserver.observeReads("positioner", onChanged) {
                    result = positioner.invoke()
                }
                result as Bounds
            }
            else -> {
                val currentLayoutCoordinates = state.coordinatesProvider.invoke()
                val rootLayoutCoordinates =
                    (currentLayoutCoordinates as Coordinates).takeIf { it.isAttached }
                // Detached or non-Coordinates providers give Bounds.ZERO instead of bounds
                // measured against a stale layout.
                if (rootLayoutCoordinates == null) {
                    Bounds.ZERO
                } else {
                    // Local content bounds are shifted by where the local origin (packed 0L) lands
                    // in root space.
                    context.contentBounds(rootLayoutCoordinates)
                        .translate(rootLayoutCoordinates.toRootOffset(0L))
                }
            }
        }
    }
}
