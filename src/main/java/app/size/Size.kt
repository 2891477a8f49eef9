/*
 * Pairs a width and a height; ZERO uses WindowMetricsSource.DEFAULT for both sides.
 */
package app.size

import android.support.v4.media.session.b_2

data class Size(val width: b_2, val height: b_2) {
    companion object {
        val ZERO: Size = Size(WindowMetricsSource.DEFAULT, WindowMetricsSource.DEFAULT)
    }
}
