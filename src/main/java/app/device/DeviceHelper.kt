/*
 * Classifies the device as TV, tablet, phone or unknown, and separately guesses from Build strings
 * whether it runs on an emulator. getDeviceType tries three stages in order: TV feature or UI
 * mode, then smallest screen width, then physical screen diagonal. It returns as soon as a stage
 * gives an answer.
 */
package app.device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.facebook.react.bridge.ReactApplicationContext
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceHelper {
  @Suppress("DEPRECATION")
  fun getDeviceType(context: ReactApplicationContext): DeviceType {
    // First, let's do some checks to see if is a TV or not.
    if (context.applicationContext.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
      return DeviceType.TV
    }
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
    if (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
      return DeviceType.TV
    }

    // Second, try to get the tablet and phone by `smallestScreenWidthDp`.
    var deviceType = when (context.resources.configuration.smallestScreenWidthDp) {
      0 -> DeviceType.UNKNOWN
      in 600..Int.MAX_VALUE -> DeviceType.TABLET
      else -> DeviceType.PHONE
    }
    if (deviceType != DeviceType.UNKNOWN) {
      return deviceType
    }

    // Third, do the calculations.
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    if (wm != null) {
      val widthInches: Double
      val heightInches: Double

      // On API 30 and above, the window bounds are divided by densityDpi. Older versions use the
      // real display metrics with separate x and y dpi.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 and above.
        val metrics = wm.currentWindowMetrics
        val bounds: Rect = metrics.bounds
        val dpi: Int = context.resources.configuration.densityDpi
        widthInches = bounds.width().toDouble() / dpi
        heightInches = bounds.height().toDouble() / dpi
      } else { // Below Android 11.
        val metrics = DisplayMetrics()

        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        widthInches = metrics.widthPixels / metrics.xdpi.toDouble()
        heightInches = metrics.heightPixels / metrics.ydpi.toDouble()
      }

      // 1080x2400 px at 420 dpi gives 2.57x5.71 in, a diagonal of about 6.27 and so PHONE.
      // 1600x2560 px at 320 dpi gives 5x8 in, a diagonal of 9.43 and so TABLET. A diagonal under 3
      // or over 18 keeps UNKNOWN, as does a null WindowManager.
      val diagonalInches = sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))

      if (diagonalInches in 3.0..6.9) {
        deviceType = DeviceType.PHONE
      } else if (diagonalInches > 6.9 && diagonalInches <= 18.0) {
        deviceType = DeviceType.TABLET
      }
    }
    return deviceType
  }

  /**
   * Returns true at the first matching marker in the fingerprint, model, manufacturer, hardware,
   * product, board, bootloader, brand or device strings. Some checks lowercase the value first,
   * while others compare case-sensitively.
   */
  fun isEmulator(): Boolean {
    val buildDetails: String = Build.FINGERPRINT
    if (buildDetails.startsWith("generic") || buildDetails.startsWith("unknown")) {
      return true
    }
    if (Build.MODEL.contains("google_sdk")) {
      return true
    }
    val deviceName = Build.MODEL.lowercase()
    if (deviceName.contains("droid4x") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")) {
      return true
    }
    if (Build.MANUFACTURER.contains("Genymotion")) {
      return true
    }
    if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.HARDWARE.contains(
        "vbox86"
      )
    ) {
      return true
    }
    if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains(
        "sdk_google"
      ) || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains("vbox86p") || Build.PRODUCT.contains(
        "emulator"
      ) || Build.PRODUCT.contains("simulator")
    ) {
      return true
    }
    val genyFingerprint = Build.BOARD.lowercase()
    if (genyFingerprint.contains("nox")) {
      return true
    }
    val genyCpu = Build.BOOTLOADER.lowercase()
    if (genyCpu.contains("nox")) {
      return true
    }
    if (Build.HARDWARE.lowercase().contains("nox")) {
      return true
    }
    if (Build.PRODUCT.lowercase().contains("nox")) {
      return true
    }
    // Both brand and device must start with "generic"; a match on either one alone does not count.
    if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
      return true
    }
    return false
  }
}
