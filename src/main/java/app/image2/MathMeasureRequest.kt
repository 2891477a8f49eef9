/*
 * Keys a LaTeX measurement by text and size; hashCode and toString also include Display mode.
 */
package app.image2

data class MathMeasureRequest(
  val latex: String,
  val fontSize: Float,
) {
  override fun hashCode(): Int =
    (fontSize.hashCode() * 31 + latex.hashCode()) * 31 + MathMode.Display.hashCode()

  override fun toString(): String =
    "MathMeasureRequest(fontSize=$fontSize, latex=$latex, mode=${MathMode.Display})"
}
