/*
 * Exposes an Expo module that reports audio output routes, switches the communication device, and
 * emits routeChanged when known devices come or go. buildRouteInfo and
 * setCommunicationDeviceByName both name devices through describeDevice, so an id returned by
 * getRouteInfo is the key that selectOutput matches against. Only device types that
 * routeNameForType maps are listed or trigger events. deviceCallback holds the listener from the
 * start of observation until stop or destroy unregisters it.
 */
package quaroza

import ai.pelletia.quaroza.AudioOutputRecord
import ai.pelletia.quaroza.RouteInfoRecord
import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class QuaroZaModule : Module() {
  // Registered while JS listens for `routeChanged`.
  private var deviceCallback: AudioDeviceCallback? = null

  /**
   * A null or empty array gives false, so adding or removing only unmapped device types sends no
   * event.
   */
  private fun hasKnownDevice(devices: Array<out AudioDeviceInfo>?): Boolean {
    if (devices == null || devices.isEmpty()) return false
    return devices.any { routeNameForType(it.type) != null }
  }

  /**
   * Any type not listed returns null, which drops that device from route lists and from event
   * checks.
   */
  private fun routeNameForType(type: Int): String? {
    return when (type) {
      AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "bluetooth"
      AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_HEADSET -> "headphones"
      AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker"
      AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "earpiece"
      // BLE audio device types only exist on API 31+.
      else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        when (type) {
          AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_BLE_SPEAKER -> "bluetooth"
          else -> null
        }
      } else null
    }
  }

  /**
   * Built-in outputs get fixed ids, and other devices get product:route. A null or blank product
   * becomes device and an unmapped type becomes unknown, so a wired headset named H becomes
   * H:headphones. Two same-named devices on one route share an id.
   */
  private fun describeDevice(info: AudioDeviceInfo): String {
    if (info.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) return "speaker"
    if (info.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) return "earpiece"
    val product = info.productName?.toString()?.takeIf { !it.isBlank() } ?: "device"
    val route = routeNameForType(info.type)
    return "${product}:${route ?: "unknown"}"
  }

  private fun buildRouteInfo(): RouteInfoRecord {
    val devices = getAudioManager().getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    val seen = mutableSetOf("speaker", "earpiece")
    val out = mutableListOf<AudioOutputRecord>()
    for (device in devices) {
      val route = routeNameForType(device.type) ?: continue
      if (route == "speaker" || route == "earpiece") continue
      val id = describeDevice(device)
      // Keeps only the first device for each id: if a headset named B exposes both A2DP and SCO
      // outputs, both give B:bluetooth and only the first one listed appears.
      if (seen.add(id)) {
        out += AudioOutputRecord(id = id, route = route, name = device.productName?.toString() ?: "")
      }
    }
    val ordered = mutableListOf<AudioOutputRecord>()
    // Speaker and earpiece are listed first with empty names, whether or not getDevices reported
    // them.
    ordered += AudioOutputRecord("speaker", "speaker", "")
    ordered += AudioOutputRecord("earpiece", "earpiece", "")
    ordered += out
    // On API 31+ the active communication device, the one selectOutput sets, is reported.
    // Otherwise ordered.first(), the speaker entry: ordered always holds at least two entries.
    val active = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) getAudioManager().communicationDevice else null
    // A communication device of unmapped type gets an id ending in :unknown, which matches no
    // entry, so it also falls back to the first entry.
    return RouteInfoRecord(
      current = active?.let { device -> ordered.firstOrNull { it.id == describeDevice(device) } } ?: ordered.first(),
      available = ordered.toList(),
    )
  }

  /**
   * Does nothing below API 31 or when no output matches the id.
   */
  private fun setCommunicationDeviceByName(name: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
    val manager = getAudioManager()
    val devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    val matches = devices.filter { describeDevice(it) == name }
    // Prefer the SCO entry when a Bluetooth device exposes several outputs under the same id.
    val target = matches.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
      ?: matches.firstOrNull()
    if (target != null) {
      manager.setCommunicationDevice(target)
    }
  }

  /**
   * Every audio call passes through here and throws when there is no React context.
   */
  private fun getAudioManager(): AudioManager {
    val ctx = appContext.reactContext ?: throw yc.m_2()
    return ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
  }

  override fun definition() = ModuleDefinition {
    Name("QuaroZa")

    Events("routeChanged")

    AsyncFunction("getRouteInfo") { ->
      buildRouteInfo()
    }

    // Switches the active communication device to the given output id.
    AsyncFunction("selectOutput") { id: String ->
      setCommunicationDeviceByName(id)
    }

    AsyncFunction("endSession") { -> }

    OnStartObserving("routeChanged") {
      val callback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
          if (hasKnownDevice(addedDevices)) {
            sendEvent("routeChanged")
          }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
          if (hasKnownDevice(removedDevices)) {
            sendEvent("routeChanged")
          }
        }
      }
      // Kept so that OnStopObserving and OnDestroy can unregister this same instance.
      deviceCallback = callback
      getAudioManager().registerAudioDeviceCallback(callback, null)
    }
    OnStopObserving("routeChanged") {
      deviceCallback?.let { getAudioManager().unregisterAudioDeviceCallback(it) }
      deviceCallback = null
    }
    OnDestroy {
      deviceCallback?.let { getAudioManager().unregisterAudioDeviceCallback(it) }
      deviceCallback = null
    }
  }
}
