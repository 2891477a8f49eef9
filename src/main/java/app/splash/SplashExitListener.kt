/*
 * Handles the end of the platform splash screen for the activity held by the provider. Below API
 * 33 it first restores window state that the splash may have overridden. On every version it then
 * wraps the activity, stores the splash view on the wrapper and hands the wrapper to the callback.
 */
package app.splash

import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import android.view.WindowManager
import android.window.SplashScreen
import android.window.SplashScreenView
import app.launch.SplashCallback
import app.themeutil.Closer
import com.capitalx.blissfully.MainActivity
import io.sentry.android.replay.b_2

class SplashExitListener(
    val provider: SplashScreenProvider,
    val callback: SplashCallback,
) : SplashScreen.OnExitAnimationListener {
    override fun onSplashScreenExit(splashScreenView: SplashScreenView) {
        val activity = provider.activity as MainActivity
        val callback = this.callback
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val tempValue = TypedValue()
            val theme = activity.theme
            val window = activity.window
            // Each attribute is applied only if the theme resolves it. tempValue is reused, so its
            // data is read right after each lookup.
            if (theme.resolveAttribute(android.R.attr.statusBarColor, tempValue, true)) window.statusBarColor = tempValue.data
            if (theme.resolveAttribute(android.R.attr.navigationBarColor, tempValue, true)) window.navigationBarColor = tempValue.data
            if (theme.resolveAttribute(android.R.attr.windowDrawsSystemBarBackgrounds, tempValue, true)) {
                if (tempValue.data != 0) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) else window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            val group = window.decorView as ViewGroup
            Closer.applyThemeAttributes(theme, group, tempValue)
            // Drops the listener that SplashScreenProvider.applyTheme installed, then restores the
            // fitting value that listener recorded, which is true unless it was changed.
            group.setOnHierarchyChangeListener(null)
            @Suppress("DEPRECATION")
            window.setDecorFitsSystemWindows(provider.decorFitsSystemWindows)
        }
        val delegate = b_2(activity)
        (delegate.b as PlatformSplashViewHolder).platformView = splashScreenView
        callback.onSplashExit(delegate)
    }
}
