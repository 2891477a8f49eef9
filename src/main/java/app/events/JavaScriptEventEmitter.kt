/*
 * Sends named events with an optional payload to one module's JS object, after checking the name
 * against the event names in that module's definition. Both emit overloads validate the name
 * first. They then turn their input into a Map: a Bundle is converted key by key through converter
 * 2, and a Map is copied. Both hand the result to emitToJs, which does nothing until the holder
 * reports its JS object as initialized.
 */
package app.events

import android.os.Bundle
import collectionutils.ArrayUtils
import com.facebook.react.bridge.ReactApplicationContext
import conversion.TypeAdapterFactories
import delegation.EventDelegate
import expo.modules.kotlin.jni.JNIUtils
import maputils.ComposeDateUtils
import modules.ModuleHolder
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class JavaScriptEventEmitter(
  private val moduleHolder: ModuleHolder,
  delegate: EventDelegate,
  contextReference: WeakReference<ReactApplicationContext>
) : WeakEventEmitter(delegate, contextReference) {
  private fun validateEventName(eventName: String) {
    val eventNames = moduleHolder.definition.eventsDefinition?.names
    // A definition with no events list rejects every name. require throws IllegalArgumentException
    // before any conversion or emission happens.
    require(eventNames != null && ArrayUtils.contains(eventName, eventNames)) {
      "Unsupported event: $eventName."
    }
  }

  override fun emit(eventName: String, bundle: Bundle?) {
    validateEventName(eventName)
    // A null bundle gives a null map, and entries keep the bundle's key iteration order because a
    // LinkedHashMap is used.
    val map = bundle?.let {
      val converted = LinkedHashMap<String, Any?>()
      for (key in it.keySet()) {
        converted[key] = TypeAdapterFactories.convertValue(2, it.get(key))
      }
      converted
    }

    emitToJs(eventName, map)
  }

  override fun emit(eventName: String, map: Map<String, Any?>?) {
    validateEventName(eventName)

    emitToJs(eventName, map?.let { ComposeDateUtils.copyOf(it) })
  }

  private fun emitToJs(eventName: String, map: Map<String, Any?>?) {
    val holder = moduleHolder
    val runtime = holder.appContext.runtime
    // The JS object is only read once it has been created.
    val jsObject = if (holder.jsObjectInitialized) holder.lazyJsObject.value else null
    if (jsObject != null) {
      try {
        JNIUtils.emitEvent(jsObject, runtime.pointer, eventName, map)
      } catch (e: Exception) {
        // A failure while emitting is swallowed unless a() on the JS object returns true, in which
        // case the exception is rethrown.
        if (jsObject.a()) {
          throw e
        }
      }
    }
  }
}
