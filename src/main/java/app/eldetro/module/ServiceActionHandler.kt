/*
 * Runs the module functions. Value 0 reads the options from the first argument and starts
 * NoahEldeTroService with title and body extras; any other value stops the service. Both branches
 * need the current React context: without one, start returns Unit and stop returns null.
 */
package app.eldetro.module

import ai.pelletia.eldetro.NoahEldeTroService
import ai.pelletia.eldetro.StartOptionsRecord

import android.content.Intent

import kotlin.jvm.functions.Function1

import service.ServiceLauncher

// Body of the module's "start" (value 0) and "stop" functions.
class ServiceActionHandler(@JvmField val owner: EldeTroModule, @JvmField val value: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    when (value) {
      0 -> {
        // A first element that is not a StartOptionsRecord throws ClassCastException.
        val options = (p1 as Array<*>)[0] as StartOptionsRecord
        val ctx = owner.appContext.reactContextHolder.current()
        if (ctx != null) {
          val intent = Intent(ctx, NoahEldeTroService::class.java)
          intent.putExtra("title", options.title)
          intent.putExtra("body", options.body)
          ServiceLauncher.start(ctx, intent)
        }
        return Unit
      }
      else -> {
        val ctx = (p1 as Array<*>).let { owner.appContext.reactContextHolder.current() }
        return if (ctx != null) {
          ServiceLauncher.stop(ctx)
          Unit
        } else {
          null
        }
      }
    }
  }
}
