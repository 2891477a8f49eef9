package ai.pelletia.eldetro

import android.content.Context
import android.content.Intent
import android.os.Build

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class NoahEldeTroModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("NoahEldeTro")

    Events("expire")

    AsyncFunction("start") { opts: StartOptionsRecord ->
      val context = appContext.reactContext ?: return@AsyncFunction
      val intent = Intent(context, NoahEldeTroService::class.java).apply {
        putExtra("title", opts.title)
        putExtra("body", opts.body)
      }
      // Remember that a start was requested so a later stop knows there is
      // a service to shut down.
      NoahEldeTroService.startRequested = true
      // From Android O, starting a service from the background must go through
      // startForegroundService.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
      } else {
        context.startService(intent)
      }
    }

    // Resolves as soon as the stop intent has been dispatched.
    AsyncFunction("stop") {
      val context = appContext.reactContext ?: return@AsyncFunction
      if (!NoahEldeTroService.startRequested) {
        // Nothing to stop.
        return@AsyncFunction
      }
      NoahEldeTroService.startRequested = false
      dispatchStop(context)
    }

    // When the module is destroyed, make sure no service is left running.
    OnDestroy {
      // Cleared before the context check, so the flag resets even when no context is left to stop
      // the service.
      NoahEldeTroService.startRequested = false
      val context = appContext.reactContext ?: return@OnDestroy
      context.stopService(Intent(context, NoahEldeTroService::class.java))
    }
  }

  /**
   * Sends a STOP action to the running service instead of stopping it outright. If delivery
   * throws, it falls back to stopService.
   */
  private fun dispatchStop(context: Context) {
    val intent = Intent(context, NoahEldeTroService::class.java).apply {
      action = "ai.pelletia.eldetro.action.STOP"
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
      } else {
        context.startService(intent)
      }
    } catch (_: Throwable) {
      // If the stop intent can't be delivered, stop the service directly.
      context.stopService(Intent(context, NoahEldeTroService::class.java))
    }
  }
}
