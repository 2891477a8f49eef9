/*
 * Supplies one device value per kind code, resolving the holder's current context on every call.
 * The values are the OS base name, a device name setting, the year class, total RAM and the
 * device-type label.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.functions.Provider2
import com.facebook.device.yearclass.YearClass

class DeviceInfoSupplier(private val context: ReactContextHolder, private val kind: Int) :
  Provider2 {
  /** arity 0 */
  override fun invoke(): Any? = when (kind) {
    // An empty BASE_OS falls back to "Android".
    0 -> Build.VERSION.BASE_OS.takeIf { it.isNotEmpty() } ?: "Android"

    // Up to API 31 the name comes from the secure bluetooth_name setting, and above that from the
    // global DEVICE_NAME. Either one is null when the setting is absent.
    1 -> if (Build.VERSION.SDK_INT <= 31) {
      Settings.Secure.getString(
          context.currentContext().contentResolver, "bluetooth_name",
      )
    } else {
      Settings.Global.getString(context.currentContext().contentResolver, Settings.Global.DEVICE_NAME)
    }

    2 -> YearClass.get(context.currentContext())
    3 -> {
      val memoryInfo = ActivityManager.MemoryInfo()
      val activityManager =
        context.currentContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      activityManager.getMemoryInfo(memoryInfo)
      // Total memory in bytes, as reported by ActivityManager.
      memoryInfo.totalMem
    }
    else -> DeviceHelper.getDeviceType(context.currentContext()).label
  }
}
