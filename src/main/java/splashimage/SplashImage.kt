/*
 * Describes a splash image by its size and file, and loads it through a blocking task.
 */
package splashimage

import android.content.ContentResolver
import java.io.File
import kotlinx.coroutines.runInterruptible

open class SplashImage(val width: Int, val height: Int, val imageFile: File) {
  open suspend fun loadImage(resolver: ContentResolver): Any? {
    // Cancelling the calling coroutine interrupts the blocking task.
    return runInterruptible(block = SplashImageTask(resolver, this, 1))
  }
}
