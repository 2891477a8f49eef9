/*
 * Holds an icon source given as a drawable resource name, an image URI or both, with value
 * equality over the two fields.
 */
package app.model

class StackHeaderMenuIconSource(
  val drawableIconResourceName: String?,
  val imageIconUri: String?
) {
  override fun toString(): String {
    return "StackHeaderToolbarMenuItemIconSource(drawableIconResourceName=" +
      drawableIconResourceName +
      ", imageIconUri=" +
      imageIconUri +
      ")"
  }

  override fun hashCode(): Int {
    // A null field hashes as 0, and the two hashes combine with factor 31, so two nulls give 0,
    // consistent with equals.
    var result = drawableIconResourceName?.hashCode() ?: 0
    result = 31 * result + (imageIconUri?.hashCode() ?: 0)
    return result
  }

  /**
   * Equal only to another instance of this class whose two fields both match, with null matching
   * null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StackHeaderMenuIconSource) return false
    if (drawableIconResourceName != other.drawableIconResourceName) return false
    if (imageIconUri != other.imageIconUri) return false
    return true
  }
}
