/*
 * A single-argument lambda whose behaviour is picked by ins and whose result is written to the
 * shared target reference: 0 records an attached node, 1 records the first accepted event, and any
 * other value records a ComposeHost.
 */
package ui.nestedscroll

import app.bridge2.BridgeEvent
import compose.layout.modifier.LayoutModifierNode
import focus.ComposeHost
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ConnectionSearchLambda(private val target: Ref.ObjectRef<Any?>, private val ins: Int) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when(ins){
            0 -> {
                val node = (p0 as LayoutModifierNode).node
                // Stops traversal when an attached node is found
                return !node.isAttached.apply { if (this) target.element = p0 }
            }
            1 -> {
                val event = p0 as BridgeEvent
                // Keeps the first accepted event
                if (target.element == null && event.accepted) {
                    target.element = event
                }
                // Returns true on every call, so visiting continues; later events are ignored by
                // the null check.
                return true
            }
            else -> {
                target.element = p0 as ComposeHost
                return true
            }
        }
    }
}
