/*
 * Builds WindowMetricsInfo the same way as DensityWindowProvider for an Activity, and also serves
 * raw window bounds. For a plain Context, bounds come from window metrics while density comes from
 * the context's resources display metrics.
 */
package windowmetrics

import windowinfo.WindowMetricsInfo
import windowbounds.WindowBoundsHolder
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager

class WindowBoundsProvider : WindowMetricsSource, DeviceMappings {
    companion object {
        @JvmField
        val instance = WindowBoundsProvider()
        @JvmField
        val compatInstance = WindowBoundsProvider()
    }

    /**
     * Density comes from the helper argument, while bounds come from the source chosen by
     * WindowMetricsFactory.
     */
    override fun getWindowInfo(activity: Activity, densityCompatHelper: DensityHelper): WindowMetricsInfo {
        val factory = WindowMetricsFactory.getInstance()
        val rect = factory.getWindowBounds(activity)
        val windowBoundsHolder = WindowBoundsHolder(rect)
        val density = densityCompatHelper.getDensity2(activity)
        return WindowMetricsInfo(windowBoundsHolder, density)
    }

    /**
     * Returns the bounds of the activity's current window, in pixels.
     */
    override fun getWindowBounds(activity: Activity): Rect {
        val windowManager = activity.getSystemService(WindowManager::class.java)
        val bounds = windowManager.currentWindowMetrics.bounds
        return bounds
    }

    /**
     * Uses the context's own WindowManager with no UI-context check, and takes density from
     * resources rather than from window metrics.
     */
    override fun getContextWindowInfo(context: Context, densityCompatHelper: DensityHelper): WindowMetricsInfo {
        val windowManager = context.getSystemService(WindowManager::class.java)
        val density = context.resources.displayMetrics.density
        val bounds = windowManager.currentWindowMetrics.bounds
        return WindowMetricsInfo(bounds, density)
    }
}
