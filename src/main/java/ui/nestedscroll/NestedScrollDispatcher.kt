package ui.nestedscroll

import coroutines.CoroutineScope
import unit.Velocity

class NestedScrollDispatcher {
    /** Node this dispatcher is attached to, if any. */
    var attachedNode: ObserverRegistry? = null

    /** Node that receives post-fling velocity when the attached node has no dispatch target. */
    var parentNode: ObserverRegistry? = null

    /** Supplies the coroutine scope used for nested scrolling. */
    var coroutineScopeProvider: () -> CoroutineScope? = { scope }

    /** Coroutine scope of the attached node. */
    var scope: CoroutineScope? = null

    /**
     * Dispatches post-fling velocity to the attached node's dispatch target, or to [parentNode]
     * when there is none.
     *
     * @return the consumed velocity, or zero when no node takes it
     */
    suspend fun dispatchPostFling(consumed: Velocity, available: Velocity): Velocity {
        // The attached node's dispatch target wins. parentNode is used only when there is no
        // attached node or it has no target.
        val node = attachedNode?.dispatchTarget() ?: parentNode
        return node?.dispatchPostFling(consumed, available) ?: Velocity(0L)
    }

    /**
     * Dispatches pre-fling velocity to the attached node's dispatch target.
     *
     * @param available the velocity available for consumption
     * @return the consumed velocity, or zero when there is no dispatch target
     */
    suspend fun dispatchPreFling(available: Velocity): Velocity {
        // Unlike post-fling, pre-fling never falls back to parentNode.
        return attachedNode?.dispatchTarget()?.dispatchPreFling(available)
            ?: Velocity(0L)
    }

    /**
     * Throws IllegalStateException while the provider yields null, for example before the
     * dispatcher is attached.
     */
    fun requireCoroutineScope(): CoroutineScope {
        return coroutineScopeProvider.invoke() ?: error(
            "in order to access nested coroutine scope you need " +
                "to attach dispatcher to the `Modifier.nestedScroll` first."
        )
    }
}
