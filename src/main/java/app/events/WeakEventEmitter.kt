/*
 * Emits events through React Native's device event emitter module while holding the application
 * context only weakly, and delegates the EventDelegate members to the given delegate. If the
 * context has been garbage collected, emit silently drops the event. Otherwise the map is
 * converted with the default converters before it is sent.
 */
package app.events

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import conversion.TypeAdapterFactories
import delegation.EventDelegate
import java.lang.ref.WeakReference

open class WeakEventEmitter(
  private val delegate: EventDelegate,
  private val contextReference: WeakReference<ReactApplicationContext>
) : EventEmitter, EventDelegate by delegate {
  override fun emit(eventName: String, map: Map<String, Any?>?) {
    val reactContext = contextReference.get()
    val emitter = reactContext
      ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)

    emitter?.emit(eventName, TypeAdapterFactories.convertMap(map, TypeAdapterFactories.defaultConverters))
  }
}
