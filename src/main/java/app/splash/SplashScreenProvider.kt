/*
 * Connects the platform splash screen to the activity. applyTheme must run before the splash view
 * is added so that, below API 33, the hierarchy listener can record decorFitsSystemWindows, which
 * SplashExitListener reads when the splash exits.
 */
package app.splash

import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import app.launch.SplashCallback
import app.splashbase.SplashProviderBase
import com.capitalx.blissfully.MainActivity

class SplashScreenProvider(
    activity: MainActivity,
) : SplashProviderBase(activity) {

    /**
     * Stays true unless the hierarchy listener finds otherwise.
     */
    var decorFitsSystemWindows = true
    val hierarchyListener = HierarchyChangeListener(this, 0, activity)

    override fun applyTheme() {
        val activity = this.activity as MainActivity
        val theme = activity.theme
        val tempValue = TypedValue()
        resolveThemeValues(theme, tempValue)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val window = activity.window
            (window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
        }
    }

    override fun setExitCallback(callback: SplashCallback) {
        val splashScreen = (activity as MainActivity).splashScreen
        splashScreen.setOnExitAnimationListener(SplashExitListener(this, callback))
    }
}
