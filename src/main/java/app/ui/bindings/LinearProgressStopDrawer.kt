package app.ui.bindings

import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import app.colors.ColorConverter
import com.bumptech.glide.d_2
import expo.modules.ui.DrawStopIndicatorConfig

/**
 * Draws the stop indicator of a LinearProgressIndicator.
 *
 * Values from [config] override the defaults; missing ones fall back to the default stop size,
 * [defaultColor] and [defaultStrokeCap].
 */
class LinearProgressStopDrawer(
    val config: DrawStopIndicatorConfig,
    val defaultColor: Color,
    val defaultStrokeCap: StrokeCap,
) : (DrawScope) -> Unit {
    override fun invoke(draw: DrawScope): Unit {
        // A missing stopSize uses the Material default stop indicator size.
        val stopSize = config.stopSize?.let { Dp(it) } ?: ProgressIndicatorDefaults.LinearTrackStopIndicatorSize

        val color = ColorConverter.toColorValue(config.color) ?: defaultColor
        // Each value falls back on its own, so a config that sets only color still gets the
        // default size and stroke cap.
        val strokeCap = d_2.c0(config.strokeCap) ?: defaultStrokeCap

        ProgressIndicatorDefaults.drawStopIndicator(draw, stopSize, color, strokeCap)
    }
}
