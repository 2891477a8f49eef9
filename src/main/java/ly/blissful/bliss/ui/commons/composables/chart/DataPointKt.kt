/*
 * Scales a point's value linearly so maxValue maps to maxHeight.
 */
package ly.blissful.bliss.ui.commons.composables.chart

fun DataPoint.getHeight(maxValue: Long,maxHeight: Float): Float {
    return maxHeight.times(this.value).div(maxValue)
}
