/*
 * Holds a base64 image string with a width and height and turns them into a nested Bundle. Key
 * data holds the string, and key size holds an inner Bundle with width and height.
 */
package app.clipboard

import android.os.Bundle
import bundling.BundleFactory

internal data class ImageResult(
  val base64Image: String,
  val width: Int,
  val height: Int
) {
  fun bundle(): Bundle {
    return BundleFactory.fromPairs(
      arrayOf<Pair<String, Any?>>(
        "data" to base64Image,
        "size" to BundleFactory.fromPairs(
          arrayOf<Pair<String, Any?>>(
            "width" to width,
            "height" to height
          )
        )
      )
    )
  }
}
