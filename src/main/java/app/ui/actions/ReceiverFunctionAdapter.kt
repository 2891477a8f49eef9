/*
 * Adapts a function reference with a receiver into a two-argument function whose behaviour is
 * picked by kind. Kind 0 runs the receiver's composable content with a Composer and an int. Other
 * kinds launch a GestureTask for the receiver's GestureHandler in its owner's scope, and kind 1
 * passes a different last argument from the rest. Either way, the call returns Unit without
 * waiting for any launched work.
 */
package app.ui.actions

import app.async.Launcher
import app.continuation.SuspendHandle
import app.coroutines.Composer
import app.scroll.GestureHandler
import app.scroll.GestureTask
import app.units.PackedOffset
import kotlin.jvm.internal.FunctionReferenceImpl

class ReceiverFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = o as Composer
                // The second argument must be a Number; it is narrowed to Int before the call.
                val intValue = (o1 as Number).toInt()
                (this.receiver as ComposableFunction).content(composer, intValue)
            }
            else -> {
                val packed = (o as PackedOffset).packed
                val continuation = o1 as SuspendHandle
                val handler = this.receiver as GestureHandler
                Launcher.launch(
                    handler.owner.scope(),
                    null,
                    null,
                    GestureTask(handler, packed, null, if (kind == 1) 2 else 1),
                    3
                )
            }
        }
        return Unit
    }


}
