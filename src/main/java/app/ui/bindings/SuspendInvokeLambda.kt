/*
 * Runs a function held in a State as a two-argument suspend lambda. invoke builds a fresh copy
 * bound to the given argument array and continuation, then runs invokeSuspend on it. The first
 * pass calls the current function in the state with one or two arguments chosen by caseIndex and
 * passes this instance as the continuation, and a later resume returns the result it was given.
 * The label field records which pass is running.
 */
package app.ui.bindings

import common.UnitValue
import continuation.Continuation
import coroutine.SuspendLambda
import function.ComposableLambda
import result.ResultUtils.throwOnFailure
import state.State

class SuspendInvokeLambda(
  @JvmField val stateHolder: State<Any?>,
  completion: Continuation<Any?>?,
  @JvmField val caseIndex: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
  @JvmField
  var label = 0

  @JvmField
  var arguments: Any? = null

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val copy = SuspendInvokeLambda(stateHolder, completion as Continuation<Any?>, caseIndex)
    copy.arguments = value
    return copy as Continuation<Unit>
  }

  override fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1 as Array<Any?>?, p2 as Continuation<*>) as SuspendInvokeLambda).invokeSuspend(
      UnitValue.INSTANCE
    )
  }

  override fun invokeSuspend(`$result`: Any?): Any? {
    when (label) {
      0 -> {
        throwOnFailure(`$result`)
        // A null argument array passes the nullable cast in invoke but throws here.
        val args = arguments as Array<Any?>
        // label is set before the call, so a resume after suspension takes the second branch.
        label = 1
        // Case 11 forwards the first two arguments; all others forward the first one, or Unit when there is none.
        return if (caseIndex == 11) {
          val a0 = args[0]
          val a1 = args[1]
          val composable = stateHolder.value as ComposableLambda
          composable.invoke(a0, a1, this)
        } else {
          val arg = if (args.isEmpty()) UnitValue.INSTANCE else args[0]
          val suspendLambda = stateHolder.value as Function2<Any?, Any?, Any?>
          suspendLambda.invoke(arg, this)
        }
      }
      1 -> {
        throwOnFailure(`$result`)
        return `$result`
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
  }
}
