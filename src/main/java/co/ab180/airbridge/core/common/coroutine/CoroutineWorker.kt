/*
 * Gives a component a coroutine scope, created on the first getScope() or launch(), whose uncaught
 * exceptions are logged with the worker's tag rather than crashing the app. dealloc() cancels the
 * scope and clears the field, so a later launch builds a fresh scope.
 */
package co.ab180.airbridge.core.common.coroutine

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

open class CoroutineWorker(
    val tag: String,
    private val parentScope: CoroutineScope? = null
) {
    private var scope: CoroutineScope? = null

    fun getScope() = scope ?: newScope().also { scope = it }

    /**
     * With a parent, the scope takes the parent's context, but the new SupervisorJob replaces the
     * parent's job. Cancelling the parent scope therefore does not cancel this one, and one
     * failing child does not cancel its siblings.
     */
    private fun newScope() = (parentScope?.let {
        CoroutineScope(
            it.coroutineContext + SupervisorJob() + object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    Log.wtf("Airbridge", "Unexpected exception emitted in $tag", exception)
                }
            }
        )
    } ?: CoroutineScope(
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.wtf("Airbridge", "Unexpected exception emitted in $tag", exception)
            }
        }
    ))

    open fun launch(block: suspend CoroutineScope.() -> Unit) =
        getScope().launch { block() }

    open fun dealloc() {
        scope?.cancel()
        scope = null
    }
}
