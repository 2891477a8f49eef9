/*
 * Maps a fixed argument position to a Kotlin class: indices 0, 1 and 2 give String, and any other
 * index, including negatives, gives RenderToImageOptions. The companion keeps one shared provider
 * per position.
 */
package font

import expo.modules.font.RenderToImageOptions

import functions.Provider

import kotlin.reflect.KClass

// Supplies the Kotlin class of an argument, selected by index.
class TypeProvider(@JvmField val index: Int) : Provider {
  override fun invoke(): KClass<*> {
    return when (index) {
      0 -> String::class
      1 -> String::class
      2 -> String::class
      else -> RenderToImageOptions::class
    }
  }

  companion object {
    @JvmField
    val STRING_ARG_A = TypeProvider(0)

    @JvmField
    val STRING_ARG_B = TypeProvider(1)

    @JvmField
    val STRING_ARG_C = TypeProvider(2)

    @JvmField
    val RENDER_OPTIONS_ARG = TypeProvider(3)
  }
}
