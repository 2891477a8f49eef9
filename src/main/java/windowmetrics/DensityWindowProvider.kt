/*
 * Produces WindowMetricsInfo (bounds plus density) for an Activity or any Context, and density
 * alone, from WindowManager.currentWindowMetrics, which needs API 30 or higher. The Activity path
 * takes bounds from WindowMetricsFactory and density from the given helper, which may be this
 * class itself.
 */
package windowmetrics

import windowinfo.WindowMetricsInfo
import windowbounds.WindowBoundsHolder
import android.app.Activity
import android.content.Context
import android.view.WindowManager

class DensityWindowProvider : DensityHelper, DeviceMappings {
    companion object {
        /**
         * Both instances are separate objects of a stateless class, so they behave identically.
         */
        @JvmField
        val instance = DensityWindowProvider()
        @JvmField
        val compatInstance = DensityWindowProvider()
    }

    /**
     * Bounds come from whatever source WindowMetricsFactory returns, and density from the helper
     * argument, not from this object.
     */
    override fun getWindowInfo(activity: Activity, densityCompatHelper: DensityHelper): WindowMetricsInfo {
        val factory = WindowMetricsFactory.getInstance()
        val rect = factory.getWindowBounds(activity)
        val windowBoundsHolder = WindowBoundsHolder(rect)
        val density = densityCompatHelper.getDensity2(activity)
        return WindowMetricsInfo(windowBoundsHolder, density)
    }

    override fun getContextWindowInfo(context: Context, densityCompatHelper: DensityHelper): WindowMetricsInfo {
        val windowManager: WindowManager
        // A UI context such as an Activity reports its own window; other contexts fall back to the
        // application context's WindowManager.
        if (context.isUiContext) {
            windowManager = context.getSystemService(WindowManager::class.java)
        } else {
            val appContext = context.applicationContext
            windowManager = appContext.getSystemService(WindowManager::class.java)
        }
        val bounds = windowManager.currentWindowMetrics.bounds
        val density = windowManager.currentWindowMetrics.density
        return WindowMetricsInfo(bounds, density)
    }

    /**
     * Reads density from the context's current window metrics, so it follows that window's
     * configuration.
     */
    override fun getDensity2(context: Context): Float {
        val windowManager = context.getSystemService(WindowManager::class.java)
        return windowManager.currentWindowMetrics.density
    }
}
