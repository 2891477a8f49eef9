/*
 * An observer that runs one of three behaviours chosen by `a`, casting `b` and `c` to the objects
 * that behaviour needs. Mode 0 removes a menu provider from its host on destroy. Mode 1, on
 * create, gives a back dispatcher the host's invoked dispatcher. Every other mode ties a result
 * registry key to a lifecycle: it delivers the key's stored result on start and clears all of the
 * key's registry state on destroy.
 */
package androidx.core.view

import activity.BackDispatcher
import activity.HostActivity
import activityresult.ResultRegistry
import android.os.Build
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import compat.DispatcherCompat
import io.sentry.android.core.internal.util.h_2
import result.ResultData
import java.io.Serializable

// One observer class serving three kinds of lifecycle callbacks, picked by `a`.
class q_2(@JvmField val b: Any, @JvmField val a: Int, @JvmField val c: Any) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (a) {
      0 -> {
        // Removes the menu provider once its owner is destroyed.
        val menuHost = b as MenuHostHelper
        val provider = c as MenuProvider
        if (event == Lifecycle.Event.ON_DESTROY) { menuHost.removeMenuProvider(provider) }
      }
      1 -> {
        // On creation, takes the dispatcher from the host and refreshes its state.
        val dispatcher = b as BackDispatcher
        val host = c as HostActivity
        if (event == Lifecycle.Event.ON_CREATE) { dispatcher.invokedDispatcher = DispatcherCompat.getInvokedDispatcher(host); dispatcher.updateInvokedCallback(dispatcher.enabled) }
      }
      else -> {
        // Delivers pending results on start and unregisters the key on destroy.
        val registry = b as ResultRegistry
        val keyToCallbacks = registry.keyToCallbacksAndContract
        val pendingResults = registry.pendingResults
        val key = c as String
        when (event) {
          Lifecycle.Event.ON_START -> {
            val callback = keyToCallbacks[key] ?: return
            // The stored result is read through h_2.q on API 33 and later, and through the older
            // getParcelable below that. A null result leaves the key's state untouched.
            val parsedResult = (if (Build.VERSION.SDK_INT >= 33) { h_2.q(key, pendingResults) as Parcelable? } else { pendingResults.getParcelable<Parcelable>(key) }) as ResultData?
            if (parsedResult != null) {
              // Removing the result before dispatch means it is delivered once, so a later
              // ON_START finds nothing for this key.
              pendingResults.remove(key)
              val input = registry.keyToInputParam[key] as Serializable
              val output = callback.contract.parseResult(input, parsedResult.resultCode, parsedResult.data)
              val launcherCallback = callback.launcherCallback
              // The launcher callback takes precedence. The fallback is used only when it is null,
              // and it also receives the original input.
              if (launcherCallback != null) {
                launcherCallback.onActivityResult(output)
              } else {
                callback.fallbackCallback.onResult(input, output)
              }
            }
          }
          Lifecycle.Event.ON_DESTROY -> {
            val lifecycleContainers = registry.keyToLifecycleContainers
            // The request-code mappings in both directions are dropped only for keys absent from
            // launchedKeys. A launched key keeps them, while its callbacks are still removed
            // below.
            if (!registry.launchedKeys.contains(key)) {
              val requestCode = registry.keyToRequestCode.remove(key)
              if (requestCode != null) { registry.requestCodeToKey.remove(requestCode) }
            }
            keyToCallbacks.remove(key)
            // A result that arrived but was never delivered is logged with its value and then
            // discarded.
            if (pendingResults.containsKey(key)) {
              val parcelable = if (Build.VERSION.SDK_INT >= 33) { h_2.q(key, pendingResults) as Parcelable? } else { pendingResults.getParcelable<Parcelable>(key) }
              Log.w("ActivityResultRegistry", "Dropping pending result for request $key : $parcelable")
              pendingResults.remove(key)
            }
            val container = lifecycleContainers[key]
            if (container != null) {
              // Each observer is detached from the container's lifecycle before the list is
              // cleared and the container is removed, so none stays registered for this key.
              container.observers.forEach { container.lifecycle.removeObserver(it) }
              container.observers.clear()
              lifecycleContainers.remove(key)
            }
          }
          else -> {}
        }
      }
    }
  }
}
