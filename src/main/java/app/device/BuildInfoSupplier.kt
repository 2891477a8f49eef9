/*
 * Each invoke reads one Build property, chosen by the kind code, fresh on every call. DEFAULT uses
 * kind 0, which returns the String KClass rather than a device value.
 */
package app.device

import android.os.Build
import app.functions.Provider2

class BuildInfoSupplier(private val kind: Int) : Provider2 {
  /** arity 0 */
  override fun invoke(): Any? = when (kind) {
    0 -> String::class
    // An empty ABI array becomes null.
    1 -> Build.SUPPORTED_ABIS?.takeIf { it.isNotEmpty() }
    2 -> Build.VERSION.RELEASE
    3 -> Build.DISPLAY
    4 -> Build.ID
    5 -> Build.FINGERPRINT
    6 -> Build.VERSION.SDK_INT
    // True only when none of the emulator checks match.
    7 -> !DeviceHelper.isEmulator()
    8 -> Build.BRAND
    9 -> Build.MANUFACTURER
    10 -> Build.MODEL
    11 -> Build.DEVICE
    else -> Build.PRODUCT
  }

  companion object {
    val DEFAULT: Provider2 = BuildInfoSupplier(0)
  }
}
