package imagepicker.bridge

import android.content.ClipData

// Read-only iteration over the items of a ClipData.
internal class ClipDataIterator(
  private val clipData: ClipData,
) : Iterator<ClipData.Item> {
  private var index = 0
  /**
   * Read once, so items added after construction are never visited.
   */
  private val itemCount = clipData.itemCount

  override fun hasNext() = (index < itemCount)

  override fun next(): ClipData.Item = clipData.getItemAt(index++)
}
