/*
 * Screen size holder: dp sizes and scale as strings, pixel sizes as non-null Ints.
 */
package app.device2

data class DisplayInfo(
    val widthDp: String,
    val heightDp: String,
    val scale: String,
    val widthPx: Int,
    val heightPx: Int,
)
