/*
 * Zero-argument factory that builds its object only when invoked. Variant 0 gives a
 * ComposeViewFinder from the masker's logger, state and event stores, and any other variant gives
 * a NodeUnwrapper.
 */
package app.replay2

class DeferredNodeFactory(
    val maskerRef: ViewMaskTransformer,
    val variant: Int,
) : () -> Any {
    override fun invoke(): Any = when {
        variant == 0 -> ComposeViewFinder(
            maskerRef.logger,
            maskerRef.sessionState,
            maskerRef.eventStore,
            maskerRef.flutterEventStore,
        )
        else -> NodeUnwrapper(
            maskerRef.logger,
            maskerRef.sessionState,
            maskerRef.emptyLazy.value as SessionHolder,
        )
    }
}
