/*
 * Exposes Android audio output routing to JavaScript as an Expo module: it lists output devices,
 * reports the active communication device and lets callers switch it. Route info is rebuilt from
 * AudioManager on every request, with speaker and earpiece listed first and other devices keyed by
 * a name-plus-kind id that selection matches against. A device callback is registered only while
 * JavaScript listens for route changes, and each add or remove of a known-kind output pushes a
 * fresh snapshot. Selection and active-device reporting work only on API 31 and above.
 */
package ai.pelletia.quaroza

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class QuaroZaModule : Module() {
  /**
   * Non-null only while a callback is registered, which lets start skip re-registering and stop
   * know what to unregister.
   */
  private var deviceCallback: AudioDeviceCallback? = null

  /**
   * Throws ReactContextLost once the React context is gone, so every call that reaches
   * audioManager fails that way too.
   */
  private val androidContext: Context
    get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

  private val audioManager: AudioManager
    get() = androidContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

  override fun definition() = ModuleDefinition {
    Name("QuaroZa")

    Events(ROUTE_CHANGED_EVENT)

    AsyncFunction("getRouteInfo") {
      buildRouteInfo()
    }

    AsyncFunction("selectOutput") { outputId: String ->
      selectOutputById(outputId)
    }

    AsyncFunction("endSession") {
      // no-op on Android
    }

    OnStartObserving(ROUTE_CHANGED_EVENT) {
      startObservingRouteChanges()
    }

    OnStopObserving(ROUTE_CHANGED_EVENT) {
      stopObservingRouteChanges()
    }

    OnDestroy {
      stopObservingRouteChanges()
    }
  }

  private fun buildRouteInfo(): RouteInfoRecord {
    val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

    // Sentinels first — they're always present and cannot collide.
    val seenIds = mutableSetOf(SPEAKER_ID, EARPIECE_ID)
    // Speaker must stay at index 0 because current falls back to outputs.first().
    val outputs = mutableListOf(
      AudioOutputRecord(id = SPEAKER_ID, kind = KIND_SPEAKER, name = ""),
      AudioOutputRecord(id = EARPIECE_ID, kind = KIND_EARPIECE, name = "")
    )
    for (device in devices) {
      // Skip device types that have no known kind.
      val kind = kindForType(device.type) ?: continue
      // Built-ins already emitted up top.
      if (kind == KIND_SPEAKER || kind == KIND_EARPIECE) continue
      val id = stableIdFor(device)
      // Key on (productName + kind) and dedupe ids in case duplicate models
      // enumerate.
      if (!seenIds.add(id)) continue
      outputs += AudioOutputRecord(
        id = id,
        kind = kind,
        name = device.productName?.toString() ?: ""
      )
    }
    // On API 31+ the active communication device is reported. Otherwise this falls back to the
    // speaker sentinel, which never throws because it is always seeded first.
    val active = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) audioManager.communicationDevice else null
    // The active device is matched through the same stable id, so a device with no known kind gets
    // an "unknown" id, is not in outputs, and reports speaker instead.
    val current = active?.let { device -> outputs.firstOrNull { it.id == stableIdFor(device) } } ?: outputs.first()
    return RouteInfoRecord(current = current, available = outputs)
  }

  private fun stableIdFor(device: AudioDeviceInfo): String =
    when (device.type) {
      AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> SPEAKER_ID
      AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> EARPIECE_ID
      else -> {
        // Example: an A2DP device named "Buds" becomes "Buds:bluetooth", while two unnamed
        // Bluetooth devices both become "device:bluetooth" and collapse into one entry.
        val name = device.productName?.toString()?.takeIf { it.isNotBlank() } ?: "device"
        "${name}:${kindForType(device.type) ?: "unknown"}"
      }
    }

  private fun selectOutputById(id: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      // API 31+ required; silent no-op below that.
      return
    }
    selectCommunicationDevice(id)
  }

  private fun selectCommunicationDevice(id: String) {
    val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    // Match by stable id, not raw device.id. Prefer the SCO entry when a
    // Bluetooth device enumerates more than once.
    val candidates = outputs.filter { stableIdFor(it) == id }
    val target = candidates.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO } ?: candidates.firstOrNull()
    // An id with no matching device returns quietly, so the async call still completes without an
    // error.
    if (target == null) return
    audioManager.setCommunicationDevice(target)
  }

  // ---------------------------------------------------------------------
  // Observation
  // ---------------------------------------------------------------------

  private fun startObservingRouteChanges() {
    // Keeps repeated start calls from stacking a second callback.
    if (deviceCallback != null) return
    val callback = object : AudioDeviceCallback() {
      override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        // Each event carries a full rebuilt snapshot, not the changed devices.
        if (hasRoutableOutput(addedDevices)) emitRouteChanged()
      }

      override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        if (hasRoutableOutput(removedDevices)) emitRouteChanged()
      }
    }
    audioManager.registerAudioDeviceCallback(callback, null)
    deviceCallback = callback
  }

  private fun hasRoutableOutput(devices: Array<out AudioDeviceInfo>?): Boolean {
    // A null or empty array never triggers an event.
    if (devices.isNullOrEmpty()) return false
    return devices.any { kindForType(it.type) != null }
  }

  private fun stopObservingRouteChanges() {
    // Safe to run twice, since OnStopObserving and OnDestroy both call it and the field is cleared
    // afterwards.
    deviceCallback?.let { audioManager.unregisterAudioDeviceCallback(it) }
    deviceCallback = null
  }

  private fun emitRouteChanged() {
    sendEvent(ROUTE_CHANGED_EVENT, buildRouteInfo().toMap())
  }

  // ---------------------------------------------------------------------
  // Helpers
  // ---------------------------------------------------------------------

  private fun kindForType(type: Int): String? =
    when (type) {
      AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> KIND_SPEAKER
      AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> KIND_EARPIECE
      // USB outputs also map to headphones, so wired and USB devices share one kind.
      AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
      AudioDeviceInfo.TYPE_WIRED_HEADSET -> KIND_HEADPHONES
      AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
      AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> KIND_BLUETOOTH
      AudioDeviceInfo.TYPE_USB_DEVICE,
      AudioDeviceInfo.TYPE_USB_HEADSET -> KIND_HEADPHONES
      else -> {
        // The BLE device types exist only from API 31, hence the version check before comparing
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
          (type == AudioDeviceInfo.TYPE_BLE_HEADSET || type == AudioDeviceInfo.TYPE_BLE_SPEAKER)
        ) {
          KIND_BLUETOOTH
        } else {
          null
        }
      }
    }
}
