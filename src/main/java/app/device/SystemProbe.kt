/*
 * Returns the uptime, the heap ceiling or a rooted-device heuristic, depending on the kind code.
 */
package app.device

import android.os.Build
import android.os.SystemClock
import java.io.File

class SystemProbe(private val kind: Int) : (Array<Any?>) -> Any? {
  /** arity 1 */
  override fun invoke(args: Array<Any?>): Any? = when (kind) {
    0 -> SystemClock.uptimeMillis().toDouble()
    1 -> {
      val maxMemory = Runtime.getRuntime().maxMemory()
      // Long.MAX_VALUE means the runtime sets no limit, and that case is reported as -1.0.
      if (maxMemory == Long.MAX_VALUE) -1.0 else maxMemory.toDouble()
    }
    else -> {
      val isEmulator = DeviceHelper.isEmulator()
      val tags = Build.TAGS
      // && binds tighter than ||. So test-keys tags or an su binary count only on non-emulators,
      // while Superuser.apk counts on any device.
      !isEmulator && tags != null && tags.contains("test-keys") ||
          File("/system/app/Superuser.apk").exists() ||
          !isEmulator && File("/system/xbin/su").exists()
    }
  }
}
