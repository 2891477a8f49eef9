/*
 * Answers device capability queries for the kind code, resolving the package manager and content
 * resolver from the holder's current context on each call. Only the default kind reads args, and
 * it takes args[0] as a feature name.
 */
package app.device

import android.os.Build
import android.provider.Settings

class FeatureProbe(
  private val context: ReactContextHolder,
  private val kind: Int
) : (Array<Any?>) -> Any? {
  /** arity 1 */
  @Suppress("DEPRECATION")
  override fun invoke(args: Array<Any?>): Any? = when (kind) {
    0 -> DeviceHelper.getDeviceType(context.currentContext()).label
    // Before API 26, the global install-non-market-apps flag must equal 1, and it defaults to 0
    // when absent. From API 26 the app's own canRequestPackageInstalls answer is used.
    1 -> if (Build.VERSION.SDK_INT < 26) {
      Settings.Global.getInt(
          context.currentContext().applicationContext.contentResolver,
          Settings.Global.INSTALL_NON_MARKET_APPS, 0
      ) == 1
    } else {
      context.currentContext().applicationContext.packageManager.canRequestPackageInstalls()
    }
    // Feature entries with no name, such as the GL version entry, map to null.
    2 -> context.currentContext().applicationContext.packageManager.systemAvailableFeatures.map { it.name }
    else -> context.currentContext().applicationContext.packageManager.hasSystemFeature(args[0] as String)
  }
}
